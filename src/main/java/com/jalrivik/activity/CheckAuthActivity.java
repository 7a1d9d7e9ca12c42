/*
 * Shows the signed-in user's pending lock grants in a list and lets them approve or refuse each
 * one over HTTP. The first rows come from the launching intent. initView wires the adapter's
 * button callback to two dialogs, and each dialog's result goes to activate4HZ. After a successful
 * activate4HZ call, getHttp fetches the pending grants again and refills the shared authPeps list
 * in place, which the adapter reads. The screen closes once the server returns no grants. Both
 * requests use the one Volley queue created in initData and stopped in onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.CheckAuthAdapter;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CardDialog;
import com.jalrivik.ui.dialogs.RefuseDialog;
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
 * 授权列表
 */
public class CheckAuthActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "CheckAuthActivity";
    private Context mContext;

    private LinearLayout linear_left;
    private TextView title_text;

    /**
     * Page number and size sent by getHttp. With page 1 and size 999, one request covers up to 999
     * grants; neither value changes in this class.
     */
    private int countPage = 1;
    private int pageSize = 999;

    /**
     * Backing list owned by this activity and handed to the adapter by reference. It is only
     * cleared and refilled, never reassigned; reassigning it would leave the adapter showing the
     * old rows.
     */
    ArrayList<AuthPepBean> authPeps = new ArrayList<AuthPepBean>();

    MyListView lv_authpeplist;
    private CheckAuthAdapter authlistAdapter;


    private RequestQueue mQueue;
    /**
     * Static flag shared across instances; initData resets it to false each time this screen is
     * created.
     */
    public static boolean update = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_auth);

        // mContext must be set before initView, and initView must run before initData, because
        // initData calls notifyDataSetChanged on the adapter that initView creates.
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The queue is created only in initData, so it is null-checked; stopping it halts dispatch
        // of queued requests when the screen is destroyed.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("授权列表");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);


        lv_authpeplist = (MyListView) findViewById(R.id.lv_authpeplist);
        authlistAdapter = new CheckAuthAdapter(authPeps, mContext);
        lv_authpeplist.setAdapter(authlistAdapter);
        // Button type 0 means refuse and any other value means approve. position is looked up in
        // authPeps only when the dialog reports back, so it indexes whatever the list holds at
        // that moment.
        authlistAdapter.setOnBtnItemClickListener(new CheckAuthAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, final int position, final int btnType) {
                if (btnType == 0) {//拒绝授权
                    RefuseDialog.OnRefuseClickListener onRefuseClickListener = new RefuseDialog.OnRefuseClickListener() {
                        @Override
                        public void getText(String s, int i) {
                            // A refusal always sends card type 5 and status 98 with the reason
                            // typed in the dialog; the dialog's int argument is ignored.
                            activate4HZ(5, 98, authPeps.get(position).getId(), s);

                        }
                    };
                    RefuseDialog refuseDialog = new RefuseDialog(mContext, onRefuseClickListener, R.style.auth_dialog);
                    refuseDialog.show();


                } else {//同意授权
                    CardDialog.OnCardClickListener onCardClickListener = new CardDialog.OnCardClickListener() {
                        @Override
                        public void getText(String s, int i) {
                            // An approval sends the card type chosen in the dialog (i), status 1
                            // and an empty reason; the dialog's text is ignored.
                            activate4HZ(i, 1, authPeps.get(position).getId(), "");

                        }
                    };
                    // The dialog also receives 3 and the selected grant's room user as constructor
                    // arguments.
                    CardDialog cardDialog = new CardDialog(mContext, onCardClickListener, R.style.auth_dialog, 3, authPeps.get(position).getRoomuser());

                    // Gravity and animation are set on the dialog window before show, so the
                    // dialog opens at the bottom with the custom animation.
                    Window dialogWindow = cardDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画
                    cardDialog.show();
                }
            }
        });
    }

    private void initData() {
        // Both getHttp and activate4HZ add to this queue, so it must exist before any adapter
        // callback can fire.
        mQueue = Volley.newRequestQueue(mContext);

        update = false;


        // The first rows come from the intent's serialized "authPeps" list rather than from a
        // request. Without that extra the list starts empty, and nothing is fetched until an
        // action succeeds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("authPeps")) {
                ArrayList<AuthPepBean> authPeps1 = (ArrayList<AuthPepBean>) bundle.getSerializable("authPeps");
                authPeps.addAll(authPeps1);
            }
        }

        authlistAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Applies the slide animation pair and closes the screen.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
        }
    }


    /**
     * 分页查询授权
     */
    public void getHttp() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MainActivity.userId);
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        // The signature is computed over these three keys and values. The query string below must
        // carry the same values for the sign to match its parameters.
        String sign = new SignatureUtil(params, HttpUtil.token).doSignature();


        String url = HttpUtil.url + "/elock/grant/queryAllWaitConfirmGrantByUserId.do?userId=" + MainActivity.userId + "&_pageSize=" + pageSize + "&_pageNo=" + countPage + "&sign=" + sign;
        LogUtil.i(TAG, url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());

                        try {
                            // Only statusCode 200 goes on to read params.lockgrant. Any other code
                            // shows the server's message as a toast and leaves the list unchanged.
                            if (response.getInt("statusCode") == 200) {
                                try {
                                    // Rows are parsed into a separate list first; the shown rows
                                    // are replaced only after every row has been read.
                                    JSONObject jsonObject1 = response.getJSONObject("params");
                                    JSONArray jsonArray = jsonObject1.getJSONArray("lockgrant");
                                    // An empty lockgrant array means nothing is left to confirm,
                                    // so the list is cleared and the activity finishes.
                                    if (jsonArray.length() > 0) {
                                        LogUtil.i(TAG, "*************" + jsonArray.length());

                                        ArrayList<AuthPepBean> authPepList = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String id = jsonObject.getString("id");
                                            String username = jsonObject.getString("username");
                                            String useraccount = jsonObject.getString("useraccount");
                                            String contactway = jsonObject.getString("contactway");
                                            String userimage = jsonObject.getString("userimage");
                                            String grantTime = jsonObject.getString("grantTime");
                                            // grantway falls back to -1 when the field is JSON
                                            // null. cardtype and certstatus go through
                                            // objToIntOrDefault with defaults -1 and 0. The other
                                            // fields use getString or getInt, which throw when a
                                            // key is missing. One malformed row therefore ends the
                                            // loop, and the inner catch keeps the old rows.
                                            int grantway = -1;
                                            if (!jsonObject.isNull("grantway")) {
                                                grantway = jsonObject.getInt("grantway");
                                            }
                                            int cardtype = StringUtils.objToIntOrDefault(jsonObject.get("cardtype"), -1);

                                            String vaildTime = jsonObject.getString("vaildTime");
                                            int vaildnum = jsonObject.getInt("vaildnum");
                                            String masteruserId = jsonObject.getString("masteruserId");
                                            String userId = jsonObject.getString("userId");
                                            int status = jsonObject.getInt("status");

                                            int lockstatus = jsonObject.getInt("lockstatus");
                                            String locktime = jsonObject.getString("locktime");
                                            int activestatus = jsonObject.getInt("activestatus");
                                            String unactivetime = jsonObject.getString("unactivetime");
                                            String orgId = jsonObject.getString("orgId");
                                            int certstatus = StringUtils.objToIntOrDefault(jsonObject.get("certstatus"), 0);
                                            String orgname = jsonObject.getString("orgname");
                                            String lockpackagename = jsonObject.getString("lockpackagename");
                                            String roomname = jsonObject.getString("roomname");

                                            AuthPepBean authPepBean = new AuthPepBean(id, username, useraccount, contactway, userimage, grantTime, grantway, cardtype,
                                                    vaildTime, vaildnum, masteruserId, userId, status, lockstatus, locktime, activestatus,
                                                    unactivetime, orgId, certstatus, orgname, lockpackagename, roomname);
                                            authPepList.add(authPepBean);
                                        }
                                        // Clearing and refilling in place keeps the adapter's
                                        // reference valid; the size check only skips clearing a
                                        // list that is already empty.
                                        if (authPeps.size() > 0) {
                                            authPeps.clear();
                                        }
                                        authPeps.addAll(authPepList);
                                        authlistAdapter.notifyDataSetChanged();
                                    } else {

                                        authPeps.clear();
                                        authlistAdapter.notifyDataSetChanged();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } else {
                                String message = response.getString("message");
                                ToastUtil.MyToast(mContext, message);

                            }
                            // Hides the list footer and closes the loading dialog after both the
                            // 200 and non-200 paths, including when parsing the rows failed.
                            lv_authpeplist.hideFooterView();
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout, the list stays as it was and a toast says the
                // server could not be reached.
                lv_authpeplist.hideFooterView();
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败：" + error);

            }
        });
        // Sets a 15000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow server
        // produces one error callback instead of repeated GETs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Sends one approve or refuse decision for a grant. The arguments come from the dialog
     * callbacks in initView; for example, refusing with reason "x" sends cardtype 5, status 98 and
     * rejectReason "x".
     */
    public void activate4HZ(int cardtype, int status, String lockgrantId, String rejectReason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockgrantId", lockgrantId);
        params.put("cardtype", String.valueOf(cardtype));
        params.put("status", String.valueOf(status));
        params.put("rejectReason", rejectReason);
        // The signature is built from the unencoded reason, while the URL below carries it
        // URL-encoded. For a reason with spaces or Chinese characters, the two forms differ.
        String sign = new SignatureUtil(params, HttpUtil.token).doSignature();

        String url = HttpUtil.url + "/elock/grant/activate4HZ.do?lockgrantId=" + lockgrantId + "&cardtype=" + cardtype + "&status=" + status + "&rejectReason=" + StringUtils.urlEncode(rejectReason) + "&sign=" + sign;
        LogUtil.i(TAG, url);
        // The loading dialog stays up until a response arrives; both callbacks dismiss it.
        DialogUtil.showLoadingDialog(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        DialogUtil.dismissDialog();

                        try {
                            if (response.getInt("statusCode") == 200) {

                                // On success the loading dialog is shown again and getHttp
                                // refreshes the list. getHttp's callbacks dismiss it, so the
                                // spinner stays up across both requests.
                                DialogUtil.showLoadingDialog(mContext);
                                getHttp();

                            } else {
                                String message = response.getString("message");
                                ToastUtil.MyToast(mContext, message);

                            }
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }
}
