/*
 * List adapter that binds each ChatUser search result to a row showing its avatar and nickname.
 * The account field and the add label are hidden on every row, and each bind attaches a new
 * SearchAddClickListener to the add label.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ChatUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SearchUserAdapter extends BaseListAdapter<ChatUser> {
    final SearchActivity activity;

    SearchUserAdapter(SearchActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, ChatUser user, int position) {
        TextView addText = (TextView)holder.getView(R.id.txt_add);
        ImageView avatar = (ImageView)holder.getView(R.id.avatar);
        // The avatar comes from getAvatar() and the display name from getNickname().
        EaseUserUtils.setUserAvatar( user.getAvatar(),avatar);
        holder.setText(R.id.name, user.getNickname());
        holder.getView(R.id.account).setVisibility(View.GONE);
        addText.setVisibility(View.GONE);
        // A fresh listener is created on every bind, but because the label is GONE it cannot
        // receive taps.
        addText.setOnClickListener(new SearchAddClickListener(this));
    }
}
