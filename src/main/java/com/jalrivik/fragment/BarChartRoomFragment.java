/*
 * Fetches room counts per package for the current organisation and draws them as a horizontal bar
 * chart. The server answers a Base64-encoded, signed SQL query sent through a Volley queue that
 * this fragment owns. The success listener parses the JSON rows into RoomInfoBean objects.
 * getDatas then turns each row into a two-segment bar and stores the bars in barChartAcrossBeans.
 * onCreateView reuses that list on later view creations instead of querying again.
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
import com.jalrivik.chartview.BarChartAcrossBean;
import com.jalrivik.chartview.BarChartAcrossView;
import com.jalrivik.chartview.ChartInfoBean;
import com.jalrivik.chartview.RoomInfoBean;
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

public class BarChartRoomFragment extends BaseFragment {
    private static final String TAG="PieChartRoomFragment";

    private BarChartAcrossView barchartview;
    private Context mContext;
    private  RequestQueue mQueue;

    /**
     * Lives as long as the fragment instance, so the bars survive view recreation. initData
     * redraws from this list when it is non-empty, and getDatas replaces its contents after each
     * successful response.
     */
    private List<BarChartAcrossBean> barChartAcrossBeans=new ArrayList<BarChartAcrossBean>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        // Created here so the queue exists before onCreateView reaches getHttp; it is stopped in
        // onDestroy.
        mQueue = Volley.newRequestQueue(mContext);
    }

    @Override
    public void onDestroy() {
        // Stopping halts the queue's dispatcher threads, so requests added by this fragment are
        // not processed after it is destroyed.
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_bar_chart_room,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        barchartview= (BarChartAcrossView) view.findViewById(R.id.barchartview);
    }

    private void initData(){
        // An empty cache triggers a server query whose response fills it. A query that returns no
        // rows leaves the cache empty, so the next view creation queries again.
        if(barChartAcrossBeans.size()==0){
            getHttp();
        }else{
            barchartview.setDate(barChartAcrossBeans,"房屋空置率");
        }
    }

    public void getHttp(){

        // For each package of the org stored under the "neworgId" preference, the query counts
        // distinct rooms (allroom) and distinct rooms that have a matching grant row (userroom).
        // The LEFT JOIN keeps packages without grants, giving userroom 0. Only non-deleted rooms
        // with roomshowstate 3 and a floor without '@' are counted, and rows come back in sortnum
        // order.
        String sql="SELECT  COUNT(DISTINCT gr.roomid) AS userroom,\n" +
                "\tCOUNT(DISTINCT r.id) AS allroom,\n" +
                "\t\n" +
                "\tp.name\n" +
                "\t\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\t\n" +
                "\tINNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
                "\tINNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%'\n" +
                "\tLEFT JOIN et.et_elock_grant gr ON  org.id = gr.orgId AND p.id = gr.lockpackageId AND gr.dr = 0\tAND r.id = gr.roomid\n" +
                "\n" +
                "\t\n" +
                "\tWHERE\n" +
                "\torg.id = '"+SharedPreUtil.init(mContext).getString("neworgId", "")+"' AND r.roomshowstate = 3\n" +
                "\tGROUP BY p.id\n" +
                "\tORDER BY p.sortnum";
        // The query travels Base64-encoded. Base64.DEFAULT wraps long output into lines and
        // appends a newline, and getBytes uses the platform default charset.
        String sendSql = new String(Base64.encodeToString(sql.getBytes(), Base64.DEFAULT));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sql", sendSql);

        // The signature covers the params as they stand, holding only "sql", so "sign" has to be
        // put in after this call, not before.
        String signRequest = new SignatureUtil(params, HttpUtil.token).doSignature();

        params.put("sign", signRequest);

        String strUrl = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG,strUrl);

        MultipartRequest request = new MultipartRequest(strUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.i(TAG, "连接失败：" + volleyError);
                // On a network failure or timeout the user only gets a log line and a toast; the
                // chart keeps whatever it showed before.
                ToastUtil.MyToast(mContext, "服务器连接失败!");
            }

        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i(TAG, s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);

                    // statusCode is a field of the JSON body, separate from the HTTP status; only
                    // 200 leads on to reading params.data.
                    int statusCode = jsonObject.getInt("statusCode");

                    if (statusCode == 200) {
                        JSONObject params = jsonObject.getJSONObject("params");
                        JSONArray data = params.getJSONArray("data");
                        // With zero rows neither the chart nor the cache is touched.
                        if (data.length() > 0) {
                            List<RoomInfoBean > lists = new ArrayList<RoomInfoBean>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each row has its own try, so a malformed row is skipped and the
                                // remaining rows still reach the chart.
                                try {
                                    RoomInfoBean roomInfoBean =new RoomInfoBean();

                                    JSONObject temp = data.getJSONObject(i);
                                    // Absent or JSON-null fields are not set, leaving whatever
                                    // value RoomInfoBean starts with.
                                    if (!temp.isNull("allroom")) {
                                        roomInfoBean.setAllroom(temp.getInt("allroom"));
                                    }

                                    if (!temp.isNull("userroom")) {
                                        roomInfoBean.setUserroom(temp.getInt("userroom"));
                                    }

                                    if (!temp.isNull("name")) {
                                        roomInfoBean.setName(temp.getString("name"));
                                    }

                                    lists.add(roomInfoBean);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            getDatas(lists);

                        }

                    } else {

                        // On a non-200 status the server's message is shown. If message is
                        // missing, getString throws and the outer catch only prints the trace.
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);


        // Each attempt gets a 15-second timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);

    }

    /**
     * Rebuilds the whole cache from the parsed rows, one bar per package in response order, then
     * redraws.
     */
    private void getDatas(List<RoomInfoBean> lists){
        if(barChartAcrossBeans.size()>0){
            barChartAcrossBeans.clear();
        }
        for (RoomInfoBean mRoomInfoBean:lists){
            BarChartAcrossBean barChartAcrossBean=new BarChartAcrossBean();
            List<ChartInfoBean> chartInfoBeans = new ArrayList<>();

            // Each bar has two segments: occupied rooms, then the remainder. For allroom 10 and
            // userroom 3 the segments are 3 and 7, so the bar's total equals allroom.
            ChartInfoBean mChartInfoBean =new ChartInfoBean();
            mChartInfoBean.setData(mRoomInfoBean.getUserroom());
            // setColor receives a color resource id, not a resolved color value.
            mChartInfoBean.setColor(R.color.bar_chart_color_1);
            chartInfoBeans.add(mChartInfoBean);

            ChartInfoBean mChartInfoBean2 =new ChartInfoBean();
            mChartInfoBean2.setData(mRoomInfoBean.getAllroom()-mRoomInfoBean.getUserroom());
            mChartInfoBean2.setColor(R.color.bar_chart_color_2);
            chartInfoBeans.add(mChartInfoBean2);

            barChartAcrossBean.setName(mRoomInfoBean.getName());
            barChartAcrossBean.setChartInfoBeans(chartInfoBeans);
            barChartAcrossBeans.add(barChartAcrossBean);
        }
        // Uses the same chart title as the cached path in initData.
        barchartview.setDate(barChartAcrossBeans,"房屋空置率");
    }
}
