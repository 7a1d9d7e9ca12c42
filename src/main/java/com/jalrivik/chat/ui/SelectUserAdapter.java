package com.jalrivik.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.UserInfo2;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SelectUserAdapter extends BaseListAdapter<UserInfo2> {
    final SelectUserActivity activity;

    SelectUserAdapter(SelectUserActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, UserInfo2 user, int position) {
        // The add button is always hidden here. As in the search list, the avatar comes from
        // getAddress() and the name from getZipcode().
        holder.getView(R.id.txt_add).setVisibility(View.GONE);
        ImageView avatar = (ImageView)holder.getView(R.id.avatar);
        EaseUserUtils.setUserAvatar( user.getAddress(),avatar);
        holder.setText(R.id.name, user.getZipcode());
    }
}
