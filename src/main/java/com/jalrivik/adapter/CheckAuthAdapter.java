/*
 * Binds a list of AuthPepBean records into rows of the adapter_lock_auth layout for a ListView,
 * one row per list entry. getView fills each row with the person's display name and room,
 * organisation and lock package, a real-name status icon and a head image. It also shows the panel
 * with its two buttons on every row. Taps on those buttons go, with the row position and a 0 or 1
 * code, to the single listener set through setOnBtnItemClickListener. A tap on the head image
 * passes the record's user id to HeadInfoUtil.showInfo.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 验证授权列表adapter
 */
public class CheckAuthAdapter extends BaseAdapter {

    private static final String TAG = "AuthlistAdapter";

    /**
     * Receives button taps from every row; it stays null until setOnBtnItemClickListener is
     * called, and taps made before then are dropped.
     */
    private onBtnItemClickListener mListener = null;

    private ArrayList<AuthPepBean> aps;
    private Context context;

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list are
     * what getCount and getView read.
     */
    public CheckAuthAdapter(ArrayList<AuthPepBean> aps, Context context) {
        this.aps = aps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return aps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; callers that want the record must index the
        // list they passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row; otherwise every view below is
        // rebound on the reused row.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_auth, parent, false);
        try {
            TextView textName = BaseViewHolder.get(convertView, R.id.text_authname);
            TextView textPhone = BaseViewHolder.get(convertView, R.id.text_authphone);
            RoundImageView imageHead = BaseViewHolder.get(convertView, R.id.img_authhead);
            final TextView textType = BaseViewHolder.get(convertView, R.id.text_authtype);
            final TextView textStatic = BaseViewHolder.get(convertView, R.id.text_authstatic);
            ImageView imgLock = BaseViewHolder.get(convertView, R.id.img_authlock);
            ImageView img_locking2 = BaseViewHolder.get(convertView, R.id.img_locking2);
            ImageView img_jh = BaseViewHolder.get(convertView, R.id.img_jh);
            RelativeLayout relative_unauth = BaseViewHolder.get(convertView, R.id.relative_unauth);
            TextView btn_not = BaseViewHolder.get(convertView, R.id.btn_not);
            TextView btn_yes = BaseViewHolder.get(convertView, R.id.btn_yes);
            ImageView img_real = BaseViewHolder.get(convertView, R.id.img_realname);
            // These are hidden on every bind because a recycled row may carry any earlier
            // visibility state.
            textStatic.setVisibility(View.GONE);
            imgLock.setVisibility(View.GONE);
            img_locking2.setVisibility(View.GONE);
            img_jh.setVisibility(View.GONE);
            final AuthPepBean ap = aps.get(position);
            String nickname = ap.getTruename();
            // Prefers the true name and falls back to the username when it is empty, e.g. an empty
            // true name, username u1 and room 301 give the label "u1 301".
            String name = StringUtils.isEmpty(nickname) ? ap.getUsername() : nickname;
            textName.setText(name + " " + ap.getRoomname());
            // Plain string concatenation, so a null organisation or package name would show as the
            // text "null".
            textPhone.setText(ap.getOrgname() + " " + ap.getLockpackagename());
            // Only certstatus 2 gets the realname_true icon; every other value, including 0, gets
            // realname_false.
            if (ap.getCertstatus() == 2)
                img_real.setBackgroundResource(R.mipmap.realname_true);
            else
                img_real.setBackgroundResource(R.mipmap.realname_false);
            textType.setVisibility(View.GONE);
            relative_unauth.setVisibility(View.VISIBLE);
            // The head icon value has its quotes stripped and is appended to the image base URL,
            // and auth_people_image_head is passed as the fallback image.
            String url = HttpUtil.url_img + StringUtils.stripQuotes(ap.getHeadIcon());
            LogUtil.i(TAG, url);
            ImageDownLoader.showLocationImage(context, url, imageHead, R.mipmap.auth_people_image_head);
            imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeadInfoUtil.showInfo(ap.getUserId(), 0, context);
                }
            });
            // position is captured as final, so the listener reports the index this row was last
            // bound to; rebinding a recycled row replaces the listener.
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
            // Any failure while binding is printed and the row is still returned, possibly only
            // partly filled.
            e.printStackTrace();
        }
        return convertView;
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback for the two row buttons; exchange is 0 for btn_not and 1 for btn_yes, and position
     * indexes the list given to the constructor.
     */
    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position, int exchange);
    }
}
