/*
 * Binds registration records to list rows, with a ViewHolder kept in each row's tag so views are
 * looked up only when a row is first inflated. setData supplies the records together with
 * readType. getView fills in the user details and shows the living state from liveState. It uses
 * readType to switch every row between a pending look with a confirm button and a processed look
 * showing read date and remark. Taps on the confirm button and on the details area reach the
 * constructor's listener as type 1 or 2 with the row position.
 */
package com.jalrivik.adapter.managerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RegistrationPhotoBean;
import com.jalrivik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private int readType;
    private OnRegistrationClickListener listener;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<RegistrationPhotoBean.RecordsBean> records = new ArrayList<>();

    public RegistrationPhotoAdapter(Context mContext, int readType, OnRegistrationClickListener listener) {
        this.mContext = mContext;
        this.readType = readType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; the listener's position is the only way back to a
        // record.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up children once per new row; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_registration_photo, null);
            holder.imageViewType = (ImageView) convertView.findViewById(R.id.imageViewType);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            // The layout's ivPhoto view is held in the field named userImage.
            holder.userImage = (ImageView) convertView.findViewById(R.id.ivPhoto);
            holder.lockPacketName = (TextView) convertView.findViewById(R.id.lockPacketName);
            holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
            holder.tvGrantDate_state = (TextView) convertView.findViewById(R.id.tvGrantDate_state);
            holder.tvGrantAcceptDate = (TextView) convertView.findViewById(R.id.tvGrantAcceptDate);
            holder.tvLiveState = (TextView) convertView.findViewById(R.id.tvLiveState);
            holder.tvKfUserName = (TextView) convertView.findViewById(R.id.tvKfUserName);
            holder.tvKfMemo = (TextView) convertView.findViewById(R.id.tvKfMemo);
            holder.tvReadDate = (TextView) convertView.findViewById(R.id.tvReadDate);
            holder.tvReadRemark = (TextView) convertView.findViewById(R.id.tvReadRemark);
            holder.tvSure = (TextView) convertView.findViewById(R.id.tvSure);
            holder.llDetails = (LinearLayout) convertView.findViewById(R.id.llDetails);
            holder.llProcessed = (LinearLayout) convertView.findViewById(R.id.llProcessed);
            holder.llButtonBackground = (LinearLayout) convertView.findViewById(R.id.llButtonBackground);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // userImage is passed as it is, with no server prefix added here.
        ImageLoader.loadCommodityImage(mContext, 0, records.get(position).userImage, holder.userImage);
        holder.tvUserName.setText("" + records.get(position).userName);
        holder.lockPacketName.setText("" + records.get(position).lockPacketName);
        holder.roomName.setText(records.get(position).roomName);
        // The grant date gets a fixed "(authorised)" suffix; a null date prints as "null" before
        // it.
        holder.tvGrantAcceptDate.setText(records.get(position).grantAcceptDate + "(已授权)");
        // liveState 0 marks the user as living there, hides the move-out line and shows
        // icon_examine_yes. 1 marks them as moved out, shows the move-out line and shows
        // icon_examine_no. Any other value only hides the move-out line.
        int liveState = records.get(position).liveState;
        if (liveState == 0) {
            holder.tvLiveState.setText("入住中");
            holder.tvLiveState.setTextColor(mContext.getResources().getColor(R.color.bottom_text_press));
            holder.tvGrantDate_state.setVisibility(View.GONE);
            holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_examine_yes));
        } else if (liveState == 1) {
            holder.tvLiveState.setText("已搬离");
            holder.tvLiveState.setTextColor(mContext.getResources().getColor(R.color.grey));
            holder.tvGrantDate_state.setVisibility(View.VISIBLE);
            holder.imageViewType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_examine_no));
        } else {
            holder.tvGrantDate_state.setVisibility(View.GONE);
        }
        // The move-out text is set for every row, even when hidden, from grantDate plus a fixed
        // "(moved out)" suffix.
        holder.tvGrantDate_state.setText(records.get(position).grantDate + "(搬离)");
        holder.tvKfUserName.setText("" + records.get(position).kfUserName);
        holder.tvKfMemo.setText("" + records.get(position).kfMemo);
        holder.tvReadDate.setText("" + records.get(position).readDate);
        holder.tvReadRemark.setText("" + records.get(position).readRemark);
        // readType 0 shows the tvSure button, hides llProcessed and uses the white background. Any
        // other value hides the button, shows llProcessed with read date and remark, and uses the
        // grey background. One readType applies to all rows.
        if (readType == 0) {
            holder.tvSure.setVisibility(View.VISIBLE);
            holder.llProcessed.setVisibility(View.GONE);
            holder.llButtonBackground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_white));
        } else {
            holder.tvSure.setVisibility(View.GONE);
            holder.llProcessed.setVisibility(View.VISIBLE);
            holder.llButtonBackground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_grey));
        }
        // Listeners are replaced on each bind so recycled rows report their current position.
        holder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 means the confirm button was tapped.
                listener.getText(1, position);
            }
        });
        holder.llDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 means the details area was tapped.
                listener.getText(2, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView userImage;
        ImageView imageViewType;
        TextView tvUserName;
        TextView lockPacketName;
        TextView roomName;
        TextView tvGrantAcceptDate;
        TextView tvGrantDate_state;
        TextView tvLiveState;
        TextView tvKfUserName;
        TextView tvKfMemo;
        TextView tvReadDate;
        TextView tvReadRemark;
        TextView tvSure;
        LinearLayout llDetails;
        LinearLayout llProcessed;
        LinearLayout llButtonBackground;
    }

    public void setData(List<RegistrationPhotoBean.RecordsBean> records, int readType) {
        // Records and readType are replaced together, so switching readType needs a call that also
        // passes the list.
        this.records = records;
        this.readType = readType;
        notifyDataSetChanged();
    }

    public interface OnRegistrationClickListener {
        /**
         * Receives 1 for the confirm button or 2 for the details area, plus the row position.
         */
        void getText(int type, int position);
    }
}
