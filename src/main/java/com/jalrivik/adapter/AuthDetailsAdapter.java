/*
 * Binds an expandable list of authorization records: each group row is an AuthPepBean from
 * authGroup, and its children are the beans at the same index of authChild, so the two lists must
 * stay index-aligned. Row views are inflated once and then reused, which is why each bind first
 * resets the optional badges and labels and only re-shows those the current bean calls for. Icons
 * for certification, follow-up, sign-in, lock and activation, plus card-type and payment labels,
 * come from bean fields, with times compared against the current time in seconds. Tapping an
 * avatar reads the static AuthListActivity.authNum and lockgrantId at click time and opens a
 * detail popup through HeadInfoUtil.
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

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AuthDetailsAdapter extends BaseExpandableListAdapter {
    private final String TAG = "AuthDetailsAdapter";
    /**
     * Group beans, one per top-level row; getGroupCount and getGroup index into this list
     * directly.
     */
    private ArrayList<AuthPepBean> authGroup;
    /**
     * authChild.get(i) holds the children of authGroup.get(i); getChildrenCount and getChild index
     * into it with no bounds check, so a group with no matching inner list throws.
     */
    private ArrayList<ArrayList<AuthPepBean>> authChild;
    private Context context;

    public AuthDetailsAdapter(ArrayList<AuthPepBean> authGroup, ArrayList<ArrayList<AuthPepBean>> authChild, Context context) {
        this.authGroup = authGroup;
        this.authChild = authChild;
        this.context = context;
    }

    @Override
    public Object getChild(int i, int i1) {
        return authChild.get(i).get(i1);
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when the list offers none to reuse; otherwise the old row is
        // rebound in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_authchild2, viewGroup, false);
        }
        try {
            final TextView textAuthName = BaseViewHolder.get(convertView, R.id.text_authname);
            final TextView textAuthPhone = BaseViewHolder.get(convertView, R.id.text_authphone);
            final TextView textAuthTime = BaseViewHolder.get(convertView, R.id.text_authtime);
            final ImageView imageAuthHead = BaseViewHolder.get(convertView, R.id.img_authhead);
            final TextView textAuthType = BaseViewHolder.get(convertView, R.id.text_authtype);
            final TextView textPayType = BaseViewHolder.get(convertView, R.id.text_paytype);
            final TextView textAuthStatic = BaseViewHolder.get(convertView, R.id.text_authstatic);
            final ImageView imageLocking = BaseViewHolder.get(convertView, R.id.img_locking2);
            final ImageView imageFollow = BaseViewHolder.get(convertView, R.id.img_follow);
            final ImageView imageLog = BaseViewHolder.get(convertView, R.id.img_log);
            final ImageView imgJH = BaseViewHolder.get(convertView, R.id.img_jh);
            final ImageView imgRealName = BaseViewHolder.get(convertView, R.id.img_realname);

            final AuthPepBean authPepBean = authChild.get(i).get(i1);
            // A recycled row may still show the previous child's badges, so every optional view is
            // hidden first and only made visible again below when this bean needs it.
            textAuthTime.setVisibility(View.GONE);
            textAuthStatic.setVisibility(View.GONE);
            imageLocking.setVisibility(View.GONE);
            imgJH.setVisibility(View.GONE);
            imageFollow.setVisibility(View.GONE);
            imageLog.setVisibility(View.GONE);
            textPayType.setVisibility(View.GONE);
            // An empty id marks an entry that carries a CardBean instead of grant data; this
            // branch shows the card owner, bind time and relation.
            if (StringUtils.isEmpty(authPepBean.getId())) {
                //没有授权 id 时显示门禁卡信息
                final CardBean cardBean = authPepBean.getCardBean();
                textAuthName.setText(cardBean.getTruename());
                textAuthName.setTextColor(Color.parseColor("#333333"));
                // A bind time of 0 leaves the second line blank instead of formatting a zero
                // timestamp.
                if (cardBean.getBindtime() == 0) {
                    textAuthPhone.setText("");
                } else {
                    textAuthPhone.setText(DateUtil.formatDate(cardBean.getBindtime()));
                }
                textAuthType.setText("门禁卡");
                textPayType.setVisibility(View.VISIBLE);
                textPayType.setText(cardBean.getUser_relation());
                // Certification status 2 picks the verified icon; any other value picks the
                // unverified one.
                if (cardBean.getCertstatus() == 2) {
                    imgRealName.setBackgroundResource(R.mipmap.realname_true);
                } else {
                    imgRealName.setBackgroundResource(R.mipmap.realname_false);
                }
                String img_url = HttpUtil.url_img + StringUtils.stripQuotes(cardBean.getCardimg());
                LogUtil.i(TAG, img_url);
                GlideUtil.showCircleImage(img_url, imageAuthHead, R.mipmap.auth_people_image_head, context);
                imageAuthHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Computed on each tap, so it reflects the static permission state at that
                        // moment: 1 when REAL_NAME is held, else 0.
                        int realFlag = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.REAL_NAME) ? 1 : 0;
                        HeadInfoUtil.getInstance(context).showCardInfo(AuthListActivity.lockgrantId, cardBean.getAuth_user_id(), realFlag, context);
                    }
                });
            } else {
                String truename = authChild.get(i).get(i1).getTruename();
                // Falls back to the username when the real name is empty.
                textAuthName.setText(StringUtils.isEmpty(truename) ? authChild.get(i).get(i1).getUsername() : truename);
                textAuthPhone.setText(authChild.get(i).get(i1).getGrantTime());
                textAuthName.setTextColor(Color.parseColor("#333333"));
                //判断实名认证
                if (authChild.get(i).get(i1).getCertstatus() == 2) {
                    imgRealName.setBackgroundResource(R.mipmap.realname_true);
                } else {
                    imgRealName.setBackgroundResource(R.mipmap.realname_false);
                }
                //判断跟进、签到
                if (authChild.get(i).get(i1).getIsfollow() == 1)
                    imageFollow.setVisibility(View.VISIBLE);
                if (authChild.get(i).get(i1).getIssign() == 1) imageLog.setVisibility(View.VISIBLE);
                imgJH.setVisibility(View.GONE);
                //判断锁定
                if (authChild.get(i).get(i1).getLockstatus() == 1) {
                    imageLocking.setVisibility(View.VISIBLE);
                    imageLocking.setBackgroundResource(R.mipmap.auth_details_locked);
                } else if (StringUtils.isValidString(authChild.get(i).get(i1).getLocktime())) {
                    imageLocking.setVisibility(View.VISIBLE);
                    long locktime = DateUtil.parseDateTimeToTimestamp(authChild.get(i).get(i1).getLocktime());
                    // Current time in whole seconds, the same scale as the parsed lock time it is
                    // compared with.
                    int time = (int) (System.currentTimeMillis() / 1000);
                    if (locktime - time > 0) {
                        imageLocking.setBackgroundResource(R.mipmap.lock_authlist_locked3);
                    } else {
                        imageLocking.setBackgroundResource(R.mipmap.auth_details_locked);
                    }
                }
                //判断卡的类型
                if (authChild.get(i).get(i1).getCardtype() == 6) {
                    textAuthType.setText("短期卡");
                } else if (authChild.get(i).get(i1).getCardtype() == 7) {
                    // Type 7 also shows remaining validity: seconds left become hours when more
                    // than one whole hour remains, else minutes. For example 7200 s left gives m =
                    // 2 and "(2h)"; 5400 s gives m = 1, which is not above 1, so it shows 5400 /
                    // 60 = 90 minutes; zero or less shows the expired label.
                    if (StringUtils.isValidString(authChild.get(i).get(i1).getVaildTime())) {
                        int validTime = DateUtil.parseDateTimeToTimestamp(authChild.get(i).get(i1).getVaildTime());
                        int nowTime = (int) (System.currentTimeMillis() / 1000);
                        int lastValidTime = validTime - nowTime;
                        if (lastValidTime > 0) {
                            int m = lastValidTime / 3600;
                            if (m > 1) {
                                textAuthTime.setText("(" + m + "h)");
                            } else {
                                textAuthTime.setText("(" + (lastValidTime / 60) + "m)");
                            }
                        } else {
                            textAuthTime.setText("(失效)");
                        }
                    } else {
                        // Without a valid time the suffix is blanked, but the view is still made
                        // visible below.
                        textAuthTime.setText("");
                    }
                    textAuthTime.setVisibility(View.VISIBLE);
                    textAuthType.setText("临时卡");
                } else if (authChild.get(i).get(i1).getCardtype() == 8) {
                    textAuthType.setText("单次卡");
                } else if (authChild.get(i).get(i1).getCardtype() == 9) {
                    textAuthType.setText("频次卡");
                } else if (authChild.get(i).get(i1).getCardtype() == 10){
                    textAuthType.setText("钥匙扣");
                }

                // Status 99 greys the name; it runs after the colour set above, so it overrides
                // it.
                if (authChild.get(i).get(i1).getStatus() == 99) {
                    textAuthName.setTextColor(Color.parseColor("#a6a6a6"));
                    imgJH.setVisibility(View.GONE);
                }

                // The head icon path is passed through stripQuotes before being appended to the
                // image base URL.
                String img_url = HttpUtil.url_img + StringUtils.stripQuotes(authChild.get(i).get(i1).getHeadIcon());
                LogUtil.i(TAG, img_url);
                ImageDownLoader.showLocationImage(context, img_url, imageAuthHead, R.mipmap.auth_people_image_head);
                imageAuthHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the flag for the detail popup: 0 or 1 from REAL_NAME, then raised
                        // to 2 or 3 when GRANT_FOLLOW is also held. For example, holding both
                        // gives 1 then 3; holding only GRANT_FOLLOW gives 2.
                        int realflag = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.REAL_NAME) ? 1 : 0;
                        if (realflag == 0) {
                            if (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) {
                                realflag = 2;
                            }
                        } else if (realflag == 1) {
                            if (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) {
                                realflag = 3;
                            }
                        }
                        int cardtype = authChild.get(i).get(i1).getCardtype();
                        int authflag = realflag;
                        // Card type 10 forces the flag to 0 whatever permissions are held.
                        if (cardtype == 10) {
                            //扣子处理
                            authflag = 0;
                        }
                        // Only username, room name and lock package name go into the UserInfo; the
                        // user id, grant id and lock grant id are passed separately.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUsername(authChild.get(i).get(i1).getUsername());
                        userInfo.setRoomName(authChild.get(i).get(i1).getRoomname());
                        userInfo.setLockPackageName(authChild.get(i).get(i1).getLockpackagename());
                        HeadInfoUtil.getInstance(context).newshowInfo(userInfo, authChild.get(i).get(i1).getUserId(), AuthListActivity.lockgrantId,
                                authChild.get(i).get(i1).getId(), authflag, context,2);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during binding is only printed; the row is still returned with
            // whatever was set before the failure.
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        return authChild.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return authGroup.get(i);
    }

    @Override
    public int getGroupCount() {
        return authGroup.size();
    }

    @Override
    public View getGroupView(final int i, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_authgroup, viewGroup, false);
        }

        final TextView textAuthName = BaseViewHolder.get(convertView, R.id.text_authname);
        // The first group is drawn in the highlight colour and the others in dark grey; both
        // branches set it because rows are reused.
        if (i == 0) {
            textAuthName.setTextColor(Color.parseColor("#00b3ff"));
        } else {
            textAuthName.setTextColor(Color.parseColor("#333333"));
        }
        final TextView textAuthPhone = BaseViewHolder.get(convertView, R.id.text_authphone);
        final ImageView imageAuthHead = BaseViewHolder.get(convertView, R.id.img_authhead);
        final TextView textAuthType = BaseViewHolder.get(convertView, R.id.text_authtype);
        final TextView textPayType = BaseViewHolder.get(convertView, R.id.text_paytype);
        final TextView textAuthStatic = BaseViewHolder.get(convertView, R.id.text_authstatic);
        final RelativeLayout relativeAuthGroup = BaseViewHolder.get(convertView, R.id.relative_authgroup);
        final ImageView imageLocking = BaseViewHolder.get(convertView, R.id.img_locking2);
        final ImageView imgJH = BaseViewHolder.get(convertView, R.id.img_jh);
        final ImageView imageFollow = BaseViewHolder.get(convertView, R.id.img_follow);
        final ImageView imageLog = BaseViewHolder.get(convertView, R.id.img_log);
        final ImageView imgRealName = BaseViewHolder.get(convertView, R.id.img_realname);

        // Reset on every bind so a reused row does not keep another group's lock badge.
        textAuthStatic.setVisibility(View.GONE);
        imageLocking.setVisibility(View.GONE);
        String truename = authGroup.get(i).getTruename();
        textAuthName.setText(StringUtils.isEmpty(truename) ? authGroup.get(i).getUsername() : truename);
        if (StringUtils.isValidString(authGroup.get(i).getGrantTime())) {
            textAuthPhone.setText(authGroup.get(i).getGrantTime());
        } else {
            textAuthPhone.setText("");
        }

        imgJH.setVisibility(View.GONE);
        // Clears any background resource a reused row might carry.
        relativeAuthGroup.setBackgroundResource(0);
        //判断实名认证
        if (authGroup.get(i).getCertstatus() == 2) {
            imgRealName.setBackgroundResource(R.mipmap.realname_true);
        } else {
            imgRealName.setBackgroundResource(R.mipmap.realname_false);
        }
        //判断跟进、签到
        if (authGroup.get(i).getIsfollow() == 1) {
            imageFollow.setVisibility(View.VISIBLE);
        } else {
            imageFollow.setVisibility(View.GONE);
        }

        if (authGroup.get(i).getIssign() == 1) {
            imageLog.setVisibility(View.VISIBLE);
        } else {
            imageLog.setVisibility(View.GONE);
        }
        //判断激活
        LogUtil.i(TAG, authGroup.get(i).getActivestatus() + "******激活状态********" + authGroup.get(i).getUnactivetime());
        // Activation badge: activestatus 0 picks the red icon; otherwise a valid unactivetime
        // picks yellow while it is in the future and red once it has passed. imgJH is hidden just
        // above, so these calls only change its background.
        if (authGroup.get(i).getActivestatus() == 0) {
            imgJH.setBackgroundResource(R.mipmap.lock_authlist_jh_red);
        } else if (StringUtils.isValidString(authGroup.get(i).getUnactivetime())) {
            long unactivetime = DateUtil.parseDateTimeToTimestamp(authGroup.get(i).getUnactivetime());
            int nowtime = (int) (System.currentTimeMillis() / 1000);
            if (unactivetime - nowtime > 0) {
                imgJH.setBackgroundResource(R.mipmap.lock_authlist_jh_yellow);
            } else {
                imgJH.setBackgroundResource(R.mipmap.lock_authlist_jh_red);
            }
        }
        //判断锁定
        LogUtil.i(TAG, authGroup.get(i).getLockstatus() + "******锁定状态********" + authGroup.get(i).getLocktime());
        if (authGroup.get(i).getLockstatus() == 1) {
            imageLocking.setVisibility(View.VISIBLE);
            imageLocking.setBackgroundResource(R.mipmap.auth_details_locked);
        } else if (StringUtils.isValidString(authGroup.get(i).getLocktime())) {
            imageLocking.setVisibility(View.VISIBLE);
            long locktime = DateUtil.parseDateTimeToTimestamp(authGroup.get(i).getLocktime());
            int time = (int) (System.currentTimeMillis() / 1000);
            if (locktime - time > 0) {
                imageLocking.setBackgroundResource(R.mipmap.lock_authlist_locked3);
            } else {
                imageLocking.setBackgroundResource(R.mipmap.auth_details_locked);
            }
        }

        //设置是否缴费
        if (authGroup.get(i).getPaytype() == 1) {  //判断免费没有缴费状态
            textPayType.setText("免费");
        } else if (authGroup.get(i).getIspay() == 0) {
            textPayType.setText("未缴费");
        } else {
            //判断有效期
            int validTimes = authGroup.get(i).getLimittime() - (int) (System.currentTimeMillis() / 1000);
            if (validTimes < 0) {
                textPayType.setText("已过期");
            } else {
                // Whole days left, rounded down, with 0 raised to 1 so a grant that has not
                // expired never reads zero days: 90000 s gives 1, 3600 s gives 0 then 1, and
                // 172800 s gives 2.
                int d = validTimes / (60 * 60 * 24);
                if (d == 0) {
                    d = 1;
                }
                textPayType.setText("剩" + d + "天");
            }
        }
        // Made visible for every group here; the card-type branch below hides it again for type -1
        // and for any type other than 3, 4 and 5.
        textPayType.setVisibility(View.VISIBLE);

        //判断卡的类型
        if (authGroup.get(i).getCardtype() == 3) {
            textAuthType.setText(context.getString(R.string.card3));
        } else if (authGroup.get(i).getCardtype() == 4) {
            textAuthType.setText("业主卡");
        } else if (authGroup.get(i).getCardtype() == 5) {
            textAuthType.setText("租客卡");
        } else if (authGroup.get(i).getCardtype() == -1) {
            // Type -1 shows the pending label, turns the name red and hides the payment label.
            textAuthType.setText("待审核");
            textAuthName.setTextColor(0xffff0000);
            imgJH.setVisibility(View.GONE);
            textPayType.setVisibility(View.GONE);
        } else {
            textPayType.setVisibility(View.GONE);
        }
        LogUtil.i(TAG, "" + authGroup.get(i).getStatus());
        // Status is checked after card type, so status 0 replaces the type label with the pending
        // text and a red name even for types 3 to 5, while status 99 greys the name instead.
        if (authGroup.get(i).getStatus() == 99) {
            textAuthName.setTextColor(Color.parseColor("#a6a6a6"));
        } else if (authGroup.get(i).getStatus() == 0) {
            textAuthType.setText("待审核");
            textAuthName.setTextColor(0xffff0000);
            imgJH.setVisibility(View.GONE);
        }
        String img_url = HttpUtil.url_img + StringUtils.stripQuotes(authGroup.get(i).getHeadIcon());
        LogUtil.i(TAG, img_url);
        GlideUtil.showCircleImage(img_url, imageAuthHead, R.mipmap.auth_people_image_head, context);
        imageAuthHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int realflag = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.REAL_NAME) ? 1 : 0;
                // Unlike children, the GRANT_FOLLOW raise to 2 or 3 applies only when the group's
                // status is 1; groups with any other status pass 0 or 1.
                if (authGroup.get(i).getStatus() == 1) {
                    if (realflag == 0) {
                        if (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) {
                            realflag = 2;
                        }
                    } else if (realflag == 1) {
                        if (AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW)) {
                            realflag = 3;
                        }
                    }
                }

                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(authGroup.get(i).getUsername());
                userInfo.setRoomName(authGroup.get(i).getRoomname());
                userInfo.setLockPackageName(authGroup.get(i).getLockpackagename());
                HeadInfoUtil.getInstance(context).newshowInfo(userInfo, authGroup.get(i).getUserId(), AuthListActivity.lockgrantId, authGroup.get(i).getId(),
                        realflag, context,2);
            }
        });
        return convertView;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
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
