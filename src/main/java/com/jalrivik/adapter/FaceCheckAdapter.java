/*
 * Builds rows for face-check clues, switching between a resident panel and a non-resident panel by
 * livetype. It marks clues whose user_id matches the id stored under "userId" in shared
 * preferences. The tab passed at construction decides which action controls a row shows. Taps on
 * those controls go to an optional onBtnItemClickListener, together with the row position and a
 * type code. All view binding runs inside one try block, so a failure leaves the row partly filled
 * rather than stopping the list.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FaceClueBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class FaceCheckAdapter extends BaseAdapter {


    private ArrayList<FaceClueBean> faceClueBeen;

    private Context context;

    /**
     * Tab selector fixed at construction: 1 hides both action controls, 2 hides only the key-type
     * control, and any other value hides neither.
     */
    private int tab;

    public FaceCheckAdapter(ArrayList<FaceClueBean> faceClueBeen,int tab, Context context) {
        this.faceClueBeen = faceClueBeen;
        this.tab = tab;
        this.context = context;
    }
    private static final String TAG = "FaceCheckAdapter";

    @Override
    public int getCount() {
        return faceClueBeen.size();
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_face_check, parent, false);
        try {
            TextView text_user = (TextView) BaseViewHolder.get(convertView, R.id.text_user);

            LinearLayout lin_livetag = (LinearLayout) BaseViewHolder.get(convertView, R.id.lin_livetag);
            TextView text_livetag = (TextView) BaseViewHolder.get(convertView, R.id.text_livetag);

            TextView text_name = (TextView) BaseViewHolder.get(convertView, R.id.text_name);
            TextView text_idcard = (TextView) BaseViewHolder.get(convertView, R.id.text_idcard);
            TextView text_room = (TextView) BaseViewHolder.get(convertView, R.id.text_room);
            TextView text_clue = (TextView) BaseViewHolder.get(convertView, R.id.text_clue);

            TextView text_clue_user = (TextView) BaseViewHolder.get(convertView, R.id.text_clue_user);

            RelativeLayout rel_unlivetag2 = (RelativeLayout) BaseViewHolder.get(convertView, R.id.rel_unlivetag2);
            TextView text_unlivetag = (TextView) BaseViewHolder.get(convertView, R.id.text_unlivetag);

            TextView text_keytype = (TextView) BaseViewHolder.get(convertView, R.id.text_keytype);

            LinearLayout lin_phone = (LinearLayout) BaseViewHolder.get(convertView, R.id.lin_phone);
            TextView text_phone = (TextView) BaseViewHolder.get(convertView, R.id.text_phone);
            ImageView img_phone = (ImageView) BaseViewHolder.get(convertView, R.id.img_phone);

            FaceClueBean faceClueBean = faceClueBeen.get(position);
            // Only livetype 1 uses the resident panel. Any other value takes the non-resident
            // branch, which shows the tag in the second panel.
            if (faceClueBean.getLivetype() == 1) {
                text_user.setText("住户");

                lin_livetag.setVisibility(View.VISIBLE);
                rel_unlivetag2.setVisibility(View.GONE);
                text_livetag.setText(faceClueBean.getLivetag());

                // Name or mobile values that StringUtils.isValidString rejects become empty
                // strings before joining. A name "X" with no valid mobile shows "X " with a
                // trailing space.
                String livename = faceClueBean.getLivename();
                if (!StringUtils.isValidString(livename)) livename = "";
                String livemobile = faceClueBean.getLivemobile();
                if (!StringUtils.isValidString(livemobile)) livemobile = "";
                text_name.setText(livename + " " + livemobile);

                if (StringUtils.isValidString(faceClueBean.getLivecardid())) {
                    text_idcard.setText(faceClueBean.getLivecardid());
                    text_idcard.setVisibility(View.VISIBLE);
                } else {
                    text_idcard.setVisibility(View.GONE);
                }
                //身份证号一律隐藏
                text_idcard.setVisibility(View.GONE);

                // The room line joins the lock package name and the floor name the same way, and
                // each falls back to an empty string.
                String lockpackagename = faceClueBean.getLockpackage_name();
                if (!StringUtils.isValidString(lockpackagename)) lockpackagename = "";
                String floorname = faceClueBean.getFloor_name();
                if (!StringUtils.isValidString(floorname)) floorname = "";
                text_room.setText(lockpackagename + " " + floorname);

                String remark = faceClueBean.getRemark();
                if (!StringUtils.isValidString(remark)) remark = "";
                text_clue.setText(remark);
            } else {
                text_user.setText("非住户");

                lin_livetag.setVisibility(View.GONE);
                rel_unlivetag2.setVisibility(View.VISIBLE);
                text_unlivetag.setText(faceClueBean.getLivetag());
            }

            SharedPreferences sharedPreUtil = SharedPreUtil.init(context);
            // The stored userId defaults to "". A null user_id on the bean is treated as another
            // user's clue.
            String userid = sharedPreUtil.getString("userId", "");

            // Own clues get the edit label and icon; other clues show the provider's memo and
            // name, with the contact label and phone icon.
            if (userid.equals(faceClueBean.getUser_id())) {
                text_clue_user.setText("线索提供者：本人提供");
                text_phone.setText("修改线索");
                img_phone.setBackgroundResource(R.mipmap.adapter_face_check_change_icon);
            } else {
                text_clue_user.setText("线索提供者："+ faceClueBean.getUsermemo() + faceClueBean.getTruename());
                text_phone.setText("联系线索人");
                img_phone.setBackgroundResource(R.mipmap.adapter_face_check_phone_icon);
            }

            // Both controls are made visible first and then narrowed by tab and key type in that
            // order, so a recycled row starts from a known state. A keytype of 0 hides the
            // key-type control on every tab.
            lin_phone.setVisibility(View.VISIBLE);
            text_keytype.setVisibility(View.VISIBLE);
            if (tab == 1) {
                lin_phone.setVisibility(View.GONE);
                text_keytype.setVisibility(View.GONE);
            }
            if (tab == 2) {
                text_keytype.setVisibility(View.GONE);
            }
            if (faceClueBean.getKeytype() == 0){
                text_keytype.setVisibility(View.GONE);
            }
            // Listeners are attached again on every bind so they carry this row's position.
            // mListener is read at click time, so a listener set after binding still receives
            // taps.
            lin_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(v, position, 0);
                    }
                }
            });

            text_keytype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(v, position, 1);
                    }
                }
            });

        } catch (Exception e) {
            // A failure while binding is printed, and the row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Optional callback; while it is null, taps on the row controls do nothing.
     */
    private FaceCheckAdapter.onBtnItemClickListener mListener = null;

    public void setOnBtnItemClickListener(FaceCheckAdapter.onBtnItemClickListener listener) {
        this.mListener = listener;

    }

    //item 中按钮的点击回调
    public interface onBtnItemClickListener {
        /**
         * @param v: 被点击的按钮.
         * @param position: item 在 ListView 中的项数.
         * @param type: 0 为 lin_phone，1 为 text_keytype.
         */
        void onBtnItemClick(View v, int position, int type);

    }
}
