/*
 * Binds resident registration records to list rows, reusing each inflated row through a ViewHolder
 * kept in the view's tag. setData replaces the record list and the readType value, then redraws.
 * getView shows viewTop only on the first row, loads a round photo and fills in the name and a
 * combined address. It also adds optional move-in and move-out lines, the registering user and
 * memo, and an icon chosen from certStatus. No click handling is attached to these rows.
 */
package com.jalrivik.adapter.managerAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RegistrationManagementBean;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class RegistrationManagementAdapter extends BaseAdapter {
    private Context mContext;
    private int readType;
    /**
     * Starts empty so getCount returns 0 until setData supplies records.
     */
    private List<RegistrationManagementBean.UserLiveListBean> records = new ArrayList<>();

    public RegistrationManagementAdapter(Context mContext, int readType) {
        this.mContext = mContext;
        this.readType = readType;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null; callers needing a record must index their own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; reused rows get them from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_registration_management, null);
            holder.ivPhoto = convertView.findViewById(R.id.ivPhoto);
            holder.imageViewType = convertView.findViewById(R.id.imageViewType);
            holder.viewTop = convertView.findViewById(R.id.viewTop);
            holder.tvAddress = convertView.findViewById(R.id.tvAddress);
            holder.tvUserName = convertView.findViewById(R.id.tvUserName);
            holder.tvGrantAcceptDate = convertView.findViewById(R.id.tvGrantAcceptDate);
            holder.tvLiveDate = convertView.findViewById(R.id.tvLiveDate);
            holder.tvRegistrationName = convertView.findViewById(R.id.tvRegistrationName);
            holder.tvIdentity = convertView.findViewById(R.id.tvIdentity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both visibilities are set because rows are recycled: without the GONE branch, a row
        // reused at position 5 could keep viewTop shown from position 0.
        if (position == 0) {
            holder.viewTop.setVisibility(View.VISIBLE);
        } else {
            holder.viewTop.setVisibility(View.GONE);
        }
        RegistrationManagementBean.UserLiveListBean userLiveListBean = records.get(position);
        // The URL is the HttpUtil.url_img prefix plus userImage; GlideUtil also gets the target
        // view, a mipmap resource and the context.
        GlideUtil.showCircleImage(HttpUtil.url_img + userLiveListBean.userImage, holder.ivPhoto, R.mipmap.auth_people_image_head, mContext);
        holder.tvUserName.setText("" + userLiveListBean.userName);
        // orgName, lockPacketName and roomName are joined without separators into one address
        // line.
        holder.tvAddress.setText(userLiveListBean.orgName + userLiveListBean.lockPacketName + userLiveListBean.roomName);
        // An empty or null grantTime hides the move-in line, and the text is cleared too, so a
        // recycled row shows nothing stale if it is made visible again.
        if (!TextUtils.isEmpty(userLiveListBean.grantTime)) {
            holder.tvGrantAcceptDate.setVisibility(View.VISIBLE);
            holder.tvGrantAcceptDate.setText("入住时间：" + userLiveListBean.grantTime);
        } else {
            holder.tvGrantAcceptDate.setVisibility(View.GONE);
            holder.tvGrantAcceptDate.setText("");
        }
        // Same rule for the move-out line, driven by removeTime.
        if (!TextUtils.isEmpty(userLiveListBean.removeTime)) {
            holder.tvLiveDate.setVisibility(View.VISIBLE);
            holder.tvLiveDate.setText("搬离时间：" + userLiveListBean.removeTime);
        } else {
            holder.tvLiveDate.setVisibility(View.GONE);
            holder.tvLiveDate.setText("");
        }
        // Concatenation with "" shows a null kfUserName or kfMemo as the text "null".
        holder.tvRegistrationName.setText("" + userLiveListBean.kfUserName);
        holder .tvIdentity.setText("" + userLiveListBean.kfMemo);

        int certStatus = userLiveListBean.certStatus;
        // certStatus 1 shows the awaiting-review icon and 2 the real-name icon; any other value,
        // for example 0 or 3, shows the not-real-name icon.
        if (certStatus == 1) {
            holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_registration_to_be_reviewed));
        } else if (certStatus == 2) {
            holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_registration_real_name));
        } else {
            holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_registration_real_name_no));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPhoto;
        ImageView imageViewType;
        View viewTop;
        TextView tvAddress;
        TextView tvUserName;
        TextView tvGrantAcceptDate;
        TextView tvLiveDate;
        TextView tvRegistrationName;
        TextView tvIdentity;
    }

    public void setData(List<RegistrationManagementBean.UserLiveListBean> records,int readType) {
        // Keeps the given list by reference and stores readType with it before redrawing.
        this.records = records;
        this.readType = readType;
        notifyDataSetChanged();
    }
}
