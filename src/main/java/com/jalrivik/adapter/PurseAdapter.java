/*
 * Renders wallet transaction rows from PurseOrderBean entries. Each row's change type picks a
 * label, an icon and whether the amount gets a "+" prefix, and the creation time is shown as
 * received. Rows are recycled, and their child views are fetched through BaseViewHolder.get.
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
import com.jalrivik.model.PurseOrderBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class PurseAdapter extends BaseAdapter {

    private static final String TAG = "PurseAdapter";
    private ArrayList<PurseOrderBean> orders;
    private Context context;

    public PurseAdapter(ArrayList<PurseOrderBean> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the row count.
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the order.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_purse, viewGroup, false);
        }

        try {
            ImageView img_headicon = (ImageView) BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_money = (TextView) BaseViewHolder.get(view, R.id.text_money);
            TextView text_paytype = (TextView) BaseViewHolder.get(view, R.id.text_paytype);
            TextView text_paytime = (TextView) BaseViewHolder.get(view, R.id.text_paytime);

            PurseOrderBean bean = orders.get(i);
            // Types 1 to 7 each set a label, an icon and an amount. Types 1 and 4 add a "+"
            // prefix, so an amount of 50 shows as "+50" for type 1 and as "50" for type 7. Any
            // other type sets none of the three, so a recycled row keeps the previous row's label,
            // icon and amount.
            if (bean.getChangetype()==1){
                text_paytype.setText("充值");
                img_headicon.setBackgroundResource(R.mipmap.purse_recharge_icon);
                text_money.setText("+"+bean.getMoney());
            }else if (bean.getChangetype()==2){
                text_paytype.setText("红包收益");
                img_headicon.setBackgroundResource(R.mipmap.purse_red_icon);
                // Concatenating with an empty string turns the amount into text without adding a
                // sign.
                text_money.setText(""+bean.getMoney());
            }else if (bean.getChangetype()==3){
                text_paytype.setText("收月租费");
                img_headicon.setBackgroundResource(R.mipmap.purse_spend_icon);
                text_money.setText(""+bean.getMoney());
            }else if (bean.getChangetype()==4){
                text_paytype.setText("广告收益");
                img_headicon.setBackgroundResource(R.mipmap.purse_ad_icon);
                text_money.setText("+"+bean.getMoney());
            }else if (bean.getChangetype()==5){
                text_paytype.setText("提现失败");
                img_headicon.setBackgroundResource(R.mipmap.purse_unwithdrawals_icon);
                text_money.setText(""+bean.getMoney());
            }else if (bean.getChangetype()==6){
                text_paytype.setText("交月租费");
                img_headicon.setBackgroundResource(R.mipmap.purse_monthly_icon);
                text_money.setText(""+bean.getMoney());
            }else if (bean.getChangetype()==7){
                text_paytype.setText("提现");
                img_headicon.setBackgroundResource(R.mipmap.purse_withdrawals_icon);
                text_money.setText(""+bean.getMoney());
            }

            // The time is cleared when the string is not valid, so a recycled row does not keep
            // the earlier row's time.
            if (StringUtils.isValidString(bean.getCreateTime())){
                text_paytime.setText(bean.getCreateTime());
            }else {
                text_paytime.setText("");
            }
        } catch (Exception e) {
            // Failures are only printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }
        return view;
    }
}
