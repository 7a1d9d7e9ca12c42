/*
 * Shows lock groups as plain rows of the adapter_choose_group layout with each group's lock count
 * and name, without selection state or click handling.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ChoosePackAdapter extends BaseAdapter {

    private ArrayList<LockGroupBean> lgs;
    private Context context;

    /**
     * Keeps the caller's list by reference.
     */
    public ChoosePackAdapter(ArrayList<LockGroupBean> lgs, Context context) {
        this.lgs = lgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lgs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself; callers read the LockGroupBean from their own list.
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
        LockGroupBean l = lgs.get(position);
        // The lock count goes through String.valueOf so setText gets text rather than an int it
        // would treat as a resource id.
        text_locknum.setText(String.valueOf(l.getLockNum()));
        text_lockname.setText(l.getName());
        return convertView;
    }



}
