/*
 * Renders RoomBean rows in dialog_ec_all_address_item and highlights those whose id appears in the
 * caller's list of chosen ids. A room with an empty id has no check icon and is highlighted only
 * while nothing is chosen. The adapter only reads the chosen list on each bind and never edits it.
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
import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ChooseRoomAdapter extends BaseAdapter {

    private ArrayList<RoomBean> roomBeen;
    /**
     * Chosen room ids, matched with equals against each room's id.
     */
    private ArrayList<String> choose;
    private Context context;

    public ChooseRoomAdapter(ArrayList<RoomBean> roomBeen, ArrayList<String> choose, Context context) {
        this.roomBeen = roomBeen;
        this.choose = choose;
        this.context = context;
    }

    @Override
    public int getCount() {
        return roomBeen.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_ec_all_address_item, parent, false);
        TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
        ImageView img_choose = BaseViewHolder.get(convertView, R.id.img_choose);
        // The colour is reset before branching, so a recycled row that was highlighted does not
        // stay blue.
        text_name.setTextColor(Color.parseColor("#FF303233"));
        RoomBean room = roomBeen.get(position);
        text_name.setText(room.getRoom());
        // E.g. with choose holding one id, the row with that id turns blue with the choose icon,
        // other rows with ids show the unchoose icon, and an empty-id row keeps the default
        // colour.
        if (StringUtils.isNotEmpty(room.getId())) {
            img_choose.setVisibility(View.VISIBLE);
            if (choose.contains(room.getId())) {
                text_name.setTextColor(Color.parseColor("#0099FF"));
                img_choose.setBackgroundResource(R.mipmap.dialog_ec_all_address_choose_icon);
            } else
                img_choose.setBackgroundResource(R.mipmap.dialog_ec_all_address_unchoose_icon);
        } else {
            if (choose.size() == 0)
                text_name.setTextColor(Color.parseColor("#0099FF"));
            img_choose.setVisibility(View.GONE);
        }
        return convertView;
    }
}
