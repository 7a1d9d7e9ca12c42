// Stand-in for the com.wxue adapter library: a list adapter over one item layout, with a view holder per row.
// The same base is imported under several package names; those extend this one.
package com.wxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final int layoutId;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        // The adapter shows the caller's own list: a caller that adds to it and refreshes sees the rows.
        this.mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public void setItems(List<T> items) {
        mDatas = items != null ? items : new ArrayList<T>();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
    }

    public List<T> getItems() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            holder = createHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        bindItem(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Subclasses under other package names give their own holder type. */
    protected CommonViewHolder createHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }

    protected abstract void bindItem(CommonViewHolder holder, T item, int position);
}
