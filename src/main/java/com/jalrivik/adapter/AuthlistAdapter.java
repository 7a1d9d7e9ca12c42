/*
 * Binds each AuthPepBean in the supplied list to one row of an access-authorization list, with
 * avatar, room number, name, grant time, sub-grant count and status badges. Rows are grouped by
 * day: the date part of the grant time appears as a header on the first row, and on any row whose
 * date differs from the row above. Rows with status 0 show decline and accept buttons, which
 * report back through an onBtnItemClickListener. Tapping the avatar opens a profile whose detail
 * level comes from AuthListActivity's static permission value. Each recycled row is reset to
 * defaults before the bean's own state is applied.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AuthlistAdapter extends BaseAdapter {

    private static final String TAG = "AuthlistAdapter";

    private ArrayList<AuthPepBean> aps;
    Context context;

    /**
     * Null until setOnBtnItemClickListener is called. The handlers read it when clicked rather
     * than when bound, so the listener may be set at any time, and taps made before that do
     * nothing.
     */
    onBtnItemClickListener mListener = null;
    public interface onBtnItemClickListener {
        /**
         * type is 0 for the decline button and 1 for the accept button; position is the row's
         * index in the list.
         */
        void onBtnItemClick(View v, int position, int type);
    }

    public AuthlistAdapter(ArrayList<AuthPepBean> aps, Context context) {
        this.aps = aps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return aps.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_authlist, parent, false);
        }

       // Any exception while binding is printed and swallowed, so the row is still returned,
       // possibly only partly bound.
       try {

           // view对象定义
           LinearLayout linear_opendate = BaseViewHolder.get(convertView, R.id.linear_opendate);        // 日期标题容器
           TextView text_opendate = BaseViewHolder.get(convertView, R.id.text_opendate);                // 日期标签

           RoundImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);            // 头像
           TextView text_roomnum = BaseViewHolder.get(convertView, R.id.text_roomnum);                    // 楼栋门牌
           TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);                        // 姓名

           RelativeLayout relative_unauth = BaseViewHolder.get(convertView, R.id.relative_unauth);        // 没有进行门禁授权时出现的容器
           TextView btn_not = BaseViewHolder.get(convertView, R.id.btn_not);                            // 不同意授权
           TextView btn_yes = BaseViewHolder.get(convertView, R.id.btn_yes);                            // 同意授权

           TextView text_recordnum = BaseViewHolder.get(convertView, R.id.text_recordnum);                // 授权时刻
           TextView text_subgrantnum = BaseViewHolder.get(convertView, R.id.text_subgrantnum);            // 子授权人数

           ImageView img_locking2 = BaseViewHolder.get(convertView, R.id.img_locking2);                // 已经锁定的标签
           ImageView img_realname = BaseViewHolder.get(convertView, R.id.img_realname);                // 已经实名认证的标签

           ImageView img_fast = BaseViewHolder.get(convertView, R.id.img_fast);                        // 快速门禁的标签

           // 实例化数据
            AuthPepBean ap = aps.get(position);

           // 授权时间：日期作分组标题，时刻显示在条目中
           if (ap.getGrantTime().contains(" ")) {
               // Token 0 of the split is used as the date header and token 1 as the time shown in
               // the row.
               String[] string = ap.getGrantTime().split(" ");
               text_recordnum.setText(string[1]);
               if (position == 0) {
                   text_opendate.setText(string[0]);
                   linear_opendate.setVisibility(View.VISIBLE);
               } else {
                   // Only the row directly above is compared, so a day gets a single header only
                   // when its rows sit next to each other in the list.
                   String grandtime = aps.get(position-1).getGrantTime();
                   String[] grands = grandtime.split(" ");
                   if (string[0].equals(grands[0])) {
                       linear_opendate.setVisibility(View.GONE);          // 如果与上一个时间相同就不显示日期
                   } else {
                       text_opendate.setText(string[0]);
                       linear_opendate.setVisibility(View.VISIBLE);
                   }
               }
           } else {
               // A grant time with no space gives no time to show, and the date header is hidden
               // too.
               text_recordnum.setText("");
               linear_opendate.setVisibility(View.GONE);
           }

           // 头像
           img_headicon.setBackgroundResource(0);
           // The head icon path has its quotes stripped and is appended to the image base URL; the
           // mipmap is passed as the default image.
           String url = HttpUtil.url_img + StringUtils.stripQuotes(ap.getHeadIcon());
           ImageDownLoader.showLocationImage(context, url, img_headicon, R.mipmap.auth_people_image_head);

           // 默认隐藏授权操作容器
           relative_unauth.setVisibility(View.GONE);

           // 未锁定标志
           img_locking2.setVisibility(View.GONE);

           // 房间号
           text_roomnum.setText(String.valueOf(ap.getRoomNum()));

           // 名字
           text_name.setText(ap.getName());

           // 颜色初始化
           text_roomnum.setTextColor(Color.parseColor("#00b3ff"));
           // Rows are recycled, so the colours, the decline/accept container and the lock icon are
           // reset on every bind, before status or lock values can change them. Without this, a
           // greyed or locked row would carry its look over to the next bean shown in that view.
           text_name.setTextColor(Color.parseColor("#4c4c4c"));
           text_recordnum.setTextColor(Color.parseColor("#4c4c4c"));
           text_subgrantnum.setTextColor(Color.parseColor("#4c4c4c"));

           // 实名制标志
           if (ap.getCertstatus() == 2) {
               img_realname.setBackgroundResource(R.mipmap.realname_true);
           } else {
               img_realname.setBackgroundResource(R.mipmap.realname_false);
           }

           // Counts up to 9 get a trailing space, so 7 shows as "7 " while 12 shows as "12".
           if (ap.getSubgrantnum() > 9) {
               text_subgrantnum.setText(String.valueOf(ap.getSubgrantnum()));
           } else {
               text_subgrantnum.setText(String.valueOf(ap.getSubgrantnum()) + " ");
           }

           // The fast badge appears when either getCertnosix or getUserphotourl is a valid string
           // according to StringUtils.
           if (StringUtils.isValidString(ap.getCertnosix()) || StringUtils.isValidString(ap.getUserphotourl())) {
               img_fast.setVisibility(View.VISIBLE);
           } else {
               img_fast.setVisibility(View.GONE);
           }

           // Only status 0 shows the decline/accept container; it stays hidden from the reset
           // above for every other status.
           if (ap.getStatus() == 0) {
               relative_unauth.setVisibility(View.VISIBLE);
           }

           // 判断是否被锁定
           if (StringUtils.isValidString(ap.getLocktime())) {
               img_locking2.setVisibility(View.VISIBLE);
               img_locking2.setBackgroundResource(R.mipmap.lock_authlist_locked3);
           }

           // This check runs after the lock-time check, so when both apply the lockstatus icon
           // replaces the lock-time icon.
           if (ap.getLockstatus() == 1) {
               img_locking2.setVisibility(View.VISIBLE);
               img_locking2.setBackgroundResource(R.mipmap.lock_authlist_locked2);
           }

           // Status 99 greys all four text fields; the colours set above are kept for every other
           // status.
           if (ap.getStatus() == 99) {
               text_roomnum.setTextColor(Color.parseColor("#a6a6a6"));
               text_name.setTextColor(Color.parseColor("#a6a6a6"));
               text_recordnum.setTextColor(Color.parseColor("#a6a6a6"));
               text_subgrantnum.setTextColor(Color.parseColor("#a6a6a6"));
           }


           // A new listener capturing this row's bean is set on every bind, so a recycled view
           // always opens the profile of the bean it currently shows.
           img_headicon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // auth becomes 1 with the REAL_NAME permission, or with CHANGE_GRANT on a
                   // status 0 row. GRANT_FOLLOW on a status 1 row then raises 0 to 2 and 1 to 3.
                   // For example, without REAL_NAME but with CHANGE_GRANT and GRANT_FOLLOW, a
                   // status 1 row gives 2 and a status 0 row gives 1.
                   int auth = 0;
                   if (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.REAL_NAME)) {
                       // 有实名
                       auth = 1;
                   } else {
                       if ((AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.CHANGE_GRANT)) && (ap.getStatus() == 0)) {
                           // 转让
                           auth = 1;
                       }
                   }

                   // 授权的关注
                   if (auth == 0 && (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) && (ap.getStatus() == 1)) {
                       auth = 2;
                   } else if (auth == 1 && (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) && (ap.getStatus() == 1)) {
                       auth = 3;
                   }
                   HeadInfoUtil.showInfo(ap.getUserId(), AuthListActivity.lockgrantId, auth, context);
               }
           });

           // Decline and accept only pass on the row position and a type code; the registered
           // listener handles the decision.
           btn_not.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mListener != null) {
                       mListener.onBtnItemClick(v, position, 0);
                   }
               }
           });

           btn_yes.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mListener != null) {
                       mListener.onBtnItemClick(v, position, 1);
                   }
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
