/*
 * Runs the second step of assigning card readers to another user: it shows the organisation's
 * readers, lets the manager tick the ones that may be granted, and submits them. Control runs in a
 * chain: onCreate loads the local reader list, checkGrantBindable asks the server which grants
 * apply, addCardSlotGrant sends the ticked ones, getECAuthToHttp refreshes reader data, and
 * getECManageList opens the next screen from the local database. Each request's reply comes back
 * through onCallBack, which picks the next step by URL. The submit button's label doubles as the
 * screen's state and decides what onSubmit does.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.ECAuthChooseAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.parser.ECAuthListParser;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResECAuthList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECAuthChooseDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CallBackListener so that every RequestUtil request started here reports back to
 * onCallBack on this same instance.
 */
public class ECAuthChooseActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "ECAuthChooseActivity";
    private LinearLayout linear_left;
    private TextView title_text;
    private LinearLayout lin_list;
    private LinearLayout lin_hint;
    private Button btn_submit;
    private LinearLayout lin_http;
    private MyListView lv_list;
    ECAuthChooseAdapter ecAuthChooseAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled,
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    ArrayList<ECBean> ecBeen = new ArrayList<>();//刷卡器列表

    /**
     * Holds positions into ecBeen, not reader ids, so it must be rebuilt whenever ecBeen is
     * replaced; it is also shared with the adapter to draw the ticks.
     */
    ArrayList<Integer> chooselist = new ArrayList<>();//已选中的刷卡器位置
    /**
     * Stays empty when the starting intent carries no "authUserId" extra, and is then sent to the
     * server as an empty value.
     */
    private String authUserId = ""; //被授权人Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecauth_choose);
        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_text = ((TextView) findViewById(R.id.text_title));
        title_text.setText("自助配卡 2/3");
        linear_left = ((LinearLayout) this.findViewById(R.id.linear_left));
        linear_left.setOnClickListener(this);
        lin_list = ((LinearLayout) this.findViewById(R.id.lin_list));
        lin_hint = ((LinearLayout) this.findViewById(R.id.lin_hint));
        btn_submit = ((Button) this.findViewById(R.id.btn_submit));
        btn_submit.setOnClickListener(this);
        lin_http = ((LinearLayout) this.findViewById(R.id.lin_http));
        lv_list = (MyListView) this.findViewById(R.id.lv_list);
        lv_list.hideFooterView();
        // The adapter receives the live lists, so notifyDataSetChanged alone is enough to redraw
        // after they change.
        ecAuthChooseAdapter = new ECAuthChooseAdapter(ecBeen, chooselist, mContext);
        lv_list.setAdapter(ecAuthChooseAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only readers marked usable can be ticked or unticked; taps on other rows are
                // ignored.
                if (ecBeen.get(i).isUse()) {
                    if (chooselist.contains(i)) {
                        // The cast to Integer picks remove(Object), which removes the value i;
                        // remove(int) would remove by index, so with chooselist [0, 3] a tap on
                        // row 3 would hit index 3 and throw.
                        chooselist.remove((Integer) i);
                    } else {
                        chooselist.add(i);
                    }
                    ecAuthChooseAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authUserId")) {
            authUserId = bundle.getString("authUserId");
        }
        getEClist();
    }

    /**
     * 获取所有刷卡器列表
     */
    private void getEClist() {
        // Rebuilt from the local store each time, so calling this again does not add the same
        // readers twice.
        ecBeen.clear();
        ecBeen.addAll(ECBindDataUtil.getOrgECList(mContext));
        if (ecBeen.size() == 0) {
            lin_list.setVisibility(View.GONE);
            lin_hint.setVisibility(View.VISIBLE);
            lin_http.setVisibility(View.GONE);
            // The label "返回" makes the button close the screen instead of submitting.
            btn_submit.setText("返回");
        } else {
            lin_hint.setVisibility(View.GONE);
            // The list is not shown yet; it is made visible only after the server reply passes
            // through usableECList.
            checkGrantBindable();
        }
    }

    /**
     * 筛选可授权的刷卡器列表
     */
    private void usableECList(ArrayList<AuthInfoBean> list) {
        System.out.println("所有授权" + list.size());
        // Every usable reader in the filtered list starts out ticked, e.g. if positions 0 and 2
        // are usable, chooselist becomes [0, 2].
        ArrayList<ECBean> newList = ECBindDataUtil.getUsableECList(list, ecBeen);
        // Cleared before refilling because the old positions pointed into the previous ecBeen.
        chooselist.clear();
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).isUse()) {
                chooselist.add(i);
            }
        }
        System.out.println("所有刷卡器处理完成" + newList.size());
        // ecBeen is swapped only after chooselist is built from newList, so the positions and the
        // list line up when the adapter redraws.
        ecBeen.clear();
        ecBeen.addAll(newList);
        System.out.println("所有刷卡器处理完成" + ecBeen.size());
        ecAuthChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                onSubmit();
                break;
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
        }
    }


    private void onSubmit() {
        // The label set by getEClist or onCallBack chooses the action: "返回" closes, "重新加载" retries
        // the server check, and any other label submits.
        if (btn_submit.getText().toString().equals("返回")) {
            finish();
        } else if (btn_submit.getText().toString().equals("重新加载")) {
            checkGrantBindable();
        } else {
            // Submitting with nothing ticked does nothing and sends no request.
            if (chooselist.size() != 0) {
                addCardSlotGrant();
            }
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one SQL string literal, e.g. O'Neil becomes
        // O''Neil; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    private void getECManageList() {
        //根据用户id查询对应的被授权人
        SharedPreferences preferences = SharedPreferencesUtil.getInstance(mContext);
        String userId = preferences.getString("userId", "");
        // Only the first matching row is used; if there is none the screen stays open with no
        // message.
        ArrayList<ECManageBean> list = SQLHelper.getAuthAccList("select * from ecmanagelist " +
                "where userId = '" + escapeSql(userId) + "'" + "and auth_user_id = '" + escapeSql(authUserId) + "'", mContext, userId);
        if (list.size() != 0) {
            ECManageBean ecManageBean = list.get(0);
            Intent intent = new Intent(mContext, ECBindHelpActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ecManageBean", ecManageBean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 绑定刷卡器
     */
    private void bindEC(final ECManageBean ecManageBean) {

        ECAuthChooseDialog.OnECAuthClickListener cListener = new ECAuthChooseDialog.OnECAuthClickListener() {
            @Override
            public void getText(String text, int id) {
                if (id == 0) {
                    Intent intent = new Intent(mContext, ECBindHelpActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ecManageBean", ecManageBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (id == 1) {
                    finish();
                }
            }
        };
        new ECAuthChooseDialog(mContext, cListener, R.style.auth_dialog).show();
    }

    /**
     * 查询可授权的刷卡器
     */
    public void checkGrantBindable() {
        DialogUtil.showLoadingDialog(mContext);
        //查询可直接授权的刷卡器列表
        SharedPreferences preferences = SharedPreferencesUtil.getInstance(mContext);
        String userId = preferences.getString("userId", "");
        String authId = authUserId;
        String lockgrantIds = "";
        // Joins the ids of the shared FragmentLife.authlist with commas, e.g. ids 5, 7 and 9 give
        // "5,7,9"; an empty list sends an empty string.
        if (FragmentLife.authlist.size() != 0) {
            ArrayList<AuthInfoBean> list = FragmentLife.authlist;
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    lockgrantIds = list.get(i).getId();
                } else {
                    lockgrantIds += "," + list.get(i).getId();
                }
            }
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", userId);
        paramsMap.put("authUserId", authId);
        paramsMap.put("lockgrantIds", lockgrantIds);
        // The reply arrives in onCallBack under this path, parsed by ECAuthListParser into a
        // ResECAuthList.
        RequestUtil.sendRequest(mContext, paramsMap, new ECAuthListParser(),
                "/accesscard/checkGrantBindable.do", this);
    }


    /**
     * 自助配卡
     */
    public void addCardSlotGrant() {
        DialogUtil.showLoadingDialog(mContext);
        String ids = "";
        // Maps each ticked position to its reader's lockgrantId and joins them, e.g. chooselist
        // [0, 2] with ids "11" and "42" gives "11,42".
        for (int i = 0; i < chooselist.size(); i++) {
            if (StringUtils.isEmpty(ids)) {
                ids = ecBeen.get(chooselist.get(i)).getLockgrantId();
            } else {
                ids += "," + ecBeen.get(chooselist.get(i)).getLockgrantId();
            }
        }

        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        // The organisation comes from the "neworgId" preference, not from the reader beans.
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String authId = authUserId;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mgrUserId", userId);
        paramsMap.put("orgId", orgId);
        paramsMap.put("authUserId", authId);
        paramsMap.put("grantIds", ids);
        RequestUtil.sendRequest(mContext, paramsMap, new ParserBase(),
                "/accesscard/addCardSlotGrant.do", this);
    }

    /**
     * 获取用户刷卡器列表
     */
    public void getECAuthToHttp() {
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        // The integer that SQLHelper.getECVersion returns for this user's userinfo row is sent as
        // "version" along with the user id.
        int version = SQLHelper.getECVersion("select " + "mac" + " from userinfo " + "where userId = '" + escapeSql(userId) + "' ", mContext);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", userId);
        paramsMap.put("version", String.valueOf(version));
        // ECAuthParser is given the context and user id, and its result is handled in onCallBack
        // under this path.
        RequestUtil.sendRequest(mContext, paramsMap, new ECAuthParser(mContext, userId),
                "/accesscard/queryMjkInfoByMgrUserId.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase responseBase) {
        // Each branch dismisses the loading dialog shown by the matching request method; replies
        // for any other URL are ignored.
        if (url.equals("/accesscard/addCardSlotGrant.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                getECAuthToHttp();
                // Sets the static flag read by ECManageActivity, before the follow-up reader
                // refresh has finished.
                ECManageActivity.isUpdate = true;
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        } else if (url.equals("/accesscard/checkGrantBindable.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // The cast relies on checkGrantBindable having used ECAuthListParser for this
                // path.
                ResECAuthList resECAuthList = (ResECAuthList) responseBase;
                ArrayList<AuthInfoBean> list = (ArrayList<AuthInfoBean>) resECAuthList.getContent();
                // An empty or missing list means nothing can be granted, so the screen falls back
                // to the hint and a "返回" button.
                if (list == null || list.size() == 0) {
                    lin_list.setVisibility(View.GONE);
                    lin_hint.setVisibility(View.VISIBLE);
                    lin_http.setVisibility(View.GONE);
                    btn_submit.setText("返回");
                } else {
                    usableECList(list);
                    lin_list.setVisibility(View.VISIBLE);
                    lin_http.setVisibility(View.GONE);
                    btn_submit.setText("下一步");
                }
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
                // On failure the retry area is shown and the button relabelled, so the next press
                // repeats checkGrantBindable.
                lin_http.setVisibility(View.VISIBLE);
                lin_list.setVisibility(View.GONE);
                btn_submit.setText("重新加载");
            }
        } else if (url.equals("/accesscard/queryMjkInfoByMgrUserId.do")) {
            DialogUtil.dismissDialog();
            // A failure only shows a message; the local lookup runs either way, using whatever
            // data is already stored.
            if (responseBase.statusCode != 200) {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
            getECManageList();
        }
    }
}
