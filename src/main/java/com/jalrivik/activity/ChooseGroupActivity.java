/*
 * Shows a list of lock packages fetched from the server, lets the user tick some or all of them,
 * and passes the chosen package ids on. The "tab" extra picks the mode: tabs 0, 2 and 3 load with
 * getHttp and open AddCSActivity, SetMonthlyActivity or SetADActivity, while tab 1 loads the
 * grant's packages with queryELockPkgPageByGrantId and saves the choice through updatePkg. Loaded
 * rows collect in lgs and the selection is kept in chooselist as positions into lgs, so both lists
 * must be cleared together. Typing in the search box resets paging and bumps searchSeq so late
 * replies from an older query are dropped, and scrolling to the end requests the next page.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.ChooseGroupAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择开锁组包
 */
public class ChooseGroupActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "ChooseGroupActivity";
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so a newer instance is not wiped by an older one being
     * destroyed.
     */
    public static ChooseGroupActivity instance;
    Context mContext;

    private TextView title_text;
    private LinearLayout linear_left;
    private TextView text_right;
    private EditText edit_searchlock;
    MyListView mylv;
    ImageView img_choose;//全选

    //data
    private ArrayList<LockGroupBean> lgs = new ArrayList<>();
    /**
     * Selected rows as positions in lgs, not package ids, in the order they were ticked; they are
     * only valid while lgs keeps its current contents and order.
     */
    ArrayList<Integer> chooselist = new ArrayList<>();
    ChooseGroupAdapter adapter;
    private RequestQueue mQueue;
    /**
     * Text captured in beforeTextChanged so onTextChanged can skip edits that leave the string
     * unchanged.
     */
    private String beforeText = null;
    private String name_char = "";//输入的组包名称
    /**
     * Bumped on every search edit; responses started under an older value are ignored.
     */
    private int searchSeq = 0;
    /**
     * True when no page request is in flight; the scroll listener sets it false before loading and
     * each response or error sets it back to true.
     */
    boolean finish = true;//判断是否滑到底部去
    /**
     * Tracks the select-all toggle; unticking a single row also turns it off, but ticking every
     * row by hand does not turn it on.
     */
    boolean isChoose = false;

    /**
     * Page number sent as _pageNo, starting at 1 and raised by one each time the scroll listener
     * requests another page.
     */
    private int countPage = 1;
    /**
     * Page size sent as _pageSize; with 999 a second page is only requested once lgs already holds
     * 999 or more rows.
     */
    private int pageSize = 999;
    /**
     * Read from the "authNum" extra and forwarded to AddCSActivity under the key "authNums" in tab
     * 0.
     */
    private int authNum = 0;
    /**
     * Chooses which loader runs and where the "下一步" button sends the selection; values other than
     * 0 to 3 load nothing.
     */
    private int tab = 0;// 0、增加授权tab，1、修改tab --2.月租；3、广告
    /**
     * Taken from the "cs" extra; orgId and lockgrantId are copied from it and sent with every
     * query, so without the extra both stay empty strings.
     */
    private CSBean cs = null;
    private String orgId = "";
    private String lockgrantId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        mContext = this;
        instance = this;

        // Views must exist before initData runs, because tab 1 changes the title and button text
        // and the request callbacks touch the adapter and list.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers so queued requests are not started after the screen is
        // gone.
        mQueue.stop();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("选择组包");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("下一步");

        edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);
        img_choose = (ImageView) findViewById(R.id.img_choose);
        img_choose.setOnClickListener(this);
        mylv = (MyListView) findViewById(R.id.mylv);
        // The adapter is given the same lgs and chooselist objects, so later changes to them show
        // after notifyDataSetChanged without passing new lists.
        adapter = new ChooseGroupAdapter(lgs, chooselist, mContext);
        mylv.setAdapter(adapter);
        mylv.setOnScrollListener(new MyOnScrollListener());

        adapter.setOnBtnItemClickListener(new ChooseGroupAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int position) {
                // Toggles one row: a position already chosen is removed by value, cast to Integer
                // so remove(Object) is called rather than remove(int index).
                if (chooselist.contains(position)) {
                    chooselist.remove((Integer) position);
                    if (isChoose) {
                        isChoose = false;
                        img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                    }
                } else {
                    chooselist.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        edit_searchlock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //开始输入时的监听
                if (!s.toString().equals(beforeText)) {
                    name_char = s.toString();
                    if (lgs.size() > 0) {
                        lgs.clear();
                    }
                    chooselist.clear();
                    searchSeq++;
                    finish = true;
                    countPage = 1;
                    // Tabs 0, 2 and 3 requery with the tab 0 loader; tab 1 reloads the grant's
                    // packages.
                    if (tab == 0 || tab == 2 || tab == 3) {
                        getHttp();
                    } else if (tab == 1) {
                        queryELockPkgPageByGrantId();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // The queue is created here, before either loader can be called from the switch below.
        mQueue = Volley.newRequestQueue(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authNum")) {
            authNum = bundle.getInt("authNum");
            LogUtil.i(TAG, "authNum = " + authNum);
        }
        if (bundle != null && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
        }
        // Without this extra cs stays null, and tab 1 and the tab 0 button both read the grant id
        // or user id from it.
        if (bundle != null && bundle.containsKey("cs")) {
            cs = (CSBean) bundle.getSerializable("cs");
            orgId = cs.getOrgId();
            lockgrantId = cs.getLockgrantId();
        }

        // The loading dialog is shown once for the first load and is dismissed by that request's
        // response or error callback.
        DialogUtil.showLoadingDialog(mContext);
        if (lgs.size() > 0) {
            lgs.clear();
        }
        switch (tab) {
            case 0:
            case 2: // 用户端tab，设置月租
            case 3: // 用户端tab,设置广告
                getHttp();
                break;
            case 1:
                title_text.setText("修改组包");
                text_right.setText("确定");
                queryELockPkgPageByGrantId();// 查询授权用户 -- 修改组包数据
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_choose:
                // Select-all rebuilds chooselist from scratch as every position 0 to lgs.size() -
                // 1, and deselect clears it; either way the adapter is refreshed to redraw the
                // check marks.
                if (isChoose) {
                    isChoose = false;
                    chooselist.clear();
                    img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                } else {
                    isChoose = true;
                    chooselist.clear();
                    for (int i = 0; i < lgs.size(); i++) {
                        chooselist.add(i);
                    }
                    img_choose.setBackgroundResource(R.mipmap.lock_group_choosed);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();

                break;
            case R.id.text_right:
                // Joins the ids of the chosen rows with commas in the order they were ticked; for
                // example chooselist [2, 0] yields the id of lgs[2], then a comma, then the id of
                // lgs[0].
                if (chooselist.size() > 0) {
                    // chooselist存储的是索引，lgs中存取的是实际对应的值
                    String lockpackageIds = "";
                    for (int i = 0; i < chooselist.size(); i++) {
                        if (i == 0) {
                            lockpackageIds = lgs.get(chooselist.get(i)).getLockpackageId();
                        } else {
                            lockpackageIds = lockpackageIds + "," + lgs.get(chooselist.get(i)).getLockpackageId();
                        }
                    }
                    // Tab 0 forwards the ids together with the user id from cs and the auth count,
                    // tabs 2 and 3 forward only the ids, and tab 1 saves them on the server
                    // without leaving this screen.
                    if (tab == 0) {  // 主界面添加授权
                        Intent intent = new Intent(mContext, AddCSActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lockpackageIds", lockpackageIds);
                        bundle.putString("userId", cs.getUserId());
                        bundle.putInt("authNums", authNum);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    } else if (tab == 1) { // 修改组包
                        updatePkg(lockpackageIds);
                    } else if (tab == 2) { // 用户端tab，设置月租
                        Intent intent = new Intent(mContext, SetMonthlyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lockpackageIds", lockpackageIds);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    } else if (tab == 3) { // 用户端tab,设置广告
                        Intent intent = new Intent(mContext, SetADActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lockpackageIds", lockpackageIds);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    }
                } else {
                    // With nothing selected no request is made and no screen is opened; only the
                    // toast is shown.
                    ToastUtil.MyToast(mContext, "请选择授权的组包！");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 开锁组包
     */
    public void getHttp() {
        // The signature is computed over the raw parameter values in this map, while the URL below
        // carries pkgname URL-encoded; the server is expected to check sign against the decoded
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("lockgrantId", lockgrantId);
        map.put("pkgname", name_char);
        map.put("_pageSize", String.valueOf(pageSize));
        map.put("_pageNo", String.valueOf(countPage));
        SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signatureUtil.doSignature();

        String url = HttpUtil.url
                + "/elock/kfgrant/queryStatByPkgname.do?" + "orgId="
                + orgId + "&_pageSize=" + pageSize + "&_pageNo="
                + countPage + "&pkgname=" + StringUtils.urlEncode(name_char) + "&lockgrantId="
                + lockgrantId + "&sign=" + sign;

        LogUtil.i(TAG, url);
        // Captures the search generation for this request; if the user types again before the
        // reply arrives, searchSeq moves on and the reply is discarded.
        final int seq = searchSeq;
        JsonObjectRequest jonsobj = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        // Stale replies return before touching lgs, the footer, finish or the
                        // dialog, which is left to the request issued for the newer text.
                        if (seq != searchSeq) {
                            return;
                        }
                        try {
                            // Only statusCode 200 adds rows, read from params.data.content; any
                            // other code shows the server message and leaves the list as it is.
                            if (response.getInt("statusCode") == 200) {
                                try {
                                    LockGroupBean lgb;
                                    JSONObject params = response
                                            .getJSONObject("params");
                                    JSONObject datacontent = params
                                            .getJSONObject("data");
                                    JSONArray ja = datacontent
                                            .getJSONArray("content");
                                    // Rows are appended rather than replacing lgs, so each further
                                    // page extends the list the earlier pages built.
                                    if (ja.length() > 0) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject o = ja
                                                    .getJSONObject(i);
                                            String login_orgId = o.getString("orgId");
                                            int sortnum = o.getInt("sortnum");
                                            String lockpackageId = o.getString("lockpackageId");
                                            String lockPageName = o.getString("name");
                                            int lockNum = o.getInt("lockNum");
                                            lgb = new LockGroupBean(lockPageName, lockpackageId, login_orgId, sortnum, lockNum);
                                            lgs.add(lgb);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                String statusCode = response.getString("message");
                                ToastUtil.MyToast(mContext, statusCode);
                            }
                            // Runs for both success and non-200 codes so the next scroll can page
                            // again and the loading UI is cleared.
                            mylv.hideFooterView();
                            finish = true;
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure the page counter is not rolled back, so the next scroll to
                // the end asks for the following page number.
                mylv.hideFooterView();
                finish = true;
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败：" + error);
            }
        });

        // 15 second timeout with zero retries, so a slow server produces one error callback
        // instead of repeated requests.
        jonsobj.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jonsobj);
    }

    /**
     * Loads the packages for the grant in cs for tab 1; it differs from getHttp in sending the
     * filter as lockpackagename, reading an isvaild flag per row and preselecting rows whose flag
     * is true.
     */
    public void queryELockPkgPageByGrantId() {
        // This local hides the field of the same name and is read straight from cs, which must not
        // be null here.
        String lockgrantId = cs.getLockgrantId();

        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("lockgrantId", lockgrantId);
        map.put("lockpackagename", name_char);
        map.put("_pageSize", String.valueOf(pageSize));
        map.put("_pageNo", String.valueOf(countPage));
        SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signatureUtil.doSignature();

        String url = HttpUtil.url +
                "/elock/kfgrant/queryELockPkgPageByGrantId.do?" + "lockgrantId=" + lockgrantId + "&_pageSize="
                + pageSize + "&_pageNo=" + countPage + "&lockpackagename=" + StringUtils.urlEncode(name_char)
                + "&orgId=" + orgId + "&sign=" + sign;

        LogUtil.i(TAG, url);
        // Same stale-reply guard as getHttp, keyed on searchSeq at the time of sending.
        final int seq = searchSeq;
        JsonObjectRequest jonsobj = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        if (seq != searchSeq) {
                            return;
                        }
                        try {
                            if (response.getInt("statusCode") == 200) {
                                try {
                                    LockGroupBean lgb;
                                    JSONObject params = response
                                            .getJSONObject("params");
                                    JSONObject datacontent = params
                                            .getJSONObject("data");
                                    JSONArray ja = datacontent
                                            .getJSONArray("content");
                                    if (ja.length() > 0) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject o = ja
                                                    .getJSONObject(i);
                                            String lockpackageId = o.getString("lockpackageId");
                                            String lockPageName = o.getString("name");
                                            boolean isvaild = o.getBoolean("isvaild");
                                            int lockNum = o.getInt("lockNum");
                                            // Builds the row with the four-argument LockGroupBean
                                            // constructor, which takes the id first and the name
                                            // second, unlike the five-argument one used in
                                            // getHttp.
                                            lgb = new LockGroupBean(lockpackageId, lockPageName, lockNum, isvaild);
                                            lgs.add(lgb);
                                            // Packages already in the grant start out selected,
                                            // stored by their position in lgs.
                                            if (isvaild == true) {
                                                // lgs.size() - 1 is the position of the row just
                                                // added; for example on a second page, with 999 rows
                                                // already loaded, a valid first row of that page
                                                // gets position 999.
                                                chooselist.add(lgs.size() - 1);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                String statusCode = response.getString("message");
                                ToastUtil.MyToast(mContext, statusCode);
                            }
                            mylv.hideFooterView();
                            finish = true;
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mylv.hideFooterView();
                finish = true;
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败：" + error);
            }
        });
        jonsobj.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jonsobj);
    }

    /**
     * Sends the comma-joined package ids for the grant in cs; statusCode 200 closes this screen,
     * any other code shows the server message and keeps the user here.
     */
    public void updatePkg(String lockpackageIds) {
        String lockgrantId = cs.getLockgrantId();

        Map<String, String> map = new HashMap<>();
        map.put("lockgrantId", lockgrantId);
        map.put("lockpackageIds", lockpackageIds);
        SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signatureUtil.doSignature();

        String url = HttpUtil.url +
                "/elock/kfgrant/updatePkg.do?" + "lockgrantId=" + lockgrantId
                + "&lockpackageIds=" + lockpackageIds + "&sign=" + sign;

        LogUtil.i(TAG, url);
        // Shown before the request is queued and dismissed in both callbacks, except when the
        // response lacks statusCode or message and a JSONException is thrown first.
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jonsobj = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        try {
                            if (response.getInt("statusCode") == 200) {
                                ((Activity) mContext).finish();
                            } else {
                                String statusCode = response.getString("message");
                                ToastUtil.MyToast(mContext, statusCode);
                            }
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败：" + error);
            }
        });
        jonsobj.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jonsobj);
    }

    /**
     * Requests the next page when the last row comes into view, if no request is running and the
     * current pages came back full.
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view,
                                         int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // firstVisibleItem ：当前能看见的第一个列表项ID（从0开始）
            // visibleItemCount：当前能看见的列表项个数（小半个也算）
            // totalItemCount： 总共列表项目
            int datasIndex = firstVisibleItem + visibleItemCount;
            int page = datasIndex / pageSize;
            // If a page came back short, for example 40 rows on page 1, then 40 is less than 999
            // and no further pages are ever requested for this query.
            if (datasIndex == totalItemCount && page <= countPage && finish && (lgs.size() >= (pageSize * countPage))) {
                LogUtil.i(TAG, "已经移动到了listview的最后");
                // Cleared before the request so the repeated onScroll calls that come while
                // scrolling do not start the same page twice.
                finish = false;
                mylv.showFooterView();
                // Tabs 2 and 3 load the next page with the tab 0 loader.
                countPage++;
                if (tab == 0 || tab == 2 || tab == 3) {
                    getHttp();
                } else if (tab == 1) {
                    queryELockPkgPageByGrantId();
                }
            }
        }

    }

}
