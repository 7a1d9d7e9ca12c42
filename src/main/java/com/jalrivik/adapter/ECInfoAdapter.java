/*
 * Lists CardBindBeans as card-binding records: holder name, round avatar, card style, address,
 * bind date, how the card was configured, and who handled it. Each bind attaches three handlers.
 * The phone area dials the handler's number, the delete label forwards to the optional
 * onBtnItemClickListener, and the avatar opens a card-info popup through HeadInfoUtil. The avatar
 * handler reads static fields on CSActivity when tapped, so those must already be set by then.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ECInfoAdapter extends BaseAdapter {

    private static final String TAG = "CSECListAdapter";
    private ArrayList<CardBindBean> cardBindBeen;
    private Context context;
    /**
     * Optional. While it is null, taps on delete do nothing.
     */
    private onBtnItemClickListener mListener = null;

    public ECInfoAdapter(ArrayList<CardBindBean> cardBindBeen, Context context) {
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
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_info, parent, false) : convertView;
        try {
            RoundImageView headimg = BaseViewHolder.get(convertView, R.id.img_headicon);
            TextView username = BaseViewHolder.get(convertView, R.id.text_username);
            final TextView cardType = BaseViewHolder.get(convertView, R.id.text_cardtype);
            TextView address = BaseViewHolder.get(convertView, R.id.text_address);
            TextView time = BaseViewHolder.get(convertView, R.id.text_time);
            TextView add_type = BaseViewHolder.get(convertView, R.id.text_card_type);
            TextView delete = BaseViewHolder.get(convertView, R.id.text_delete);
            TextView topeople = BaseViewHolder.get(convertView, R.id.text_clue_user);
            LinearLayout linear_phone = BaseViewHolder.get(convertView, R.id.lin_phone);

            final CardBindBean cardBindBean = cardBindBeen.get(position);
            username.setText(cardBindBean.getTruename());
            // The image URL is HttpUtil.url_img followed by cardimg with any quotes stripped.
            // auth_people_image_head is passed as the default image.
            GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(cardBindBean.getCardimg()), headimg, R.mipmap.auth_people_image_head, context);

            // Only cardstyle 1 is self-supplied. Every other value gets the other label.
            if (cardBindBean.getCardstyle() == 1) {
                cardType.setText("自备门禁卡");
            } else {
                cardType.setText("青松门禁卡");
            }
            address.setText(cardBindBean.getLockpackagename() + cardBindBean.getRoomname());
            time.setText(DateUtil.formatDotDate(cardBindBean.getBindtime()));


            // Declared final so the phone click handler can capture the number chosen for this
            // row.
            final String phone;
            // Writing "3".equals(...) keeps a null add_type safe, and null falls into the
            // self-service branch. Type "3" takes the handler name and mobile from the kf fields.
            // Any other type uses username and grantusermobile.
            if ("3".equals(cardBindBean.getAdd_type())) {
                add_type.setText("管理员配卡");
                topeople.setText("经办人：" + cardBindBean.getKfgrantusername());
                phone = cardBindBean.getKfusermobile();
            } else {
                add_type.setText("自助配卡");
                topeople.setText("经办人：" + cardBindBean.getUsername());
                phone = cardBindBean.getGrantusermobile();
            }

            // Handlers are replaced on every bind, so a recycled view always dials this row's
            // number and reports this row's position.
            linear_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtil.callPhone(phone, context);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // what = 1 marks a delete request from this adapter.
                        mListener.onBtnItemClick(v, position, 1);
                    }
                }
            });
            headimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // part becomes 1 when AuthUtil.isHave finds REAL_NAME in CSActivity.num, and 0
                    // otherwise. It is worked out at tap time, not bind time.
                    boolean b = AuthUtil.isHave(CSActivity.num, AuthUtil.REAL_NAME);
                    int part = b ? 1 : 0;
                    HeadInfoUtil.getInstance(context).showCardInfo(CSActivity.authInfo.getLockgrantId(), cardBindBean.getAuth_user_id(), part,
                            context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position, int what);
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener l) {
        this.mListener = l;
    }
}
