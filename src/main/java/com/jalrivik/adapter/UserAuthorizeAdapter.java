/*
 * Shows one row per AuthPepBean, saying that its organization, lock package and room can be
 * promoted to administrator, with a button beside it. If StringUtils.isValidString accepts the
 * record's promotion id, a request is already pending: the title gets an "applied" suffix and the
 * button offers to cancel with an active background. Otherwise the button offers to apply. Button
 * taps are passed to the registered listener with the row position, and the listener decides what
 * follows.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class UserAuthorizeAdapter extends BaseAdapter {
    private static final String TAG = "UserAuthorizeAdapter";
    private Context context;
    private ArrayList<AuthPepBean> aps;
    private UserAuthorizeAdapter.onBtnItemClickListener mListener = null;

    public UserAuthorizeAdapter(ArrayList<AuthPepBean> aps, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_authorize, parent, false);
        }
        TextView text_title = BaseViewHolder.get(convertView, R.id.text_title);
        TextView text_submit = BaseViewHolder.get(convertView, R.id.text_submit);
        AuthPepBean authPepBean = aps.get(position);
        // The three names are joined with no separator between them, and the promotion text
        // follows.
        String title = authPepBean.getOrgname() + authPepBean.getLockpackagename()
                + authPepBean.getRoomname() + "可以申请晋升为管理员";
        if (StringUtils.isValidString(authPepBean.getPromotionid())) {//权限已被申请
            title += "（已申请）";
            text_submit.setText("取消申请");
            text_submit.setBackgroundResource(R.drawable.ec_list_adapter_active_shape);
        } else {
            text_submit.setText("申请晋升");
            text_submit.setBackgroundResource(R.drawable.room_picker_view_item_text_shape_h);
        }
        text_title.setText(title);
        // A new listener is attached on every bind, so a recycled row reports the position it
        // currently shows. mListener is read at click time, so a listener set after the list is
        // displayed still receives clicks.
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBtnItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * v is the tapped button, and position indexes into the list passed to the constructor.
     */
    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position);
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        this.mListener = listener;
    }
}
