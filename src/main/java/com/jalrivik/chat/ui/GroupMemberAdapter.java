/*
 * List adapter over member id strings for the group members screen. Each row's tv_name shows the
 * nickname that EaseUserUtils resolves for that id.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.listview.BaseListAdapter;
import com.wxue.adapter.listview.CommonViewHolder;

import java.util.List;

class GroupMemberAdapter extends BaseListAdapter<String> {
    final GroupMembersActivity activity;

    /**
     * The values should hold member id strings, because bindView receives each item as a String.
     */
    GroupMemberAdapter(GroupMembersActivity activity, Context context, int layoutId, List values) {
        super(context, layoutId, values);
        this.activity = activity;
    }

    @Override
    protected void bindView(CommonViewHolder holder, String member, int position) {
        EaseUserUtils.setUserNick(member, (TextView) holder.getView(R.id.tv_name));
    }
}
