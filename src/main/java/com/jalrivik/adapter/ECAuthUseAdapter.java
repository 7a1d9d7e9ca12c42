/*
 * Lists ECBeans with their name and activation state. Activated beans show the activated text, and
 * their action view is styled as a log-off button but hidden. Inactive beans show the
 * not-activated text with a visible white "activate" button. No click handling is attached here,
 * so any action on the button has to be wired by whoever owns the list.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ECAuthUseAdapter extends BaseAdapter {

    private static final String TAG = "ECAuthUseAdapter";
    private ArrayList<ECBean> ecBeens;
    private Context context;

    public ECAuthUseAdapter(ArrayList<ECBean> ecBeens, Context context) {
        this.ecBeens = ecBeens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ecBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled view is offered. The reused view's text, colour,
        // background and visibility are all reset below.
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_auth_use, parent, false) : convertView;
        // A failure while binding is printed, and the possibly partly bound view is returned
        // instead of crashing the list.
        try {
            TextView name = BaseViewHolder.get(convertView, R.id.text_ecname);
            TextView actStatus = BaseViewHolder.get(convertView, R.id.text_actstatus);
            TextView act = BaseViewHolder.get(convertView, R.id.text_act);
            ECBean ecinfo = ecBeens.get(position);
            name.setText(ecinfo.getEcname());
            // Both branches set text, text colour, background and visibility together, so a
            // recycled row never mixes two states' styling.
            if (ecinfo.isAct()) {
                actStatus.setText("已激活");
                act.setText("注销");
                act.setTextColor(Color.parseColor("#00b3ff"));
                act.setBackgroundResource(R.mipmap.adapter_ec_auth_use_unact);
                act.setVisibility(View.GONE);
            } else {
                actStatus.setText("未激活");
                act.setText("激活");
                act.setTextColor(Color.parseColor("#ffffff"));
                act.setBackgroundResource(R.mipmap.adapter_ec_auth_use_act);
                act.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
