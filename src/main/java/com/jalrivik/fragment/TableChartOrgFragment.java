/*
 * Fetches per-package room and occupant counts for the organization id kept in shared preferences
 * and shows them as a table chart. getHttp builds a SQL aggregate query, Base64-encodes and signs
 * it, and posts it through a Volley queue. The success listener parses each JSON row into an
 * OrgInfoBean and hands the list to getDatas, which rebuilds tableChartBeans as a header row, one
 * row per package and a totals row. The bean list and the isFail flag are fields, so they outlive
 * the view: onCreate starts the first fetch, onCreateView re-fetches only after a failed attempt,
 * and whichever of initView or getDatas runs last draws the rows.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.jalrivik.chartview.ChartInfoBean;
import com.jalrivik.chartview.OrgInfoBean;
import com.jalrivik.chartview.TableChartBean;
import com.jalrivik.chartview.TableChartView;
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

public class TableChartOrgFragment extends BaseFragment {

    private static final String TAG = "TableChartOrgFragment";

    private Context mContext;
    /**
     * Created in onCreate and stopped in onDestroy; each new fragment instance gets its own queue.
     */
    private RequestQueue mQueue;

    /**
     * Null until onCreateView runs; getDatas checks for this because the response to the fetch
     * started in onCreate can arrive before the view exists.
     */
    private TableChartView tablechartview;

    /**
     * Chart rows in display order: index 0 is the header, the last is the totals row, and each row
     * between is one package. The list is kept across view recreation, so a rebuilt view can
     * redraw without another request.
     */
    private List<TableChartBean> tableChartBeans = new ArrayList<>();
    /**
     * Set by the network-error, non-200 and JSON-parse failure paths in getHttp, and cleared by
     * onCreateView when it retries.
     */
    private boolean isFail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mQueue = Volley.newRequestQueue(mContext);
        // The list starts empty on a new instance, so the first fetch starts here; a non-empty
        // list skips the request.
        if (tableChartBeans.size() == 0) {
            getHttp();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatch threads before the fragment goes away, so queued requests are
        // not processed further.
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_table_chart_org, container,
                false);
        initView(rootview);
        // Retries only after a recorded failure and only while no rows exist; the flag is cleared
        // first, so a second failure sets it again for the next view creation.
        if (isFail) {
            isFail = false;
            if (tableChartBeans.size() == 0) {
                getHttp();
            }
        }
        return rootview;
    }

    private void initView(View rootview) {
        tablechartview = rootview.findViewById(R.id.tablechartview);
        // Rows built before this view existed are drawn at once; otherwise getDatas draws them
        // when they arrive.
        if (tableChartBeans.size() != 0) {
            tablechartview.updateValueData(tableChartBeans, "实有房屋-人口");
        }
    }

    /**
     * Volley delivers both listeners on the main thread, so their updates to tableChartBeans and
     * isFail do not race with the lifecycle methods.
     */
    public void getHttp() {
        SharedPreferences sharedPreferences = SharedPreUtil.init(mContext);
        // Escape single quotes so the id cannot break out of the SQL literal
        String orgId = sharedPreferences.getString("neworgId", "").replace("'", "''");
        // The first inner branch lists each room whose floor has no '@' and whose roomshowstate is
        // 3, in packages of this org with needreal 1 and dr 0, left-joined to a grant with dr 0
        // and status 1 or 99, so rooms without one keep grid NULL. The second branch adds
        // card-slot rows on such grants where the authorizing user's card number differs from the
        // slot user's. UNION drops identical rows. The outer query groups by package name and
        // counts distinct rooms and card numbers per category; COUNT ignores NULLs, so ungranted
        // rooms add to no user count.
        String getHouse = "SELECT\n" +
                "\tCOUNT(DISTINCT roomlist.rid) AS allroom,\n" +
                "\tCOUNT(DISTINCT roomlist.grcardno ) AS alluser,\n" +
                "\tCOUNT(DISTINCT roomlist.rid ) AS rid,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuser = 1 THEN  roomlist.rid END) AS letroom,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuser = 1 THEN  roomlist.grcardno END) AS letuser,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuser = 0 THEN  roomlist.rid END) AS liveroom,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuser = 0 THEN  roomlist.grcardno END) AS liveuser,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.grid IS NULL THEN  roomlist.rid END) AS nullroom,\n" +
                "\t\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuse <> 0 THEN  roomlist.grcardno END) AS jobuser,\n" +
                "\tCOUNT(DISTINCT CASE WHEN roomlist.roomuse <> 0 THEN  roomlist.rid END) AS shoproom,\t\n" +
                "\tpname\n" +
                "\t\n" +
                "\t\n" +
                "FROM\n" +
                "(\n" +
                "\tSELECT \n" +
                "\tgr.id AS grid,\n" +
                "\tgr.userId AS gruid,\n" +
                "\tu.cardno AS grcardno,\n" +
                "\tp.id AS pid,\n" +
                "\tp.name AS pname,\n" +
                "\tp.sortnum AS psortnum,\n" +
                "\tr.id AS rid,\n" +
                "\tr.roomuser AS roomuser,\n" +
                "\tr.roomuse AS roomuse\n" +
                "\t\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\t\n" +
                "\tINNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
                "\tINNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n" +
                "\tLEFT JOIN et.et_elock_grant gr ON  org.id = gr.orgId AND p.id = gr.lockpackageId AND gr.dr = 0\tAND r.id = gr.roomid AND gr.status IN (1,99)\n" +
                "\tLEFT JOIN rms_user AS u ON  gr.userId = u.ID\n" +
                "\t\n" +
                "\tWHERE\n" +
                "\torg.id = '" + orgId + "' \n" +
                "UNION \n" +
                "\tSELECT \n" +
                "\tslot.id AS grid,\n" +
                "\tau.id AS gruid,\n" +
                "\tau.cardno AS grcardno,\n" +
                "\tp.id AS pid,\n" +
                "\tp.name AS pname,\n" +
                "\tp.sortnum AS psortnum,\n" +
                "\tr.id AS rid,\n" +
                "\tr.roomuser AS roomuser,\n" +
                "\tr.roomuse AS roomuse\n" +
                "\t\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\t\n" +
                "\tINNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
                "\tINNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n" +
                "\tINNER JOIN et.et_elock_grant gr ON  org.id = gr.orgId AND p.id = gr.lockpackageId AND gr.dr = 0\tAND r.id = gr.roomid AND gr.status IN (1,99)\n" +
                "\n" +
                "\tINNER JOIN et_mjk_cardslot_grant AS sg ON sg.grant_id = gr.id \n" +
                "\tINNER JOIN et_mjk_cardslot AS slot ON slot.id = sg.cardslot_id \n" +
                "\tINNER JOIN et_mjk_card AS card ON card.id = slot.card_id\n" +
                "\tINNER JOIN rms_user AS au ON slot.auth_user_id = au.ID\n" +
                "\tINNER JOIN rms_user AS u ON u.ID = slot.user_id \n" +
                "\tWHERE\n" +
                "\torg.id = '" + orgId + "' AND au.cardno <>u.cardno\n" +
                " )AS roomlist\t\n" +
                "\n" +
                "GROUP BY pname ORDER BY psortnum";
        // On Android getBytes() uses UTF-8, and Base64.DEFAULT wraps the output with line breaks;
        // the signature below is computed over this exact encoded string.
        byte[] getHouseSqlBytes = getHouse.getBytes();
        String sql = Base64.encodeToString(getHouseSqlBytes, Base64.DEFAULT);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sql", sql);
        // The signature is taken while params holds only sql, so sign itself is not covered by it.
        SignatureUtil util = new SignatureUtil(params, HttpUtil.token);
        String sign = util.doSignature();
        params.put("sign", sign);
        String SHOW_HOUSE_LIST_2 = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG, SHOW_HOUSE_LIST_2);
        // Both listeners dismiss this dialog, so every completed request closes it.
        DialogUtil.showLoadingDialog(mContext);
        // MultipartRequest takes the error listener, then the success listener, then the form
        // parameters.
        MultipartRequest request = new MultipartRequest(SHOW_HOUSE_LIST_2, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                DialogUtil.dismissDialog();
                // Recorded so the next onCreateView retries the fetch.
                isFail = true;
            }
        }, new Response.Listener<String>() {
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                DialogUtil.dismissDialog();
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response);
                    int statusCode = responseJson.getInt("statusCode");
                    // On success the rows are in params.data, one object per package, keyed by the
                    // SQL column aliases.
                    if (statusCode == 200) {
                        JSONObject paramsJson = responseJson
                                .getJSONObject("params");
                        JSONArray dataArr = paramsJson.getJSONArray("data");
                        // An empty array skips getDatas, leaving any earlier rows and the isFail
                        // flag as they were.
                        if (dataArr.length() > 0) {
                            List<OrgInfoBean> datas = new ArrayList<>();
                            for (int i = 0; i < dataArr.length(); i++) {
                                // An exception on one row skips only that row; the remaining rows
                                // are still collected.
                                try {
                                    OrgInfoBean orgInfoBean = new OrgInfoBean();
                                    JSONObject data = dataArr.getJSONObject(i);
                                    // isNull is true for both a missing key and a JSON null, in
                                    // which case the bean field is left unset.
                                    if(!data.isNull("allroom")) {
                                        orgInfoBean.setAllroom(data.getString("allroom"));
                                    }
                                    if(!data.isNull("alluser")) {
                                        orgInfoBean.setAlluser(data.getString("alluser"));
                                    }
                                    if(!data.isNull("letroom")) {
                                        orgInfoBean.setLetroom(data.getString("letroom"));
                                    }
                                    if(!data.isNull("letuser")) {
                                        orgInfoBean.setLetuser(data.getString("letuser"));
                                    }
                                    if(!data.isNull("liveroom")) {
                                        orgInfoBean.setLiveroom(data.getString("liveroom"));
                                    }
                                    if(!data.isNull("liveuser")) {
                                        orgInfoBean.setLiveuser(data.getString("liveuser"));
                                    }
                                    if(!data.isNull("nullroom")) {
                                        orgInfoBean.setNullroom(data.getString("nullroom"));
                                    }
                                    if(!data.isNull("jobuser")) {
                                        orgInfoBean.setJobuser(data.getString("jobuser"));
                                    }
                                    if(!data.isNull("shoproom")) {
                                        orgInfoBean.setShoproom(data.getString("shoproom"));
                                    }
                                    if(!data.isNull("pname")) {
                                        orgInfoBean.setPname(data.getString("pname"));
                                    }
                                    datas.add(orgInfoBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Rows reach getDatas in the order the query sorted them, by psortnum.
                            getDatas(datas);
                        }
                    } else {
                        // getString throws if message is absent, sending control to the
                        // parse-failure branch below, which also sets isFail.
                        String message = responseJson.getString("message");
                        ToastUtil.MyToast(mContext, message);
                        isFail = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "数据解析失败！");
                    isFail = true;
                }
            }
        }, params);
        // 设置连接超时，重连次数和退避系数
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // With the policy above, the first attempt times out after 15000 ms; Volley then retries
        // once with the timeout grown by 15000 × 1.0 to 30000 ms before calling the error
        // listener.
        mQueue.add(request);
    }

    /**
     * Rebuilds the whole table from the parsed rows; every row holds eight cells in the column
     * order set by the header, and the chart is redrawn when the view exists.
     */
    private void getDatas(List<OrgInfoBean> orgDatas) {
        // Clearing first makes a repeated fetch replace the rows instead of appending to them.
        if (tableChartBeans.size() > 0) {
            tableChartBeans.clear();
        }
        // Column totals, summed in the package loop and written into the final row.
        int letroom = 0;
        int letuser = 0;
        int liveroom = 0;
        int liveuser = 0;
        int nullroom = 0;
        int shoproom = 0;
        int jobuser = 0;

        // The header is a label column followed by seven metric columns; the order of cells added
        // here fixes the column order that every later row must follow.
        List<ChartInfoBean> head = new ArrayList<>();
        ChartInfoBean housefloor = new ChartInfoBean();
        housefloor.setName("楼栋号");
        housefloor.setColor(R.color.bar_chart_color_7);
        head.add(housefloor);

        ChartInfoBean inhouseuser1 = new ChartInfoBean();
        inhouseuser1.setName("出租户数");
        inhouseuser1.setColor(R.color.bar_chart_color_8);
        head.add(inhouseuser1);

        ChartInfoBean inhouseuser2 = new ChartInfoBean();
        inhouseuser2.setName("流动人口");
        inhouseuser2.setColor(R.color.bar_chart_color_8);
        head.add(inhouseuser2);

        ChartInfoBean liveuser1 = new ChartInfoBean();
        liveuser1.setName("自住户数");
        liveuser1.setColor(R.color.bar_chart_color_9);
        head.add(liveuser1);

        ChartInfoBean liveuser2 = new ChartInfoBean();
        liveuser2.setName("常住人口");
        liveuser2.setColor(R.color.bar_chart_color_9);
        head.add(liveuser2);

        ChartInfoBean unhouser1 = new ChartInfoBean();
        unhouser1.setName("未入住户数");
        unhouser1.setColor(R.color.bar_chart_color_10);
        head.add(unhouser1);

        ChartInfoBean jobhouser1 = new ChartInfoBean();
        jobhouser1.setName("商业户数");
        jobhouser1.setColor(R.color.bar_chart_color_11);
        head.add(jobhouser1);

        ChartInfoBean jobhouser2 = new ChartInfoBean();
        jobhouser2.setName("从业人员");
        jobhouser2.setColor(R.color.bar_chart_color_11);
        head.add(jobhouser2);

        TableChartBean headBean = new TableChartBean();
        headBean.setChartInfoBeans(head);
        // The header always sits at index 0, since the list was just cleared.
        tableChartBeans.add(headBean);

        // Cells follow the header: name, let rooms, let users, self-occupied rooms, self-occupied
        // users, empty rooms, shop rooms, workers. Each count arrives as a string, is shown
        // unchanged and is parsed with Integer.valueOf to add to its total.
        for (OrgInfoBean org : orgDatas) {
            List<ChartInfoBean> chartInfoBeans = new ArrayList<>();
            ChartInfoBean housefloor1 = new ChartInfoBean();
            housefloor1.setName(org.getPname());
            housefloor1.setColor(R.color.bar_chart_color_7);
            chartInfoBeans.add(housefloor1);

            ChartInfoBean inhouseuser1_1 = new ChartInfoBean();
            inhouseuser1_1.setName(org.getLetroom());
            inhouseuser1_1.setColor(R.color.bar_chart_color_1);
            chartInfoBeans.add(inhouseuser1_1);

            // For example, packages with letroom "3" and "5" leave letroom at 8 for the totals
            // row.
            letroom += Integer.valueOf(org.getLetroom());

            ChartInfoBean inhouseuser1_2 = new ChartInfoBean();
            inhouseuser1_2.setName(org.getLetuser());
            inhouseuser1_2.setColor(R.color.bar_chart_color_1);
            chartInfoBeans.add(inhouseuser1_2);

            letuser += Integer.valueOf(org.getLetuser());

            ChartInfoBean liveuser1_1 = new ChartInfoBean();
            liveuser1_1.setName(org.getLiveroom());
            liveuser1_1.setColor(R.color.bar_chart_color_6);
            chartInfoBeans.add(liveuser1_1);

            liveroom += Integer.valueOf(org.getLiveroom());

            ChartInfoBean liveuser1_2 = new ChartInfoBean();
            liveuser1_2.setName(org.getLiveuser());
            liveuser1_2.setColor(R.color.bar_chart_color_6);
            chartInfoBeans.add(liveuser1_2);

            liveuser += Integer.valueOf(org.getLiveuser());

            ChartInfoBean unuser1 = new ChartInfoBean();
            unuser1.setName(org.getNullroom());
            unuser1.setColor(R.color.bar_chart_color_5);
            chartInfoBeans.add(unuser1);

            nullroom += Integer.valueOf(org.getNullroom());

            ChartInfoBean passrate11 = new ChartInfoBean();
            passrate11.setName(org.getShoproom());
            passrate11.setColor(R.color.bar_chart_color_2);
            chartInfoBeans.add(passrate11);

            shoproom += Integer.valueOf(org.getShoproom());

            ChartInfoBean passrate12 = new ChartInfoBean();
            passrate12.setName(org.getJobuser());
            passrate12.setColor(R.color.bar_chart_color_2);
            chartInfoBeans.add(passrate12);

            jobuser += Integer.valueOf(org.getJobuser());

            // Package rows are appended after the header in query order.
            TableChartBean chartBean = new TableChartBean();
            chartBean.setChartInfoBeans(chartInfoBeans);
            tableChartBeans.add(chartBean);
        }

        // The totals row is appended last with the same eight-cell layout. Its numbers add up the
        // per-package distinct counts, so a card number counted in two packages counts twice here.
        List<ChartInfoBean> chartInfoBeans = new ArrayList<>();
        ChartInfoBean housefloor1 = new ChartInfoBean();
        housefloor1.setName("统计");
        housefloor1.setColor(R.color.bar_chart_color_7);
        chartInfoBeans.add(housefloor1);

        ChartInfoBean inhouseuser1_1 = new ChartInfoBean();
        inhouseuser1_1.setName(String.valueOf(letroom));
        inhouseuser1_1.setColor(R.color.bar_chart_color_1);
        chartInfoBeans.add(inhouseuser1_1);

        ChartInfoBean inhouseuser1_2 = new ChartInfoBean();
        inhouseuser1_2.setName(String.valueOf(letuser));
        inhouseuser1_2.setColor(R.color.bar_chart_color_1);
        chartInfoBeans.add(inhouseuser1_2);

        ChartInfoBean liveuser1_1 = new ChartInfoBean();
        liveuser1_1.setName(String.valueOf(liveroom));
        liveuser1_1.setColor(R.color.bar_chart_color_6);
        chartInfoBeans.add(liveuser1_1);

        ChartInfoBean liveuser1_2 = new ChartInfoBean();
        liveuser1_2.setName(String.valueOf(liveuser));
        liveuser1_2.setColor(R.color.bar_chart_color_6);
        chartInfoBeans.add(liveuser1_2);

        ChartInfoBean unuser1 = new ChartInfoBean();
        unuser1.setName(String.valueOf(nullroom));
        unuser1.setColor(R.color.bar_chart_color_5);
        chartInfoBeans.add(unuser1);

        ChartInfoBean passrate11 = new ChartInfoBean();
        passrate11.setName(String.valueOf(shoproom));
        passrate11.setColor(R.color.bar_chart_color_2);
        chartInfoBeans.add(passrate11);

        ChartInfoBean passrate12 = new ChartInfoBean();
        passrate12.setName(String.valueOf(jobuser));
        passrate12.setColor(R.color.bar_chart_color_2);
        chartInfoBeans.add(passrate12);

        TableChartBean chartBean = new TableChartBean();
        chartBean.setChartInfoBeans(chartInfoBeans);
        tableChartBeans.add(chartBean);

        // Drawn only if the view exists; otherwise initView draws the stored rows once the view is
        // created.
        if (tablechartview != null) {
            tablechartview.updateValueData(tableChartBeans, "实有房屋-人口");
        }
    }
}
