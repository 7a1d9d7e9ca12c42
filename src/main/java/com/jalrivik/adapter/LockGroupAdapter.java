/*
 * Binds one row per LockGroupBean in lgs into adapter_lock_group, showing lock number, name, room
 * count, a fee text and a binding text; getItem and getItemId both return the position, so callers
 * read beans from lgs directly.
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

/**
 * 门锁列表适配器
 */
public class LockGroupAdapter extends BaseAdapter {

    private ArrayList<LockGroupBean> lgs;
    private Context context;

    public LockGroupAdapter(ArrayList<LockGroupBean> lgs, Context context) {
        this.lgs = lgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lgs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Paytype 2 shows the monthly fee followed by 元, and any other value shows the fixed free
     * text; only hasadp 1 selects the bound text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_group, parent, false);
        }
        TextView lockCode = BaseViewHolder.get(convertView, R.id.text_locknum);
        TextView groupNm = BaseViewHolder.get(convertView, R.id.text_lockname);
        TextView roomCount = BaseViewHolder.get(convertView, R.id.text_room);
        TextView money = BaseViewHolder.get(convertView, R.id.text_money);
        TextView ad = BaseViewHolder.get(convertView, R.id.text_ad);
        LockGroupBean lg = lgs.get(position);
        lockCode.setText(String.valueOf(lg.getLockNum()));
        groupNm.setText(lg.getName());
        // Concatenating with an empty string turns the number into text, so setText does not treat
        // it as a resource id.
        roomCount.setText("" + lg.getRoomcount());


        if(lg.getPaytype()==2)
        	money.setText(lg.getMonthfee()+"元");
        else
        	money.setText("免费");
        
        if(lg.getHasadp()==1)
        	ad.setText("已绑定");
        else
        	ad.setText("未绑定");
        return convertView;
    }
}
