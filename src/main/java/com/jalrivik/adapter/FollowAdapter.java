/*
 * Shows followed users as rows with a name, a package-and-room address and a round avatar. The
 * avatar is loaded from HttpUtil.url_img plus the stored image path. Tapping the avatar builds a
 * UserInfo from the row's bean and passes it to HeadInfoUtil. It also passes the followed user id
 * and two lockgrant ids, one from the static CSActivity.authInfo and one from the row.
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
import com.jalrivik.model.FollowBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class FollowAdapter extends BaseAdapter {

    private ArrayList<FollowBean> fbs;
    Context context;
    private static final String TAG = "FollowAdapter";

    public FollowAdapter(ArrayList<FollowBean> fbs, Context context) {
        this.fbs = fbs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fbs.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_follow, parent, false);
        try {
            TextView text_name = (TextView) BaseViewHolder.get(convertView, R.id.text_name);
            TextView text_address = (TextView) BaseViewHolder.get(convertView, R.id.text_address);
            RoundImageView img_headicon = (RoundImageView) BaseViewHolder.get(convertView, R.id.img_headicon);

            FollowBean fb = fbs.get(position);

            text_name.setText(fb.getUsername());
            // The address is the package name and the room name joined by a single space.
            text_address.setText(fb.getPackagename() + " " + fb.getRoomname());
            // The stored image path goes through StringUtils.stripQuotes before it is appended to
            // the image base URL, and the full URL is logged before loading.
            String imgurl = HttpUtil.url_img + StringUtils.stripQuotes(fb.getUserimg());
            LogUtil.i(TAG,imgurl);
            ImageDownLoader.showLocationImage(context, imgurl, img_headicon, R.mipmap.auth_people_image_head);


            // The listener captures this row's bean and is replaced on every bind, so a tap always
            // uses the bean last bound to the row. CSActivity.authInfo is read at tap time, not at
            // bind time.
            img_headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUsername(fb.getUsername());
                    userInfo.setRoomName(fb.getRoomname());
                    userInfo.setLockPackageName(fb.getPackagename());
                    HeadInfoUtil.getInstance(context).newshowInfo(  userInfo,
                            fb.getFollowuserid(),
                            CSActivity.authInfo.getLockgrantId()
                            , fb.getLockgrantId(),  2
                            , context,1);
                }
            });



        } catch (Exception e) {
            // A failure while binding is printed, and the row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }



    private onBtnItemClickListener mListener = null;

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        this.mListener = listener;

    }

    //item 中按钮的点击回调
    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position, int type);

    }
}
