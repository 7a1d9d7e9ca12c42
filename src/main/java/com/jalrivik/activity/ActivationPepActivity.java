/*
 * Lists lock grant tasks fetched from the server and opens a detail screen when a row is tapped.
 * onCreate binds the title and list, then initData shows a loading dialog, clears aAuths and reads
 * the intent extras to decide which of two queries to send. Both requests report back to
 * onCallBack. It parses the JSON task array into AAuthBean rows appended to aAuths, refreshes the
 * adapter, hides the list footer and dismisses the dialog. The static tab flag, set in initData,
 * decides which detail activity a tap starts.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.ActivationPepAdapter;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：开通详情
 *
 */
public class ActivationPepActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {

    /**
     * tab is static, so its value outlives this instance. This class sets it to 1 only when the
     * ewm extra arrives, and resets it to 0 at the start of initData. While it is 1, taps open
     * ActivationDetailsCSActivity instead of ActivationDetailsActivity.
     */
    public static int tab;
    private static final String TAG = "ActivationPepActivity";

    //title
    private LinearLayout linear_left;
    private TextView title_text;

    private Context mContext;

    ActivationPepAdapter authlistAdapter;
    /**
     * This backing list is shared with authlistAdapter. Rows are appended in place, so the adapter
     * sees them after notifyDataSetChanged.
     */
    ArrayList<AAuthBean> aAuths = new ArrayList<AAuthBean>();
    MyListView lv_authlist;
    /**
     * Both queries send page 1 with a page size of 999, so each request asks for the whole list in
     * a single page.
     */
    private int countPage = 1; // 当前加载页
    private int pageSize = 999;	// 每页显示


    private AuthInfoBean authInfo;

