/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.chatrow.EaseChatRow), not served: one message row
 * of the chat list. A subclass inflates its views (onInflateView, onFindViewById) and fills them (onSetUpView). */
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;

public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected Activity activity;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
    }

    /** Shows this message; taps go to the list's listener first, then onBubbleClick. */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        onSetUpView();
        setOnClickListener(v -> {
            if (itemClickListener == null || !itemClickListener.onBubbleClick(this.message)) {
                onBubbleClick();
            }
        });
        setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleLongClick(this.message);
            }
            return true;
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
