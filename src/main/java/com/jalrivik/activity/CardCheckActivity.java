/*
 * Lists access-card permission requests for one card slot page by page, in two tabs that query
 * apprstatus 0 and 1. A user whose grant bits include CHANGE_GRANT can refuse, approve or open a
 * detailed check for an entry. initData reads the "cs" extra into static fields, picks the
 * starting tab by permission and sends the first page request. Both list and approval requests
 * answer through onCallBack, matched by endpoint path. The tab buttons, scroll listener, resume
 * handler and callback share status, countPage and finish to decide which tab and page to fetch
 * and whether a fetch is in flight.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrivik.adapter.CardCheckAdapter;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.parser.CardCheckParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResAuthPepList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CardCheckDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "CardCheckActivity";
    private Button btn_l, btn_r;
    private LinearLayout linera_back;
    private MyListView lv_authlist;
    private ArrayList<AuthPepBean> authPeps = new ArrayList<AuthPepBean>();
    private CardCheckAdapter authlistAdapter;
    /**
     * Grant bits of cs, tested with AuthUtil.isHave; these three fields are static, so they
     * outlive this instance and are visible to other classes.
     */
    public static int num;
    public static CSBean cs;
    /**
     * When true at onResume, the current tab is reloaded from page 1 and the flag is cleared.
     */
    public static boolean update;

    /**
     * apprstatus of the selected tab (0 left, 1 right), reused for reloads and further pages.
     */
    private int status = 0;
    /**
     * Which tab is selected; clicking the already selected tab does nothing.
     */
    private boolean left = true, right = false;
    /**
     * False while a page request is in flight, so scrolling cannot request the next page twice.
     */
    private boolean finish = true;
    /**
     * 1-based page number sent as _pageNo.
     */
    private int countPage = 1;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_check);
        initView();
        initData();
    }

    private void initView() {
        btn_l = (Button) findViewById(R.id.btn_l);
        btn_r = (Button) findViewById(R.id.btn_r);
        btn_r.setOnClickListener(this);
        btn_l.setOnClickListener(this);
        linera_back = (LinearLayout) findViewById(R.id.linera_back);
        linera_back.setOnClickListener(this);
        lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
        authlistAdapter = new CardCheckAdapter(authPeps, mContext);
        lv_authlist.setAdapter(authlistAdapter);
        lv_authlist.setOnScrollListener(new MyOnScrollListener());
        authlistAdapter.setOnBtnItemClickListener(new CardCheckAdapter.onBtnItemClickListener() {

            @Override
            public void onBtnItemClick(View view, int position, int status) {
                // Ignores clicks whose position is past the current list, for example if a reload
                // has just shrunk it.
                if (authPeps.size() <= position)
                    return;
                if (AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT)) {

                    // This status is the button's action code, not the tab field: 0 opens the
                    // refuse dialog, 1 approves at once, 2 opens the detailed check screen with
                    // the entry.
                    if (status == 0) {//拒绝
                        refuseCardAuth(authPeps.get(position));
                    } else if (status == 1) {//同意
                        approveCardSlotGrant4KF(1, authPeps.get(position));
                    } else if (status == 2) {
                        Intent intent = new Intent(mContext, CardFastCheckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("authPepBean", (Serializable) authPeps.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    }

                } else {
                    ToastUtil.MyToast(mContext, "无审核权限！");
                }
            }
        });
    }

    private void initData() {
        left = true;
        right = false;
        update = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cs")) {
                cs = (CSBean) bundle.getSerializable("cs");
                // The grant bits come from cs, and cs's lockgrantId is used as kfgrantId in every
                // later request.
                num = cs.getGrantfun();
            }
        }
        DialogUtil.showLoadingDialog(mContext);

        finish = true;
        countPage = 1;
        // Users with the permission start on the left tab; others start on the right tab, since
        // the left tab's click handler refuses them anyway.
        if (AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT)) {
            status = 0;
            queryCardSlotGrant4KF(0, cs.getLockgrantId());
        } else {
            left = false;
            right = true;
            setBackground();
            btn_r.setTextColor(Color.parseColor("#00b3ff"));
            btn_r.setBackgroundResource(R.drawable.title_shape_right_h);
            status = 1;
            queryCardSlotGrant4KF(1, cs.getLockgrantId());
        }
    }

    /**
     * Resets both tab buttons to white text and their base drawables; callers then restyle the
     * selected one.
     */
    private void setBackground() {
        btn_l.setTextColor(Color.parseColor("#ffffff"));
        btn_l.setBackgroundResource(R.drawable.title_shape_left_h);
        btn_r.setTextColor(Color.parseColor("#ffffff"));
        btn_r.setBackgroundResource(R.drawable.title_shape_right);
    }

    /**
     * Dialog choice 0 calls the applicant's mobile number; choice 1 sends apprstatus 2 for this
     * entry. The remark text is not used.
     */
    private void refuseCardAuth(final AuthPepBean authPepBean) {
        CardCheckDialog.OnCardCheckClickListener onCardCheckClickListener =
                new CardCheckDialog.OnCardCheckClickListener() {
                    @Override
                    public void getText(String remark, int which) {
                        if (which == 0) {
                            PhoneUtil.callPhone(authPepBean.getMobile(), mContext);
                        } else if (which == 1) {
                            approveCardSlotGrant4KF(2, authPepBean);
                        }
                    }
                };
        CardCheckDialog cardCheckDialog =
                new CardCheckDialog(mContext, onCardCheckClickListener,
                        R.style.auth_dialog);
        cardCheckDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linera_back:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.btn_l:
                // Only the left tab requires CHANGE_GRANT; the right tab is open to all.
                if (!AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT)) {
                    ToastUtil.MyToast(mContext, "您没有审核住户的权限！");
                    return;
                }
                if (!left) {
                    left = true;
                    right = false;

                    setBackground();
                    btn_l.setTextColor(Color.parseColor("#00b3ff"));
                    btn_l.setBackgroundResource(R.drawable.title_shape_left);

                    DialogUtil.showLoadingDialog(mContext);

                    status = 0;
                    countPage = 1;
                    queryCardSlotGrant4KF(0, cs.getLockgrantId());
                }
                break;
            case R.id.btn_r:
                if (!right) {
                    left = false;
                    right = true;

                    setBackground();
                    btn_r.setTextColor(Color.parseColor("#00b3ff"));
                    btn_r.setBackgroundResource(R.drawable.title_shape_right_h);

                    DialogUtil.showLoadingDialog(mContext);

                    status = 1;
                    countPage = 1;
                    queryCardSlotGrant4KF(1, cs.getLockgrantId());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
            update = false;
            countPage = 1;
            DialogUtil.showLoadingDialog(mContext);
            queryCardSlotGrant4KF(status, cs.getLockgrantId());
        }
    }

    /**
     * 分页查询门禁卡权限审核列表
     */
    private void queryCardSlotGrant4KF(int apprStatus, String lockgrantId) {
        // userId and neworgId come from preferences, defaulting to empty. The endpoint path
        // doubles as the key onCallBack uses to recognise the reply.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("kfgrantId", lockgrantId);
        map.put("orgId", orgId);
        map.put("apprstatus", String.valueOf(apprStatus));
        map.put("_pageSize", String.valueOf(pageSize));
        map.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, map, new CardCheckParser(), "/accesscard/queryCardSlotGrant4KF.do", this);
    }

    /**
     * 审核（同意或拒绝）门禁卡权限
     */
    void approveCardSlotGrant4KF(int apprStatus, AuthPepBean authPepBean) {
        // kfgrantId is the slot from cs, lockgrantId the entry's id. apprStatus 1 approves and 2
        // refuses; ParserBase is given for the reply, which is read only for status and message.
        String kfgrantId = cs.getLockgrantId();
        String authUserId = authPepBean.getAuth_user_id();
        String lockgrantId = authPepBean.getId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("authUserId", authUserId);
        map.put("kfgrantId", kfgrantId);
        map.put("lockgrantId", lockgrantId);
        map.put("apprstatus", String.valueOf(apprStatus));
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/approveCardSlotGrant4KF.do", this);
    }

    @Override
    public void onCallBack(String methodName, ResponseBase response) {
        // Replies are routed by the endpoint path passed to sendRequest.
        if (methodName.equals("/accesscard/queryCardSlotGrant4KF.do")) {
            if (response.statusCode == 200) {
                ResAuthPepList resAuthPepList = (ResAuthPepList) response;
                LogUtil.i(TAG, "待审核数量" + resAuthPepList.getContent().size());
                // Page 1 replaces the list and later pages append. Example: after an approval
                // countPage is 1, so the old rows are cleared before the fresh first page is
                // added.
                if (authPeps.size() > 0) {
                    if (countPage == 1) {
                        authPeps.clear();
                    }
                }
                authPeps.addAll(resAuthPepList.getContent());
                authlistAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.MyToast(mContext, response.message);
                // A failed page is rolled back so the next scroll asks for the same page again;
                // page 3 failing leaves countPage at 2.
                if (countPage > 1) {
                    countPage--;
                }
            }
            lv_authlist.hideFooterView();
            finish = true;
            DialogUtil.dismissDialog();
        } else if (methodName.equals("/accesscard/approveCardSlotGrant4KF.do")) {
            // On success the current tab is reloaded from page 1 under a new loading dialog, so
            // the handled entry drops out or moves.
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "审核门禁卡权限成功！");
                countPage = 1;
                DialogUtil.showLoadingDialog(mContext);
                queryCardSlotGrant4KF(status, cs.getLockgrantId());
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            lv_authlist.hideFooterView();
            finish = true;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example with pageSize 20: 20 rows on page 1, firstVisible 12 and 8 visible give
            // lastItemIndex 20 equal to the total and countP 1 not above countPage 1. With no
            // request pending and 20 >= 20*1, page 2 is requested. If page 2 brings 15 rows, 35 <
            // 40 and loading stops.
            int lastItemIndex = firstVisibleItem + visibleItemCount;
            int countP = lastItemIndex / pageSize;

            // 滑到底部且当前页已满时加载下一页
            if ((lastItemIndex == totalItemCount && countP <= countPage)) {
                if (finish && authPeps.size() >= pageSize * countPage) {
                    LogUtil.i(TAG, "已经移动到了listview的最后");
                    finish = false;
                    lv_authlist.showFooterView();
                    countPage++;
                    queryCardSlotGrant4KF(status, cs.getLockgrantId());
                }
            }
        }

    }
}
