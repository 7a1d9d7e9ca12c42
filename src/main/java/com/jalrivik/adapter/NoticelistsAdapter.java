/*
 * Binds a list of NoticeBean items to notice rows for an AdapterView, reusing each inflated row
 * through a ViewHolder kept in the row's tag. getView shows the user name, or the account when the
 * name is empty, plus a reformatted creation time. setData only replaces the list reference and
 * does not call notifyDataSetChanged, so the caller has to trigger the refresh.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.NoticeBean;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;

import java.util.List;

public class NoticelistsAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<NoticeBean> mList;
    private Context mContext;

    public NoticelistsAdapter(Context context, List<NoticeBean> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<NoticeBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row is reused only when it carries a holder tag. Otherwise a fresh row is
        // inflated and given a holder, so findViewById runs once per inflated row.
        if (convertView != null && convertView.getTag() != null)
            viewHolder = (ViewHolder) convertView.getTag();
        else {
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's XML root.
            convertView = inflater.inflate(R.layout.em_row_notice_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        NoticeBean item = mList.get(position);
        // Falls back to the account when the user name is null or empty.
        if (TextUtils.isEmpty(item.getUsername())) {
            viewHolder.txtName.setText(item.getUseraccount());
        } else {
            viewHolder.txtName.setText(item.getUsername());
        }
        // The creation time string is parsed to a timestamp and then formatted again for display.
        viewHolder.txtTime.setText(DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(item.getCreateTime())));
        // The reply area is hidden on every bind, recycled rows included.
        viewHolder.rel_reply.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    private class ViewHolder {
        TextView txtName;
        RoundImageView avatar;
        TextView txtTime;
        RelativeLayout rel_reply;

        public ViewHolder(View itemView) {
            avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
            txtName = (TextView) itemView.findViewById(R.id.txt_client_name);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            rel_reply = (RelativeLayout) itemView.findViewById(R.id.rel_reply);
        }
    }
}
