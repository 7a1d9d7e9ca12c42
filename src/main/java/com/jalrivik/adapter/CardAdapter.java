/*
 * Shows FaceAuthBean entries as rows with an avatar, a name, a reason, a face-open switch, a
 * real-name badge and action buttons. getView fills each row from the bean. Each action view gets
 * a MyOnClickListener that carries the row position and a tab code. The listener forwards clicks
 * to the onBtnItemClickListener set by the owner. Tapping the avatar opens the user's info through
 * HeadInfoUtil. Without a registered listener, button taps do nothing.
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
import com.jalrivik.model.FaceAuthBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
    /**
     * Stays null until setOnBtnItemClickListener is called; MyOnClickListener checks for null, so
     * taps before registration are dropped.
     */
    private onBtnItemClickListener mListener = null;
    private Context context;
    private ArrayList<FaceAuthBean> faceAuthBeen;


    public CardAdapter(ArrayList<FaceAuthBean> faceAuthBeen, Context context) {
        this.faceAuthBeen = faceAuthBeen;
        this.context = context;
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        this.mListener = listener;
    }

    //接口onBtnItemClickListener的定义
    public interface onBtnItemClickListener {
        /**
         * Called with the tapped view, the row position and a tab code from 0 to 4 that tells
         * which button was pressed.
         */
        public void onBtnItemClick(View v, int position, int tab);
    }

    @Override
    public int getCount() {
        return faceAuthBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position index rather than the FaceAuthBean, so the listener must look the
        // entry up by position.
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_face_open, viewGroup, false);
        } else {
            view = convertView;
        }
        // There is no try block here, unlike the other adapters, so a null usertype or certstatus
        // throws out of getView.
        RoundImageView img_headicon = BaseViewHolder.get(view, R.id.img_headicon);
        ImageView img_open = BaseViewHolder.get(view, R.id.img_open);
        TextView text_name = BaseViewHolder.get(view, R.id.text_name);
        TextView text_reason = BaseViewHolder.get(view, R.id.text_reason);
        ImageView img_realname = BaseViewHolder.get(view, R.id.img_realname);
        TextView text_active = BaseViewHolder.get(view, R.id.text_active);
        TextView text_change_face = BaseViewHolder.get(view, R.id.text_change_face);
        TextView text_cancel = BaseViewHolder.get(view, R.id.text_cancel);
        TextView text_logout = BaseViewHolder.get(view, R.id.text_logout);


        final FaceAuthBean faceAuthBean = faceAuthBeen.get(position);
        String username = faceAuthBean.getUsername();
        // User type "7" marks a door-card user: the real name plus a door-card suffix replaces the
        // username.
        if (faceAuthBean.getUsertype().equals("7")) {
            username = faceAuthBean.getTruename();
            username = username + "（门禁卡）";
        }
        text_name.setText(username);

        if (StringUtils.isValidString(faceAuthBean.getReason())) {
            text_reason.setText(faceAuthBean.getReason());  //开门人脸信息备注
            text_reason.setVisibility(View.VISIBLE);
        } else {
            text_reason.setVisibility(View.GONE);
        }

        // The switch icon appears only when face opening is enabled; face state 0 shows the closed
        // icon and any other state shows the open icon.
        if (faceAuthBean.getIsopenface() == 1) {
            img_open.setVisibility(View.VISIBLE);
            if (faceAuthBean.getFacestate() == 0) {//未开启
                img_open.setBackgroundResource(R.mipmap.mode_unopen);
            } else { //开启
                img_open.setBackgroundResource(R.mipmap.mode_open);
            }
        } else {
            img_open.setVisibility(View.GONE);
        }

        // The background is cleared first so that a recycled row showing a loaded photo does not
        // keep the placeholder background.
        img_headicon.setBackgroundResource(0);
        if (StringUtils.isValidString(faceAuthBean.getPhotourl())) {
            String path = HttpUtil.url_img + StringUtils.stripQuotes(faceAuthBean.getPhotourl());
            ImageDownLoader.showLocationImage(context, path, img_headicon, R.mipmap.auth_people_image_head);
        } else {
            // With no photo URL, the drawable is removed so that an image from a recycled row
            // disappears, and the default head is shown as background.
            img_headicon.setImageDrawable(null);
            img_headicon.setBackgroundResource(R.mipmap.auth_people_image_head);
        }


        String certstatus = faceAuthBean.getCertstatus();
        // Only the status string "2" counts as verified; every other value, including an empty
        // one, shows the unverified badge.
        if (certstatus.equals("2")) {
            img_realname.setBackgroundResource(R.mipmap.realname_true);
        } else {
            img_realname.setBackgroundResource(R.mipmap.realname_false);
        }


        /** 相应的条目中的按钮的点击事件监听器 */
        img_open.setOnClickListener(new MyOnClickListener(position, 0));
        // Tab codes: 0 for the face-open switch, 1 for activate, 2 for change face, 3 for cancel
        // and 4 for logout. The listener must switch on these codes.
        text_active.setOnClickListener(new MyOnClickListener(position, 1));
        text_change_face.setOnClickListener(new MyOnClickListener(position, 2));
        text_cancel.setOnClickListener(new MyOnClickListener(position, 3));
        text_logout.setOnClickListener(new MyOnClickListener(position, 4));

        // The avatar opens user info directly instead of going through mListener, always with mode
        // 0.
        img_headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeadInfoUtil.showInfo(faceAuthBean.getUserId(), 0, context);
            }
        });

        return view;
    }

    /**
     * Holds a fixed position and tab code per view. It is recreated on every bind, so recycled
     * views report their current position.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private int tab;

        public MyOnClickListener(int position, int tab) {
            this.position = position;
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onBtnItemClick(v, position, tab);
            }
        }
    }
}
