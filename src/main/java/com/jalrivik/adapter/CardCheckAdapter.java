/*
 * Binds AuthPepBean card applications to rows with a date header, a card photo, a room, a lock
 * package name, a real name and an approval state. Pending rows show approve and forbid buttons.
 * Decided rows show a rejected or approved label instead. The buttons and the photo area report
 * taps to an onBtnItemClickListener with tab codes 0 to 2. Tapping the avatar opens card info
 * using the grant held in the static CardCheckActivity.cs, so that activity must have set it
 * before any row is tapped.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.CardCheckActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class CardCheckAdapter extends BaseAdapter {
    private static final String TAG = "AuthlistAdapter";
    Context context;
    private ArrayList<AuthPepBean> aps;

    /**
     * Package-private and null until set; every button handler checks for null before calling it.
     */
    onBtnItemClickListener mListener = null;

    public CardCheckAdapter(ArrayList<AuthPepBean> aps, Context context) {
        this.aps = aps;
        this.context = context;
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        this.mListener = listener;
    }

    //接口onBtnItemClickListener的定义
    public interface onBtnItemClickListener {
        /**
         * The tab code is 0 for forbid, 1 for approve and 2 for view photo.
         */
        public void onBtnItemClick(View v, int position, int tab);
    }

    @Override
    public int getCount() {
        return aps.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_cardcheck, viewGroup, false);
        } else {
            view = convertView;
        }
        try {
            LinearLayout linear_time_title = BaseViewHolder.get(view, R.id.linear_opendate);
            TextView username_title = BaseViewHolder.get(view, R.id.text_opendate);
            //icon
            ImageView img_headicon = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_roomnum = BaseViewHolder.get(view, R.id.text_roomnum);
            TextView textView3 = BaseViewHolder.get(view, R.id.text_name);
            TextView text_floor = BaseViewHolder.get(view, R.id.text_floor);
            RelativeLayout relative_unauth = BaseViewHolder.get(view, R.id.relative_unauth);
            TextView btn_not = BaseViewHolder.get(view, R.id.btn_not);
            TextView btn_yes = BaseViewHolder.get(view, R.id.btn_yes);
            ImageView img_realname = BaseViewHolder.get(view, R.id.img_realname);
            LinearLayout lin_check = BaseViewHolder.get(view, R.id.lin_check);
            TextView text_not = BaseViewHolder.get(view, R.id.text_not);
            TextView text_yes = BaseViewHolder.get(view, R.id.text_yes);

            final AuthPepBean ap = aps.get(position);
            // A creation time of 0 skips the header logic, so a recycled row keeps whatever header
            // state it had before.
            if (ap.getCreatetime() != 0) {
                //判断是否显示月份分割线
                if (position == 0) {
                    // The first row always shows its date; later rows show it only when it differs
                    // from the row above. For example, three entries from the same day give one
                    // header.
                    username_title.setText(DateUtil.formatDate(ap.getCreatetime()));
                    linear_time_title.setVisibility(View.VISIBLE);
                } else {
                    String date = DateUtil.formatDate(ap.getCreatetime());
                    String date2 = DateUtil.formatDate(aps.get(position - 1).getCreatetime());
                    if (date.equals(date2)) {
                        linear_time_title.setVisibility(View.GONE);
                    } else {
                        username_title.setText(DateUtil.formatDate(ap.getCreatetime()));
                        linear_time_title.setVisibility(View.VISIBLE);
                    }
                }

            }
            // The card image path has quotes stripped and is joined to the image base URL before
            // Glide loads it as a circle.
            String path = HttpUtil.url_img + StringUtils.stripQuotes(ap.getCardimg());

            GlideUtil.showCircleImage(path, img_headicon, R.mipmap.auth_people_image_head, context);

            text_roomnum.setText(ap.getRoomname());
            text_floor.setText(ap.getLockpackagename());

            textView3.setText(ap.getTruename());

            // Here certstatus is an int, and only 2 shows the verified badge.
            if (ap.getCertstatus() == 2) {
                img_realname.setBackgroundResource(R.mipmap.realname_true);
            } else {
                img_realname.setBackgroundResource(R.mipmap.realname_false);
            }


            // All three approval views are hidden first, then exactly one is revealed. Status 0 is
            // pending and shows the buttons, 2 shows the rejected text, and any other value counts
            // as approved.
            relative_unauth.setVisibility(View.GONE);
            text_not.setVisibility(View.GONE);
            text_yes.setVisibility(View.GONE);
            if (ap.getKfapprstatus() == 0) {
                relative_unauth.setVisibility(View.VISIBLE);
            } else if (ap.getKfapprstatus() == 2) {
                text_not.setVisibility(View.VISIBLE);
            } else {
                text_yes.setVisibility(View.VISIBLE);
            }

            img_headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs at tap time, outside getView's try block, so a null
                    // CardCheckActivity.cs throws here rather than being caught.
                    boolean isrealname = false;
                    if (AuthUtil.isHave(CardCheckActivity.cs.getGrantfun(), AuthUtil.REAL_NAME)) {//实名
                        isrealname = true;
                    }
                    // getInstance is called with the context before the static showCardInfo, which
                    // relies on it being set up.
                    HeadInfoUtil.getInstance(context);
                    // The real-name permission from the grant's function list is passed as 1 and
                    // its absence as 0.
                    HeadInfoUtil.showCardInfo(CardCheckActivity.cs.getLockgrantId(), ap.getAuth_user_id(), isrealname == false ? 0 : 1, context);
                }
            });

            //禁止
            btn_not.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(view, position, 0);
                    }
                }
            });
            //通过
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(view, position, 1);
                    }
                }
            });
            //查看照片
            lin_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(view, position, 2);
                    }
                }
            });

        } catch (Exception e) {
            // Binding errors are only printed, so a failed row can show a mix of fresh and
            // recycled values.
            e.printStackTrace();
        }
        return view;
    }
}
