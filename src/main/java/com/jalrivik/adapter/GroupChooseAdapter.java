/*
 * Shows EcInfo entries, each row with lock number, lock name and a choose icon whose image
 * reflects whether the row's position is in the selected list. The adapter only draws selection; a
 * tap goes through GroupChooseClickListener to the listener from setListener, which must update
 * selected and refresh the list before the icon changes.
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
import com.jalrivik.model.EcInfo;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

public class GroupChooseAdapter extends BaseAdapter {

    public interface OnGroupClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Package-private so GroupChooseClickListener can read it; null until setListener is called,
     * and taps are dropped until then.
     */
    OnGroupClickListener listener = null;
    private ArrayList<EcInfo> ec;
    private Context context;

    /**
     * Holds row positions, not ids: with selected [0, 2], rows 0 and 2 get lock_group_choosed and
     * row 1 gets lock_group_nochoose.
     */
    private ArrayList<Integer> selected;

    public GroupChooseAdapter(ArrayList<EcInfo> ec, ArrayList<Integer> selected, Context context) {
        this.ec = ec;
        this.selected = selected;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.ec.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_choose_group, parent, false);
        }
        TextView locknum = (TextView) ViewHolder2.findCachedView(convertView, R.id.text_locknum);
        TextView lockname = (TextView) ViewHolder2.findCachedView(convertView, R.id.text_lockname);
        ImageView choose = (ImageView) ViewHolder2.findCachedView(convertView, R.id.img_choose);
        choose.setVisibility(View.VISIBLE);
        EcInfo ec = this.ec.get(position);
        locknum.setText(String.valueOf(ec.getLockNum()));
        lockname.setText(ec.getLockName());
        if (this.selected.contains(Integer.valueOf(position))) {
            choose.setBackgroundResource(R.mipmap.lock_group_choosed);
        } else {
            choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
        }
        // A fresh listener on every bind, since a recycled view would otherwise report the
        // position it was first bound to.
        choose.setOnClickListener(new GroupChooseClickListener(this, position));
        return convertView;
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }
}
