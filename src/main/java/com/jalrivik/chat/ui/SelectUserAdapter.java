package com.jalrivik.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ChatUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SelectUserAdapter extends BaseListAdapter<ChatUser> {
    final SelectUserActivity activity;

    SelectUserAdapter(SelectUserActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, ChatUser user, int position) {
        // The add button is always hidden here. As in the search list, the avatar comes from
        // getAvatar() and the name from getNickname().
        holder.getView(R.id.txt_add).setVisibility(View.GONE);
        ImageView avatar = (ImageView)holder.getView(R.id.avatar);
        EaseUserUtils.setUserAvatar( user.getAvatar(),avatar);
        holder.setText(R.id.name, user.getNickname());
    }
}
