package com.jalrivik.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header row of the contacts ("新的朋友") with a badge for waiting requests.
 */
public class ContactItemView extends LinearLayout {
    private final TextView nameView;
    private final TextView badgeView;

    public ContactItemView(Context context) {
        this(context, null);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 24, 24, 24);
        nameView = new TextView(context);
        nameView.setText("新的朋友");
        badgeView = new TextView(context);
        badgeView.setText("新");
        badgeView.setTextColor(0xFFFFFFFF);
        badgeView.setBackgroundColor(0xFFE53935);
        badgeView.setPadding(8, 0, 8, 0);
        badgeView.setVisibility(GONE);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(badgeView);
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public boolean isBadgeShown() {
        return badgeView.getVisibility() == VISIBLE;
    }
}
