/*
 * Binds AreaBean records into the same adapter_choose_org layout as ChooseOrgAdapter, but badges
 * each row with its conversation count. Rows whose state is 0 show the delete icon and grey text,
 * and other states use darker normal colours. The adapter only reads the caller's list and has no
 * click handling.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AreaBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DistanceUtil;

import java.util.ArrayList;

/**
 * 会话的页面
 */
public class ChooseOrgConversationAdapter extends BaseAdapter {
    private ArrayList<AreaBean> areaList;
    private Context context;
    /**
     * Stores the given list by reference, so the caller's later edits are what the rows show.
     */
    public ChooseOrgConversationAdapter(ArrayList<AreaBean> areaList, Context context) {
        this.areaList = areaList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return areaList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_org, parent, false);
        TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
        TextView conversation_num= BaseViewHolder.get(convertView,R.id.text_conversation_msg_number);
        TextView text_distance = BaseViewHolder.get(convertView, R.id.text_distance);
        ImageView img_delete = BaseViewHolder.get(convertView, R.id.img_delete);
        AreaBean area = areaList.get(position);
        text_name.setText(area.getName());
        text_distance.setText(DistanceUtil.distanceToMOrKm(area.getDistance()));
        // Both branches set the icon and both text colours, because a reused row may come from an
        // area in the other state.
        if (area.getState() == 0) {
            img_delete.setVisibility(View.VISIBLE);
            text_name.setTextColor(Color.parseColor("#aaaaaa"));
            text_distance.setTextColor(Color.parseColor("#aaaaaa"));

        } else {
            img_delete.setVisibility(View.GONE);
            text_name.setTextColor(Color.parseColor("#4c4c4c"));
            text_distance.setTextColor(Color.parseColor("#8c8c8c"));
        }
        // The count is written as text only when positive, e.g. 5 shows "5"; zero or less hides
        // the badge, leaving its old text unseen.
        if (area.getConversationNum()>0){
            conversation_num.setText(String.valueOf(area.getConversationNum()));
            conversation_num.setVisibility(View.VISIBLE);
        }else {
            conversation_num.setVisibility(View.GONE);
        }
        return convertView;
    }
}
