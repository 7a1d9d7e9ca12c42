/*
 * Builds and at once shows popup windows over an activity: every constructor sets size, animation
 * style and a background, then either drops the popup below an anchor view or places it on the
 * activity's decor view at a gravity. When asked, it also dims by lowering that window's alpha.
 * The static factories fix size, style, position and touch mode for common layouts. The activity
 * and isAlph fields are kept so that dismiss can restore the window alpha to 1 after the popup
 * closes.
 */
package com.jalrivik.util.ppwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalrivik.activity.R;

public class PopupWindowUtil extends PopupWindow {

    /**
     * Window whose alpha is lowered and restored; it is null only through getCommonPopup, which
     * positions by anchor.
     */
    private final Activity activity;
    /**
     * True when a constructor dimmed the window; the public constructor never sets it, so dismiss
     * then leaves the alpha alone.
     */
    private boolean isAlph=false;

    /**
     * Full-screen popup under the anchor, with no activity and no dimming; if anchor is null the
     * guarded constructor returns without showing anything.
     */
    public static PopupWindowUtil getCommonPopup(View contentView, View anchor) {
        return new PopupWindowUtil(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                R.style.popwin_anim_style_alph, anchor, null, -1,false);
    }

    public static PopupWindowUtil getRightInPopup(View contentView, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is five sixths of the screen width, for example 1080 px gives 1080*5/6 = 900;
        // multiplying before dividing keeps integer rounding small.
        return new PopupWindowUtil(contentView, dm.widthPixels*5/6, LayoutParams.MATCH_PARENT,
                R.style.popwin_anim_style_right, null, activity, Gravity.RIGHT,true);
    }

    public static PopupWindowUtil getCommonCenterInPopup02(View contentView, Activity activity) {
        // The trailing 0 picks the overload with a half-transparent black background instead of a
        // clear one.
        return new PopupWindowUtil(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                R.style.popwin_anim_style_alph, null, activity, Gravity.CENTER,true,0);
    }

    /**
     * Only factory where the caller decides whether to dim; height wraps the content.
     */
    public static PopupWindowUtil getCommonCenterInPopup04(View contentView, Activity activity, boolean isAlph) {
        return new PopupWindowUtil(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                R.style.popwin_anim_style_alph, null, activity, Gravity.CENTER,isAlph);
    }

    public static PopupWindowUtil getCommonCenterInPopup03(View contentView, Activity activity) {
        return new PopupWindowUtil(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                R.style.popwin_anim_style_alph, null, activity, Gravity.CENTER,true,0);
    }

    public static PopupWindowUtil getBottomPopup(View contentView, Activity activity) {
        return new PopupWindowUtil(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                R.style.popwin_anim_style_bottom, null, activity, Gravity.BOTTOM,true);
    }

    public static PopupWindowUtil getCenterPopup(View contentView, Activity activity) {
        return new PopupWindowUtil(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                R.style.popwin_anim_style_alph, null, activity, Gravity.CENTER,true);
    }
    public static PopupWindowUtil getCenterPopup02(View contentView, Activity activity) {
        // No anchor argument, so this resolves to the constructor that shows at gravity without
        // focus or outside-touch handling.
        return new PopupWindowUtil(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                R.style.MyDialogStyle02, activity, Gravity.CENTER,true);
    }

    public static PopupWindowUtil getBottomPopupSKU(View contentView, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Height is five sixths of the screen height, for example 1920 px gives 1600.
        return new PopupWindowUtil(contentView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels*5/6,
                R.style.popwin_anim_style_bottom, null, activity, Gravity.BOTTOM,true);
    }

    public static PopupWindowUtil getViewButonPopup(View contentView, Activity activity,int popW,int popH,View anchor) {
        // Goes to the isTouch overload with both flags false: no dimming, and the popup neither
        // takes focus nor reacts to outside touches.
        return new PopupWindowUtil(contentView, popW, popH, R.style.popwin_anim_style_alph, anchor, activity, Gravity.CENTER,false,false);
    }
    public static PopupWindowUtil getViewButonPopupMain(View contentView, Activity activity,int popW,int popH,View anchor,float falf) {
        // falf becomes the window alpha while the popup shows, in place of the fixed 0.5.
        return new PopupWindowUtil(contentView, popW, popH, R.style.popwin_anim_style_alph, anchor, activity, Gravity.CENTER,true,true,falf);
    }
    public static PopupWindowUtil getViewButonPopupRight(View contentView, Activity activity,int popW,int popH,View anchor) {
        return new PopupWindowUtil(contentView, popW, popH, R.style.popwin_anim_style_alph, anchor, activity, Gravity.RIGHT,true);
    }

