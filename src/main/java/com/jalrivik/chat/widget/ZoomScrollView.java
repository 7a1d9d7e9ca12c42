/*
 * A scroll view that stretches the first view inside its child when the user drags down from the
 * top, then animates it back on release. The zoom target is found after inflation, and its
 * unzoomed size is captured on the first touch. Drag distance becomes extra width, with height
 * scaled in proportion. On release, animateRecover starts an animator whose ZoomUpdateListener
 * brings the extra width back to zero through setZoom, and a new touch cancels it.
 */
package com.jalrivik.chat.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.jalrivik.util.LogUtil;

public class ZoomScrollView extends ScrollView {
    private View childView;
    /**
     * -1 means no zoom drag is being tracked.
     */
    private float touchStartY = -1;
    private int initialWidth;
    private int initialHeight;
    private Boolean isZooming = false;
    private ValueAnimator recoverAnimator;

    /**
     * 此构造方法是再java 代码中new  实例化对象使用
     *
     * @param context
     */
    public ZoomScrollView(Context context) {
        super(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获得partentView  的孩子视图
     */
    private void initChildView() {
        // OVER_SCROLL_NEVER：表示总是不显示过度滚动发光和拖动效果
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // 取第一个子视图的第一个子视图作为缩放目标
        if (getChildAt(0) != null) {
            // The first child must be a ViewGroup, or this cast throws.
            ViewGroup vg = (ViewGroup) getChildAt(0);
            if (vg.getChildAt(0) != null) {
                childView = vg.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView != null) {
            // Sizes are taken from the first touch where measurement gives positive values, so all
            // later zooming is relative to the unzoomed size.
            if (initialWidth <= 0 || initialHeight <= 0) {
                initialWidth = childView.getMeasuredWidth();
                initialHeight = childView.getMeasuredHeight();
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.log("zoomdebug", "---ACTION_DOWN---getScrollY() = " + getScrollY());
                    if (recoverAnimator != null) {
                        recoverAnimator.cancel();
                    }
                    // A zoom drag can begin only when the content is scrolled to the very top.
                    if (!isZooming && getScrollY() == 0)
                        touchStartY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isZooming = false;
                    touchStartY = -1;
                    animateRecover();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchStartY < 0) {
                        // 什么都不做
                    } else {
                        // 60% of the drag distance becomes extra width. A 50-pixel drag gives 30,
                        // plus 1 makes 31, so a 1000 by 500 view becomes 1031 by 515. Upward drags
                        // give a negative value and fall through to normal scrolling. Returning
                        // true stops the scroll view from scrolling while zooming.
                        int s = (int) ((ev.getY() - touchStartY) * 0.6);
                        if (s >= 0) {
                            isZooming = true;
                            s += 1;
                            setZoom(s);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 当手指松开时使用属性动画执行动画效果，恢复到原始大小
     */
    public void animateRecover() {
        // childInset is the current extra width, and the duration is 0.7 ms per pixel, so 100
        // extra pixels recover in 70 ms.
        float childInset = childView.getMeasuredWidth() - initialWidth;
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1).setDuration((long) (childInset * 0.7));
        animator.addUpdateListener(new ZoomUpdateListener(this, childInset));
        recoverAnimator = animator;
        animator.start();
    }

    /**
     * 设置放大的尺寸
     *
     * @param s
     */
    public void setZoom(float s) {
        LogUtil.log("zoomdebug", "---setZoom()----s = " + s);
        if (initialHeight > 0 && initialWidth > 0) {
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            lp.width = (int) (initialWidth + s);
            // Height grows by the same factor as width, computed in float before the final cast.
            lp.height = (int) (initialHeight * ((initialWidth + s) / initialWidth));
            childView.setLayoutParams(lp);
        }
    }
}
