/*
 * Lists authorization records (AuthPepBean) in a ListView, filling each row with organization
 * name, card label, grant time, package and room names, and a status line. getView reuses recycled
 * rows and fetches their child views through BaseViewHolder. setCard turns the card type into a
 * label, and for the two time-limited types it adds how long is left until the record's valid
 * time. Both date strings go through DateUtil.parseDateTimeToTimestamp, and that result is
 * compared with the current time in whole seconds.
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
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

public class UnAuthAdapter extends BaseAdapter {
    private static final String TAG = "UnAuthAdapter";

    private Context context;
    private ArrayList<AuthPepBean> aps;


    public UnAuthAdapter(ArrayList<AuthPepBean> aps, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_unauth, parent, false);
        }
        TextView text_orgname = BaseViewHolder.get(convertView, R.id.text_orgname);
        TextView text_card = BaseViewHolder.get(convertView, R.id.text_card);
        TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);
        TextView roomname = BaseViewHolder.get(convertView, R.id.text_roomname);
        TextView text_status = BaseViewHolder.get(convertView, R.id.text_status);

        AuthPepBean ap = aps.get(position);
        text_orgname.setText(ap.getOrgname());
        setCard(ap, text_card);
        // The grant time string is parsed into a timestamp and then formatted again by
        // DateUtil.formatDotDate for display.
        text_time.setText(DateUtil.formatDotDate(DateUtil.parseDateTimeToTimestamp(ap.getGrantTime())));
        roomname.setText(ap.getLockpackagename() + " " + ap.getRoomname());

        // Status 0 shows the pending-review label, 98 the rejected label and 99 the not-registered
        // label.
        if (ap.getStatus() == 0) {
            text_status.setText("授权状态：待审核");
        } else if (ap.getStatus() == 98) {
            text_status.setText("授权状态：被拒绝");
        } else if (ap.getStatus() == 99) {
            text_status.setText("授权状态：未注册");
        }
        return convertView;
    }

    /**
     * Maps the card type to a label: 3 comes from the card3 string resource, while 4, 5, 6 and 9
     * use fixed text. Types 7 and 8 show a countdown. Any other type sets empty text, so a
     * recycled row does not keep the previous row's card label.
     */
    private void setCard(AuthPepBean ap, TextView text) {
        if (ap.getCardtype() == 3) {
            text.setText(context.getString(R.string.card3));
        } else if (ap.getCardtype() == 4) {
            text.setText("业主卡");
        } else if (ap.getCardtype() == 5) {
            text.setText("租客卡");
        } else if (ap.getCardtype() == 6) {
            text.setText("短期卡");
        } else if (ap.getCardtype() == 7) {
            // The valid time minus now gives the seconds left. time is whole hours with the
            // fraction dropped, and t is minutes rounded up, because adding 59 before dividing by
            // 60 turns any partial minute into a full one.
            int vaildTime = DateUtil.parseDateTimeToTimestamp(ap.getVaildTime());
            int i = (int) (System.currentTimeMillis() / 1000);
            int time = (vaildTime - i) / 3600;
            long t = (vaildTime - i + 59) / 60;
            // Example: 100000 s left is 27 h, shown as 1 day; 7200 s is 2 h; 5400 s is shown as
            // 90 minutes. Anything under 2 h is shown in minutes, rounded up; only a past time
            // falls to the expired label.
            if (time > 24) {
                text.setText("临时卡" + "(" + time / 24 + "天)");
            } else if (time > 1) {
                text.setText("临时卡" + "(" + time + "小时)");
            } else if (t > 0) {
                text.setText("临时卡" + "(" + t + "分钟)");
            } else {
                text.setText("临时卡" + "(失效)");
            }
        } else if (ap.getCardtype() == 8) {
            // Uses the same thresholds as type 7 with a different prefix. For example, if the time
            // passed 30 s ago, time is 0 and t = (-30+59)/60 = 0, so the row shows the expired
            // label; with 1 s left, t = 60/60 = 1 minute.
            int vaildTime = DateUtil.parseDateTimeToTimestamp(ap.getVaildTime());
            int i = (int) (System.currentTimeMillis() / 1000);
            int time = (vaildTime - i) / 3600;
            long t = (vaildTime - i + 59) / 60;
            if (time > 24) {
                text.setText("单次卡" + "(" + time / 24 + "天)");
            } else if (time > 1) {
                text.setText("单次卡" + "(" + time + "小时)");
            } else if (t > 0) {
                text.setText("单次卡" + "(" + t + "分钟)");
            } else {
                text.setText("单次卡" + "(失效)");
            }
        } else if (ap.getCardtype() == 9) {
            text.setText("频次卡");
        } else {
            text.setText("");
        }
    }

}
