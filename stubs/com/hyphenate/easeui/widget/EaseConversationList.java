/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseConversationList), not served: the list of
 * conversations (name, last message, time, unread count). */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            EMConversation c = conversations.get(position);
            TextView name = new TextView(parent.getContext());
            TextView last = new TextView(parent.getContext());
            String title;
            if (c.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup g = EMClient.getInstance().groupManager().getGroup(c.conversationId());
                title = g != null ? g.getGroupName() : c.conversationId();
            } else {
                title = EaseUserUtils.getUserInfo(c.conversationId()).getNick();
            }
            int unread = c.getUnreadMsgCount();
            name.setText(unread > 0 ? title + "  (" + unread + ")" : title);
            EMMessage m = c.getLastMessage();
            if (m != null) {
                String body = m.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) m.getBody()).getMessage()
                        : "[" + m.getType() + "]";
                last.setText(DateUtils.getTimestampString(new Date(m.getMsgTime())) + "  " + body);
            }
            row.addView(name);
            row.addView(last);
            return row;
        }
    };

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        setAdapter(adapter);
    }

    /** The conversation at this position of the list (headers not counted), or null. */
    public EMConversation getItem(int position) {
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    public void refresh(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
