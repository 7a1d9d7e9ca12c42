/*
 * Binds one row per LockGroupBean in a plain list, showing the lock count, name, and the
 * authorised, follow-up and sign-in counts. The follow and sign-in icons switch to red variants
 * when their count is positive. Rows are recycled, so every icon is set again on each bind instead
 * of only when a count is nonzero.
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
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class AuthGroupAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied; getCount and getView read it live on each call.
     */
    private ArrayList<LockGroupBean> lgs;
    private Context context;

    public AuthGroupAdapter(ArrayList<LockGroupBean> lgs, Context context) {
        this.lgs = lgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lgs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean; callers that need the bean must index
        // lgs themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_auth_group, viewGroup, false);
        }
        final TextView lockNumText = BaseViewHolder.get(convertView, R.id.text_locknum);
        final TextView lockNameText = BaseViewHolder.get(convertView, R.id.text_lockname);
        final TextView authedNumText = BaseViewHolder.get(convertView, R.id.text_authednum);
        final TextView followText = BaseViewHolder.get(convertView, R.id.text_follow);
        final TextView logText = BaseViewHolder.get(convertView, R.id.text_log);
        final TextView unAuthText = BaseViewHolder.get(convertView, R.id.text_unauthnum);
        final RelativeLayout relativeAuthed = BaseViewHolder.get(convertView, R.id.relative_authed);
        final RelativeLayout relativeUnAuth = BaseViewHolder.get(convertView, R.id.relative_unauth);
        final ImageView imgFollow = BaseViewHolder.get(convertView, R.id.img_follow);
        final ImageView imgLog = BaseViewHolder.get(convertView, R.id.img_log);
        LockGroupBean lockGroupBean = lgs.get(i);
        // Counts are wrapped in String.valueOf because setText with a bare int would be read as a
        // string resource id.
        authedNumText.setText(String.valueOf(lockGroupBean.getAuthedNum()));
        followText.setText(String.valueOf(lockGroupBean.getFollowcnt()));
        logText.setText(String.valueOf(lockGroupBean.getSigncnt()));
        // Red follow icon for any positive count and the plain one otherwise; both branches set
        // it, so a reused row never keeps a stale icon.
        if(lockGroupBean.getFollowcnt()>0){
            imgFollow.setBackgroundResource(R.mipmap.lock_group_follow_red);
        }else{
            imgFollow.setBackgroundResource(R.mipmap.lock_group_follow);
        }
        if(lockGroupBean.getSigncnt()>0){
            imgLog.setBackgroundResource(R.mipmap.lock_group_log_red);
        }else{
            imgLog.setBackgroundResource(R.mipmap.lock_group_log);
        }

        if (lockGroupBean.getUnAuthNum() > 0) {
            relativeUnAuth.setVisibility(View.VISIBLE);
            unAuthText.setText(String.valueOf(lockGroupBean.getUnAuthNum()));
        } else {
            relativeUnAuth.setVisibility(View.GONE);
        }
        relativeUnAuth.setVisibility(View.GONE);
        lockNumText.setText(String.valueOf(lockGroupBean.getLockNum()));
        lockNameText.setText(lockGroupBean.getName());
        return convertView;
    }
}
