/*
 * Renders one list row per ECBean so the user can pick which ones to use. Usable entries show a
 * chosen or unchosen icon, depending on whether the row's position is in chooselist. Unusable
 * entries show a disabled icon and a message built from the use reasons of their AuthInfoBeans.
 * The adapter only reads chooselist, so the caller changes it and refreshes the list to update the
 * icons.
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
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ECAuthChooseAdapter extends BaseAdapter {

    private ArrayList<ECBean> ecBeen;
    /**
     * Holds row positions, not beans. contains(position) boxes the int and compares by value, so
     * positions must match indexes in ecBeen.
     */
    private ArrayList<Integer> chooselist;
    private Context context;

    public ECAuthChooseAdapter(ArrayList<ECBean> ecBeen, ArrayList<Integer> chooselist, Context context) {
        this.ecBeen = ecBeen;
        this.chooselist = chooselist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ecBeen.size();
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
        // Recycled rows keep their old icon and message state, so both branches below set the icon
        // and the message visibility every time.
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_auth_choose, parent, false) : convertView;
        TextView name = BaseViewHolder.get(convertView, R.id.text_authname);
        TextView message = BaseViewHolder.get(convertView, R.id.text_authstatus);
        ImageView isChoose = BaseViewHolder.get(convertView, R.id.img_choose);
        ECBean ecBean = ecBeen.get(position);
        name.setText(ecBean.getEcname());
        if (ecBean.isUse()) {
            //ec能用的情况下还要进行判断
            if (chooselist.contains(position)) {
                isChoose.setBackgroundResource(R.mipmap.adapter_ec_auth_choose_true_icon);
            } else {
                isChoose.setBackgroundResource(R.mipmap.adapter_ec_auth_choose_false_icon);
            }
            message.setVisibility(View.GONE);
        } else {
            isChoose.setBackgroundResource(R.mipmap.adapter_ec_auth_choose_unuse_icon);
            message.setVisibility(View.VISIBLE);
            // Two infos with reasons A and B give "A\nB\n", with a trailing newline. A null or
            // empty list leaves the message blank.
            String messageString = "";
            if (ecBean.getAuthInfoBeen() != null && ecBean.getAuthInfoBeen().size() != 0) {
                for (AuthInfoBean authInfoBean : ecBean.getAuthInfoBeen()) {
                    messageString = messageString + authInfoBean.getUseReason() + "\n";
                }
            }
            message.setText(messageString);
        }
        return convertView;
    }
}
