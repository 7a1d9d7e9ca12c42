/*
 * Lists lock packages with resident counts, searchable by package name and loaded 20 rows per
 * page. Every load goes through getHttp, which sends the org and grant ids from the CSBean passed
 * in, the search text and the current page number. onCallBack turns params.data.content into
 * LockGroupBean rows in lockGroups, the list the adapter shows. Loads start from initData, from
 * each search-text change (back to page 1), from scrolling to the end (next page) and from
 * onResume when the static isUpdate is set. countPage and the finish flag are shared by the scroll
 * listener and the callback, so scrolling does not start another page while one is pending.
 * Tapping a row opens AuthListActivity for that package.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.AuthGroupAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthGroupActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private final static String TAG = "AuthGroupActivity";

    private TextView title_text;
    private LinearLayout linear_left;
    private TextView text_right;
    private EditText edit_searchlock;// 搜索
    MyListView lv_authlist;// 记录
    private AuthGroupAdapter lockAuthAdapter;
    private Context mContext;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<LockGroupBean> lockGroups = new ArrayList<>();
    /**
     * Set in beforeTextChanged so that onTextChanged can ignore edits that leave the text the
     * same.
     */
    private String beforeText = null;

    /**
     * 上拉加载更多
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            LogUtil.i(TAG, "firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = "
                    + visibleItemCount + ",totalItemCount = " + totalItemCount + ",recordPeps.size = "
                    + lockGroups.size());

            // ltest is the count of rows up to the last visible one. Example: with pageSize 20,
            // countPage 1 and 20 rows loaded, scrolling to the end gives ltest 20 ==
            // totalItemCount 20 and lCurrentPages 1 <= 1. With finish true and 20 >= 20, page 2 is
            // requested. A short page, such as 15 rows, fails the size test, which stops further
            // loading.
            int ltest = firstVisibleItem + visibleItemCount;
            int lCurrentPages = ltest / pageSize;
            LogUtil.i(TAG, ltest + "," + totalItemCount + "," + lCurrentPages + ","
                    + countPage + "," + finish + "," + (pageSize * countPage));

            if (ltest == totalItemCount && lCurrentPages <= countPage
                    && finish && lockGroups.size() >= pageSize * countPage) {
                // 已经移动到了listview的最后
                LogUtil.i(TAG, "已经移动到了listview的最后");
                // Cleared before the request and set back in onCallBack, so repeated onScroll
                // calls at the bottom request only once.
                finish = false;

                lv_authlist.showFooterView();
                countPage++;
                getHttp();
            }
        }

    }

    private String orgId = "";
    private String lockgrantId = "";
    CSBean cs = null;

    private String name_char = "";

    /**
     * True when no scroll-triggered page request is pending; onCallBack sets it again after every
     * reply for the list url.
     */
    boolean finish = true;
    /**
     * When this is true, onResume reloads page 1; initData clears it when the screen is created.
     */
    public static boolean isUpdate = false;

    /**
     * 分页
     */
    private int countPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_group);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("住户管理");

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("申请须知");
        text_right.setOnClickListener(this);

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);// 搜索
        lv_authlist = (MyListView) findViewById(R.id.lv_authlist);// 记录
        lockAuthAdapter = new AuthGroupAdapter(lockGroups, mContext);
        lv_authlist.setAdapter(lockAuthAdapter);
        lv_authlist.setOnScrollListener(new MyOnScrollListener());
        lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LogUtil.i(TAG, "position = " + position);
                Intent intent = new Intent(mContext, AuthListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockpackageId",
                        lockGroups.get(position).getLockpackageId());
                bundle.putString("lockpackageName",
                        lockGroups.get(position).getName());
                bundle.putSerializable("cs", cs);
                bundle.putInt("unAuthNum", lockGroups.get(position).getUnAuthNum());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        // 为编辑框添加文本改变监听
        edit_searchlock.addTextChangedListener(new TextWatcher() {

            // Any real change stores the new text, empties the list and requests page 1 with no
            // loading dialog. Empty text sends an empty pkgname.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().equals(beforeText)) {
                    name_char = s.toString();
                    if (lockGroups.size() > 0) {
                        lockGroups.clear();
                        lockAuthAdapter.notifyDataSetChanged();
                    }
                    countPage = 1;
                    getHttp();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        isUpdate = false;
        // 初始化列表显示信息
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cs")) {
            cs = (CSBean) getIntent().getExtras().getSerializable("cs");
            this.orgId = cs.getOrgId();
            this.lockgrantId = cs.getLockgrantId();

        }
        AuthUtil.isHave(cs.getGrantfun(), AuthUtil.MSG_NOTICE);
        if (lockGroups.size() > 0) {
            lockGroups.clear();
        }

        DialogUtil.showLoadingDialog(mContext);
        getHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_right:
                Intent intent = new Intent(mContext,
                        AddNoticeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cs", cs);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            isUpdate = false;
            // The list is not cleared here. onCallBack clears it only when page 1 returns
            // successfully, so the old rows stay visible until then.
            countPage = 1;
            // 初始化列表显示信息
            DialogUtil.showLoadingDialog(mContext);
            getHttp();
        }
    }

    /**
     * The same grant id goes out under both kfgrantid and lockgrantId; _pageNo counts from 1.
     */
    public void getHttp() {
        String url = "/elock/kfgrant/queryStatByPkgname.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("orgId", orgId);
        params.put("kfgrantid", lockgrantId);
        params.put("lockgrantId", lockgrantId);
        params.put("pkgname", name_char);

        //分页参数
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, params, new ParserBase(), url, this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/elock/kfgrant/queryStatByPkgname.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // Clearing only for page 1 makes searches and reloads replace the list, while
                // later pages append to it.
                if (lockGroups.size() > 0 && countPage == 1) {
                    lockGroups.clear();
                }
                try {
                    JSONObject params = response.jsonObject
                            .getJSONObject("params");
                    JSONObject data = params.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("content");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            String lockpackageId = json.getString("lockpackageId");
                            String lockpackageName = json.getString("name");
                            int louNum = json.getInt("lockNum");
                            int totalNum = json.getInt("userNum");
                            int delKfgrant = json.getInt("applyUserNum");
                            // followcnt and signcnt are optional and default to 0. The other
                            // fields are required: a missing one throws inside the loop, rows
                            // added before it stay in lockGroups, and the adapter is not notified.
                            int followCnt = json.has("followcnt") ? StringUtils.objToIntOrDefault(json.get("followcnt"), 0) : 0;
                            int signCnt = json.has("signcnt") ? StringUtils.objToIntOrDefault(json.get("signcnt"), 0) : 0;

                            lockGroups.add(new LockGroupBean(lockpackageName, lockpackageId, louNum, totalNum, delKfgrant, followCnt, signCnt));
                        }
                    }
                    lockAuthAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse error or a non-200 reply, countPage is stepped back so the
                    // next scroll asks for the same page again; it never goes below 1.
                    if (countPage > 1) {
                        countPage--;
                    }
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Runs after every reply for this url, whether it succeeded or failed, so a failed
            // page cannot leave the footer shown or block later loads.
            lv_authlist.hideFooterView();
            finish = true;
        }
    }

}
