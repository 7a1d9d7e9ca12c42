/*
 * Lists community phone contacts for the property org whose id comes in the intent. Without an
 * orgId it only shows the rel_manager row; otherwise it queries the server, and the callback fills
 * calls, the list the adapter was built on, placing entries whose usermemo equals SERVER_MANAGER
 * after all others. The phone icon dials a fixed number.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.adapter.CallServerAdapter;
import com.jalrivik.model.CallBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系物业页面
 *
 */
public class CallServerActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private final String TAG = "CallServerActivity";
    private final String SERVER_MANAGER = "小石回家客服"; // 客服账号

    private Context mContext;
    /**
     * Shared with CallServerAdapter; rows added here show after notifyDataSetChanged.
     */
    ArrayList<CallBean> calls = new ArrayList<CallBean>();

    private TextView title_text;
    private LinearLayout linear_left; // 返回层
    private ImageView img_phone; // 电话
    RelativeLayout rel_manager; // 客服
    private MyListView lv_list; // 电话列表

    CallServerAdapter adapter;

    /**
     * Empty means no org was given, which skips the server query entirely.
     */
    private String orgId = ""; // 物业信息
    private String userId = ""; // 业主账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_server);

        mContext = CallServerActivity.this;
        initView();
        initDate();
    }

    private void initView() {

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("社区电话");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_phone.setOnClickListener(this);
        rel_manager = (RelativeLayout) findViewById(R.id.rel_manager);

        lv_list = (MyListView) findViewById(R.id.lv_list);
        adapter = new CallServerAdapter(calls, mContext);
        lv_list.setAdapter(adapter);
    }

    private void initDate() {

        Bundle bundle = getIntent().getExtras();
        // Each key is read only when the bundle exists and contains it; otherwise the empty
        // default stays.
        if (bundle != null && bundle.containsKey("orgId")) {
            orgId = bundle.getString("orgId");
        }
        if (bundle != null && bundle.containsKey("userId")) {
            userId = bundle.getString("userId");
        }

        // StringUtils.isEmpty decides between showing the rel_manager row and loading contacts
        // from the server.
        if (StringUtils.isEmpty(orgId)) {
            rel_manager.setVisibility(View.VISIBLE);
        } else {
            queryKfInfoByOrgIdAndOpentype();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_phone: {
                String phoneNum = "075512345678";
                PhoneUtil.callPhone(phoneNum, mContext);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取物业客服
     */
    public void queryKfInfoByOrgIdAndOpentype() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("orgId", orgId);
        param.put("userId", userId);
        // linkopentype is always sent as "1" together with the org and user ids.
        param.put("linkopentype", "1");

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/et2/grant/queryKfInfoByOrgIdAndOpentype.do", this);
    }

    @Override
    public void onCallBack(String tag, ResponseBase model) {
        if (tag.equals("/et2/grant/queryKfInfoByOrgIdAndOpentype.do")) {
            DialogUtil.dismissDialog();
            if (model.statusCode == 200) {
                try {
                    // getJSONObject, getJSONArray and getString throw JSONException when a key is
                    // absent; it is caught below and only printed.
                    JSONObject jsonParams = model.jsonObject.getJSONObject("params");
                    JSONArray lockgrants = jsonParams.getJSONArray("lockgrants");
                    if (lockgrants.length() > 0) {
                        ArrayList<CallBean> serverCalls = new ArrayList<CallBean>();
                        for (int i = 0; i < lockgrants.length(); i++) {
                            JSONObject jsonObject = lockgrants.getJSONObject(i);
                            // This userId is the entry's own id, not the userId field sent in the
                            // request.
                            String userId = jsonObject.getString("userId");
                            // Username goes through StringUtils.toStringOrEmpty on the raw value
                            // instead of getString.
                            String username = StringUtils.toStringOrEmpty(jsonObject.get("username"));
                            String usermemo = jsonObject.getString("usermemo");
                            String userimage = jsonObject.getString("userimage");
                            String userAccount = jsonObject.getString("useraccount");
                            String userphone = jsonObject.getString("usermobile");
                            int sex = jsonObject.getInt("sex");
                            String contactway = jsonObject.getString("contactway");
                            String userlabel = jsonObject.getString("userlabel");
                            // When contactway is not a valid string the mobile number is used as
                            // the contact instead.
                            if(!StringUtils.isValidString(contactway)){
                                contactway = userphone;
                            }
                            // Entries are split so service accounts go last: for entries [A,
                            // service, B] calls ends as [A, B, service].
                            if (!usermemo.equals(SERVER_MANAGER)) {
                                calls.add(new CallBean(userId, username, usermemo, "", userimage, userAccount, contactway, userlabel, sex));
                            } else {
                                serverCalls.add(new CallBean(userId, username, usermemo, "", userimage, userAccount, contactway, userlabel, sex));
                            }
                        }
                        for (int i = 0; i < serverCalls.size(); i++) {
                            CallBean bean = serverCalls.get(i);
                            calls.add(bean);
                        }
                        // The rel_manager row is hidden only when the server returned at least one
                        // entry.
                        rel_manager.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, model.message);
            }
        }
    }
}
