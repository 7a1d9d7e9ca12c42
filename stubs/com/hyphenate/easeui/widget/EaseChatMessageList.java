/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseChatMessageList), not served: the message list
 * of one conversation; rows come from the custom row provider or the default text row. Built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {

    public interface MessageListItemClickListener {
        /** True when the click was handled. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    protected final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String toChatUsername;
    private EaseCustomChatRowProvider provider;
    private MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = new ArrayList<>();

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.provider = customChatRowProvider;
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        messages = c == null ? new ArrayList<>() : c.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public EMMessage getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (provider == null ? 0 : Math.max(0, provider.getCustomChatRowTypeCount()));
        }

        @Override
        public int getItemViewType(int position) {
            int t = provider == null ? 0 : provider.getCustomChatRowType(messages.get(position));
            return t > 0 && t < getViewTypeCount() ? t : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage m = messages.get(position);
            EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : null;
            if (row == null) {
                if (getItemViewType(position) > 0) {
                    row = provider.getCustomChatRow(m, position, this);
                }
                if (row == null) {
                    row = new EaseChatRowText(getContext(), m, position, this);
                }
            }
            row.setUpView(m, position, itemClickListener);
            return row;
        }
    }
}
