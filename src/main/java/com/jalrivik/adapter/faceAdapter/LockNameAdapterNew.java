/*
 * ListView adapter that shows the lock name of each AddPersonInfoBean.DataBean. A ViewHolder
 * stored in the view's tag means findViewById runs only once per inflated row. The list is empty
 * until setData supplies data and refreshes the view.
 */
package com.jalrivik.adapter.faceAdapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AddPersonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LockNameAdapterNew extends BaseAdapter {
    private Activity mContext;

    private List<AddPersonInfoBean.DataBean> datas = new ArrayList<>();

    public LockNameAdapterNew(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for any index, so callers must read rows from the list they passed to
        // setData.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.mContext, R.layout.adapter_lock_name_new, null);
            holder.tvLockName = convertView.findViewById(R.id.tvLockName);

            // The holder is stored as the tag so the recycled-view branch below can cast it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The empty-string prefix converts lockName to a String before it is shown.
        holder.tvLockName.setText("" + datas.get(position).lockName);
        return convertView;
    }


    class ViewHolder {


        TextView tvLockName;
    }

    public void setData(List<AddPersonInfoBean.DataBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }
}
