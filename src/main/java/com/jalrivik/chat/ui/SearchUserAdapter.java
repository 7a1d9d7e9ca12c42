package com.jalrivik.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.UserInfo2;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SearchUserAdapter extends BaseListAdapter<UserInfo2> {
    final SearchActivity activity;

    SearchUserAdapter(SearchActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, UserInfo2 user, int position) {
        TextView addText = (TextView)holder.getView(R.id.txt_add);
        ImageView avatar = (ImageView)holder.getView(R.id.avatar);
        // The avatar comes from getAddress() and the display name from getZipcode().
        EaseUserUtils.setUserAvatar( user.getAddress(),avatar);
        holder.setText(R.id.name, user.getZipcode());
        // The account line and add button are always hidden. A new click listener is still
        // attached to the add button on every bind.
        holder.getView(R.id.account).setVisibility(View.GONE);
        addText.setVisibility(View.GONE);
        addText.setOnClickListener(new SearchAddClickListener(this));
    }
}
