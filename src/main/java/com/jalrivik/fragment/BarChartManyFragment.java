/*
 * Loads per-month grant and card counts for the organisation saved in shared preferences, turns
 * each row into a LiveInfoBean with three derived totals, and hands the list to a
 * BarChartManyView. onCreate builds a Volley queue and sends the request at once. The response may
 * therefore arrive before or after the view exists: initView draws whatever is already cached, and
 * onResponse redraws once rows arrive. Every failure sets isFail, and the next onCreateView sends
 * the request again only if the cached list is still empty.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.activity.R;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.chartview.BarChartManyView;
import com.jalrivik.chartview.LiveInfoBean;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarChartManyFragment extends BaseFragment {

    private static final String TAG = "BarChartManyFragment";
    private RequestQueue mQueue;
    private BarChartManyView barchartview;
    private Context mContext;
    /**
     * Cache of the last parsed rows. It outlives the view, so a recreated view can be redrawn
     * without another request.
     */
    private List<LiveInfoBean> liveInfoBeans = new ArrayList<LiveInfoBean>();
    /**
     * Set by each failure path (network error, a status other than 200, unparseable JSON).
     * onCreateView clears it when it decides whether to retry.
     */
    private boolean isFail = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取RequestQueue
        mContext = getActivity();
        // The queue lives as long as the fragment and is stopped in onDestroy. Sending the request
        // here rather than in onCreateView makes it run once per fragment instead of once per
        // view.
        mQueue = Volley.newRequestQueue(mContext);
        getHttp();
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers, so no further queued requests are sent once the fragment
        // is destroyed.
        mQueue.stop();
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar_chart_many, container, false);
        initView(view);
        // A retry happens only after a recorded failure and only when no rows are cached. The flag
        // is cleared first, so another failure must set it again before the next retry.
        if (isFail) {
            isFail = false;
            if (liveInfoBeans.size() == 0) {
                getHttp();
            }
        }
        return view;
    }

    private void initView(View view) {

        barchartview = (BarChartManyView) view.findViewById(R.id.barchartview);
        // Redraws cached rows when the view is recreated after data has arrived. On first creation
        // the list is normally empty, and onResponse fills the chart later.
        if (liveInfoBeans.size() != 0) {

            barchartview.updateValueData(liveInfoBeans, "流动人口变化表");
        }

    }

    public void getHttp() {
        // The saved organisation id is placed into the query's WHERE clause; with nothing saved it
        // is an empty string.
        String orgId = SharedPreUtil.init(mContext).getString("neworgId", "");


        // Returns one row per year-month (ym) of grant acceptance for this organisation's grants
        // with grantway below 20 and status 1 or 99, oldest month first. newgrcount counts grants
        // accepted that month and oldgrcount counts dr = 1 grants last modified that month.
        // allgrcount counts dr = 0 grants accepted before the next month's first day, plus dr = 1
        // grants accepted that month but modified in another. The mjk columns count distinct cards
        // under similar month rules, reached through card slots whose authorising user's card
        // number differs from the slot user's.
        String sql = "SELECT  \n" +
                "\tFROM_UNIXTIME(gr.grantAcceptDate,'%Y-%m') AS ym,\n" + "" +
                "\tCOUNT(DISTINCT gr.id) AS newgrcount,\n\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tCOUNT(DISTINCT gr1.id)\n" +
                "\t\tFROM\n" +
                "\t\t\tet_elock_grant gr1\n" +
                "\t\t\t \n" +
                "\t\tWHERE\n" +
                "\t\t\tgr1.orgId = org.id AND gr1.grantway <20 AND gr1.status IN (1,99)AND gr1.dr = 1 AND FROM_UNIXTIME(gr1.lastModifyTime,'%Y-%m') = ym\n" +
                "\t) AS oldgrcount,\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tCOUNT(DISTINCT gr1.id)\n" +
                "\t\tFROM\n" +
                "\t\t\tet_elock_grant gr1\n" +
                "\t\t\t \n" +
                "\t\tWHERE\n" +
                "\t\t\tgr1.orgId = org.id AND gr1.status IN (1,99) AND gr1.grantway <20 AND\n" +
                "\t\t\t( gr1.dr = 0 AND (gr1.grantAcceptDate < UNIX_TIMESTAMP(CONCAT(LEFT(DATE_ADD(FROM_UNIXTIME(gr.grantAcceptDate,'%Y-%m-%d'), INTERVAL 1 MONTH),7),'-1')))\n" +
                "\t\t\tOR \n" +
                "\t\t\t(gr1.dr = 1 AND FROM_UNIXTIME(gr1.lastModifyTime,'%Y-%m') <> ym AND FROM_UNIXTIME(gr1.grantAcceptDate,'%Y-%m') = ym))\n" +
                "\t) AS allgrcount,\n" +
                "\t(\n" +
                "\t\tSELECT \n" +
                "\t\tCOUNT(DISTINCT card1.id) \n" +
                "\t\tFROM\n" +
                "\t\tet_elock_grant gr3\n" +
                "\t\tLEFT JOIN et_mjk_cardslot_grant AS sg1 ON sg1.grant_id = gr3.id \n" +
                "\t\tLEFT JOIN et_mjk_cardslot AS slot1 ON slot1.id = sg1.cardslot_id \n" +
                "\t\tLEFT JOIN et_mjk_card AS card1 ON card1.id = slot1.card_id\n" +
                "\t\tINNER JOIN rms_user AS au1 ON slot1.auth_user_id = au1.ID\n" +
                "\t\tINNER JOIN rms_user AS u1 ON u1.ID = slot1.user_id \n" +
                "\t\tWHERE\n" +
                "\t\tcard1.id IS NOT NULL AND au1.cardno <> u1.cardno AND gr3.orgId = org.id AND FROM_UNIXTIME(gr3.grantAcceptDate,'%Y-%m') = ym\n" +
                "\t) AS newmjkcount,\n" +
                "\t(\n" +
                "\t\tSELECT \n" +
                "\t\tCOUNT(DISTINCT card1.id) \n" +
                "\t\tFROM\n" +
                "\t\tet_elock_grant gr3\n" +
                "\t\tLEFT JOIN et_mjk_cardslot_grant AS sg1 ON sg1.grant_id = gr3.id \n" +
                "\t\tLEFT JOIN et_mjk_cardslot AS slot1 ON slot1.id = sg1.cardslot_id \n" +
                "\t\tLEFT JOIN et_mjk_card AS card1 ON card1.id = slot1.card_id\n" +
                "\t\tINNER JOIN rms_user AS au1 ON slot1.auth_user_id = au1.ID\n" +
                "\t\tINNER JOIN rms_user AS u1 ON u1.ID = slot1.user_id \n" +
                "\t\tWHERE\n" +
                "\t\tcard1.id IS NOT NULL AND au1.cardno <> u1.cardno AND gr3.orgId = org.id AND gr3.grantway <20 AND gr3.status IN (1,99)AND gr3.dr = 1 AND FROM_UNIXTIME(gr3.lastModifyTime,'%Y-%m') = ym\n" +
                "\t) AS oldmjkcount,\n" +
                "\t(\n" +
                "\t\tSELECT \n" +
                "\t\tCOUNT(DISTINCT card1.id) \n" +
                "\t\tFROM\n" +
                "\t\tet_elock_grant gr3\n" +
                "\t\tLEFT JOIN et_mjk_cardslot_grant AS sg1 ON sg1.grant_id = gr3.id \n" +
                "\t\tLEFT JOIN et_mjk_cardslot AS slot1 ON slot1.id = sg1.cardslot_id \n" +
                "\t\tLEFT JOIN et_mjk_card AS card1 ON card1.id = slot1.card_id\n" +
                "\t\tINNER JOIN rms_user AS au1 ON slot1.auth_user_id = au1.ID\n" +
                "\t\tINNER JOIN rms_user AS u1 ON u1.ID = slot1.user_id \n" +
                "\t\tWHERE\n" +
                "\t\tcard1.id IS NOT NULL AND au1.cardno <> u1.cardno AND gr3.orgId = org.id AND gr3.grantway <20 AND gr3.status IN (1,99) AND\n" +
                "\t\t\t( gr3.dr = 0 AND (gr3.grantAcceptDate < UNIX_TIMESTAMP(CONCAT(LEFT(DATE_ADD(FROM_UNIXTIME(gr.grantAcceptDate,'%Y-%m-%d'), INTERVAL 1 MONTH),7),'-1')))\n" +
                "\t\t\tOR \n" +
                "\t\t\t(gr3.dr = 1 AND FROM_UNIXTIME(gr3.lastModifyTime,'%Y-%m') <> ym AND FROM_UNIXTIME(gr3.grantAcceptDate,'%Y-%m') = ym))\n" +
                "\t\t\t\n" +
                "\t\t) AS allmjkcount\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\tINNER JOIN et_elock_grant gr ON gr.orgId = org.id AND gr.status IN (1,99)\n" +
                "\tWHERE\n" +
                "\torg.id = '" + orgId + "' AND gr.grantway <20 \n" +
                "\tGROUP BY FROM_UNIXTIME(gr.grantAcceptDate,'%Y-%m')\n" +
                "\tORDER BY ym ASC";
        // The query travels Base64 encoded in the sql parameter. Base64.DEFAULT inserts line
        // breaks, and getBytes() uses the platform default charset.
        String encoded = Base64.encodeToString(sql.getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sql", encoded);
        // The signature is computed over a map that holds only sql and is then added as sign, so
        // the sign entry is not itself part of what is signed.
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        params.put("sign", sign);
        String url = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG, url);
        // MultipartRequest takes the error listener first, then the success listener, then the
        // form parameters.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                // Closes any dialog DialogUtil is showing, so a failed load does not leave it
                // open.
                DialogUtil.dismissDialog();
                isFail = true;
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a statusCode of 200 counts as success; any other code shows the
                    // server's message field as a toast.
                    if (jsonObject.getInt("statusCode") == 200) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("params");

                        JSONArray jsonArray = jsonObject2.getJSONArray("data");

                        // An empty data array leaves the cached rows and the chart unchanged and
                        // does not set isFail, so no retry follows.
                        if (jsonArray.length() > 0) {


                            // Old rows are dropped only once new rows are known to exist, so the
                            // chart is replaced rather than appended to.
                            if (liveInfoBeans.size() > 0) {
                                liveInfoBeans.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A parse error in one row skips only that row; the remaining rows
                                // still reach the chart.
                                try {
                                    LiveInfoBean liveInfoBean = new LiveInfoBean();
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // Each column is read only when present and non-null;
                                    // otherwise its setter is not called at all.
                                    if (!jo.isNull("allgrcount")) {
                                        liveInfoBean.setAllgrcount(jo.getInt("allgrcount"));
                                    }
                                    if (!jo.isNull("newmjkcount")) {
                                        liveInfoBean.setNewmjkcount(jo.getInt("newmjkcount"));
                                    }
                                    if (!jo.isNull("oldgrcount")) {
                                        liveInfoBean.setOldgrcount(jo.getInt("oldgrcount"));
                                    }
                                    if (!jo.isNull("ym")) {
                                        liveInfoBean.setYm(jo.getString("ym"));
                                    }
                                    if (!jo.isNull("allmjkcount")) {
                                        liveInfoBean.setAllmjkcount(jo.getInt("allmjkcount"));
                                    }
                                    if (!jo.isNull("oldmjkcount")) {
                                        liveInfoBean.setOldmjkcount(jo.getInt("oldmjkcount"));
                                    }
                                    if (!jo.isNull("newgrcount")) {
                                        liveInfoBean.setNewgrcount(jo.getInt("newgrcount"));
                                    }

                                    // Derived totals, for example newgrcount 3 and newmjkcount 2
                                    // give livecount 5. oldgrcount plus oldmjkcount gives
                                    // leavecount, and allgrcount plus allmjkcount gives allcount.
                                    liveInfoBean.setLivecount(liveInfoBean.getNewgrcount() + liveInfoBean.getNewmjkcount());
                                    liveInfoBean.setLeavecount(liveInfoBean.getOldgrcount() + liveInfoBean.getOldmjkcount());
                                    liveInfoBean.setAllcount(liveInfoBean.getAllgrcount() + liveInfoBean.getAllmjkcount());

                                    liveInfoBeans.add(liveInfoBean);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Redraws the chart with the fully rebuilt list and the same fixed
                            // title that initView uses.
                            barchartview.updateValueData(liveInfoBeans, "流动人口变化表");
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                        isFail = true;
                    }
                } catch (JSONException e) {
                    // Lands here when the envelope is unreadable, for instance when statusCode,
                    // params or data is missing, and marks the load as failed.
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "数据解析失败！");
                    isFail = true;
                }
            }
        }, params);

        // Sets a 15000 ms initial timeout, one retry and a backoff multiplier of 1.0.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        mQueue.add(multipartRequest);

    }
}
