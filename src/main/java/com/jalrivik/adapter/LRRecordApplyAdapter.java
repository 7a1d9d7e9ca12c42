/*
 * Binds a list of CardBindBean records to rows inflated from adapter_lr_record_apply for an
 * AdapterView. getView reuses the recycled row when one is passed in, finds its child views
 * through BaseViewHolder, and fills the name and organisation from the bean at that position,
 * while the address and the three time fields get fixed text. An exception thrown while binding is
 * printed and the row is still returned, so that row may keep text from its previous binding.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class LRRecordApplyAdapter extends BaseAdapter {
    private static final String TAG = "CSECListAdapter";
    private ArrayList<CardBindBean> cardBindBeen;
    private Context context;
    private CSECListAdapter.onBtnItemClickListener mListener = null;

    /**
     * Stores the list reference as given, so getCount reads its current size each time it is
     * called.
     */
    public LRRecordApplyAdapter(ArrayList<CardBindBean> cardBindBeen, Context context) {
        this.cardBindBeen = cardBindBeen;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return cardBindBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // The item reported for a position is the position index itself, not the bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in, and attachToRoot is false
        // because the AdapterView adds the row itself.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_lr_record_apply, parent, false);
        }
        try {
            RoundImageView headIcon = BaseViewHolder.get(convertView, R.id.img_headicon);
            TextView userName = BaseViewHolder.get(convertView, R.id.text_username);
            TextView upTime = BaseViewHolder.get(convertView, R.id.text_up_time);
            TextView goTime = BaseViewHolder.get(convertView, R.id.text_go_time);
            TextView address = BaseViewHolder.get(convertView, R.id.text_address);
            TextView liveAddress = BaseViewHolder.get(convertView, R.id.text_live_address);
            TextView liveTime = BaseViewHolder.get(convertView, R.id.text_live_time);

            // The position comes from the AdapterView and must lie within 0 to size minus 1 of the
            // stored list.
            final CardBindBean cardBind = cardBindBeen.get(position);
            userName.setText(cardBind.getTruename());
            address.setText(cardBind.getOrgname());
            liveAddress.setText("110栋110房间");
            upTime.setText("离市时间\n2020/02/12");
            goTime.setText("到达本市时间\n2020/02/12");
            liveTime.setText("入住时间\n2020/02/12");
            String url_img = HttpUtil.url_img;
            String cardImg = StringUtils.stripQuotes(cardBind.getCardimg()) ;

        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    public interface onBtnItemClickListener{
        void onBtnItemClick(View view, int id, int type);
    }

    public void setOnBtnItemClickListener(CSECListAdapter.onBtnItemClickListener listener){
        this.mListener = listener;
    }
}
