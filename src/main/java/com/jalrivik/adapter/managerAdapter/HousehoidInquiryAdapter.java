/*
 * Binds a list of household room records to list rows, one row per record, inflating each row once
 * and reusing it through a ViewHolder kept in the view's tag. setData replaces the list and
 * redraws. getView then fills in the photo, name, organisation-and-building text, room,
 * application and move-out times, a status icon from dr and a verification icon from certStatus.
 * Taps on the details area and on the photo are passed to the listener given at construction, as a
 * type code with the row position.
 */
package com.jalrivik.adapter.managerAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.HouseholdInquiryBean;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HousehoidInquiryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<HouseholdInquiryBean.UserRoomListBean> userRoomList = new ArrayList<>();
    private OnHouseHoidClickListener listener;
    /**
     * Written and read only inside getView, as scratch for the current row's dr value, so it
     * carries nothing between rows.
     */
    private int dr = 0;

    public HousehoidInquiryAdapter(Context mContext, OnHouseHoidClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return userRoomList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers must look records up in their own list by
        // the position the listener reports.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated and its children found once; a recycled row takes the holder
        // from its tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_househoid_inquiry, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.lockPacketName = (TextView) convertView.findViewById(R.id.lockPacketName);
            holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
            holder.tvGrantAcceptDate = (TextView) convertView.findViewById(R.id.tvGrantAcceptDate);
            holder.llDetails = (LinearLayout) convertView.findViewById(R.id.llDetails);
            holder.tvGrantDate_state = (TextView) convertView.findViewById(R.id.tvGrantDate_state);
            holder.imageViewType = (ImageView) convertView.findViewById(R.id.imageViewType);
            holder.img_realname = (ImageView) convertView.findViewById(R.id.img_realname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        {
            // The image address is the HttpUtil.url_img prefix joined directly with the record's
            // userImage path.
            ImageLoader.loadCommodityImage(mContext, 0, HttpUtil.url_img + userRoomList.get(position).userImage, holder.ivPhoto);
            // Concatenating with "" makes a null name show as the text "null" rather than passing
            // null to setText.
            holder.tvUserName.setText("" + userRoomList.get(position).userName);
            String lockPacketName = userRoomList.get(position).lockPacketName;
            // orgName and lockPacketName are joined with no separator, so "A" and "B" display as
            // "AB".
            holder.lockPacketName.setText(userRoomList.get(position).orgName + lockPacketName);
            holder.roomName.setText(userRoomList.get(position).roomName);
            String grantTime = userRoomList.get(position).grantTime;
            // Both branches set the text, the empty case included, so a recycled row never keeps
            // an earlier record's time.
            if (!TextUtils.isEmpty(grantTime)) {
                holder.tvGrantAcceptDate.setText("申请时间：" + grantTime);
            } else {
                holder.tvGrantAcceptDate.setText("");
            }
            String removeTime = userRoomList.get(position).removeTime;
            if (!TextUtils.isEmpty(removeTime)) {
                holder.tvGrantDate_state.setText("搬离时间:" + removeTime);
            } else {
                holder.tvGrantDate_state.setText("");
            }
            // dr picks the status icon: 0 gives icon_examine_yes and 1 gives icon_examine_no.
            dr = userRoomList.get(position).dr;
            if (dr == 0) {
                holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_examine_yes));
            } else if (dr == 1) {
                holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_examine_no));
            }
            // Only certStatus 2 gets the realname_true background; any other value, such as 0 or
            // 1, gets realname_false.
            if (userRoomList.get(position).certStatus==2){
                holder.img_realname.setBackgroundResource(R.mipmap.realname_true);
            }else {
                holder.img_realname.setBackgroundResource(R.mipmap.realname_false);
            }

        }
        // Listeners are set again on every bind so a recycled row reports the position it now
        // shows, not the one it was first created for.
        holder.llDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Type 1 means the details area was tapped; the null check lets the adapter
                    // work without a listener.
                    listener.getText(1, position);
                }
            }
        });
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Type 2 means the photo was tapped.
                    listener.getText(2, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPhoto;
        TextView tvUserName;
        TextView lockPacketName;
        TextView roomName;
        TextView tvGrantAcceptDate;
        LinearLayout llDetails;
        TextView tvGrantDate_state;
        ImageView imageViewType;
        ImageView img_realname;
    }

    public void setData(List<HouseholdInquiryBean.UserRoomListBean> userRoomList) {
        // Keeps the caller's list by reference, so later changes to it appear on the next
        // notifyDataSetChanged; it must not be null, since getCount calls size on it.
        this.userRoomList = userRoomList;
        notifyDataSetChanged();
    }

    public interface OnHouseHoidClickListener {
        /**
         * Receives 1 for the details area or 2 for the photo, plus the tapped row's position.
         */
        void getText(int type, int position);
    }
}
