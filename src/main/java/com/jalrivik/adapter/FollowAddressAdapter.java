/*
 * Binds a list of AuthInfoBean records to rows of the adapter_follow_address layout, one row per
 * entry. getView fills the name and the lock and room text, picks the card label through setCard,
 * fills the grant and accept times, and then chooses a status branch from getDr and getStatus.
 * Only a record with getDr 0 and a nonzero status goes on to setPayAndLocking, which fills the
 * payment and lock strips. Each bind first resets the shared views' visibility, because a recycled
 * row keeps whatever the previous row set. Every time-based label compares against the clock at
 * bind time, so it changes only when the list is redrawn.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class FollowAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference. getCount and getView read it directly, so a caller that changes its
     * contents must call notifyDataSetChanged for the rows to follow.
     */
    private ArrayList<AuthInfoBean> authInfos;
    private static final String TAG = "FollowAddressAdapter";

    public FollowAddressAdapter(ArrayList<AuthInfoBean> authInfos, Context context) {
        this.authInfos = authInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return authInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the AuthInfoBean. The record is read from authInfos
        // only inside getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates only when the list has no recycled row to offer. Otherwise the old row is
        // rebound below, so each field it shows must be set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_follow_address, viewGroup, false);
        }
        // Any exception while binding is printed and swallowed, for example a NullPointerException
        // from getChildType().isEmpty() when the child type is null. Views not yet reached then
        // keep the text and visibility of the row they last showed.
        try {
            TextView tvusername = BaseViewHolder.get(convertView, R.id.text_username);
            TextView tvcard = BaseViewHolder.get(convertView, R.id.text_card);
            TextView tvstatus = BaseViewHolder.get(convertView, R.id.text_status);
            TextView tvlockname = BaseViewHolder.get(convertView, R.id.text_lockname);
            TextView tvdeletetime = BaseViewHolder.get(convertView, R.id.text_deletetime);
            TextView tvgranttime = BaseViewHolder.get(convertView, R.id.text_granttime);
            TextView tvaccepttime = BaseViewHolder.get(convertView, R.id.text_accepttime);
            TextView tvtime = BaseViewHolder.get(convertView, R.id.text_time);
            LinearLayout linear_pay_maney = BaseViewHolder.get(convertView, R.id.lin_pay_maney);
            TextView tvpayManey = BaseViewHolder.get(convertView, R.id.text_pay_maney);
            LinearLayout lin_locking = BaseViewHolder.get(convertView, R.id.lin_locking);
            ImageView img_locking = BaseViewHolder.get(convertView, R.id.img_locking);
            TextView tvlocking = BaseViewHolder.get(convertView, R.id.text_locking);
            AuthInfoBean authInfoBean = authInfos.get(i);
            tvusername.setText(authInfoBean.getUsername());
            tvlockname.setText(authInfoBean.getLockpackagename() + " " + authInfoBean.getRoomname());
            // An empty child type uses the card-type label. Child type "7" replaces it with a
            // fixed access-card label, and any other child type also falls back to setCard.
            if (authInfoBean.getChildType().isEmpty()) {
                setCard(authInfoBean, tvcard);
            } else {
                if (authInfoBean.getChildType().equals("7")) {
                    tvcard.setText("门禁卡");
                } else {
                    setCard(authInfoBean, tvcard);
                }
            }
            Log.e(TAG, authInfoBean.getChildType() + "");
            // tvtime is made visible for every row and hidden again if either the grant time or
            // the accept date is missing, so it shows only when both are valid.
            tvtime.setVisibility(View.VISIBLE);
            if (StringUtils.isValidString(authInfoBean.getGrantTime())) {
                // The grant time is parsed to a timestamp and reformatted, while the accept date
                // below is shown exactly as stored.
                tvgranttime.setText("申请时间：" + DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(authInfoBean.getGrantTime())));
            } else {
                tvgranttime.setText("");
                tvtime.setVisibility(View.GONE);
            }
            if (StringUtils.isValidString(authInfoBean.getGrantAcceptDate())) {
                tvaccepttime.setText("通过时间：" + authInfoBean.getGrantAcceptDate());
            } else {
                tvaccepttime.setText("");
                tvtime.setVisibility(View.GONE);
            }
            // Resets the pay strip, lock strip, card label and accept time before the branches, so
            // a row that was last used for another state starts from the same point.
            linear_pay_maney.setVisibility(View.GONE);
            lin_locking.setVisibility(View.GONE);
            tvcard.setVisibility(View.VISIBLE);
            tvaccepttime.setVisibility(View.VISIBLE);
            // getDr 0 is a current record. Status 0 is the awaiting-review state and hides the
            // card, accept time and delete time. Any other status is the checked-in state, which
            // keeps the card and adds the payment and lock strips.
            if (authInfoBean.getDr() == 0) {
                if (authInfoBean.getStatus() == 0) {
                    tvstatus.setText("（待审核）");
                    tvstatus.setVisibility(View.VISIBLE);
                    tvcard.setVisibility(View.GONE);
                    tvaccepttime.setVisibility(View.GONE);
                    tvdeletetime.setVisibility(View.GONE);
                } else {
                    tvstatus.setText("（入住中）");
                    tvcard.setVisibility(View.VISIBLE);
                    tvstatus.setVisibility(View.VISIBLE);
                    tvdeletetime.setVisibility(View.GONE);
                    setPayAndLocking(authInfoBean, linear_pay_maney, tvpayManey, lin_locking, img_locking, tvlocking);
                }
            } else {
                // A nonzero getDr is a finished record. Status 98 gets the rejected label and
                // every other status gets the moved-out label, and the matching action word is put
                // into the delete-time text.
                tvstatus.setVisibility(View.VISIBLE);
                tvdeletetime.setVisibility(View.VISIBLE);
                String action;
                if (authInfoBean.getStatus() == 98) {
                    tvstatus.setText("（已拒绝）");
                    action = "拒绝";
                } else {
                    tvstatus.setText("（已搬离）");
                    action = "搬离";
                }
                // The end time comes from getLastModifyTime. Without a valid value, the
                // delete-time line is blanked and hidden.
                if (StringUtils.isValidString(authInfoBean.getLastModifyTime())) {
                    tvdeletetime.setText("（" + action + "时间：" + DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(authInfoBean.getLastModifyTime())) + "）");
                } else {
                    tvdeletetime.setText("");
                    tvdeletetime.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Maps getCardtype to the card label. Type 3 reads a string resource; 4, 5, 6 and 9 use fixed
     * labels; 7 and 8 count down to getVaildTime; any other type clears the text.
     */
    private void setCard(AuthInfoBean authInfoBean, TextView tvcard) {
        if (authInfoBean.getCardtype() == 3) {
            tvcard.setText(context.getString(R.string.card3));
        } else if (authInfoBean.getCardtype() == 4) {
            tvcard.setText("业主卡");
        } else if (authInfoBean.getCardtype() == 5) {
            tvcard.setText("租客卡");
        } else if (authInfoBean.getCardtype() == 6) {
            tvcard.setText("短期卡");
        } else if (authInfoBean.getCardtype() == 7) {
            // Types 7 and 8 show the time left until getVaildTime, in whole hours by integer
            // division. For example, 90,000 s left gives 25 hours, shown as "1天". 86,400 s gives
            // 24 hours, which is not above 24, so it shows "24小时". Under two hours left shows the
            // whole minutes left, and a time already past shows the expired label.
            long ti = 0;
            int ts = (int) (System.currentTimeMillis() / 1000);
            int time = DateUtil.parseDateTimeToTimestamp(authInfoBean.getVaildTime());

            // Negative once the valid time has passed. For example, -100 s gives 0 hours, so the
            // day, hour and minute branches are all skipped and the expired label is shown.
            int time1 = time - ts;

            int hours = time1 / 3600;
            if (hours > 24) {

                //天
                ti = hours / 24;
                tvcard.setText("临时卡(" + ti + "天)");
                return;
            }
            if (hours > 1) {
                //小时
                ti = hours;
                tvcard.setText("临时卡(" + ti + "小时)");
                return;
            }
            // This branch is reached with under two hours left and shows the whole minutes left.
            if (time1 > 0) {
                //分钟
                ti = time1 / 60;
                tvcard.setText("临时卡(" + ti + "分钟)");
                return;
            }
            tvcard.setText("临时卡(失效)");

        } else if (authInfoBean.getCardtype() == 8) {
            // Same countdown as type 7 with the single-use label. For example, 7,000 s left gives
            // 1 hour, which is not above 1, so the row shows 7000 / 60 = 116 minutes.
            long ti = 0;
            int ts = (int) (System.currentTimeMillis() / 1000);
            int time = DateUtil.parseDateTimeToTimestamp(authInfoBean.getVaildTime());

            int time1 = time - ts;

            int hours = time1 / 3600;
            if (hours > 24) {

                //天
                ti = hours / 24;
                tvcard.setText("单次卡(" + ti + "天)");
                return;
            }
            if (hours > 1) {
                //小时
                ti = hours;
                tvcard.setText("单次卡(" + ti + "小时)");
                return;
            }
            if (time1 > 0) {
                //分钟
                ti = time1 / 60;
                tvcard.setText("单次卡(" + ti + "分钟)");
                return;
            }
            tvcard.setText("单次卡(失效)");

        } else if (authInfoBean.getCardtype() == 9) {
            tvcard.setText("频次卡");
        } else {
            tvcard.setText("");
        }
    }

    /**
     * Fills the payment strip and the lock strip for a checked-in row. Paytype 1 hides the payment
     * strip. Otherwise getIspay 0 shows unpaid, and a paid record counts as paid only until
     * getLimittime.
     */
    private void setPayAndLocking(AuthInfoBean authInfoBean, LinearLayout linear_pay_maney, TextView tvpayManey, LinearLayout lin_locking, ImageView img_locking, TextView tvlocking) {
        /****缴费******/
        if (authInfoBean.getPaytype() == 1) {
            //无缴费
            linear_pay_maney.setVisibility(View.GONE);

        } else {
            linear_pay_maney.setVisibility(View.VISIBLE);
            if (authInfoBean.getIspay() == 0) {
                //未缴费
                tvpayManey.setText("未交费");
            } else {
                // Both sides are in whole seconds. A limit equal to the current second still
                // counts as paid; one second earlier shows unpaid.
                if (authInfoBean.getLimittime() < (int) (System.currentTimeMillis() / 1000)) {
                    //未缴费
                    tvpayManey.setText("未交费");
                } else {
                    tvpayManey.setText("已缴费");
                }
            }
        }
        /****锁定******/
        if (authInfoBean.getLockstatus() == 1) {
            lin_locking.setVisibility(View.VISIBLE);
            tvlocking.setText("锁定");
            img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked5);
        } else {
            // Without lock status 1, the strip stays hidden unless getLocktime is valid. A lock
            // time at or before now shows the locked icon; a later one shows the time left with
            // the other icon.
            lin_locking.setVisibility(View.GONE);
            if (StringUtils.isValidString(authInfoBean.getLocktime())) {
                // Seconds on both sides, the same scale that setCard uses for card validity.
                int ts = (int) (System.currentTimeMillis() / 1000);
                int time = DateUtil.parseDateTimeToTimestamp(authInfoBean.getLocktime());

                int time1 = time - ts;

                if (time1 <= 0) {//锁定
                    lin_locking.setVisibility(View.VISIBLE);
                    tvlocking.setText("锁定");
                    img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked5);
                } else {//剩余锁定时间
                    lin_locking.setVisibility(View.VISIBLE);
                    long ti = 0;
                    // More than one hour shows whole hours, so 7,300 s gives "2h". Otherwise it
                    // shows the whole minutes left, so 5,400 s gives "90m".
                    int hours = time1 / 3600;
                    if (hours > 1) {
                        //小时
                        ti = hours;
                        tvlocking.setText(ti + "h");
                    } else {
                        ti = time1 / 60;
                        tvlocking.setText(ti + "m");
                    }
                    img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked3);
                }
            }
        }
    }

}
