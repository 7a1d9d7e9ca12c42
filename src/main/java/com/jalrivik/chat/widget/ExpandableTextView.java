package com.jalrivik.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows a few lines and opens to its full length on a tap ("全文" / "收起"); the list keeps
 * each row's state (setText with the states and the row's position).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 4;
    private static final int ANIMATION_DURATION = 200;

    /** Told when a text opened or closed. */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    TextView textView;
    private final TextView toggleView;
    boolean collapsed = true;
    boolean animating;
    float animStartValue = 0.7f;
    int textBottomMargin;
    OnExpandStateChangeListener expandStateListener;
    private boolean relayout;
    private int collapsedHeight;
    private int textHeightWithMaxLines;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF3F6EB6);
        toggleView.setOnClickListener(this);
        addView(textView);
        addView(toggleView);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    static void applyStartState(TextView view, float alpha) {
        view.setAlpha(alpha);
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        collapsedStates = states;
        this.position = position;
        collapsed = states.get(position, true);
        clearAnimation();
        toggleView.setText(collapsed ? "全文" : "收起");
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    public void onClick(View v) {
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleView.setText(collapsed ? "全文" : "收起");
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        animating = true;
        final int startHeight = getHeight();
        final int endHeight = collapsed ? collapsedHeight
                : getHeight() + textHeightWithMaxLines - textView.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation tr) {
                int h = (int) ((endHeight - startHeight) * t + startHeight);
                textView.setMaxHeight(h - textBottomMargin);
                textView.setAlpha(animStartValue + t * (1.0f - animStartValue));
                getLayoutParams().height = h;
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        textHeightWithMaxLines = textView.getMeasuredHeight();
        textView.setMaxLines(MAX_COLLAPSED_LINES);
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        collapsedHeight = getMeasuredHeight();
        textView.post(new ExpandHeightRunnable(this));
        if (!collapsed) {
            textView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
