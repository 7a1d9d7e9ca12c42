/*
 * Fetches a per-age-band user count for the organisation stored under "neworgId" and draws it as a
 * bar chart. onCreate builds a Volley queue and calls getHttp while the cached bar list is empty.
 * getHttp sends a Base64-encoded, signed SQL query to the server's /exec/list.do endpoint. The
 * success listener turns each returned row into an AgeInfoBean, and getDatas converts those into
 * BarChartBeans and redraws barchartview. Failures set isFail, and onCreateView uses that flag to
 * resend the request the next time the view is inflated.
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
import com.jalrivik.chartview.AgeInfoBean;
import com.jalrivik.chartview.BarChartBean;
import com.jalrivik.chartview.BarChartView;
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

/**
 * desc:图表-年龄
 */
public class BarChartAgeFragment extends BaseFragment {

    private static final String TAG = "BarChartAgeFragment";

    private Context mContext;
    private RequestQueue mQueue;
    private BarChartView barchartview;
    /**
     * Cached bars; they outlive the view, so initView can redraw them when the fragment's view is
     * rebuilt without another request.
     */
    private List<BarChartBean> barChartBeans = new ArrayList<>();
    /**
     * Set by every failure path of the request; onCreateView reads it and clears it before
     * resending.
     */
    private boolean isFail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        //Volley请求队列创建
        mQueue = Volley.newRequestQueue(mContext);
        // The list starts empty, so the first onCreate always sends the request, before any view
        // exists.
        if (barChartBeans.size() == 0) {
            getHttp();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the queue so that pending requests are not dispatched once the fragment is
        // destroyed.
        mQueue.stop();
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_bar_chart, viewGroup, false);
        initView(v);
        // A failed earlier request is retried only here, when the view is created again, and only
        // if no bars have been cached.
        if (isFail) {
            isFail = false;
            if (barChartBeans.size() == 0) {
                getHttp();
            }
        }
        return v;
    }

    private void initView(View v) {
        barchartview = (BarChartView) v.findViewById(R.id.barchartview);
        // Redraws previously loaded bars straight away; with an empty list the chart stays as
        // inflated until the response arrives.
        if (barChartBeans.size() != 0) {
            barchartview.updateValueData(barChartBeans, false, "年龄分布");
        }
    }

    // 转义SQL字符串字面量中的特殊字符
    private static String escapeSqlValue(String value) {
        // Backslashes are doubled first, then single quotes. For example a'b\c becomes a''b\\c, so
        // the value can sit inside the '...' literals below.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /*****************************************网络请求*********************************************/

    public void getHttp() {

        // Missing preference yields an empty string, which is embedded as org.id = ''.
        String neworgId = escapeSqlValue(SharedPreUtil.init(mContext).getString("neworgId", ""));

        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT\n");
        sbSql.append("	COUNT(*) AS usercount, \n");
        // Buckets the computed age; an age below 0 matches no WHEN and gives a NULL ageext. For
        // example age 25 falls in '20-29' and age 63 in '60-'.
        sbSql.append("	CASE WHEN age<=19 AND age >=0 THEN '00-19' \n");
        sbSql.append("	     WHEN age>=20 AND age <=29 THEN '20-29'\n");
        sbSql.append("	     WHEN age>=30 AND age <=39 THEN '30-39'\n");
        sbSql.append("	     WHEN age>=40 AND age <=49 THEN '40-49'\n");
        sbSql.append("	     WHEN age>=50 AND age <=59 THEN '50-59'\n");
        sbSql.append("	     WHEN age>=60 THEN '60-' \n");
        sbSql.append("	     END AS ageext\n");
        sbSql.append("FROM\n");
        sbSql.append("(\n");
        sbSql.append("SELECT  \n");
        sbSql.append("	u.cardno AS cardno,\n");
        // Age is the first four characters of NOW() minus the four characters of cardno starting
        // at position 7, so 2 is only meaningful for cardno strings that carry a year there.
        sbSql.append("	LEFT(NOW(),4)-MID(u.cardno,7,4) AS age\n\n");
        sbSql.append("	FROM \n");
        sbSql.append("	rms_orgs org\n");
        sbSql.append("	INNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n");
        sbSql.append("	INNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n");
        sbSql.append("	INNER JOIN et_elock_grant gr ON gr.lockpackageId = p.id AND gr.status IN (1,99) AND gr.grantway <20 AND gr.roomid = r.id\n\n");
        sbSql.append("	INNER JOIN rms_user  u ON u.id = gr.userId \n");
        sbSql.append("	WHERE\n");
        sbSql.append("	org.id = '" + neworgId + "'  AND gr.dr = 0\n");
        sbSql.append("	\n\n");
        // UNION drops duplicate (cardno, age) rows, so a card number found by both branches is
        // counted once per bucket.
        sbSql.append("UNION\n");
        sbSql.append("SELECT  \n");
        sbSql.append("	au.cardno AS cardno,\n");
        sbSql.append("	LEFT(NOW(),4)-MID(au.cardno,7,4) AS age\n");
        sbSql.append("	FROM \n");
        sbSql.append("	rms_orgs org\n");
        sbSql.append("	INNER JOIN et_elock_grant gr ON gr.orgId = org.id AND gr.status IN (1,99) AND gr.grantway <20 \n");
        sbSql.append("	LEFT JOIN et_mjk_cardslot_grant AS sg ON sg.grant_id = gr.id \n");
        sbSql.append("	LEFT JOIN et_mjk_cardslot AS slot ON slot.id = sg.cardslot_id \n");
        sbSql.append("	LEFT JOIN et_mjk_card AS card ON card.id = slot.card_id\n");
        // Second branch reaches users through card slots, taking the slot's auth_user_id user and
        // excluding rows where that user's cardno equals the slot owner's.
        sbSql.append("	INNER JOIN rms_user AS au ON slot.auth_user_id = au.ID\n");
        sbSql.append("	INNER JOIN rms_user AS u ON u.ID = slot.user_id \n");
        sbSql.append("	WHERE\n");
        sbSql.append("	org.id = '" + neworgId + "'  AND gr.dr = 0 AND u.cardno <> au.cardno AND card.id IS NOT NULL AND gr.dr = 0\n");
        sbSql.append("	\n");
        sbSql.append("	) ulist\n");
        sbSql.append("WHERE\n");
        // Only 18-character card numbers are kept, so the substring at position 7 exists for every
        // counted row.
        sbSql.append("cardno IS NOT NULL AND LENGTH(cardno) = 18\n");
        sbSql.append("	GROUP BY ageext\n");
        sbSql.append("	ORDER BY ageext\n");

        byte[] sqlb = sbSql.toString().getBytes();
        // Base64.DEFAULT inserts line breaks into long output; the value is sent as is under
        // "sql".
        String sqlValue = Base64.encodeToString(sqlb, Base64.DEFAULT);


        //签名
        Map<String, String> values = new HashMap<String, String>();
        values.put("sql", sqlValue);

        // At this point the map holds only "sql", so the signature covers just the encoded query;
        // "sign" is added afterwards.
        SignatureUtil su = new SignatureUtil(values, HttpUtil.token);
        String sign = su.doSignature();

        values.put("sign", sign);
        String uri = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG, uri);
        MultipartRequest rq = new MultipartRequest(uri, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                isFail = true;
            }
        }, new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonObject) {
                LogUtil.i(TAG, jsonObject);
                try {
                    JSONObject obj = new JSONObject(jsonObject);
                    int statusCode = obj.getInt("statusCode");
                    // Any other statusCode shows the server's "message" and marks the request as
                    // failed.
                    if (statusCode == 200) {

                        //解析
                        JSONObject params = obj.getJSONObject("params");
                        JSONArray data = params.getJSONArray("data");
                        // An empty data array leaves the chart and cache untouched and does not
                        // set isFail.
                        if (data.length() > 0) {

                            List<AgeInfoBean> ageInfoBeans = new ArrayList<>();

                            for (int i = 0; i < data.length(); i++) {

                                // Per-row try lets one malformed row be skipped while the rest
                                // still reach the chart.
                                try {
                                    AgeInfoBean ageInfoBean = new AgeInfoBean();

                                    JSONObject jo = data.getJSONObject(i);
                                    if (!jo.isNull("ageext")) {
                                        String ageext = jo.getString("ageext");
                                        ageInfoBean.setAgeext(ageext);
                                    }
                                    if (!jo.isNull("usercount")) {
                                        int usercount = jo.getInt("usercount");
                                        ageInfoBean.setUsercount(usercount);
                                    }
                                    // Appends 岁 to the label, so '20-29' is shown as 20-29岁.
                                    ageInfoBean.setAgeext(ageInfoBean.getAgeext() + "岁");
                                    ageInfoBeans.add(ageInfoBean);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Rows arrive ordered by ageext from the query, and that order is kept
                            // as the bar order.
                            getDatas(ageInfoBeans);

                        }

                    } else {
                        String message = obj.getString("message");
                        ToastUtil.MyToast(mContext, message);
                        isFail = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "数据解析失败！");
                    isFail = true;
                }
            }

        }, values);
        // 15000 ms timeout, one retry, default backoff multiplier.
        rq.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(rq);

    }


    private void getDatas(List<AgeInfoBean> ageInfoBeans) {

        // Replaces rather than appends, so a repeated response does not duplicate bars.
        if (barChartBeans.size() > 0) {
            barChartBeans.clear();
        }

        for (AgeInfoBean ageInfoBean : ageInfoBeans) {
            BarChartBean barChartBean = new BarChartBean();
            barChartBean.setName(ageInfoBean.getAgeext());
            barChartBean.setData(ageInfoBean.getUsercount());
            // Every age bar uses the same colour.
            barChartBean.setColor(R.color.bar_chart_color_1);
            barChartBeans.add(barChartBean);
        }

        // Draws into the view assigned by initView, so this depends on onCreateView having run
        // before the response is handled.
        barchartview.updateValueData(barChartBeans, false, "年龄分布");

    }

}
