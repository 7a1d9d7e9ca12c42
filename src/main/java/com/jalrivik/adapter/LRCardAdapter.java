/*
 * Shows locks as rows of name and address, one per LockInfoBean, reusing recycled rows.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

//锁记录
public class LRCardAdapter extends BaseAdapter {

    //上下文
    private Context context;

    //数据源
    private ArrayList<LockInfoBean> lockInfos;

    /**
     * Keeps the caller's list itself, so its contents at draw time decide the rows.
     */
    public LRCardAdapter(ArrayList<LockInfoBean> lockInfos, Context context) {
        this.lockInfos = lockInfos;
        this.context = context;
    }


    @Override
    public int getCount() {
        return lockInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the LockInfoBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_lr_card, viewGroup, false);
        }

        ImageView img_lockstatus = BaseViewHolder.get(view, R.id.img_lockstatus);
        TextView text_lockname = BaseViewHolder.get(view, R.id.text_lockname);
        TextView text_time = BaseViewHolder.get(view, R.id.text_time);

        LockInfoBean lockInfo = lockInfos.get(i);

        // The address is written into the view named text_time.
        text_time.setText(lockInfo.getAddress());
        text_lockname.setText(lockInfo.getName());


        return view;

    }
}
