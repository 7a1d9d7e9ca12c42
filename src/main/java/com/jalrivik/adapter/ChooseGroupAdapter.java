/*
 * Shows lock groups in adapter_choose_group rows with a selection icon whose state comes from a
 * list of chosen positions held by the caller. The adapter never changes that list; a tap on the
 * icon only reports the position to the listener. The icon therefore changes only after the caller
 * updates chooselist and the list is redrawn.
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
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ChooseGroupAdapter extends BaseAdapter {

    private onBtnItemClickListener mListener = null;

    private ArrayList<LockGroupBean> lgs;
    /**
     * Holds selected row positions, not group ids, so it stays correct only while the order of lgs
     * is unchanged.
     */
    private ArrayList<Integer> chooselist;
    private Context context;

    public ChooseGroupAdapter(ArrayList<LockGroupBean> lgs, ArrayList<Integer> chooselist, Context context) {
        this.lgs = lgs;
        this.chooselist = chooselist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lgs.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_group, parent, false);
        TextView text_locknum = BaseViewHolder.get(convertView, R.id.text_locknum);
        TextView text_lockname = BaseViewHolder.get(convertView, R.id.text_lockname);
        ImageView img_choose = BaseViewHolder.get(convertView, R.id.img_choose);
        img_choose.setVisibility(View.VISIBLE);
        LockGroupBean l = lgs.get(position);
        // String.valueOf makes setText show the number instead of looking it up as a resource id.
        text_locknum.setText(String.valueOf(l.getLockNum()));
        text_lockname.setText(l.getName());
        // contains boxes position to an Integer and compares by value, e.g. chooselist [0, 2]
        // marks rows 0 and 2 as chosen and row 1 as not.
        if (chooselist.contains(position))
            img_choose.setBackgroundResource(R.mipmap.lock_group_choosed);
        else
            img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
        // A fresh listener replaces the old one on each bind, so a recycled row reports its
        // current position.
        img_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBtnItemClick(v, position);
                }
            }
        });
        return convertView;
    }


    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        mListener = listener;
    }

    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position);
    }
}