    public static PopupWindowUtil getViewButonPopupLeft(View contentView, Activity activity,int popW,int popH,View anchor) {
        // Gravity is used only when anchor is null; with an anchor the popup drops below it
        // whatever gravity is passed.
        return new PopupWindowUtil(contentView, popW, popH, R.style.popwin_anim_style_left, anchor, activity, Gravity.RIGHT,true);
    }
    public static PopupWindowUtil getViewButonPopup(View contentView, Activity activity,int popW,int popH,View anchor,int lift,boolean isTouch) {
        // lift is passed as the gravity, and isTouch sets both focus and outside touch.
        return new PopupWindowUtil(contentView, popW, popH, R.style.popwin_anim_style_alph, anchor, activity, lift,true,isTouch);
    }

    /**
     * Always shows at gravity on the decor view, so activity must be non-null; it is neither
     * focusable nor outside-touchable, so it stays open until dismiss is called.
     */
    private PopupWindowUtil(View contentView, int width, int height, int anim_style, Activity activity, int gravity,boolean isAlph) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        // Color 0 is fully transparent, so only the content view is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.activity = activity;
        this.isAlph=isAlph;
        // 显示在窗口的重心位置
           showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        if (isAlph){
            alpha(activity, 0.5f);
        }
    }

    private PopupWindowUtil(View contentView, int width, int height, int anim_style, View anchor, Activity activity, int gravity,boolean isAlph) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable and outside-touchable, so an outside touch or the back key closes it through
        // dismiss, which undoes the dimming.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.activity = activity;
        this.isAlph=isAlph;
        // When activity is finishing, or is null with no anchor, nothing is shown or dimmed, and
        // the object is returned hidden.
        if (this.activity == null ? anchor == null : this.activity.isFinishing())
            return;
        if (anchor != null) {
            // 在锚点之下左对齐显示
            showAsDropDown(anchor);
        } else {
            // 显示在窗口的重心位置
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        if (isAlph){
            alpha(activity, 0.5f);
        }
    }

    /**
     * Same steps as the previous constructor but without the finishing or null check; activity
     * must be non-null whenever anchor is null or isAlph is true.
     */
    private PopupWindowUtil(View contentView, int width, int height, int anim_style, View anchor, Activity activity, int gravity,boolean isAlph,boolean isTouch) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(isTouch);
        this.setFocusable(isTouch);
        this.activity = activity;
        this.isAlph=isAlph;
        if (anchor != null) {
            // 在锚点之下左对齐显示
            showAsDropDown(anchor);
        } else {
            // 显示在窗口的重心位置
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        if (isAlph){
            alpha(activity, 0.5f);
        }
    }


    /**
     * Like the isTouch overload but dims to the given value, for example 0.3 leaves the activity
     * window 30% opaque until dismiss.
     */
    private PopupWindowUtil(View contentView, int width, int height, int anim_style, View anchor, Activity activity, int gravity,boolean isAlph,boolean isTouch,float yinying) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(isTouch);
        this.setFocusable(isTouch);
        this.activity = activity;
        this.isAlph=isAlph;
        if (anchor != null) {
            // 在锚点之下左对齐显示
            showAsDropDown(anchor);
        } else {
            // 显示在窗口的重心位置
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        if (isAlph){
            alpha(activity, yinying);
        }
    }

    // The unused int only selects this overload, which uses a semi-transparent black background.
    private PopupWindowUtil(View contentView, int width, int height, int anim_style, View anchor, Activity activity, int gravity,boolean isAlph,int marker) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        // 0x80000000 is ARGB with alpha 0x80, about half, over black, which darkens the area the
        // popup covers.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.activity = activity;
        this.isAlph=isAlph;
        if (anchor != null) {
            // 在锚点之下左对齐显示
            showAsDropDown(anchor);
        } else {
            // 显示在窗口的重心位置
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        if (isAlph){
            alpha(activity, 0.5f);
        }
    }

    /**
     * Public and never dims: isAlph stays false, so dismiss keeps the window alpha; activity must
     * be non-null when anchor is null.
     */
    public PopupWindowUtil(View contentView, int width, int height, int anim_style,
                              View anchor, Activity activity, int gravity) {
        super(contentView, width, height);
        setAnimationStyle(anim_style);
        setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.activity = activity;
        if (anchor != null) {
            // 在锚点之下左对齐显示
            showAsDropDown(anchor);
        } else {
            // 显示在窗口的重心位置
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // Closing first and then restoring alpha 1 undoes the 0.5 or custom dimming set at
        // construction.
        super.dismiss();
        if (isAlph){
            alpha(activity, 1f);
        }
    }

    private void alpha(Activity activity, float alpha) {
        // Edits the activity window's own attributes, so the whole activity behind the popup turns
        // translucent; setAttributes must follow for the new alpha to apply.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
