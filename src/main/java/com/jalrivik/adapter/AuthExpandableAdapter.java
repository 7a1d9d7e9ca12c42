/*
 * Binds a two-level list of authorized people: each group row is an AuthPerson, and each child row
 * is an AuthPerson that either carries its own fields or, when its id is empty, wraps an
 * ItemDetail. Rows show name, phone, real-name badge, follow and log icons, lock state, a card
 * type label and a head image, and group rows also show a payment label. The lists are read by
 * position and shared with the three click listeners in this package, which look the person up
 * again when a head image is tapped. Lock, card and payment times are compared with the device
 * clock in seconds each time a row is bound, so those labels refresh only on rebind.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.model.ItemDetail;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AuthExpandableAdapter extends BaseExpandableListAdapter {
    private final String TAG = "AuthDetailsAdapter";
    /**
     * Group rows by position; children.get(i) must exist for every group index i, since
     * getChildrenCount reads it without a check.
     */
    ArrayList<AuthPerson> groups;
    /**
     * Package-private so the click listeners can re-read rows on tap; the outer index matches the
     * group position.
     */
    ArrayList<ArrayList<AuthPerson>> children;
    /**
     * Used for inflation and the string resource lookup, and passed on by the listeners to
     * UserInfoRequester.
     */
    Context context;

    /**
     * Keeps the given lists themselves, so later changes to them appear on the next rebind.
     */
    public AuthExpandableAdapter(ArrayList<AuthPerson> groups, ArrayList<ArrayList<AuthPerson>> children, Context context){
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    /**
     * Reuses a recycled view when one is given, otherwise inflates the child layout; i is the
     * group position and i1 the child position.
     */
    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_lock_authchild2, viewGroup, false);
        }
        try {
            TextView name = (TextView) ViewHolder2.findCachedView(view, R.id.text_authname);
            TextView phone = (TextView) ViewHolder2.findCachedView(view, R.id.text_authphone);
            final TextView time = (TextView) ViewHolder2.findCachedView(view, R.id.text_authtime);
            final RoundImageView headImg = (RoundImageView) ViewHolder2.findCachedView(view, R.id.img_authhead);
            TextView type = (TextView) ViewHolder2.findCachedView(view, R.id.text_authtype);
            TextView paytype = (TextView) ViewHolder2.findCachedView(view, R.id.text_paytype);
            TextView statuText = (TextView) ViewHolder2.findCachedView(view, R.id.text_authstatic);
            ImageView stat_lock = (ImageView) ViewHolder2.findCachedView(view, R.id.img_locking2);
            final ImageView followIcon = (ImageView) ViewHolder2.findCachedView(view, R.id.img_follow);
            final ImageView logIcon = (ImageView) ViewHolder2.findCachedView(view, R.id.img_log);
            final ImageView jhImg = (ImageView) ViewHolder2.findCachedView(view, R.id.img_jh);
            final ImageView authImg = (ImageView) ViewHolder2.findCachedView(view, R.id.img_realname);
            final AuthPerson authPerson = children.get(i).get(i1);
            // Optional views are hidden first because a recycled view keeps the visibility left by
            // the row it showed before; each branch below turns on only what applies.
            time.setVisibility(View.GONE);
            statuText.setVisibility(View.GONE);
            stat_lock.setVisibility(View.GONE);
            jhImg.setVisibility(View.GONE);
            followIcon.setVisibility(View.GONE);
            logIcon.setVisibility(View.GONE);
            paytype.setVisibility(View.GONE);
            // An empty id marks a row backed by an ItemDetail rather than by the person's own
            // fields; tapping it requests card info instead of grant activation.
            if (StringUtils.isEmpty(authPerson.getId())) {
                ItemDetail item = authPerson.getItemDetail();
                name.setText(item.getRemark());
                name.setTextColor(Color.parseColor("#333333"));
                // The item's priority is shown, formatted as a date, in the phone slot.
                phone.setText(DateUtil.formatDate(item.getPriority()));
                type.setText("门禁卡");
                paytype.setVisibility(View.VISIBLE);
                paytype.setText(item.getTag());
                // Level 2 selects the verified badge; any other level selects the unverified one.
                if (item.getLevel() == 2) {
                    authImg.setBackgroundResource(R.mipmap.realname_true);
                } else {
                    authImg.setBackgroundResource(R.mipmap.realname_false);
                }
                // The URL is the attachments base plus the subtitle with quotes stripped; the
                // placeholder image is passed for when loading yields nothing.
                String url = AppConfig.attachmentsUrl + StringUtils.stripQuotes(item.getSubtitle());
                LogUtil.log(TAG, url);
                ImageLoaderHelper.displayImage2(url, headImg, R.mipmap.auth_people_image_head);
                headImg.setOnClickListener(new AuthChildClickListener(this, item));
            } else {
                name.setText(children.get(i).get(i1).getName());
                phone.setText(children.get(i).get(i1).getPhone());
                name.setTextColor(Color.parseColor("#333333"));
                if (children.get(i).get(i1).getRealnameStatus() == 2) {
                    authImg.setBackgroundResource(R.mipmap.realname_true);
                } else {
                    authImg.setBackgroundResource(R.mipmap.realname_false);
                }
                if (children.get(i).get(i1).getFollowFlag() == 1) {
                    followIcon.setVisibility(View.VISIBLE);
                }
                if (children.get(i).get(i1).getLogFlag() == 1) {
                    logIcon.setVisibility(View.VISIBLE);
                }
                jhImg.setVisibility(View.GONE);
                // A lock flag of 1 always shows the locked icon; otherwise the icon appears only
                // when a lock end time is present, and which icon depends on whether that time is
                // still in the future.
                if (children.get(i).get(i1).getLockFlag() == 1) {
                    stat_lock.setVisibility(View.VISIBLE);
                    stat_lock.setBackgroundResource(R.mipmap.auth_details_locked);
                } else {
                    if (StringUtils.isValidString(children.get(i).get(i1).getLockEndTime())) {
                        stat_lock.setVisibility(View.VISIBLE);
                        // Current time in whole seconds, the unit the parsed end time is compared
                        // in.
                        int localTime = (int)(System.currentTimeMillis() / 1000);
                        if (DateUtil.parseDateTimeToTimestamp(children.get(i).get(i1).getLockEndTime()) - localTime > 0) {
                            stat_lock.setBackgroundResource(R.mipmap.lock_authlist_locked3);
                        } else {
                            stat_lock.setBackgroundResource(R.mipmap.auth_details_locked);
                        }
                    }
                }
                // Only card types 6 to 10 set the type label in this branch.
                if (children.get(i).get(i1).getCardType() == 6) {
                    type.setText("短期卡");
                } else if (children.get(i).get(i1).getCardType() == 7) {
                    time.setText("");
                    if (StringUtils.isValidString(children.get(i).get(i1).getCardEndTime())) {
                        int localTime = (int)(System.currentTimeMillis() / 1000);
                        int remainTime = DateUtil.parseDateTimeToTimestamp(children.get(i).get(i1).getCardEndTime()) - localTime;
                        // For example, 7200 seconds left gives 2 hours, so "(2h)"; 5000 seconds
                        // gives 1 hour, which is not above 1, so it falls to minutes: 5000 / 60 =
                        // 83, "(83m)".
                        if (remainTime > 0) {
                            long hour = remainTime / 3600;
                            if (remainTime / 3600 > 1) {
                                time.setText("(" + hour + "h)");
                            } else {
                                time.setText("(" + (remainTime / 60) + "m)");
                            }
                        } else {
                            // Zero or negative remaining time shows the expired label.
                            time.setText("(失效)");
                        }
                    }
                    // The time label is shown for card type 7 even when no end time is set and the
                    // text stays empty.
                    time.setVisibility(View.VISIBLE);
                    type.setText("临时卡");
                } else if (children.get(i).get(i1).getCardType() == 8) {
                    type.setText("单次卡");
                } else if (children.get(i).get(i1).getCardType() == 9) {
                    type.setText("频次卡");
                } else if (children.get(i).get(i1).getCardType() == 10) {
                    type.setText("钥匙扣");
                }
                // Auth status 99 greys the name, replacing the colour set above.
                if (children.get(i).get(i1).getAuthStatus() == 99) {
                    name.setTextColor(Color.parseColor("#a6a6a6"));
                    jhImg.setVisibility(View.GONE);
                }
                String url = AppConfig.attachmentsUrl + StringUtils.stripQuotes(children.get(i).get(i1).getHeadImage());
                LogUtil.log(TAG, url);
                ImageLoaderHelper.displayImage2(url, headImg, R.mipmap.auth_people_image_head);
                // The listener keeps positions, not the person, so a tap acts on whatever row sits
                // at those positions at that moment.
                headImg.setOnClickListener(new AuthChildActionListener(this, i, i1));
            }
        } catch (Exception e) {
            // Any exception during binding is printed, and the partly bound view is still returned
            // so the list keeps drawing.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public Object getChild(int i, int i1) {
        return children.get(i).get(i1);
    }

    /**
     * A child's id is its position within its group, so the same ids occur in every group.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * Child count comes from the inner list that matches the group position.
     */
    @Override
    public int getChildrenCount(int i) {
        return this.children.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    /**
     * A group's id equals its position.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Reuses a recycled view or inflates the group layout, then binds every field from the person
     * at position i.
     */
    @Override
    public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_lock_authgroup, viewGroup, false);
        }
        TextView name = (TextView) ViewHolder2.findCachedView(view, R.id.text_authname);
        // The first group's name gets the highlight colour; the card-type and auth-status checks
        // below can still replace it.
        if (i == 0) {
            name.setTextColor(Color.parseColor("#00b3ff"));
        } else {
            name.setTextColor(Color.parseColor("#333333"));
        }
        TextView phone = (TextView) ViewHolder2.findCachedView(view, R.id.text_authphone);
        RoundImageView imageView = (RoundImageView) ViewHolder2.findCachedView(view, R.id.img_authhead);
        TextView type = (TextView) ViewHolder2.findCachedView(view, R.id.text_authtype);
        TextView payType = (TextView) ViewHolder2.findCachedView(view, R.id.text_paytype);
        TextView stat_text = (TextView) ViewHolder2.findCachedView(view, R.id.text_authstatic);
        RelativeLayout layout = (RelativeLayout) ViewHolder2.findCachedView(view, R.id.relative_authgroup);
        ImageView stat_lock = (ImageView) ViewHolder2.findCachedView(view, R.id.img_locking2);
        ImageView jhImg = (ImageView) ViewHolder2.findCachedView(view, R.id.img_jh);
        ImageView follow = (ImageView) ViewHolder2.findCachedView(view, R.id.img_follow);
        ImageView log = (ImageView) ViewHolder2.findCachedView(view, R.id.img_log);
        ImageView authImg = (ImageView) ViewHolder2.findCachedView(view, R.id.img_realname);
        // Reset because recycled group views keep the visibility set for earlier rows.
        stat_text.setVisibility(View.GONE);
        stat_lock.setVisibility(View.GONE);
        name.setText(groups.get(i).getName());
        if (StringUtils.isValidString(groups.get(i).getPhone())) {
            phone.setText(groups.get(i).getPhone());
        } else {
            phone.setText("");
        }
        jhImg.setVisibility(View.GONE);
        // Clears any background left on the row layout by an earlier bind.
        layout.setBackgroundResource(0);
        // 实名认证
        if (groups.get(i).getRealnameStatus() == 2) {
            authImg.setBackgroundResource(R.mipmap.realname_true);
        } else {
            authImg.setBackgroundResource(R.mipmap.realname_false);
        }
        // 关注
        if (groups.get(i).getFollowFlag() == 1) {
            follow.setVisibility(View.VISIBLE);
        } else {
            follow.setVisibility(View.GONE);
        }
        // 日志
        if (groups.get(i).getLogFlag() == 1) {
            log.setVisibility(View.VISIBLE);
        } else {
            log.setVisibility(View.GONE);
        }
        //是否激活
        LogUtil.log(TAG, groups.get(i).getJhFlag() + "******激活状态********" + groups.get(i).getJhEndTime());
        // Jh flag 0 picks the red icon; otherwise an end time in the future picks yellow and a
        // past one red, and with no end time the previous background is kept.
        if (groups.get(i).getJhFlag() == 0) {
            jhImg.setBackgroundResource(R.mipmap.lock_authlist_jh_red);
        } else if (StringUtils.isValidString(groups.get(i).getJhEndTime())) {
            int localTime = (int)(System.currentTimeMillis() / 1000);
            if (DateUtil.parseDateTimeToTimestamp(groups.get(i).getJhEndTime()) - localTime > 0) {
                jhImg.setBackgroundResource(R.mipmap.lock_authlist_jh_yellow);
            } else {
                jhImg.setBackgroundResource(R.mipmap.lock_authlist_jh_red);
            }
        }
        //锁定状态
        LogUtil.log(TAG, groups.get(i).getLockFlag() + "******锁定状态********" + groups.get(i).getLockEndTime());
        // Same lock-icon rules as the child rows.
        if (groups.get(i).getLockFlag() == 1) {
            stat_lock.setVisibility(View.VISIBLE);
            stat_lock.setBackgroundResource(R.mipmap.auth_details_locked);
        } else {
            if (StringUtils.isValidString(groups.get(i).getLockEndTime())) {
                stat_lock.setVisibility(View.VISIBLE);
                int localTime = (int)(System.currentTimeMillis() / 1000);
                if (DateUtil.parseDateTimeToTimestamp(groups.get(i).getLockEndTime()) - localTime > 0) {
                    stat_lock.setBackgroundResource(R.mipmap.lock_authlist_locked3);
                } else {
                    stat_lock.setBackgroundResource(R.mipmap.auth_details_locked);
                }
            }
        }

        // Free flag 1 takes priority over payment data; otherwise pay flag 0 shows unpaid, and a
        // paid person shows expired or the number of days left.
        if (groups.get(i).getFreeFlag() == 1) {
            payType.setText("免费");
        } else {
            if (groups.get(i).getPayFlag() == 0) {
                payType.setText("未缴费");
            } else {
                int npayDayCount = 0;
                int localTime = (int)(System.currentTimeMillis() / 1000);
                // The pay end time is an int in seconds and is compared directly with the clock.
                npayDayCount = groups.get(i).getPayEndTime() - localTime;
                if (npayDayCount < 0) {
                    payType.setText("已过期");
                } else {
                    // Days are truncated: 100000 seconds gives 1 day, and anything under a day,
                    // such as 50000 seconds giving 0, is still shown as 1 day left.
                    int dayCount = npayDayCount / 24 / 3600;
                    if (dayCount == 0) {
                        payType.setText("剩" + 1 + "天");
                    } else {
                        payType.setText("剩" + dayCount + "天");
                    }
                }
            }
        }
        // Made visible before the card-type check, which hides it again for type -1 and unknown
        // types. Type 3 takes its label from a string resource, types 4 and 5 use fixed labels, -1
        // shows the pending label in red, and any other type clears the label.
        payType.setVisibility(View.VISIBLE);
        //卡类型
        if (groups.get(i).getCardType() == 3) {
            type.setText(context.getString(R.string.card3));
        } else if (groups.get(i).getCardType() == 4) {
            type.setText("业主卡");
        } else if (groups.get(i).getCardType() == 5) {
            type.setText("租客卡");
        } else if (groups.get(i).getCardType() == -1) {
            type.setText("待审核");
            name.setTextColor(Color.RED);
            jhImg.setVisibility(View.GONE);
            payType.setVisibility(View.GONE);
        } else {
            type.setText("");
            payType.setVisibility(View.GONE);
        }
        // The auth-status check runs after the card-type labels, so status 0 replaces them with
        // the pending label and a red name, and status 99 greys the name.
        LogUtil.log(TAG, groups.get(i).getAuthStatus() + "");
        if (groups.get(i).getAuthStatus() == 99) {
            name.setTextColor(Color.parseColor("#a6a6a6"));
        } else if (groups.get(i).getAuthStatus() == 0) {
            type.setText("待审核");
            name.setTextColor(Color.RED);
            jhImg.setVisibility(View.GONE);
        }
        String url = AppConfig.attachmentsUrl + StringUtils.stripQuotes(groups.get(i).getHeadImage());
        LogUtil.log(TAG, url);
        ImageLoaderHelper.displayImage2(url, imageView, R.mipmap.auth_people_image_head);
        // Tapping the head image hands the group position to the group listener.
        imageView.setOnClickListener(new AuthGroupClickListener(this, i));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
