/*
 * Binds each Company in the community list to one row. The name text shows its mobile value and
 * the identity text its email. The avatar is loaded through EaseUserUtils with the company's phone
 * value passed as the user key.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.Company;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.wxue.adapter.base.BaseListAdapter;
import com.wxue.adapter.base.CommonViewHolder;

import java.util.List;

class CommunityListAdapter extends BaseListAdapter<Company> {
    final CommunityListActivity activity;

    CommunityListAdapter(CommunityListActivity listActivity, Context context, int layoutId, List list) {
        super(context, layoutId, list);
        activity = listActivity;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, Company company, int position) {
        viewHolder.setText(R.id.txt_name, company.getMobile());
        viewHolder.setText(R.id.txt_identity, company.getEmail());
        ImageView imageView = (ImageView) viewHolder.getView(R.id.img_avatar);
        EaseUserUtils.setUserAvatar(company.getPhone(), imageView);
    }
}
