package com.jalrivik.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The community notices row on top of the conversations: latest notice, its time and the unread count.
 */
public class ConversationItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView unreadView;

    public ConversationItemView(Context context) {
        this(context, null);
    }

    public ConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setText("社区公告");
        timeView = new TextView(context);
        unreadView = new TextView(context);
        unreadView.setTextColor(0xFFFFFFFF);
        unreadView.setBackgroundColor(0xFFE53935);
        unreadView.setPadding(8, 0, 8, 0);
        unreadView.setVisibility(GONE);
        top.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(unreadView);
        top.addView(timeView);
        contentView = new TextView(context);
        contentView.setSingleLine(true);
        addView(top);
        addView(contentView);
    }

    public void setUnreadCount(int count) {
        unreadView.setText(String.valueOf(count));
        unreadView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setMsgContent(String content) {
        contentView.setText(content);
    }

    public void setMsgSendTime(long time) {
        timeView.setText(DateUtils.getTimestampString(new Date(time)));
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" (shown as it is when it can't be read). */
    public void setMsgSendTime(String time) {
        try {
            setMsgSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException | NullPointerException e) {
            timeView.setText(time);
        }
    }

    public CharSequence getMsgContent() {
        return contentView.getText();
    }

    public CharSequence getUnreadText() {
        return unreadView.getVisibility() == VISIBLE ? unreadView.getText() : "";
    }
}
