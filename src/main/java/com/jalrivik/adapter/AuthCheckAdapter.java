/*
 * Binds a list of AuthPepBean records to rows of an authorization-check list, one row per element.
 * Each row shows province and city, a grant-time header, the avatar, room, building, name, a
 * real-name badge and controls that depend on the record's status. Taps on the reject, approve and
 * quick-check controls go to one registered listener with the row position and a type code. A tap
 * on the avatar opens a head-info view through HeadInfoUtil, using static values read from
 * AuthCheckActivity.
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

import com.jalrivik.activity.AuthCheckActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AuthCheckAdapter extends BaseAdapter {
    private static final String TAG = "AuthlistAdapter";
    Context context;
    /**
     * Stays null until setOnBtnItemClickListener is called; every click handler checks for null,
     * so button taps do nothing until a listener is set.
     */
    onBtnItemClickListener mListener = null;
    /**
     * The list passed to the constructor is stored by reference, so getCount and getView always
     * read its current contents.
     */
    private ArrayList<AuthPepBean> aps;

    public AuthCheckAdapter(ArrayList<AuthPepBean> aps, Context context) {
        this.aps = aps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return aps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean, so callers that need the record must read it
        // from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so every text and visibility below is set on each branch to keep
        // a reused row from showing an earlier record's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_authcheck, parent, false);
        }
        // Any exception while binding is caught and printed, which can leave the row partly filled
        // instead of crashing the list.
        try {
            LinearLayout linearOpenDate = BaseViewHolder.get(convertView, R.id.linear_opendate);
            TextView textOpenDate= BaseViewHolder.get(convertView, R.id.text_opendate);
            ImageView imgHeadIcon = BaseViewHolder.get(convertView,R.id.img_headicon);
            TextView textRoomNum = BaseViewHolder.get(convertView,R.id.text_roomnum);
            TextView textName = BaseViewHolder.get(convertView,R.id.text_name);
            TextView textFloor = BaseViewHolder.get(convertView,R.id.text_floor);
            RelativeLayout relativeUnauth = BaseViewHolder.get(convertView,R.id.relative_unauth);
            TextView btnNot = BaseViewHolder.get(convertView,R.id.btn_not);
            TextView btnYes = BaseViewHolder.get(convertView,R.id.btn_yes);
            ImageView imgRealname = BaseViewHolder.get(convertView,R.id.img_realname);
            LinearLayout linFastCheck = BaseViewHolder.get(convertView,R.id.lin_fast_check);
            LinearLayout linCheck = BaseViewHolder.get(convertView,R.id.lin_check);
            TextView textNot = BaseViewHolder.get(convertView,R.id.text_not);
            TextView textYes = BaseViewHolder.get(convertView,R.id.text_yes);
            TextView textProvince = BaseViewHolder.get(convertView,R.id.text_province);
            TextView textCity = BaseViewHolder.get(convertView,R.id.text_city);
            final AuthPepBean authPep = aps.get(position);
            // An empty name clears the field rather than leaving it untouched; the labels read
            // "Province:" and "City:".
            if (StringUtils.isNotEmpty(authPep.getPname())){
                textProvince.setText("省份：" + authPep.getPname());
            }else {
                textProvince.setText("");
            }
            if (StringUtils.isNotEmpty(authPep.getCname())){
                textCity.setText("城市：" + authPep.getCname());
            }else {
                textCity.setText("");
            }

            // The header acts as a group divider only when equal grant times sit next to each
            // other: times A, A, B show a header at rows 0 and 2 and hide it at row 1.
            if (StringUtils.isValidString(authPep.getGrantTime())){
                if (position == 0){
                    textOpenDate.setText(authPep.getGrantTime());
                    linearOpenDate.setVisibility(View.VISIBLE);
                }else {
                    // The previous row's time may be null; equals then returns false and the
                    // header is shown.
                    if (authPep.getGrantTime().equals(aps.get(position - 1).getGrantTime())){
                        linearOpenDate.setVisibility(View.GONE);
                    }else {
                        textOpenDate.setText(authPep.getGrantTime());
                        linearOpenDate.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                linearOpenDate.setVisibility(View.GONE);
            }

            // The image URL joins the HttpUtil.url_img prefix with the head icon value after
            // StringUtils.stripQuotes; the mipmap is the placeholder passed to GlideUtil.
            GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(authPep.getHeadIcon()), imgHeadIcon,R.mipmap.auth_people_image_head, context);
            textRoomNum.setText(authPep.getRoomNum());
            textFloor.setText(authPep.getLockpackagename());
            String tureName = authPep.getTruename();
            // Falls back to the account name when the real name is empty.
            textName.setText(StringUtils.isEmpty(tureName)?authPep.getName():tureName);
            // Only certstatus 2 gets the verified badge; any other value gets the unverified one.
            if (authPep.getCertstatus() == 2){
                imgRealname.setBackgroundResource(R.mipmap.realname_true);
            }else {
                imgRealname.setBackgroundResource(R.mipmap.realname_false);
            }
            // The quick-check block is hidden only when both the ID fragment and the photo URL are
            // invalid; the status branch below can still hide it.
            if (!StringUtils.isValidString(authPep.getCertnosix()) && !StringUtils.isValidString(authPep.getUserphotourl())){
                linFastCheck.setVisibility(View.GONE);
            }else {
                linFastCheck.setVisibility(View.VISIBLE);
            }
            // All three status views are hidden first, then exactly one is shown. Status 0 shows
            // the approve/reject group, 98 shows the rejected text, and any other value shows the
            // approved text; the last two also hide quick check, so only pending rows offer it.
            relativeUnauth.setVisibility(View.GONE);
            textNot.setVisibility(View.GONE);
            textYes.setVisibility(View.GONE);
            if (authPep.getStatus() == 0){
                relativeUnauth.setVisibility(View.VISIBLE);
            }else if (authPep.getStatus() == 98){
                textNot.setVisibility(View.VISIBLE);
                linFastCheck.setVisibility(View.GONE);
            } else{
                textYes.setVisibility(View.VISIBLE);
                linFastCheck.setVisibility(View.GONE);
            }

            imgHeadIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int isReal = 0;//0无实名认证按钮，1有实名认证按钮
                    if (AuthUtil.isHave(AuthCheckActivity.num, AuthUtil.REAL_NAME)){
                        isReal = 1;//存在实名认证按钮
                    }
                    // Codes 2 and 3 add the follow button and apply only when status is 1. For
                    // example, if both REAL_NAME and GRANT_FOLLOW are present and status is 1,
                    // isReal goes from 1 to 3; with any other status it stays 1.
                    if (isReal == 0 && AuthUtil.isHave(AuthCheckActivity.num, AuthUtil.GRANT_FOLLOW) && authPep.getStatus() == 1){
                        isReal = 2;//没有实名制按钮，有关注按钮
                    }else if (isReal == 1 && AuthUtil.isHave(AuthCheckActivity.num, AuthUtil.GRANT_FOLLOW) && authPep.getStatus() == 1){
                        isReal = 3;//有实名制按钮，有关注按钮
                    }


                    // A new UserInfo is built on each tap and passed with the user id, record id
                    // and isReal code.
                    final UserInfo user = new UserInfo();
                    user.setUsername(authPep.getName());//名称
                    user.setRoomName(authPep.getRoomNum());//房间号
                    user.setLockPackageName(authPep.getLockpackagename());//所属楼栋
                    HeadInfoUtil.getInstance(AuthCheckAdapter.this.context).showInfo(user, AuthCheckActivity.cs, authPep.getUserId(), authPep.getId(),isReal);
                }
            });

            // The position is captured when the row is bound; type 0 means reject.
            btnNot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onBtnItemClick(v, position, 0);
                    }
                }
            });
            // Type 1 means approve.
            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onBtnItemClick(v, position, 1);
                    }
                }
            });
            // Type 2 means quick check.
            linCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        //快速核验按钮
                        mListener.onBtnItemClick(v, position, 2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public interface onBtnItemClickListener {
        /**
         * 当按钮被点击的时候执行
         *
         * @param v
         * @param type 0：传入no  1：传入yes  2：传入核验
         */
        void onBtnItemClick(View v, int position, int type);

    }

    /**
     * 设置按钮的点击监听
     *
     * @param listener
     */
    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops all forwarding.
        mListener = listener;
    }

}
