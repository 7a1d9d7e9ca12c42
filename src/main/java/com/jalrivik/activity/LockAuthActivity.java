package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.LockAuthAdapter;
import com.jalrivik.adapter.LockAuthAdapter.onBtnItemClickListener;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.AuthDialog;
import com.jalrivik.ui.AuthDialog.OnSureAuthClickListener;
import com.jalrivik.ui.dialogs.RefuseDialog;
import com.jalrivik.ui.dialogs.RefuseDialog.OnRefuseClickListener;
import com.jalrivik.ui.StatusDialog;
import com.jalrivik.ui.StatusDialog.OnSureStatusClickListener;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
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
 * Key management screen for one lock grant. Groups are grant holders, and children are the
 * lower-level grants each holder issued.
 */
public class LockAuthActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "LockAuthActivity";
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left, linear_right;
    private ExpandableListView elv_authlist;
    /**
     * 适应器
     */
    private LockAuthAdapter authAdapter;
    /**
     * authlist keeps every lockgrant entry and is the pool that children are picked from.
     */
    private ArrayList<AuthPepBean> authlist = new ArrayList<AuthPepBean>();
    private ArrayList<AuthPepBean> authGroup = new ArrayList<AuthPepBean>();
    /**
     * authChild is parallel to authGroup: authChild.get(i) holds the children of authGroup.get(i).
     * Any add or remove on one list must be made at the same index on the other.
     */
    private ArrayList<ArrayList<AuthPepBean>> authChild = new ArrayList<ArrayList<AuthPepBean>>();

    private RequestQueue mQueue;
    private String lockgrantId, lockpackageId, orgId, roomname;
    /**
     * roomuser stays -1 and authtype 0 until initData and the first list load fill them. Both are
     * forwarded to StatusDialog and AddAuthActivity.
     */
    private int roomuser = -1, authtype = 0, tab = -1, pGroup = -1, pChild = -1;
    private AuthInfoBean authPep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_auth);
        mContext = LockAuthActivity.this;
        initView();
        initData();
    }


    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("钥匙管理");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);

        elv_authlist = (ExpandableListView) findViewById(R.id.elv_authlist);
        // Removes the default expand arrow; groups are expanded by code after each load.
        elv_authlist.setGroupIndicator(null);
        authAdapter = new LockAuthAdapter(authGroup, authChild, mContext);
        elv_authlist.setAdapter(authAdapter);
        //子列表点击  
        elv_authlist.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, int childPosition, long arg4) {
                // A child is editable only while unlocked and only by its master user. Returning
                // false leaves default click handling in place.
                if (authPep.getLockstatus() == 0) {
                    if (authChild.get(groupPosition).get(childPosition).getMasteruserId().equals(MainActivity.userId)) {
                        setAuth(groupPosition, childPosition);
                    }
                } else {
                    ToastUtil.MyToast(mContext, "锁定状态，无权操作……");
                }
                return false;
            }
        });
        //主列表点击  
        elv_authlist.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Group 0 and any click while status is 0 are ignored. Otherwise the user may act
                // only on groups they are master of, and only while unlocked.
                if (!(groupPosition == 0 || authPep.getStatus() == 0)) {
                    if (authPep.getLockstatus() == 0) {
                        if (authGroup.get(groupPosition).getMasteruserId()
                                .equals(MainActivity.userId))
                            setAuth(groupPosition);
                    } else {
                        ToastUtil.MyToast(mContext, "锁定状态，无权操作……");
                    }
                }
                // Returns true to consume the click, so groups never collapse after being expanded
                // on load.
                return true;
            }
        });

        // 设置回调  
        authAdapter.setOnBtnItemClickListener(new onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, final int position, int tab) {
                // tab 0 rejects: status 98 with cardtype 5 and the reason converted to UTF-8. Any
                // other tab approves with status 1 and the cardtype index picked in StatusDialog.
                if (tab == 0) {
                    OnRefuseClickListener lis = new OnRefuseClickListener() {
                        @Override
                        public void getText(String type, int index) {
                            // position is read when the dialog confirms, so it points into
                            // whatever authGroup holds at that moment.
                            activate4HZ(5, 98, authGroup.get(position).getId(), StringUtils.urlEncode(type));
                        }
                    };
                    Dialog dialog = new RefuseDialog(mContext, lis, R.style.auth_dialog);
                    dialog.show();
                } else {
                    OnSureStatusClickListener auth = new OnSureStatusClickListener() {
                        @Override
                        public void getText(String up, int index) {
                            activate4HZ(index, 1, authGroup.get(position).getId(), "");
                        }
                    };
                    StatusDialog authdialog = new StatusDialog(mContext, auth, R.style.auth_dialog, authtype, roomuser);
                    // Shown as a bottom sheet with the mystyle animation, the same as the other
                    // bottom dialogs on this screen.
                    Window window = authdialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.mystyle);
                    authdialog.show();
                }
            }
        });
    }

    /**
     * Every id used by the requests comes from the authPep extra. The queue must exist before
     * getAuthList adds to it.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("authPep")) {
                authPep = (AuthInfoBean) bundle.getSerializable("authPep");
                lockgrantId = authPep.getId();
                lockpackageId = authPep.getLockpackageId();
                orgId = authPep.getOrgId();
                roomname = authPep.getRoomname();
                roomuser = authPep.getRoomuser();
            }
        }
        // 查询门锁用户列表
        mQueue = Volley.newRequestQueue(mContext);
        getAuthList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.linear_right:
                // Defaults to 1 so a grant with no unactivetime counts as not expired. Otherwise
                // it is the seconds left. Example: an expiry 100 s from now gives 100 and adding
                // is allowed; a past expiry gives a negative value and shows the not-activated
                // toast.
                int time = 1;
                if (StringUtils.isValidString(authPep.getUnactivetime())) {
                    time = DateUtil.parseDateTimeToTimestamp(authPep.getUnactivetime());
                    time -= (System.currentTimeMillis() / 1000);
                }
                // Adding needs activestatus 1, an unexpired grant, lockstatus 0 and no locktime,
                // in that order of checks.
                if (authPep.getActivestatus() == 1 && time > 0) {
                    if (authPep.getLockstatus() == 0 && !StringUtils.isValidString(authPep.getLocktime())) {
                        Intent addauth = new Intent(mContext, AddAuthActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lockpackageId", lockpackageId);
                        bundle.putString("roomname", roomname);
                        bundle.putInt("authtype", authtype);
                        bundle.putInt("roomuser", roomuser);
                        addauth.putExtras(bundle);
                        // Request code 200; the result is handled in onActivityResult.
                        startActivityForResult(addauth, 200);
                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    } else {
                        ToastUtil.MyToast(mContext, "锁定状态，无权添加……");
                    }
                } else {
                    ToastUtil.MyToast(mContext, "未激活状态，无权添加……");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode. Both 200 and 300 reload the list, and any other
        // result, such as back, leaves it unchanged.
        if (resultCode == 200) {
            getAuthList();
        } else if (resultCode == 300) {
            getAuthList();
        }
    }

    // 查询门锁用户列表
    public void getAuthList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("lockgrantId", lockgrantId);
        map.put("userId", MainActivity.userId);
        // The signature is built from this map, so the map holds the same values the query string
        // carries.
        SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
        String sign = signture.doSignature();
        String url = HttpUtil.url + "/elock/grant/queryByUserIdAndLockgrantId.do?lockgrantId=" + lockgrantId + "&userId=" + MainActivity.userId + "&sign=" + sign;
        LogUtil.i(TAG, url);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        int statusCode;
                        try {
                            statusCode = response.getInt("statusCode");
                            if (statusCode == 200) {
                                try {
                                    JSONObject params = response.getJSONObject("params");
                                    // Lists are cleared only after statusCode 200, so a failed
                                    // query keeps the old rows. A reload replaces the rows and
                                    // never appends.
                                    if (authlist.size() > 0)
                                        authlist.clear();
                                    if (authGroup.size() > 0)
                                        authGroup.clear();
                                    if (authChild.size() > 0)
                                        authChild.clear();
                                    JSONArray content;
                                    // lockgrant2 is optional. Its entries go in as the first
                                    // groups but are never added to authlist, so they can never
                                    // appear as children.
                                    if (params.has("lockgrant2")) {
                                        content = params.getJSONArray("lockgrant2");
                                        if (content.length() > 0) {
                                            for (int i = 0; i < content.length(); i++) {
                                                JSONObject lockInfo = content.getJSONObject(i);
                                                String id = lockInfo.getString("id");
                                                String username = lockInfo.getString("username");
                                                String phone = lockInfo.getString("useraccount");
                                                String qq = lockInfo.getString("contactway");
                                                String headIcon = lockInfo.getString("userimage");
                                                String grantTime = lockInfo.getString("grantTime");
                                                int grantway = lockInfo.getInt("grantway");
                                                // cardtype stays -1 when the field is empty. A
                                                // non-numeric value throws, and the catch below
                                                // drops the rest of this response after the lists
                                                // were cleared.
                                                int cardtype = -1;
                                                String ct = lockInfo.getString("cardtype");
                                                if (StringUtils.isValidString(ct)) {
                                                    cardtype = Integer.valueOf(ct);
                                                }
                                                String vaildTime = lockInfo.getString("vaildTime");
                                                int vaildnum = lockInfo.getInt("vaildnum");
                                                String masteruserId = lockInfo.getString("masteruserId");
                                                String userId = lockInfo.getString("userId");
                                                int status = lockInfo.getInt("status");
                                                int lockstatus = lockInfo.getInt("lockstatus");
                                                String locktime = lockInfo.getString("locktime");
												int activestatus = lockInfo.getInt("activestatus");
                                                String unactivetime = lockInfo.getString("unactivetime");
                                                String orgId = lockInfo.getString("orgId");
                                                authGroup.add(new AuthPepBean(id, username, phone, qq, headIcon, grantTime, grantway, cardtype, vaildTime, vaildnum, masteruserId,
												userId, status, lockstatus, locktime, activestatus, unactivetime, orgId, 0));
                                            }
                                        }
                                    }
                                    // Unlike lockgrant2, this array is required. If it is absent,
                                    // getJSONArray throws and the catch below ends the parse.
                                    content = params.getJSONArray("lockgrant");
                                    if (content.length() > 0) {
                                        for (int i = 0; i < content.length(); i++) {
                                            JSONObject lockInfo = content.getJSONObject(i);
                                            String id = lockInfo.getString("id");
                                            String username = lockInfo.getString("username");
                                            String phone = lockInfo.getString("useraccount");
                                            String qq = lockInfo.getString("contactway");
                                            String headIcon = lockInfo.getString("userimage");
                                            String grantTime = lockInfo.getString("grantTime");
                                            int grantway = lockInfo.getInt("grantway");
                                            int cardtype = -1;
                                            String ct = lockInfo.getString("cardtype");
                                            if (StringUtils.isValidString(ct)) {
                                                cardtype = Integer.valueOf(ct);
                                            }
                                            String vaildTime = lockInfo.getString("vaildTime");
                                            int vaildnum = lockInfo.getInt("vaildnum");
                                            String masteruserId = lockInfo.getString("masteruserId");
                                            String userId = lockInfo.getString("userId");
                                            int status = lockInfo.getInt("status");
                                            int lockstatus = lockInfo.getInt("lockstatus");
                                            String locktime = lockInfo.getString("locktime");
											int activestatus = lockInfo.getInt("activestatus");
                                            String unactivetime = lockInfo.getString("unactivetime");
                                            String orgId = lockInfo.getString("orgId");
                                            // authtype is the current user's own cardtype. If the
                                            // user appears more than once, the last entry wins. If
                                            // the user is absent, authtype keeps its earlier
                                            // value.
                                            if (userId.equals(MainActivity.userId)) {
                                                authtype = cardtype;
                                            }
                                            authlist.add(new AuthPepBean(id, username, phone, qq, headIcon, grantTime, grantway, cardtype, vaildTime, vaildnum, masteruserId,
													userId, status, lockstatus, locktime, activestatus, unactivetime, orgId, 0));
                                            // Same as cardtype < 6 and the entry belongs to the
                                            // current user, so the user's own grant becomes a
                                            // group row.
                                            if (!(cardtype >= 6 || !userId.equals(MainActivity.userId))) {
                                                authGroup.add(new AuthPepBean(id, username, phone, qq, headIcon, grantTime, grantway, cardtype, vaildTime, vaildnum, masteruserId,
														userId, status, lockstatus, locktime, activestatus, unactivetime, orgId, 0));
                                            }
                                        }
                                        // Other users' cardtype 4 or 5 grants become groups after
                                        // the user's own rows. Group order is lockgrant2 entries,
                                        // then own grants, then these.
                                        for (int i = 0; i < authlist.size(); i++) {
                                            if (authlist.get(i).getCardtype() == 4 || authlist.get(i).getCardtype() == 5) {
                                                if (!(authlist.get(i).getUserId().equals(MainActivity.userId)))
                                                    authGroup.add(authlist.get(i));
                                            }
                                        }
                                        // Every group gets a child list, even an empty one, so
                                        // authChild stays index-aligned with authGroup. Children
                                        // are entries with cardtype above 5 whose masteruserId
                                        // equals the group's userId. A child can sit under two
                                        // groups that share a userId.
                                        for (int i = 0; i < authGroup.size(); i++) {
                                            ArrayList<AuthPepBean> child = new ArrayList<AuthPepBean>();
                                            for (int j = 0; j < authlist.size(); j++) {
                                                if (authlist.get(j).getCardtype() > 5) {
                                                    if (authlist.get(j).getMasteruserId().equals(authGroup.get(i).getUserId())) {
                                                        child.add(authlist.get(j));
                                                    }
                                                }
                                            }
                                            authChild.add(child);
                                        }
                                    }
                                    authAdapter.notifyDataSetChanged();
                                    // Every group is expanded so children show without a tap.
                                    int groupCount = authGroup.size();
                                    for (int i = 0; i < groupCount; i++) {
                                        elv_authlist.expandGroup(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String msg = response.getString("message");
                                ToastUtil.MyToast(mContext, msg);
                            }
                            // The loading dialog is closed on both the 200 and the message
                            // branches.
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败！");
                LogUtil.i(TAG, "连接失败：" + error);
            }
        });
        // The list query never retries. The delete and activate calls retry once, and the 1.0
        // backoff doubles the timeout for that retry: a timeOut of 5000 ms becomes 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }

    // 管理者解除被授权者权限
    public void setAuth(final int groupPosition, final int childPosition) {
        OnSureAuthClickListener auth = new OnSureAuthClickListener() {

            @Override
            public void getText(String up, int tab) {
                if (tab == 1) {
                    // 解除
                    final String userId = authChild.get(groupPosition).get(childPosition).getUserId();
                    String lockgrantId = authChild.get(groupPosition).get(childPosition).getId();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("lockgrantId", lockgrantId);
                    map.put("orgId", orgId);
                    map.put("userId", userId);
                    SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
                    String sign = signture.doSignature();
                    String url = HttpUtil.url + "/elock/grant/delete.do?lockgrantId=" + lockgrantId + "&orgId=" + orgId + "&userId=" + userId + "&sign=" + sign;
                    LogUtil.i(TAG, url);
                    DialogUtil.showLoadingDialog(mContext);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    LogUtil.i(TAG, response.toString());
                                    int statusCode;
                                    DialogUtil.dismissDialog();
                                    try {
                                        statusCode = response.getInt("statusCode");
                                        if (statusCode == 200) {
                                            // Removes by the index captured when the dialog
                                            // opened. This relies on authChild not being rebuilt
                                            // in between. Success updates the row locally and does
                                            // not reload.
                                            authChild.get(groupPosition).remove(childPosition);
                                            authAdapter.notifyDataSetChanged();
                                        } else {
                                            String msg = response.getString("message");
                                            ToastUtil.MyToast(mContext, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "服务器连接失败！");
                            LogUtil.i(TAG, "连接失败：" + error);
                        }
                    });
                    // A timed-out delete is sent once more, with the timeout doubled.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
                    mQueue.add(jsonObjectRequest);
                } else if (tab == 2) {
                    // tab 1 with pGroup and pChild marks a child edit; the group path sets tab 0
                    // and leaves pChild unchanged.
                    LockAuthActivity.this.tab = 1;
                    LockAuthActivity.this.pGroup = groupPosition;
                    LockAuthActivity.this.pChild = childPosition;
                    Intent intent = new Intent(mContext, AddAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    bundle.putString("lockgrantId", lockgrantId);
                    bundle.putString("roomname", roomname);
                    bundle.putSerializable("authPep", authChild.get(groupPosition).get(childPosition));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }

        };
        AuthDialog authdialog = new AuthDialog(mContext, auth, R.style.auth_dialog);
        Window window = authdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        authdialog.show();
    }

    // 管理者解除被授权者权限
    public void setAuth(final int position) {
        OnSureAuthClickListener auth = new OnSureAuthClickListener() {

            @Override
            public void getText(String up, int tab) {
                if (tab == 1) {
                    // 解除
                    final String userId = authGroup.get(position).getUserId();
                    String lockgrantId = authGroup.get(position).getId();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("lockgrantId", lockgrantId);
                    map.put("orgId", orgId);
                    map.put("userId", userId);
                    SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
                    String sign = signture.doSignature();
                    String url = HttpUtil.url + "/elock/grant/delete.do?lockgrantId=" + lockgrantId + "&orgId=" + orgId + "&userId=" + userId + "&sign=" + sign;
                    LogUtil.i(TAG, url);
                    DialogUtil.showLoadingDialog(mContext);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    LogUtil.i(TAG, response.toString());
                                    int statusCode;
                                    DialogUtil.dismissDialog();
                                    try {
                                        statusCode = response.getInt("statusCode");
                                        if (statusCode == 200) {
                                            // Both lists are removed at the same index to keep
                                            // authChild aligned with authGroup.
                                            authGroup.remove(position);
                                            authChild.remove(position);
                                            authAdapter.notifyDataSetChanged();
                                        } else {
                                            String msg = response.getString("message");
                                            ToastUtil.MyToast(mContext, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "服务器连接失败！");
                            LogUtil.i(TAG, "连接失败：" + error);
                        }
                    });
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
                    mQueue.add(jsonObjectRequest);
                } else if (tab == 2) {
                    LockAuthActivity.this.tab = 0;
                    LockAuthActivity.this.pGroup = position;
                    Intent intent = new Intent(mContext, AddAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    bundle.putString("lockgrantId", lockgrantId);
                    bundle.putString("roomname", roomname);
                    bundle.putInt("authtype", authtype);
                    bundle.putSerializable("authPep", authGroup.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }

        };
        AuthDialog authdialog = new AuthDialog(mContext, auth, R.style.auth_dialog);
        Window window = authdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        authdialog.show();
    }

    // 管理员授权激活或拒绝
    public void activate4HZ(int cardtype, int status, final String lockgrantId, final String rejectReason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("lockgrantId", lockgrantId);
        map.put("cardtype", String.valueOf(cardtype));
        map.put("status", String.valueOf(status));
        map.put("rejectReason", rejectReason);
        SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
        String sign = signture.doSignature();
        // rejectReason goes into the URL as received. The caller has already run it through
        // StringUtils.StringToUtf_8.
        String url = HttpUtil.url + "/elock/grant/activate4HZ.do?lockgrantId=" + lockgrantId + "&cardtype=" + cardtype + "&status=" + status + "&rejectReason=" + rejectReason + "&sign=" + sign;
        LogUtil.i(TAG, url);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        int statusCode;
                        DialogUtil.dismissDialog();
                        try {
                            statusCode = response.getInt("statusCode");
                            if (statusCode == 200) {
                                getAuthList();
                            } else {
                                String msg = response.getString("message");
                                ToastUtil.MyToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败！");
                LogUtil.i(TAG, "连接失败：" + error);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
        mQueue.add(jsonObjectRequest);
    }
}
