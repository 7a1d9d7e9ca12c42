/*
 * Shows a mixed list of CSBean and AuthInfoBean entries in the single adapter_list row layout by
 * toggling between a server section and a client section. getItemViewType classifies each entry by
 * its runtime class, and getView uses that value to pick the section and to decide whether a
 * section header shows by checking the previous entry. Client rows take their card label from
 * setCard and their payment and lock labels from status fields compared with the current time in
 * epoch seconds. Their pay and lock labels start MonthlyPayActivity, MonthlyDetailsActivity or
 * ActivationPepActivity, or show a toast. Entries of any other class get an inflated row with
 * nothing bound.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.MonthlyDetailsActivity;
import com.jalrivik.activity.MonthlyPayActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.LockgrantUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads whatever list
     * the caller passed.
     */
    private List lists = new ArrayList();

    public ListAdapter(Context context, List lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the list entry; getView reads entries straight from lists.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Entries that are neither CSBean nor AuthInfoBean get -1, and getView then binds nothing
        // for them.
        Object item = lists.get(position);
        if (item instanceof CSBean) {
            return 0;
        } else if (item instanceof AuthInfoBean) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list, parent, false);
        }
        // The views of both sections are looked up on every call because a recycled row may last
        // have shown the other kind of entry.
        LinearLayout lin_server = BaseViewHolder.get(convertView, R.id.lin_server);
        LinearLayout lin_client = BaseViewHolder.get(convertView, R.id.lin_client);
        LinearLayout lin_client_top = BaseViewHolder.get(convertView, R.id.lin_client_top);
        LinearLayout lin_address = BaseViewHolder.get(convertView, R.id.lin_address);
        TextView text_server = BaseViewHolder.get(convertView, R.id.text_server);
        TextView text_username = BaseViewHolder.get(convertView, R.id.text_username);
        TextView text_waitconfirmnum = BaseViewHolder.get(convertView, R.id.text_waitconfirmnum);
        TextView text_ecactivenum = BaseViewHolder.get(convertView, R.id.text_ecactivenum);
        TextView text_card3num = BaseViewHolder.get(convertView, R.id.text_card3num);
        TextView text_usernum = BaseViewHolder.get(convertView, R.id.text_usernum);
        TextView text_recordnum = BaseViewHolder.get(convertView, R.id.text_recordnum);
        TextView text_mjkusercount = BaseViewHolder.get(convertView, R.id.text_mjkusercount);
        TextView text_card = BaseViewHolder.get(convertView, R.id.text_card);
        TextView text_address = BaseViewHolder.get(convertView, R.id.text_address);
        TextView text_apply = BaseViewHolder.get(convertView, R.id.text_apply);
        TextView text_pay_maney = BaseViewHolder.get(convertView, R.id.text_pay_maney);
        TextView text_locking = BaseViewHolder.get(convertView, R.id.text_locking);
        TextView text_hint = BaseViewHolder.get(convertView, R.id.text_hint);
        TextView text_fast_check = BaseViewHolder.get(convertView, R.id.text_fast_check);

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final CSBean csBean = (CSBean) lists.get(position);
            lin_server.setVisibility(View.VISIBLE);
            lin_client.setVisibility(View.GONE);
            // The server header is shown only on the first row of the list.
            if (position == 0) {
                text_server.setVisibility(View.VISIBLE);
            } else {
                text_server.setVisibility(View.GONE);
            }
            text_username.setText(csBean.getUsermemo());
            // Both badges are hidden first and shown again only when their conditions hold, so a
            // recycled row does not keep badges from an earlier entry.
            text_ecactivenum.setVisibility(View.GONE);
            text_waitconfirmnum.setVisibility(View.GONE);
            if (csBean.getWaitconfirmnum() > 0) {
                int csOrgFun = csBean.getGrantfun();
                // The waiting count needs a positive count and, according to AuthUtil.isHave,
                // either the CHANGE_GRANT or the Look_GRANT bit in grantfun.
                if (AuthUtil.isHave(csOrgFun, AuthUtil.CHANGE_GRANT) || AuthUtil.isHave(csOrgFun, AuthUtil.Look_GRANT)) {
                    text_waitconfirmnum.setVisibility(View.VISIBLE);
                }
            }

            if (csBean.getMjkunactivecount() > 0 && AuthUtil.isHave(csBean.getGrantfun(), AuthUtil.CS_EC_BIND_ACTIVE)) {
                text_ecactivenum.setVisibility(View.VISIBLE);
                text_ecactivenum.setText("你有" + csBean.getMjkunactivecount() + "张门卡需要激活");
            }
            // Numbers are joined to an empty string because setText with an int would be read as a
            // string resource id.
            text_card3num.setText("" + csBean.getMasternum());
            text_usernum.setText("" + csBean.getUsernum());
            text_recordnum.setText("" + csBean.getRecordnum());
            text_mjkusercount.setText("" + csBean.getMjkusercount());
        } else if (viewType == 1) {
            final AuthInfoBean authInfo = (AuthInfoBean) lists.get(position);
            lin_server.setVisibility(View.GONE);
            lin_client.setVisibility(View.VISIBLE);
            // The client header marks the start of the client group, which is the first row or the
            // row right after a CSBean. For example, with [CSBean, CSBean, AuthInfoBean,
            // AuthInfoBean] it shows only at index 2.
            if ((position == 0) || (getItemViewType(position - 1) == 0)) {
                lin_client_top.setVisibility(View.VISIBLE);
            } else {
                lin_client_top.setVisibility(View.GONE);
            }

            setCard(authInfo, text_card);

            text_address.setText(authInfo.getLockpackagename() + " " + authInfo.getRoomname());
            // Status 0 is pending review and status 1 is approved. Any other status sets none of
            // the views below, so the row keeps whatever it showed before.
            if (authInfo.getStatus() == 0) {
                lin_address.setBackgroundResource(R.mipmap.fragment_life_check_bg); //审核中的状态
                text_apply.setVisibility(View.GONE);
                text_pay_maney.setVisibility(View.GONE);
                text_locking.setVisibility(View.GONE);
                text_hint.setVisibility(View.VISIBLE);
                // certstatus is read from shared preferences and defaults to 0 when it has never
                // been stored.
                int certstatus = SharedPreferencesUtil.getInstance(context).getInt("certstatus", 0);
                if (authInfo.getNeedreal() == 1) { //需要实名
                    text_fast_check.setVisibility(View.GONE);
                    // When real-name verification is required, certstatus 2 and 1 give waiting
                    // texts, and any other value, including the default 0, gives the not-passed
                    // text.
                    if (certstatus == 2) {
                        text_hint.setText("请耐心等待1~2个工作日");
                    } else if (certstatus == 1) {
                        text_hint.setText("实名审核中,请耐心等待1~2个工作日");
                    } else {
                        text_hint.setText("实名未通过");
                    }
                } else { //不需要实名
                    // A fast review counts as submitted when either the certificate digits or the
                    // user photo URL is a valid string.
                    if (StringUtils.isValidString(authInfo.getCertnosix()) || StringUtils.isValidString(authInfo.getUserphotourl())) {
                        text_fast_check.setVisibility(View.GONE);
                        text_hint.setText("您的快速审核已提交，正在为您火速审核中");
                    } else {
                        text_fast_check.setVisibility(View.VISIBLE);
                        text_hint.setText("审核中，请耐心等待1~2个工作日（提交快速审核可以加速通过审核）");
                    }
                }

            } else if (authInfo.getStatus() == 1) {
                lin_address.setBackgroundResource(R.mipmap.fragment_life_client_bg);
                if (StringUtils.isValidString(authInfo.getWaitcount())) {
                    // The && short-circuits, so waitcount is parsed only for card type 3, and the
                    // apply label shows only when that count is above zero.
                    if (authInfo.getCardtype() == 3 && Integer.parseInt(authInfo.getWaitcount()) > 0) {
                        text_apply.setVisibility(View.VISIBLE);
                    } else {
                        text_apply.setVisibility(View.GONE);
                    }
                } else {
                    text_apply.setVisibility(View.GONE);
                }

                // An approved row needs no review hint or fast-check link.
                text_hint.setVisibility(View.GONE);
                text_fast_check.setVisibility(View.GONE);
                if (authInfo.getPaytype() == 1) { //直接隐藏缴费
                    text_pay_maney.setVisibility(View.GONE);
                } else {
                    //这里对月缴费中的状态进行判断
                    text_pay_maney.setVisibility(View.VISIBLE);
                    // Unpaid cards and paid cards whose limittime has passed both show the red pay
                    // prompt. For example, limittime 1000 against a current time of 1500 seconds
                    // counts as expired.
                    if (authInfo.getIspay() == 0) { //未缴费，到账户缴费；是否缴费0否1是
                        text_pay_maney.setText("点击缴费");
                        text_pay_maney.setTextColor(Color.parseColor("#FFFF6139"));
                        text_pay_maney.setBackgroundResource(R.drawable.fragment_life_iten_text_bg_shape);
                    } else {
                        // limittime is compared in seconds, so the current time in milliseconds is
                        // divided by 1000 and cast to int.
                        if (authInfo.getLimittime() < (int) (System.currentTimeMillis() / 1000)) {//过期，到账户缴费，点击进入缴费明细
                            text_pay_maney.setText("点击缴费");
                            text_pay_maney.setTextColor(Color.parseColor("#FFFF6139"));
                            text_pay_maney.setBackgroundResource(R.drawable.fragment_life_iten_text_bg_shape);
                        } else {// 已缴费，当前缴费在有效期，点击进入缴费明细。
                            text_pay_maney.setText("此卡已缴费");
                            text_pay_maney.setTextColor(Color.parseColor("#FFA3A5A6"));
                            text_pay_maney.setBackgroundResource(R.drawable.fragment_life_iten_text_bg2_shape);
                        }
                    }
                }
                // A lockstatus of 1 marks the card as locked outright. Otherwise the lock label
                // depends only on locktime, and it stays hidden when locktime is not a valid
                // string.
                if (authInfo.getLockstatus() == 1) {
                    text_locking.setVisibility(View.VISIBLE);
                    text_locking.setText("此卡已锁定");
                } else {
                    text_locking.setVisibility(View.GONE);
                    if (StringUtils.isValidString(authInfo.getLocktime())) {
                        // Seconds left until the lock time, taken as the parsed lock time minus
                        // the current epoch second.
                        int locktime = DateUtil.parseDateTimeToTimestamp(authInfo.getLocktime()) - (int) (System.currentTimeMillis() / 1000);
                        // At or past the lock time the label is shown with the locked text.
                        if (locktime <= 0) {
                            text_locking.setVisibility(View.VISIBLE);
                            text_locking.setText("此卡已锁定");
                        } else {
                            text_locking.setVisibility(View.VISIBLE);
                            // Integer division picks the unit. 7200 seconds gives 2 hours, which
                            // is above 1 and shows as 2h, while 5400 seconds gives 1 hour, which
                            // is not above 1 and shows as 90m.
                            if ((locktime / 60 / 60) > 1) {
                                text_locking.setText("此卡" + (locktime / 60 / 60) + "h后被锁定");
                            } else {
                                text_locking.setText("此卡" + (locktime / 60) + "m后被锁定");
                            }
                        }
                    }
                }
                // The listener is set again on every bind so that it captures this row's authInfo
                // and not a bean from an earlier binding of the recycled view.
                text_pay_maney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // LockgrantUtil.isPay chooses the target: the pay screen, which also
                        // receives the user id from MainActivity, or the payment details screen.
                        if (LockgrantUtil.isPay(authInfo)) {
                            Intent intent = new Intent(context, MonthlyPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", MainActivity.userId);
                            bundle.putString("lockgrantId", authInfo.getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MonthlyDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("lockgrantId", authInfo.getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                    }
                });
                text_locking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Temporary (type 7) and single-use (type 8) cards show a toast instead of
                        // opening the activation screen, which receives the whole bean as a
                        // Serializable extra.
                        if (authInfo.getCardtype() != 7 && authInfo.getCardtype() != 8) {
                            Intent intent = new Intent(context, ActivationPepActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("authInfo", authInfo);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.MyToast(context, "该卡已失效！");
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Sets the card type label for a client row. Card types 7 and 8 count down to vaildTime in
     * days, hours or minutes, and status 0 overrides every label with the pending text.
     */
    private void setCard(AuthInfoBean authInfo, TextView text_card) {
        if (authInfo.getCardtype() == 3) {
            text_card.setText(context.getString(R.string.card3));
        } else if (authInfo.getCardtype() == 4) {
            text_card.setText("业主卡");
        } else if (authInfo.getCardtype() == 5) {
            text_card.setText("租客卡");
        } else if (authInfo.getCardtype() == 6) {
            text_card.setText("短期卡");
        } else if (authInfo.getCardtype() == 7) {
            // remaining is in seconds and carnumbibnum is whole hours by integer division. For
            // example, 100000 seconds gives 27 hours, which shows as 1 day because 27 / 24 is 1,
            // while 5000 seconds gives 1 hour and falls through to 83 minutes.
            int remaining = DateUtil.parseDateTimeToTimestamp(authInfo.getVaildTime()) - (int) (System.currentTimeMillis() / 1000);
            int carnumbibnum = remaining / 3600;
            if (carnumbibnum > 24) {
                text_card.setText("临时卡(" + carnumbibnum / 24 + "天)");
            } else {
                // Under 2 hours the remaining minutes are shown. Only at or past the time does
                // the card show as invalid.
                if (carnumbibnum > 1) {
                    text_card.setText("临时卡(" + carnumbibnum + "小时)");
                } else {
                    if (remaining > 0) {
                        text_card.setText("临时卡(" + remaining / 60 + "分钟)");
                    } else {
                        text_card.setText("临时卡(失效)");
                    }
                }
            }
        } else if (authInfo.getCardtype() == 8) {
            // Single-use cards follow the same day, hour and minute countdown as temporary cards.
            int remaining = DateUtil.parseDateTimeToTimestamp(authInfo.getVaildTime()) - (int) (System.currentTimeMillis() / 1000);
            int carnumbibnum = remaining / 3600;
            if (carnumbibnum > 24) {
                text_card.setText("单次卡(" + carnumbibnum / 24 + "天)");
            } else {
                if (carnumbibnum > 1) {
                    text_card.setText("单次卡(" + carnumbibnum + "小时)");
                } else {
                    if (remaining > 0) {
                        text_card.setText("单次卡(" + remaining / 60 + "分钟)");
                    } else {
                        text_card.setText("单次卡(失效)");
                    }
                }
            }
        } else if (authInfo.getCardtype() == 9) {
            text_card.setText("频次卡");
        } else if (authInfo.getCardtype() == -1) {
            text_card.setText("待审核");
        } else {
            // An unknown card type clears the label so that a recycled row does not keep an
            // earlier label.
            text_card.setText("");
        }

        // Checked after the card type mapping so that a pending entry always reads as pending,
        // whatever its card type.
        if (authInfo.getStatus() == 0) {
            text_card.setText("待审核");
        }
    }

}
