/*
 * Lists nearby ECBeans with their name, an activation progress or pending-card count, an action
 * label, a signal-strength icon and a distance text. While an upgrade is running (upgradeNum 1 or
 * 2), a CircleBarView shows the progress instead of the count row. Taps on the action label go to
 * the optional listener with what = 1, whatever the label says. Every bean must have a non-null
 * getCardBeen(), because its size drives both the count and the label.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.CircleBarView;

import java.util.ArrayList;

public class ECListAdapter extends BaseAdapter {

    private ArrayList<ECBean> ecBeans;
    private Context context;
    private onBtnItemClickListener mListener = null;

    public ECListAdapter(ArrayList<ECBean> ecBeans, Context context) {
        this.ecBeans = ecBeans;
        this.context = context;
    }


    @Override
    public int getCount() {
        return ecBeans.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = view == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_list, viewGroup, false) : view;
        ImageView ecrssi = BaseViewHolder.get(view, R.id.img_ecrssi);
        TextView ecname = BaseViewHolder.get(view, R.id.text_ecname);
        TextView activenum = BaseViewHolder.get(view, R.id.text_activenum);
        TextView ecactive = BaseViewHolder.get(view, R.id.text_ecactive);
        TextView ecdistance = BaseViewHolder.get(view, R.id.text_ecdistance);
        LinearLayout ecactive_lin = BaseViewHolder.get(view, R.id.lin_ecactive);
        CircleBarView circleBarView = BaseViewHolder.get(view, R.id.circle_view);

        ECBean ecBean = ecBeans.get(position);
        ecname.setText(ecBean.getEcname());

        // The progress circle takes progressNum from the bean. The list has to be refreshed for
        // the circle to move.
        if (ecBean.getUpgradeNum() == 1 || ecBean.getUpgradeNum() == 2) {
            activenum.setText(Html.fromHtml("<font color='#FF6139'>正在激活...</font>"));
            ecactive_lin.setVisibility(View.GONE);
            circleBarView.setVisibility(View.VISIBLE);
            circleBarView.setProgressNum(ecBean.getProgressNum());
        } else {
            ecactive_lin.setVisibility(View.VISIBLE);
            circleBarView.setVisibility(View.GONE);
            if (ecBean.getCardBeen().size() > 0) {
                // The count is wrapped in a font tag so that only the number appears in the accent
                // colour. For example, 3 cards shows the prefix followed by an orange "3".
                activenum.setText(Html.fromHtml("待激活门卡数量：" + "<font color='#FF6139'>" + ecBean.getCardBeen().size() + "</font>"));
            } else {
                activenum.setText("待激活门卡数量：0");
            }
        }

        // An empty card list shows the "processed" label with the plain shape. Otherwise the label
        // reads "activate" on the highlighted shape.
        if (ecBean.getCardBeen().size() == 0) {
            ecactive.setText("已处理");
            ecactive.setBackgroundResource(R.drawable.ec_list_adapter_active_shape);
        } else {
            ecactive.setText("激活");
            ecactive.setBackgroundResource(R.drawable.room_picker_view_item_text_shape_h);
        }

        // -999 means no signal reading and shows rssi_0. Otherwise the buckets are: -95 gives
        // rssi_1; -90 and -85 give rssi_2, because the test is strictly less than; -80 and above
        // give rssi_3.
        if (ecBean.getRssi() == -999) {
            ecrssi.setBackgroundResource(R.mipmap.fragment_ec_list_rssi_0_icon);
        } else if (ecBean.getRssi() < -90) {
            ecrssi.setBackgroundResource(R.mipmap.fragment_ec_list_rssi_1_icon);
        } else if (ecBean.getRssi() < -80) {
            ecrssi.setBackgroundResource(R.mipmap.fragment_ec_list_rssi_2_icon);
        } else {
            ecrssi.setBackgroundResource(R.mipmap.fragment_ec_list_rssi_3_icon);
        }

        // The 1000 check runs first, and -1 can never pass it. Examples: 1500 shows ">1km", -1
        // shows the unknown text, and 250 shows "250m". Other values print as they are, followed
        // by "m".
        if (ecBean.getDistance() > 1000) {
            ecdistance.setText(">1km");
        } else if (ecBean.getDistance() == -1) {
            ecdistance.setText("未知");
        } else {
            ecdistance.setText(ecBean.getDistance() + "m");
        }

        // The listener is re-attached on each bind so it reports the current position. It fires
        // for "processed" rows too, so the receiver must check the bean's state.
        ecactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBtnItemClick(v, position, 1);
                }
            }
        });

        return view;
    }

    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position, int what);
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener l) {
        this.mListener = l;
    }
}
