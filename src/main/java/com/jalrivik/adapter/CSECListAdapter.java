/*
 * Lists card bindings from CardBindBean: holder name, card photo, card type, lock package with
 * room, and formatted bind time. Each row has change and delete actions that are passed to an
 * onBtnItemClickListener. Tapping the photo opens card details, using CSActivity's static
 * permission value and grant info.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.CSActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class CSECListAdapter extends BaseAdapter {

    private static final String TAG = "CSECListAdapter";

    private ArrayList<CardBindBean> cardBindBeen;
    private Context context;

    /**
     * Null until setOnBtnItemClickListener is called; the handlers check it when clicked, so
     * earlier taps are ignored.
     */
    private onBtnItemClickListener mListener = null;
    public interface onBtnItemClickListener {
        /**
         * type 0 means change and 1 means delete; position indexes cardBindBeen.
         */
        void onBtnItemClick(View v, int position, int type);
    }

    public CSECListAdapter(ArrayList<CardBindBean> cardBindBeen, Context context) {
        this.cardBindBeen = cardBindBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cardBindBeen.size();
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

       if (convertView == null) {
           convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cs_ec_list, parent, false);
       }
        // Exceptions while binding are printed and swallowed, and the partly bound row is still
        // returned.
        try {

            RoundImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
            TextView text_username = BaseViewHolder.get(convertView, R.id.text_username);
            TextView text_cardtype = BaseViewHolder.get(convertView, R.id.text_cardtype);
            TextView text_address = BaseViewHolder.get(convertView, R.id.text_address);
            TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);
            TextView text_change = BaseViewHolder.get(convertView, R.id.text_change);
            TextView text_delete = BaseViewHolder.get(convertView, R.id.text_delete);

            final CardBindBean cardBindBean = cardBindBeen.get(position);

            // 用户名
            text_username.setText(cardBindBean.getTruename());

            // The card image path has its quotes stripped and is appended to the image base URL,
            // then shown as a circle with the default head image as fallback.
            String url = HttpUtil.url_img + StringUtils.stripQuotes(cardBindBean.getCardimg());
            GlideUtil.showCircleImage(url, img_headicon, R.mipmap.auth_people_image_head, context);

            // Cardstyle 1 selects the first card-type label; every other value, including 0 and
            // unexpected codes, selects the second.
            if (cardBindBean.getCardstyle() == 1) {
                text_cardtype.setText("自备门禁卡");
            } else {
                text_cardtype.setText("小石门禁卡");
            }


            // 获取地址
            String address = cardBindBean.getLockpackagename() + cardBindBean.getRoomname();
            // The lock package name and room name are joined with no separator.
            text_address.setText(address);

            // 获取时间
            String bindtime = DateUtil.formatDotDate(cardBindBean.getBindtime());
            text_time.setText(bindtime);


            // Handlers are set again on each bind, so the position they report is the one the
            // recycled view currently shows.
            text_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(v, position, 0);
                    }
                }
            });

            text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(v, position, 1);
                    }
                }
            });

            img_headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // auth is 1 only when CSActivity.num holds the REAL_NAME permission; otherwise
                    // it stays 0.
                    int auth = 0;
                    // 实名权限判断
                    if (AuthUtil.isHave(CSActivity.num, AuthUtil.REAL_NAME)) {
                        auth = 1;
                    }
                    // getInstance is called with the context just before showCardInfo.
                    // CSActivity.authInfo must be set by the time of the tap, and this click runs
                    // outside the try block above, so a failure here is not caught there.
                    HeadInfoUtil.getInstance(context);
                    HeadInfoUtil.showCardInfo(CSActivity.authInfo.getLockgrantId(), cardBindBean.getAuth_user_id(), auth, context);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener l){
        mListener = l ;
    }
}
