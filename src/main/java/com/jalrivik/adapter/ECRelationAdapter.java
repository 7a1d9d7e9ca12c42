/*
 * Lists relation names as rows, each with an image that shows whether the name is in the choose
 * list.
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
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ECRelationAdapter extends BaseAdapter {

    /**
     * Both lists are the caller's own objects, and selection is matched by string equality.
     * Changing choose and refreshing the list updates the icons, and duplicate names always share
     * one state.
     */
    private ArrayList<String> userRelation, choose;
    private Context context;

    public ECRelationAdapter(ArrayList<String> userRelation, ArrayList<String> choose, Context context) {
        this.userRelation = userRelation;
        this.choose = choose;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userRelation.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ec_relation, parent, false);

        ImageView img_choose = (ImageView) BaseViewHolder.get(convertView, R.id.img_choose);
        TextView text_name = (TextView) BaseViewHolder.get(convertView, R.id.text_name);

        text_name.setText(userRelation.get(position));

        // Both branches set the icon, so a recycled row never keeps the previous row's selection.
        if (choose.contains(userRelation.get(position))) {
            img_choose.setBackgroundResource(R.mipmap.adapter_ec_relation_choosed);
        } else {
            img_choose.setBackgroundResource(R.mipmap.adapter_ec_relation_unchoosed);
        }

        return convertView;
    }
}
