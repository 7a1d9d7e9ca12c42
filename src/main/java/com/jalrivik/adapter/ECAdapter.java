/*
 * Lists ECBean entries in adapter_ec rows showing each entry's ecname. Taps on a row's delete icon
 * are reported, with the row position, to one listener. The adapter removes nothing itself; the
 * listener receives only the view and the position.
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
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;

import java.util.ArrayList;

/**
 * @ 展示运营中心listView适配器
 */
public class ECAdapter extends BaseAdapter {
    private static final String TAG = "ECAdapter";
    private onBtnItemClickListener mListener = null;
    private ArrayList<ECBean> ecBeens;
    private Context context;

    /**
     * Stores the caller's list by reference, so removals the caller makes there are what getCount
     * reports next.
     */
    public ECAdapter(ArrayList<ECBean> ecBeens, Context context) {
        this.ecBeens = ecBeens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ecBeens.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ECBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ec, parent, false);
        try {
            RoundImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
            TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
            ImageView img_delete = BaseViewHolder.get(convertView, R.id.img_delete);
            final ECBean ec = ecBeens.get(position);
            text_name.setText(ec.getEcname());
            // Rebinding replaces the listener so a recycled row reports its current position; taps
            // are ignored while no listener is set.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Binding errors are printed and the row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }


    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Single-method callback for delete-icon taps; position indexes the list given to the
     * constructor.
     */
    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position);
    }
}
