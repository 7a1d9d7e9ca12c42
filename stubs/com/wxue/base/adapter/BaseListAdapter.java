// Stand-in for the com.wxue adapter library: the list adapter base under this package name (see com.wxue.ui.adapter).
package com.wxue.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class BaseListAdapter<T> extends com.wxue.ui.adapter.BaseListAdapter<T> {
    public BaseListAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected CommonViewHolder createHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }

    @Override
    protected void bindItem(com.wxue.ui.adapter.CommonViewHolder holder, T item, int position) {
        bindView((CommonViewHolder) holder, item, position);
    }

    protected abstract void bindView(CommonViewHolder holder, T item, int position);
}
