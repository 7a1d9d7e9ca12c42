/*
 * Draws a per-hour chart of door-lock record counts for one selected day, with mobile, card and
 * face records shown as three values per hour. The selected day is kept in `date`, which starts at
 * today in onCreate. The header text, the previous/next buttons and the date picker each change
 * `date`, refresh the header and call getHttp. getHttp sends a signed, Base64-encoded SQL query
 * through the fragment's Volley queue. onResponse sorts the rows by type and passes them to
 * getDatas, which pads each type to 24 hours and rebuilds lineChartBeans for the chart view.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.activity.R;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.chartview.ChartInfoBean;
import com.jalrivik.chartview.DayLogBean;
import com.jalrivik.chartview.FillLineChartBean;
import com.jalrivik.chartview.FillLineChartView;
import com.jalrivik.ui.datepicker.CustomDatePicker;
import com.jalrivik.ui.datepicker.DateFormatUtils;
import com.jalrivik.util.DateUtil;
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

public class LineChartDayFragment extends BaseFragment {
    private final static String TAG = "LineChartDayFragment";

    private Context mContext;
    private RequestQueue mQueue;
    private TextView tvCurrentMonth;
    private ImageButton preImgBtn,nextImgBtn;
    private FillLineChartView linchartview;
    /**
     * One entry per hour, rebuilt by getDatas, which only appends to it, so it is cleared in
     * onResponse before each rebuild; initData redraws from it without a request when it is not
     * empty.
     */
    private List<FillLineChartBean> lineChartBeans = new ArrayList<>();
    private CustomDatePicker mDatePicker;
    /**
     * Shared by the buttons, the picker callback and the query; it is compared directly with
     * recordDate in SQL and parsed by DateUtil and DateFormatUtils, so every writer must produce
     * the same string format.
     */
    private String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mQueue = Volley.newRequestQueue(mContext);
        // System.currentTimeMillis() is divided by 1000 because DateUtil works in whole seconds,
        // stored as int.
        date = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting are not sent after the fragment
        // is gone.
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_chart_day, container, false);
        // initView must run first because initData may call linchartview directly; initDatePicker
        // runs last and creates mDatePicker, which the header click listener needs.
        initView(view);
        initData();
        initDatePicker();
        return view;
    }

    private void initView(View view) {
        linchartview = view.findViewById(R.id.linchartview);
        preImgBtn = view.findViewById(R.id.btnPreMonth);
        nextImgBtn = view.findViewById(R.id.btnNextMonth);
        tvCurrentMonth = view.findViewById(R.id.tvCurrentMonth);//日期

        tvCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.show(date);
            }
        });

        preImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前一天
                int newTime = DateUtil.parseDateToTimestamp(date) - (3600 * 24);
                date = DateUtil.formatDate(newTime);
                tvCurrentMonth.setText(date);
                getHttp();
            }
        });

        nextImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后一天
                int newTime = DateUtil.parseDateToTimestamp(date) + (3600 * 24);
                date = DateUtil.formatDate(newTime);
                tvCurrentMonth.setText(date);
                getHttp();
            }
        });
    }

    private void initDatePicker() {
        tvCurrentMonth.setText(date);

        // The picker range runs from 1900-01-01 to the value of `date` when the view is built,
        // i.e. today, and is not updated later.
        long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
        long endTimestamp = DateFormatUtils.str2Long(date, false);
        System.out.println(beginTimestamp + "," + endTimestamp);
        mDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The picked timestamp is turned back into the shared day string before the header
                // is updated and the request is made.
                date = DateFormatUtils.long2Str(timestamp, false);
                tvCurrentMonth.setText(date);
                getHttp();
            }
        }, beginTimestamp, endTimestamp);

        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    private void initData() {
        // An empty list means nothing has been fetched yet, so a request is made; otherwise the
        // cached hourly beans are redrawn straight away.
        if (lineChartBeans.size() == 0) {
            getHttp();
        } else {
            linchartview.updateValueData(lineChartBeans, "开门记录");
        }
    }

    public void getHttp() {
        // Counts records per first two characters of recordTime (the hour) and per type, for the
        // org id stored under "neworgId" and the selected day; rows come back ordered by hour,
        // then type.
        String sqlBack = "SELECT \t\n" +
                "\tCOUNT(*) AS recounnt,\n" +
                "\tLEFT(re.recordTime,2) AS rehour,\n" +
                "\tCASE WHEN re.recordType =5 THEN 'card' \n" +
                "\t     WHEN re.recordType =7 THEN 'face'\n" +
                "\t     ELSE 'mobile' END AS retype\n" +
                "\tFROM \n" +
                "\tet.et_elock_record re\n" +
                "\tLEFT JOIN et_elock_grant gr ON gr.id = re.lockgrantId\n" +
                "\tWHERE\n" +
                "\tgr.orgId = '" + SharedPreUtil.init(mContext).getString("neworgId", "") + "'\n" +
                "\tAND re.recordDate = '" + date + "'\n" +
                "\tGROUP BY LEFT(re.recordTime,2),retype\n" +
                "\tORDER BY rehour,retype";

        // The query text travels Base64-encoded in the "sql" field; the DEFAULT flag wraps long
        // output with line breaks.
        String sql = Base64.encodeToString(sqlBack.getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<>();
        params.put("sql", sql);
        // The signature is computed while params holds only "sql"; "sign" is added afterwards, so
        // the order of these steps must stay as it is.
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        params.put("sign", sign);

        // 使用自定义的MultipartRequest类
        String url = HttpUtil.url + "/exec/list.do";
        LogUtil.i(TAG, url);
        MultipartRequest request = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        LogUtil.i(TAG, "连接失败：" + arg0);
                        ToastUtil.MyToast(mContext, "服务器连接失败!");
                        DialogUtil.dismissDialog();
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                // The loading dialog is dismissed on both success and error; this fragment does
                // not show one itself.
                DialogUtil.dismissDialog();

                try {
                    JSONObject rootObject = new JSONObject(response);
                    int statusCode = rootObject.getInt("statusCode");
                    if (statusCode == 200) {
                        // Cleared only when the status is 200, so a failed status leaves the
                        // previous chart in place.
                        if (lineChartBeans.size() > 0) {
                            lineChartBeans.clear();
                        }

                        JSONObject params = rootObject.getJSONObject("params");
                        JSONArray dataArray = params.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            List<DayLogBean> mobileLists = new ArrayList<>();
                            List<DayLogBean> cardLists = new ArrayList<>();
                            List<DayLogBean> faceLists = new ArrayList<>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                try {
                                    DayLogBean dayLogBean = new DayLogBean();
                                    JSONObject objItem = dataArray.getJSONObject(i);
                                    // Missing fields keep DayLogBean's defaults; any exception
                                    // while reading a row is caught inside the loop, so only that
                                    // row is dropped.
                                    if (!objItem.isNull("recounnt")) {
                                        dayLogBean.setRecounnt(objItem.getInt("recounnt"));
                                    }
                                    if (!objItem.isNull("retype")) {
                                        dayLogBean.setRetype(objItem.getString("retype"));
                                    }
                                    if (!objItem.isNull("rehour")) {
                                        dayLogBean.setRehour(objItem.getString("rehour"));
                                    }
                                    // Rows of any other type are ignored; the query only produces
                                    // these three.
                                    if(dayLogBean.getRetype().equals("mobile")){
                                        mobileLists.add(dayLogBean);
                                    }else if(dayLogBean.getRetype().equals("card")){
                                        cardLists.add(dayLogBean);
                                    }else if(dayLogBean.getRetype().equals("face")){
                                        faceLists.add(dayLogBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Because the query groups by hour and type, each list holds at most
                            // one row per hour.
                            getDatas(mobileLists, cardLists, faceLists);
                        } else {
                            // 当天无记录时显示全零，避免残留上一次的数据
                            getDatas(new ArrayList<DayLogBean>(), new ArrayList<DayLogBean>(), new ArrayList<DayLogBean>());
                        }
                    } else {
                        // On a non-200 status the server's message is shown and the chart is not
                        // touched.
                        String message = rootObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);

        // 15 second timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    /**
     * Expands a sparse list into exactly 24 entries for hours 0 to 23, labelled with the hour
     * number plus "点". For each hour it takes the first row whose hour string parses to that
     * number, or a count of 0 if there is none. For example, rows ("08", 3) and ("14", 1) give 24
     * entries with 3 at index 8, 1 at index 14 and 0 elsewhere.
     */
    private List<DayLogBean> getDayLogBeans(List<DayLogBean> list) {
        List<DayLogBean> nullLists = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            boolean ischecked = false;
            for (int j = 0; j < list.size(); j++) {
                if (Integer.valueOf(list.get(j).getRehour()) == i) {
                    DayLogBean nullBean = new DayLogBean();
                    nullBean.setRehour(i + "点");
                    nullBean.setRecounnt(list.get(j).getRecounnt());
                    nullLists.add(nullBean);
                    ischecked = true;
                    break;
                }
            }

            if (!ischecked) {
                DayLogBean nullBean = new DayLogBean();
                nullBean.setRehour(i + "点");
                nullBean.setRecounnt(0);
                nullLists.add(nullBean);
            }
        }

        return nullLists;
    }

    /**
     * Combines the three 24-entry lists by index into one chart bean per hour. Each bean holds the
     * mobile, card and face counts, in that order and with colors 1, 2 and 4. The beans are
     * appended to lineChartBeans, so the caller must clear that list first.
     */
    private void getDatas(List<DayLogBean> mobileLists, List<DayLogBean> cardLists, List<DayLogBean> faceLists) {
        List<DayLogBean> mobileData = getDayLogBeans(mobileLists);
        List<DayLogBean> cardData = getDayLogBeans(cardLists);
        List<DayLogBean> faceData = getDayLogBeans(faceLists);

        // All three padded lists have 24 entries, so the same index is valid in each.
        for (int i = 0; i < mobileData.size(); i++) {
            FillLineChartBean lineChartBean = new FillLineChartBean();
            List<ChartInfoBean> itemData = new ArrayList<>();

            ChartInfoBean item_mobile = new ChartInfoBean();
            item_mobile.setColor(R.color.bar_chart_color_1);
            item_mobile.setData(mobileData.get(i).getRecounnt());
            itemData.add(item_mobile);

            ChartInfoBean item_card = new ChartInfoBean();
            item_card.setColor(R.color.bar_chart_color_2);
            item_card.setData(cardData.get(i).getRecounnt());
            itemData.add(item_card);

            ChartInfoBean item_face = new ChartInfoBean();
            item_face.setColor(R.color.bar_chart_color_4);
            item_face.setData(faceData.get(i).getRecounnt());
            itemData.add(item_face);

            // The hour labels are the same in all three lists, so taking them from mobileData is
            // enough.
            lineChartBean.setName(mobileData.get(i).getRehour());
            lineChartBean.setChartInfoBeans(itemData);

            lineChartBeans.add(lineChartBean);
        }
        // The chart is redrawn once, after all 24 points have been added.
        linchartview.updateValueData(lineChartBeans, "开门记录");
    }
}
