/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseTitleBar), not served: a title bar with a back
 * area on the left, the title, and an image or text area on the right (id right_layout, as in EaseUI's layout). Built
 * in code; a word that the screen's layout puts in the bar goes into the right area, beside its placeholder picture. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalrivik.activity.R;

public class EaseTitleBar extends RelativeLayout {
    protected LinearLayout leftLayout;
    protected TextView leftText;
    protected ImageView leftImage;
    protected LinearLayout rightLayout;
    protected ImageView rightImage;
    protected TextView rightText;
    protected TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(10);
        setBackgroundColor(0xFF2196F3);
        setMinimumHeight(dp(48));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(pad, 0, pad, 0);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftText = label(context, "<");
        leftLayout.addView(leftImage);
        leftLayout.addView(leftText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftLayout, lp);

        titleView = label(context, "");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, tp);

        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.right_layout);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(pad, 0, pad, 0);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightText = label(context, "");
        rightText.setVisibility(GONE);
        rightLayout.addView(rightImage);
        rightLayout.addView(rightText);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        rp.addRule(CENTER_VERTICAL);
        addView(rightLayout, rp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 3) {
            View word = getChildAt(3);
            removeViewAt(3);
            rightLayout.addView(word);
        }
    }

    private TextView label(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setGravity(Gravity.CENTER_VERTICAL);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }
}
