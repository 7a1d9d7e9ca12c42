/*
 * Binds a list of RecordPepBean open records to rows that are grouped under year-and-month
 * headers. getView splits getInstalldate on "-" into year, month and day parts and compares them
 * with the previous entry to decide on the header. The first row always shows it; a new year shows
 * it with the year in dark text; a new month within the same year shows it with the year text in
 * white; the same month hides it. Only adjacent rows are compared, so a list that is not ordered
 * by date can repeat a month header. The day cell and the name line are then set from the date and
 * getRecordType.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

public class FollowRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read by position. Each row also reads the entry before it, so the
     * order of this list decides the headers.
     */
    private ArrayList<RecordPepBean> recordPeps;
    private static final String TAG = "FollowRecordAdapter";

    public FollowRecordAdapter(ArrayList<RecordPepBean> recordPeps, Context context) {
        this.recordPeps = recordPeps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recordPeps.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record_follow, viewGroup, false);
        }
        try {
            LinearLayout ll_opendate = BaseViewHolder.get(convertView, R.id.linear_opendate);
            TextView tvopendate = BaseViewHolder.get(convertView, R.id.text_opendate);
            TextView tvmonth = BaseViewHolder.get(convertView, R.id.text_month);
            TextView tvdate = BaseViewHolder.get(convertView, R.id.text_date);
            TextView tvlockpackagename = BaseViewHolder.get(convertView, R.id.text_lockname);

            TextView tvname = BaseViewHolder.get(convertView, R.id.text_name);
            TextView tvtime = BaseViewHolder.get(convertView, R.id.text_opentime);
            RecordPepBean recordPepBean = recordPeps.get(i);
            // Expects a yyyy-MM-dd style value. With fewer than three parts, an index below
            // throws; the outer catch then leaves the rest of the row as it was last bound.
            String[] date = recordPepBean.getInstalldate().split("-");

            if (i == 0) {
                tvopendate.setText(date[0] + "年");
                tvmonth.setText(date[1] + "月");
                ll_opendate.setVisibility(View.VISIBLE);
                tvopendate.setTextColor(Color.parseColor("#333333"));
            } else {
                RecordPepBean recordPepBean1 = recordPeps.get(i - 1);
                String[] date1 = recordPepBean1.getInstalldate().split("-");
                // A different year from the previous row shows the header in dark text. Both year
                // and month are set because a recycled row may hold another row's values.
                if (!date[0].equals(date1[0])) {
                    tvopendate.setText(date[0] + "年");
                    tvmonth.setText(date[1] + "月");
                    ll_opendate.setVisibility(View.VISIBLE);
                    tvopendate.setTextColor(Color.parseColor("#333333"));
                }
                // Same year and same month as the row above, so this row sits under the existing
                // header.
                if ((date[0].equals(date1[0])) && (date[1].equals(date1[1]))) {
                    ll_opendate.setVisibility(View.GONE);
                }
                // Same year but a new month. The header is shown again with the year text set to
                // white, while the month is shown as usual.
                if ((date[0].equals(date1[0])) && (!date[1].equals(date1[1]))) {
                    tvopendate.setText(date[0] + "年");
                    tvopendate.setTextColor(Color.parseColor("#ffffffff"));
                    tvmonth.setText(date[1] + "月");
                    ll_opendate.setVisibility(View.VISIBLE);
                }
            }
            try {
                // Results 0, 1 and 2 select the today, yesterday and day-before labels in the
                // accent color. Any other result shows the day part from the split in grey.
                int has = DateUtil.isBigYesterday(recordPepBean.getInstalldate());
                if (has == 0) {
                    tvdate.setText("今天");
                    tvdate.setTextColor(Color.parseColor("#00b3ff"));
                } else if (has == 1) {
                    tvdate.setText("昨天");
                    tvdate.setTextColor(Color.parseColor("#00b3ff"));
                } else if (has == 2) {
                    tvdate.setText("前天");
                    tvdate.setTextColor(Color.parseColor("#00b3ff"));
                } else {
                    tvdate.setText(date[2]);
                    tvdate.setTextColor(Color.parseColor("#aaaaaa"));
                }

            } catch (Exception e) {
                // A failure here only blanks the day cell; the rest of the row still binds.
                e.printStackTrace();
                tvdate.setText("");
            }
            // Hidden for every record type, so the lock package text set in the branches below
            // does not appear in the row.
            tvlockpackagename.setVisibility(View.GONE);
            // The null check comes first because calling equals on a null type would throw. Type 2
            // uses a fixed maintenance-staff label, 3 the user memo, and 4 a key-fob label. Types
            // 5, 6, 7 or 8, and 9 append a hint resource to the lock name.
            if (recordPepBean.getRecordType() == null) {
                tvname.setText(context.getString(R.string.unknown_record_hint));
            } else if (recordPepBean.getRecordType().equals("1")) {
                tvlockpackagename.setText(recordPepBean.getLockpackagename());
                tvname.setText(recordPepBean.getLockname());
            } else if (recordPepBean.getRecordType().equals("2")) {
                tvlockpackagename.setText("云门维保员");
                tvname.setText(recordPepBean.getLockname());
            } else if (recordPepBean.getRecordType().equals("3")) {
                tvlockpackagename.setText(recordPepBean.getUsermemo());
                tvname.setText(recordPepBean.getLockname());
            } else if (recordPepBean.getRecordType().equals("4")) {
                tvlockpackagename.setText("钥匙扣");
                tvname.setText(recordPepBean.getLockname());
            } else if (recordPepBean.getRecordType().equals("5")) {
                tvlockpackagename.setText(recordPepBean.getLockpackagename());
                tvname.setText(recordPepBean.getLockname() + " " + context.getString(R.string.record_5_hint));
            } else if (recordPepBean.getRecordType().equals("6")) {
                tvlockpackagename.setText(recordPepBean.getLockpackagename());
                tvname.setText(recordPepBean.getLockname() + " " + context.getString(R.string.record_6_hint));
            } else if (recordPepBean.getRecordType().equals("7")
                    | recordPepBean.getRecordType().equals("8")) {
                tvlockpackagename.setText(recordPepBean.getLockpackagename());
                tvname.setText(recordPepBean.getLockname() + " " + context.getString(R.string.record_10_hint));
            } else if (recordPepBean.getRecordType().equals("9")) {
                tvlockpackagename.setText(recordPepBean.getLockpackagename());
                tvname.setText(recordPepBean.getLockname() + " " + context.getString(R.string.record_11_hint));
            } else {
                //未知类型
                tvname.setText(context.getString(R.string.unknown_record_hint));
            }
            // The open time is shown as stored, with no parsing.
            tvtime.setText(recordPepBean.getInstalltime());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

}