    /**
     * These defaults are what queryTaskPage sends when the matching extras are absent.
     */
    private String taskstate = "-1";
    private String tasktype = "";
    private String orgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_pep);

        mContext = this;
        initView();
        // initView must come first because initData writes into title_text.
        initData();
    }

    /**
     * 组件初始化
     */
    private void initView(){

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("锁定原因");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
        // The adapter is built over aAuths itself, which is why the list is cleared and refilled
        // in place rather than replaced.
        authlistAdapter = new ActivationPepAdapter(aAuths, this.mContext);
        lv_authlist.setAdapter(authlistAdapter);
        lv_authlist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Both branches pass the tapped AAuthBean under the key "aAuth" and differ
                        // only in the activity they start.
                        if(tab ==0){
                            Intent intent = new Intent(mContext,
                                    ActivationDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("aAuth", aAuths.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }else{
                            Intent intent = new Intent(mContext,
                                    ActivationDetailsCSActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("aAuth", aAuths.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }

                    }
                });
    }

    /**
     * 初始化信息
     */
    private void initData(){
        // The dialog is dismissed only in onCallBack, so it stays up until a response for one of
        // the two handled paths arrives.
        DialogUtil.showLoadingDialog(ActivationPepActivity.this.mContext);
        countPage = 1;
        if(aAuths.size() > 0){
            aAuths.clear();
        }

        // Resetting the flag before reading extras makes it reflect only the current intent.
        tab = 0;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // If both authInfo and lockgrantId are present, two requests go out and both result
            // sets are appended to aAuths.
            if(bundle.containsKey("authInfo")){
                authInfo = (AuthInfoBean)bundle.getSerializable("authInfo");
                getHttp(authInfo.getId());
            }
            if (bundle.containsKey("lockgrantId")){
                getHttp(bundle.getString("lockgrantId"));
            }
            if (bundle.containsKey("taskstate")) {
                taskstate = bundle.getString("taskstate");
                title_text.setText("已激活");
            }
            if (bundle.containsKey("tasktype")) {
                tasktype = bundle.getString("tasktype");
            }
            if (bundle.containsKey("orgId")) {
                orgId = bundle.getString("orgId");
            }
            if (bundle.containsKey("e")){
                // This check runs after the taskstate check, so when both extras are present its
                // title replaces the earlier one.
                title_text.setText("待处理");
            }
            // This branch runs last, so the orgId, taskstate and tasktype read above are already
            // set when queryTaskPage sends them. The ewm value travels as the userId parameter.
            if (bundle.containsKey("ewm")){
                String ewm = bundle.getString("ewm");
                tab =1;
                queryTaskPage(ewm);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linear_left:// 返回
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            default:
                break;
        }

    }

    //开通记录查询
    public void getHttp(String stauthId) {

        // Queries the tasks for one lock grant and the current MainActivity.userId. taskstate is
        // always sent as "0" here, whatever the taskstate field holds; the reply is handled by the
        // first branch of onCallBack.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockgrantId", stauthId);
        params.put("userId", MainActivity.userId);
        params.put("taskstate", "0");
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/granttask/queryTaskPageByUserGrant.do", this);
    }

    //扫码查询锁定详情
    public void queryTaskPage(String userId) {

        // Sends the organization, state and type that initData stored in the fields, plus the
        // given id as userId; the reply is handled by the second branch of onCallBack.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orgId", orgId);
        params.put("taskstate", taskstate);
        params.put("tasktype", tasktype);
        params.put("userId", userId);
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/granttask/queryTaskPage.do", this);
    }

    @Override
    public void onCallBack(String urlPath, ResponseBase response) {
        // Dispatches on the request path; a response for any other path does nothing here.
        if (urlPath.equals("/elock/granttask/queryTaskPageByUserGrant.do")) {
            if (response.statusCode==200){
                try {
                    // Rows come from params.data.content in the response JSON. getString and
                    // getInt throw when a key is missing or has the wrong type, which ends the
                    // loop early. Rows added before the bad entry stay in aAuths, the catch still
                    // refreshes the adapter, and a parse-failure toast is shown.
                    JSONObject data = response.jsonObject.getJSONObject("params").getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("content");

                    if (jsonArray.length()>0){
                        for (int i=0; i< jsonArray.length(); i++){
                            JSONObject task = jsonArray.getJSONObject(i);
                            String taskId = task.getString("taskId");
                            String optime = task.getString("optime");
                            String exectype = task.getString("exectype");
                            // exectype is parsed as an integer, so "3" gives 3. When
                            // StringUtils.isNull reports it as null, lockcode stays -1; a
                            // non-numeric value throws and lands in the catch.
                            int lockcode = -1;
                            if(!StringUtils.isNull(exectype)){
                                lockcode = Integer.parseInt(exectype);
                            }
                            int tasktype =  task.getInt("tasktype");
                            int scope = task.getInt("scope");
                            // These locals shadow the orgId and tasktype fields, so parsing leaves
                            // the query parameters untouched.
                            String orgId = task.getString("orgId");
                            String orgname = task.getString("orgname");
                            String lockpackageId = task.getString("lockpackageId");
                            String lockpackageName = task.getString("lockpackageName");
                            String roomname = task.getString("roomname");
                            String lockgrantId = task.getString("lockgrantId");
                            int state =  task.getInt("state");
                            int finishtype =  task.getInt("finishtype");
                            int reason =  task.getInt("reason");
                            String reasonother = task.getString("reasonother");
                            String userid = task.getString("userid");
                            String username = task.getString("username");
                            String userimage = task.getString("userimage");
                            String image = task.getString("image");
                            String operator = task.getString("operator");
                            String operatorname = task.getString("operatorname");
                            String groupno =  task.getString("groupno");
                            // JSONObject.get still throws when the key is absent; only the present
                            // value goes through toStringOrEmpty. kfcontactway is the only
                            // optional key in this loop and defaults to an empty string.
                            String kfusermemo = StringUtils.toStringOrEmpty(task.get("kfusermemo"));
                            String kfusername =StringUtils.toStringOrEmpty(task.get("kfusername"));
                            String kfcontactway ="";
                            if(task.has("kfcontactway")){
                                kfcontactway = task.getString("kfcontactway");
                            }
                            String kfmobile = task.getString("kfmobile");


                            // This branch uses the AAuthBean constructor that takes the kf contact
                            // fields; the queryTaskPage branch uses the one ending in finishtime.
                            aAuths.add(new AAuthBean(taskId, optime,lockcode,tasktype,scope,orgId,orgname,lockpackageId,
                                    lockpackageName,roomname,lockgrantId,state,finishtype,reason,reasonother,userid,username,
                                    userimage,image,operator,operatorname,groupno,kfusermemo,kfusername,kfcontactway,kfmobile));
                        }
                    }
                    authlistAdapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                    authlistAdapter.notifyDataSetChanged();
                    ToastUtil.MyToast(mContext, "数据解析失败");
                }

            }else{
                // A non-200 status adds no rows and shows the server's message.
                ToastUtil.MyToast(mContext,response.message);
            }
            // Hiding the footer and dismissing the dialog happen after success, a failed status or
            // a parse error alike.
            lv_authlist.hideFooterView();
            DialogUtil.dismissDialog();
        }else if(urlPath.equals("/elock/granttask/queryTaskPage.do")){
            if (response.statusCode == 200) {
                try {
                    JSONObject data = response.jsonObject.getJSONObject("params").getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("content");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject task = jsonArray.getJSONObject(i);
                            String taskId = task.getString("taskId");
                            String optime = task.getString("optime");
                            String exectype = task.getString("exectype");
                            int lockcode = -1;
                            if(!StringUtils.isNull(exectype)){
                                lockcode = Integer.parseInt(exectype);
                            }
                            int tasktype = task.getInt("tasktype");
                            int scope = task.getInt("scope");
                            String orgId = task.getString("orgId");
                            String orgname = task.getString("orgname");
                            String lockpackageId = task.getString("lockpackageId");
                            String lockpackageName = task.getString("lockpackageName");
                            String roomname = task.getString("roomname");
                            String lockgrantId = task.getString("lockgrantId");
                            int state = task.getInt("state");
                            int finishtype = task.getInt("finishtype");
                            int reason = task.getInt("reason");
                            String reasonother = task.getString("reasonother");
                            String userid = task.getString("userid");
                            String username = task.getString("username");
                            String userimage = task.getString("userimage");
                            String image = task.getString("image");
                            String operator = task.getString("operator");
                            String operatorname = task.getString("operatorname");
                            String groupno = task.getString("groupno");
                            // This branch reads finishtime instead of the kf fields; a missing
                            // finishtime stops parsing like any other required key.
                            String finishtime = task.getString("finishtime");

                            aAuths.add(new AAuthBean(taskId, optime,lockcode,tasktype,scope,orgId,orgname,lockpackageId,
                                    lockpackageName,roomname,lockgrantId,state,finishtype,reason,reasonother,userid,username,
                                    userimage,image,operator,operatorname,groupno,finishtime));
                        }
                    }
                    authlistAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    authlistAdapter.notifyDataSetChanged();
                    ToastUtil.MyToast(mContext, "数据解析失败");
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }

            // As in the first branch, these cleanup steps run whatever the outcome of the request.
            lv_authlist.hideFooterView();
            DialogUtil.dismissDialog();
        }
    }
}
