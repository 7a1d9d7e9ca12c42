/*
 * Loads, for the organisation saved in shared preferences, how many distinct card numbers fall
 * under each province, and shows at most fifteen of those groups as a bar chart. onCreate sends
 * the request at once. onResponse shortens the province names into ProvinceInfoBeans, and getDatas
 * turns them into BarChartBeans, cached in barChartBeans and drawn on barchartview. Every failure
 * sets isFail, and the next onCreateView sends the request again only when no bars are cached.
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
import com.jalrivik.chartview.ProvinceInfoBean;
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

public class BarChartProvinceFragment extends BaseFragment {
    private static final String TAG = "BarChartProvinceFragment";

    private RequestQueue mQueue;
    private BarChartView barchartview;
    /**
     * Cached chart rows, kept across view recreation so initView can redraw them without a new
     * request.
     */
    private List<BarChartBean> barChartBeans = new ArrayList<BarChartBean>();
    private Context mContext;
    private boolean isFail = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取RequestQueue
        mContext = getActivity();
        mQueue = Volley.newRequestQueue(mContext);
        getHttp();
    }

    @Override
    public void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar_chart, container, false);
        // mContext is refreshed here as well as in onCreate, so a retry started from this method
        // uses the current activity.
        mContext = getActivity();
        initView(view);
        // A retry happens only after a recorded failure and only if no rows are cached. The flag
        // is cleared first, so another failure must set it again.
        if (isFail) {
            isFail = false;
            if (barChartBeans.size() == 0) {
                getHttp();
            }
        }
        return view;
    }

    private void initView(View view) {

        barchartview = (BarChartView) view.findViewById(R.id.barchartview);
        // On first creation the list is usually empty; getDatas draws the chart once the response
        // arrives.
        if (barChartBeans.size() != 0) {

            barchartview.updateValueData(barChartBeans, false,"各省人数");
        }
    }

    public void getHttp() {
        // The saved organisation id is placed into both halves of the query; with nothing saved it
        // is an empty string.
        String orgId = SharedPreUtil.init(mContext).getString("neworgId", "");

        // Collects card numbers from two sources for this organisation. The first is users holding
        // dr = 0 grants on rooms of needreal = 1 packages with roomshowstate 3. The second is
        // authorising users of card slots tied to dr = 0 grants, where the authoriser's card
        // number differs from the slot user's. UNION removes duplicate numbers. Each number is
        // matched to an st_defdoc entry of the given type by its first two characters, then
        // grouped on those characters, counted and sorted largest first.
        String sql = "SELECT\n" +
                "\tCOUNT(DISTINCT ulist.cardno) AS usercount,\n" +
                "\tst_defdoc.doc_name AS provincename\n" +
                "FROM\n" +
                "(\n" +
                "SELECT  \n" +
                "\tu.cardno AS cardno\n" +
                "\t\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\tINNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
                "\tINNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n" +
                "\tINNER JOIN et_elock_grant gr ON gr.lockpackageId = p.id AND gr.status IN (1,99) AND gr.grantway <20 AND gr.roomid = r.id\n" +
                "\n" +
                "\tINNER JOIN rms_user  u ON u.id = gr.userId \n" +
                "\tWHERE\n" +
                "\torg.id = '" + orgId + "'  AND gr.dr = 0\n" +
                "\t\n" +
                "\n" +
                "UNION\n" +
                "SELECT  \n" +
                "\tau.cardno AS cardno\n" +
                "\n" +
                "\t\n" +
                "\tFROM \n" +
                "\trms_orgs org\n" +
                "\tINNER JOIN et_elock_grant gr ON gr.orgId = org.id AND gr.status IN (1,99) AND gr.grantway <20 \n" +
                "\tLEFT JOIN et_mjk_cardslot_grant AS sg ON sg.grant_id = gr.id \n" +
                "\tLEFT JOIN et_mjk_cardslot AS slot ON slot.id = sg.cardslot_id \n" +
                "\tLEFT JOIN et_mjk_card AS card ON card.id = slot.card_id\n" +
                "\tINNER JOIN rms_user AS au ON slot.auth_user_id = au.ID\n" +
                "\tINNER JOIN rms_user AS u ON u.ID = slot.user_id \n" +
                "\tWHERE\n" +
                "\torg.id = '" + orgId + "'  AND gr.dr = 0 AND u.cardno <> au.cardno AND card.id IS NOT NULL AND gr.dr = 0\n" +
                ") ulist\n" +
                "\tINNER JOIN st_defdoc ON st_defdoc.type_id = 'GDDOC00011' AND LEFT(st_defdoc.doc_code,2) = LEFT(ulist.cardno,2) AND st_defdoc.doc_name IS NOT NULL\n" +
                "\t \n" +
                "\tGROUP BY LEFT(ulist.cardno,2)\n" +
                "\tORDER BY usercount DESC\n" +
                "\t";
        // The query is sent Base64 encoded. The map holding only sql is signed, and the signature
        // is added as sign.
        String encoded = Base64.encodeToString(sql.getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sql", encoded);
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        params.put("sign", sign);

        String url = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG, url);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                isFail = true;
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("statusCode") == 200) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("params");

                        JSONArray jsonArray = jsonObject2.getJSONArray("data");

                        // An empty data array leaves the cached bars unchanged and does not set
                        // isFail, so no retry follows.
                        if (jsonArray.length() > 0) {
                            List<ProvinceInfoBean> provinceInfoBeans = new ArrayList<ProvinceInfoBean>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only the first fifteen rows are used. Because the query sorts by
                                // usercount descending, these are the largest groups.
                                if (i >= 15) {
                                    break;
                                }
                                try {

                                    ProvinceInfoBean provinceInfoBean = new ProvinceInfoBean();
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    if (!jo.isNull("provincename")) {
                                        String province = jo.getString("provincename");
                                        provinceInfoBean.setProvincename(province);
                                        // Cuts the name at its first 省, else at its first 市; a
                                        // name containing only 自治区 keeps its first two characters.
                                        // For example "AB省" becomes "AB", while other names stay
                                        // whole.
                                        if (province.contains("省")) {
                                            String[] name = province.split("省");
                                            provinceInfoBean.setProvincename(name[0]);
                                        } else if (province.contains("市")) {
                                            String[] name = province.split("市");
                                            provinceInfoBean.setProvincename(name[0]);
                                        } else if (province.contains("自治区")) {
                                            provinceInfoBean.setProvincename(province.substring(0, 2));
                                        }

                                    }
                                    if (!jo.isNull("usercount")) {
                                        provinceInfoBean.setUsercount(jo.getInt("usercount"));
                                    }
                                    provinceInfoBeans.add(provinceInfoBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // getDatas runs only when the data array held at least one row.
                            getDatas(provinceInfoBeans);

                        }
                    } else {
                        // For a status other than 200, shows the server's message and marks the
                        // load as failed, so the next onCreateView may retry.
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext,  message);
                        isFail = true;
                    }
                } catch (JSONException e) {
                    // Envelope parse failures, for instance a missing statusCode, params or data,
                    // mark the load as failed.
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

    /**
     * Replaces the cached bars with one bar per parsed province, in response order, and redraws.
     * Every bar gets the same colour resource.
     */
    private void getDatas(List<ProvinceInfoBean> provinceInfoBeans) {
        if (barChartBeans.size() > 0) {
            barChartBeans.clear();
        }
        for (ProvinceInfoBean provinceInfoBean1 : provinceInfoBeans) {
            BarChartBean barChartBean = new BarChartBean();
            barChartBean.setName(provinceInfoBean1.getProvincename());
            float f = provinceInfoBean1.getUsercount();
            barChartBean.setData((int) f);
            barChartBean.setColor(R.color.bar_chart_color_1);
            barChartBeans.add(barChartBean);
        }
        // Redraws using the same flag and title that initView passes, so a recreated view shows
        // the chart identically.
        barchartview.updateValueData(barChartBeans, false,"各省人数");
    }
}
