/*
 * Shows when one user came home over the last two months as a dot chart. onCreate binds the title
 * bar and DotChartView, then initData reads userId from the extras, creates a Volley queue and
 * fetches while no points are held. getHttp builds a SQL query over et_elock_record for that user
 * and the stored organisation, Base64-encodes and signs it, and posts it to exec/list.do. The
 * reply is parsed into FollowInfoBean rows, which getDatas groups by date into DotChartBean
 * columns for the chart. The queue is stopped in onDestroy.
 */
package com.jalrivik.chartview;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.activity.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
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
 * 回家时间分析
 */
public class FollowDotChartActivity extends UIActivity implements View.OnClickListener {

    private LinearLayout linear_left;
    private TextView title_text;

    private DotChartView dotchartview;
    private String userId;
    private RequestQueue mQueue;

    private List<DotChartBean> dotChartBeans = new ArrayList<>();

    private static final String TAG = "FollowDotChartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_dot_chart);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mQueue is created in initData during onCreate, so it exists here; stopping it ends the
        // queue's dispatcher threads.
        mQueue.stop();
        super.onDestroy();
    }

    private void initView() {

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("回家时间分析");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        dotchartview = (DotChartView) findViewById(R.id.dotchartview);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.linear_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Doubles each backslash and each single quote for placement between the quotes in getHttp's
     * query, e.g. O'Neil becomes O''Neil; null is returned as null.
     */
    private static String escapeSql(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void initData() {

        // Without the extra userId stays null, and string concatenation then puts the text null
        // between the quotes.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("userId"))
            userId = b.getString("userId", "");

        mQueue = Volley.newRequestQueue(mContext);
        // dotChartBeans starts empty and only getDatas fills it, so on creation this branch always
        // fetches.
        if (dotChartBeans.size() == 0) {
            getHttp();
        } else
            dotchartview.updateValueData(dotChartBeans, "回家时间");
    }

    /**
     * 获取网络数据
     */
    public void getHttp() {
        android.content.SharedPreferences sp = SharedPreUtil.init(mContext);
        // Empty string when the neworgId preference is absent.
        String orgId = escapeSql(sp.getString("neworgId", ""));
        String safeUserId = escapeSql(userId);
        // Selects the date and time of each record for this user and organisation from two months
        // ago up to today, sorted by date then time.
        String sql = "SELECT \t\n" + "\t\n" + "\tre.recordDate AS redate,\n" + "\tre.recordTime AS retime\n" + "\t\n" + "\tFROM \n" + "\tet.et_elock_record re\n" + "\tLEFT JOIN et_elock_grant gr ON gr.id = re.lockgrantId\n" + "\tWHERE\n" + "\tgr.orgId = '" + orgId + "'\n" + "\tAND re.userId = '" + safeUserId + "'\n" + "\tAND re.recordDate>= DATE_SUB(NOW(),INTERVAL 2 MONTH) AND re.recordDate <= LEFT(NOW(),10)\n" + "\tORDER BY redate,retime";

        String url = HttpUtil.url + "/exec/list.do";

        // Encoded from the platform default charset bytes and sent as the sql parameter.
        byte[] s = sql.getBytes();
        sql = Base64.encodeToString(s, Base64.DEFAULT);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sql", sql);

        // The signature is computed while params holds only sql, then added as sign; putting sign
        // in first would change what is signed.
        String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
        params.put("sign", sign);

        FileUtil.savaInfoToSD(sql);
        System.out.println("sign = " + sign);

        LogUtil.i(TAG, url);
        DialogUtil.showLoadingDialog(mContext);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Both callbacks dismiss the loading dialog shown before the request.
                LogUtil.i(TAG, "连接失败：" + arg0);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                DialogUtil.dismissDialog();
            }
        }, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                LogUtil.i(TAG, json);
                // Dismissed before parsing, so a JSON failure still closes the dialog.
                DialogUtil.dismissDialog();
                // 运行结果
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(json);
                    int statusCode = jsonObject1.getInt("statusCode");
                    if (statusCode == 200) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("params");
                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                        // An empty data array leaves the chart untouched.
                        if (jsonArray.length() > 0) {
                            List<FollowInfoBean> infos = new ArrayList<FollowInfoBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each row has its own try, so a bad row is dropped without losing
                                // the rest; null fields stay unset on the bean.
                                try {
                                    FollowInfoBean info = new FollowInfoBean();
                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                    if (!jsonObject3.isNull("retime"))
                                        info.setRetime(jsonObject3.getString("retime"));
                                    if (!jsonObject3.isNull("redate"))
                                        info.setRedate(jsonObject3.getString("redate"));
                                    infos.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            getDatas(infos);
                        }
                    } else {
                        String message = jsonObject1.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "数据解析失败!");
                }
            }
        }, params);

        // 设置超时时间的计算公式为 DefaultRetryPolicy = oldtime +
        // oldtime*backoffMultiplier
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));    //15秒超时
        // 把请求添加到Request中去
        mQueue.add(multipartRequest);
    }

    private void getDatas(List<FollowInfoBean> infos) {

        // Clears earlier points so a repeated fetch replaces rather than appends.
        if (dotChartBeans.size() > 0)
            dotChartBeans.clear();

        List<String> days = new ArrayList<>();

        // Distinct dates in first-seen order; since the query sorts by date, columns come out in
        // date order.
        for (FollowInfoBean bean : infos) {
            if (!days.contains(bean.getRedate()))
                days.add(bean.getRedate());
        }

        for (String day : days) {
            List<ChartInfoBean> infoList = new ArrayList<>();//x轴一天的点
            // Rescans all records for each day, making every time on that date one dot of the
            // column; cost grows as days times records.
            for (FollowInfoBean bean : infos) {
                if (day.equals(bean.getRedate())) {
                    ChartInfoBean infoBean = new ChartInfoBean();
                    // 加上28800秒（8小时）
                    int time = DateUtil.getDateToTime5(bean.getRetime()) + 28800;
                    infoBean.setData(time);
                    // Every dot gets the same color resource id.
                    infoBean.setColor(R.color.bar_chart_color_1);
                    infoList.add(infoBean);
                    System.out.println("getRetime = " + bean.getRetime() + ",s=" + DateUtil.getDateToTime5(bean.getRetime()));
                }
            }
            DotChartBean megDotChartBean;
            megDotChartBean = new DotChartBean();
            megDotChartBean.setName(day);
            megDotChartBean.setChartInfoBeans(infoList);

            dotChartBeans.add(megDotChartBean);
        }

        // The chart receives the same list instance that is cleared and refilled on each fetch.
        dotchartview.updateValueData(dotChartBeans, "回家时间");
    }



}
