/*
 * Collects distinct counts of users, mobiles, grants, card numbers, rooms, cards and packages for
 * the organisation stored under "neworgId" and shows them as six bars. The lifecycle matches the
 * age chart: onCreate builds a Volley queue and requests while the bar cache is empty, and
 * onCreateView redraws the cache or retries after a failure. getHttp sends a Base64-encoded,
 * signed aggregate SQL query to /exec/list.do. The response row is copied into a CollectInfoBean,
 * and getBarChartBeans maps its fields onto fixed labels and colours. Since the response can
 * arrive before the view exists, the redraw is skipped while barchartview is null, and initView
 * draws the cached bars later.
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
import com.jalrivik.chartview.BarChartBean;
import com.jalrivik.chartview.BarChartView;
import com.jalrivik.chartview.CollectInfoBean;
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
 * desc:图表-条状图
 */
public class BarChartFragment extends BaseFragment {

    private static final String TAG = "BarChartFragment";

    private Context mContext;
    private RequestQueue mQueue;
    private BarChartView barchartview;
    /**
     * Bars survive view recreation; initView redraws them without a new request.
     */
    private List<BarChartBean> barChartBeans = new ArrayList<>();
    /**
     * Any failure path sets this; onCreateView clears it and retries.
     */
    private boolean isFail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        //Volley请求队列创建
        mQueue = Volley.newRequestQueue(mContext);
        // On first creation the list is empty, so the request is always sent here, usually before
        // onCreateView.
        if (barChartBeans.size() == 0) {
            getHttp();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the queue so that queued requests are not dispatched after destruction.
        mQueue.stop();
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_bar_chart, viewGroup, false);
        initView(v);
        // Retries only when the previous attempt failed and nothing has been cached.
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
        // Draws data that arrived while no view existed, since getBarChartBeans skips drawing when
        // barchartview is null.
        if (barChartBeans.size() != 0) {
            barchartview.updateValueData(barChartBeans, "采集的信息");
        }
    }

    // 转义SQL字符串字面量中的特殊字符
    private static String escapeSqlValue(String value) {
        // Doubles backslashes, then single quotes; a'b\c becomes a''b\\c for the quoted literals
        // below.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /*****************************************网络请求*********************************************/

    public void getHttp() {

        // Missing preference falls back to an empty string, giving org.id = ''.
        String neworgId = escapeSqlValue(SharedPreUtil.init(mContext).getString("neworgId", ""));

        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT\n");
        // COUNT(DISTINCT) ignores NULLs, so the NULL uid in the second branch keeps card rows out
        // of userno, and the NULL cid in the first keeps that branch out of mjkcardcount.
        sbSql.append("	COUNT(DISTINCT ulist.uid) AS userno,\n");
        sbSql.append("	COUNT(DISTINCT ulist.mobile) AS mobileno,\n");
        sbSql.append("	COUNT(DISTINCT ulist.grid) AS mobilegrant,\n");
        sbSql.append("	COUNT(DISTINCT ulist.cardno) AS mobilecardno,\n");
        sbSql.append("	COUNT(DISTINCT ulist.rid) AS roomno,\n");
        sbSql.append("	COUNT(DISTINCT ulist.cid) AS mjkcardcount,\n");
        sbSql.append("	COUNT(DISTINCT ulist.pid) AS packageno\n");
        sbSql.append("FROM\n");
        // No GROUP BY on the outer query, so the aggregate returns one row of counts.
        sbSql.append("(\n");
        sbSql.append("SELECT  \n");
        sbSql.append("	u.cardno AS cardno,\n");
        sbSql.append("	u.mobile AS mobile,\n");
        sbSql.append("	gr.id AS grid,\n");
        sbSql.append("	u.id AS uid,\n");
        sbSql.append("	r.id AS rid,\n");
        sbSql.append("	p.id AS pid,\n");
        sbSql.append("	NULL AS cid\n");
        sbSql.append("	\n");
        sbSql.append("	FROM \n");
        sbSql.append("	rms_orgs org\n");
        sbSql.append("	INNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n");
        sbSql.append("	INNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n");
        // LEFT JOINs here keep rooms and packages with no matching grant, so they still count
        // towards roomno and packageno with NULL grant and user columns.
        sbSql.append("	LEFT JOIN et_elock_grant gr ON gr.lockpackageId = p.id AND gr.status IN (1,99) AND gr.grantway <20 AND gr.roomid = r.id AND gr.dr = 0\n\n");
        sbSql.append("	LEFT JOIN rms_user  u ON u.id = gr.userId \n");
        sbSql.append("	WHERE\n");
        sbSql.append("	org.id = '" + neworgId + "'  \n");
        sbSql.append("	\n\n");
        // UNION removes rows that are identical in all seven columns; counting is DISTINCT anyway.
        sbSql.append("UNION\n");
        sbSql.append("SELECT  \n");
        // Second branch credits the slot's auth_user_id user, contributing that user's cardno and
        // mobile along with the card id.
        sbSql.append("	au.cardno AS cardno,\n");
        sbSql.append("	au.mobile AS mobile,\n");
        sbSql.append("	gr.id AS grid,\n");
        sbSql.append("	NULL AS uid,\n");
        sbSql.append("	r.id AS rid,\n");
        sbSql.append("	p.id AS pid,\n");
        sbSql.append("	card.id AS cid\n");
        sbSql.append("	FROM \n");
        sbSql.append("	rms_orgs org\n");
        sbSql.append("	INNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n");
        sbSql.append("	INNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n");
        // This branch uses INNER JOINs throughout, so only grants that lead to a card slot with a
        // card and both users contribute.
        sbSql.append("	INNER JOIN et_elock_grant gr ON gr.lockpackageId = p.id AND gr.status IN (1,99) AND gr.grantway <20  AND gr.dr = 0 AND gr.roomid = r.id \n");
        sbSql.append("	INNER JOIN et_mjk_cardslot_grant AS sg ON sg.grant_id = gr.id \n");
        sbSql.append("	INNER JOIN et_mjk_cardslot AS slot ON slot.id = sg.cardslot_id \n");
        sbSql.append("	INNER JOIN et_mjk_card AS card ON card.id = slot.card_id AND card.id IS NOT NULL \n");
        sbSql.append("	INNER JOIN rms_user AS au ON slot.auth_user_id = au.ID\n");
        sbSql.append("	INNER JOIN rms_user AS u ON u.ID = slot.user_id \n");
        sbSql.append("	WHERE\n");
        sbSql.append("	org.id = '" + neworgId + "'  \n");
        sbSql.append(") ulist");

        byte[] sqlb = sbSql.toString().getBytes();
        // Base64.DEFAULT wraps long output with line breaks; the encoded text is sent under "sql".
        String sqlValue = Base64.encodeToString(sqlb, Base64.DEFAULT);


        //签名
        Map<String, String> values = new HashMap<String, String>();
        values.put("sql", sqlValue);

        // The map holds only "sql" while signing; "sign" is put in after the signature is
        // computed.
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
                    // Non-200 statuses show the server "message" and set isFail.
                    if (statusCode == 200) {

                        //解析
                        JSONObject params = obj.getJSONObject("params");
                        JSONArray data = params.getJSONArray("data");
                        // An empty data array changes nothing and does not set isFail.
                        if (data.length() > 0) {

                            // One bean collects the counts; if several rows came back, later rows
                            // would overwrite earlier fields.
                            CollectInfoBean collectInfoBean = new CollectInfoBean();

                            for (int i = 0; i < data.length(); i++) {

                                // The per-row try lets a bad row be skipped instead of failing the
                                // whole response.
                                try {
                                    JSONObject jo = data.getJSONObject(i);
                                    // Each key is read only when present and non-null; the fields
                                    // of an absent key are not set from this response.
                                    if (!jo.isNull("mjkcardcount")) {
                                        int mjkcardcount = jo.getInt("mjkcardcount");
                                        collectInfoBean.setMjkcardcount(mjkcardcount);
                                    }
                                    if (!jo.isNull("roomno")) {
                                        int roomno = jo.getInt("roomno");
                                        collectInfoBean.setRoomno(roomno);
                                    }
                                    if (!jo.isNull("userno")) {
                                        int userno = jo.getInt("userno");
                                        collectInfoBean.setUserno(userno);
                                    }

                                    if (!jo.isNull("mjkcardno")) {
                                        int mjkcardno = jo.getInt("mjkcardno");
                                        collectInfoBean.setMjkcardno(mjkcardno);
                                    }

                                    if (!jo.isNull("mobileno")) {
                                        int mobileno = jo.getInt("mobileno");
                                        collectInfoBean.setMobileno(mobileno);
                                    }
                                    if (!jo.isNull("mobilegrant")) {
                                        int mobilegrant = jo.getInt("mobilegrant");
                                        collectInfoBean.setMobilegrant(mobilegrant);
                                    }
                                    if (!jo.isNull("packageno")) {
                                        int packageno = jo.getInt("packageno");
                                        collectInfoBean.setPackageno(packageno);
                                    }
                                    if (!jo.isNull("mjkusermobile")) {
                                        int mjkusermobile = jo.getInt("mjkusermobile");
                                        collectInfoBean.setMjkusermobile(mjkusermobile);
                                    }

                                    if (!jo.isNull("mobilecardno")) {
                                        int mobilecardno = jo.getInt("mobilecardno");
                                        collectInfoBean.setMobilecardno(mobilecardno);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // The bean is converted even if every key was absent.
                            getBarChartBeans(collectInfoBean);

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
        rq.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(rq);

    }

    private void getBarChartBeans(CollectInfoBean collectInfoBean) {
        // Clears old bars so each response yields exactly six.
        if (barChartBeans.size() > 0) {
            barChartBeans.clear();
        }

        BarChartBean barChartBean1 = new BarChartBean();
        barChartBean1.setName("注册用户");
        barChartBean1.setData(collectInfoBean.getUserno());
        barChartBean1.setColor(R.color.bar_chart_color_1);
        barChartBeans.add(barChartBean1);

        BarChartBean barChartBean2 = new BarChartBean();
        barChartBean2.setName("手机号码");
        // Mobile bar adds mobileno and mjkusermobile; for example 40 plus 5 draws 45.
        int mobileno = collectInfoBean.getMobileno() + collectInfoBean.getMjkusermobile();
        barChartBean2.setData(mobileno);
        barChartBean2.setColor(R.color.bar_chart_color_2);
        barChartBeans.add(barChartBean2);

        BarChartBean barChartBean3 = new BarChartBean();
        barChartBean3.setName("身份信息");
        // Identity bar adds mobilecardno and mjkcardno; for example 30 plus 2 draws 32.
        int mobilecardno = collectInfoBean.getMobilecardno() + collectInfoBean.getMjkcardno();
        barChartBean3.setData(mobilecardno);
        barChartBean3.setColor(R.color.bar_chart_color_3);
        barChartBeans.add(barChartBean3);

        BarChartBean barChartBean4 = new BarChartBean();
        // Room bar draws roomno, the distinct room ids from both branches.
        barChartBean4.setName("实有房间");
        barChartBean4.setData(collectInfoBean.getRoomno());
        barChartBean4.setColor(R.color.bar_chart_color_4);
        barChartBeans.add(barChartBean4);

        BarChartBean barChartBean5 = new BarChartBean();
        barChartBean5.setName("用户授权");
        // Authorisation bar draws the distinct grant ids.
        barChartBean5.setData(collectInfoBean.getMobilegrant());
        barChartBean5.setColor(R.color.bar_chart_color_5);
        barChartBeans.add(barChartBean5);

        BarChartBean barChartBean6 = new BarChartBean();
        barChartBean6.setName("门禁卡");
        // Card bar draws the distinct card ids, which come only from the second branch.
        barChartBean6.setData(collectInfoBean.getMjkcardcount());
        barChartBean6.setColor(R.color.bar_chart_color_6);
        barChartBeans.add(barChartBean6);

        // The response can arrive before onCreateView; then the bars wait in the list for
        // initView.
        if (barchartview != null) {
            barchartview.updateValueData(barChartBeans, "采集的信息");
        }

    }

}
