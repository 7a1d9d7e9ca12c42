/*
 * Lists lock authorisations, one row per AuthInfoBean. Each row shows how many locks the grant
 * covers, the organisation, the package and room, and the grant date, prefixed by the change state
 * when that is not 0.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

public class KeyAuthAdapter extends BaseAdapter {

    //上下文
    private Context context;

    //数据源
    private ArrayList<AuthInfoBean> authlist = new ArrayList<>();


    /**
     * Keeps the caller's list reference; a null list would fail in getCount.
     */
    public KeyAuthAdapter(ArrayList<AuthInfoBean> list, Context context) {
        this.authlist = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.authlist.size();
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
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_key_auth, viewGroup, false);
        }


        TextView text_locknum = BaseViewHolder.get(view,R.id.text_locknum);
        TextView text_name = BaseViewHolder.get(view,R.id.text_name);
        TextView text_room = BaseViewHolder.get(view,R.id.text_room);
        TextView text_time = BaseViewHolder.get(view,R.id.text_time);

        AuthInfoBean authInfoBean = authlist.get(i);
        // Runs outside the try below, so getLocks must return a non-null list here.
        text_locknum.setText(String.valueOf(authInfoBean.getLocks().size()));
        text_name.setText(authInfoBean.getOrgname());
        text_room.setText(authInfoBean.getLockpackagename() + " " + authInfoBean.getRoomname());

        // Only the grant time is guarded. If parsing fails, text_time is cleared so a recycled row
        // does not show another item's time.
        try{
            if (authInfoBean.getChangestate() == 0){//无变更
                text_time.setText(DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(authInfoBean.getGrantTime())));
            }else {//有变更
                // A non-zero state is written as its number before a full-width comma, so state 2
                // gives "2，" and then the date.
                text_time.setText(authInfoBean.getChangestate() + "，" + DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(authInfoBean.getGrantTime())));
            }
        }catch (Exception e){
            e.printStackTrace();
            text_time.setText("");
        }


        return view;
    }
}
