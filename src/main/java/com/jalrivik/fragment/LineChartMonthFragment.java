/*
 * Draws a month's door-lock record counts as a line chart, merging each pair of days into one
 * point. `date` holds a full day string, but only its first seven characters (year and month) are
 * shown and queried. The previous/next buttons shift the month, and the date picker, which hides
 * the day, sets it directly; each shows a loading dialog and calls getHttp. getHttp sends a
 * signed, Base64-encoded SQL query through Volley. The daily rows, trimmed to month and day, go to
 * getDatas, which fills in missing days and averages neighbouring days into lineChartBeans for the
 * chart.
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
import com.jalrivik.chartview.BrokenlineChartView;
import com.jalrivik.chartview.LineChartBean;
import com.jalrivik.chartview.MonthLogBean;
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

public class LineChartMonthFragment extends BaseFragment {
    private final static String TAG = "BarChartFragment";

    private Context mContext;
    private RequestQueue mQueue;
    private TextView tvCurrentMonth;
    private ImageButton preImgBtn, nextImgBtn;
    private BrokenlineChartView linchartview;
    /**
     * Chart points built by getDatas; it clears this list itself before appending.
     */
    private List<LineChartBean> lineChartBeans = new ArrayList<>();
    private CustomDatePicker mDatePicker;
    /**
     * Split on "-" into year, month and day, so substring(0,7) gives year and month; the buttons
     * change only the month and year parts and keep the day as it is.
     */
    private String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mQueue = Volley.newRequestQueue(mContext);
        date = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    public void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_chart_month, container, false);
        initView(view);
        initData();
        initDatePicker();
        return view;
    }

    private void initView(View view) {
        linchartview = view.findViewById(R.id.linchartview);
        preImgBtn = view.findViewById(R.id.btnPreMonth);//前一个月
        nextImgBtn = view.findViewById(R.id.btnNextMonth);//后一个月
        tvCurrentMonth = view.findViewById(R.id.tvCurrentMonth);//年月份

        tvCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.show(date);
            }
        });

        preImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前一个月
                String[] strArray = date.split("-");
                if (Integer.valueOf(strArray[1]) == 1) {
                    date = (Integer.valueOf(strArray[0]) - 1) + "-12-" + strArray[2];
                } else {
                    String month = String.valueOf(Integer.valueOf(strArray[1]) - 1);
                    if(month.length()==1){
                        month="0"+month;
                    }
                    date = Integer.valueOf(strArray[0]) + "-" + month + "-" + strArray[2];
                }
                // The header shows only year and month, e.g. "2024-04".
                tvCurrentMonth.setText(date.substring(0,7));

                // This dialog is closed by whichever of getHttp's listeners runs.
                DialogUtil.showLoadingDialog(mContext);
                getHttp();
            }
        });

        nextImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后一个月
                String[] strArray = date.split("-");
                // For example, "2024-12-15" becomes "2025-01-15"; "2024-09-15" gives "10", which
                // needs no padding.
                if (Integer.valueOf(strArray[1]) == 12) {
                    date = (Integer.valueOf(strArray[0]) + 1) + "-01-" + strArray[2];
                } else {
                    String month = String.valueOf(Integer.valueOf(strArray[1]) + 1);
                    if(month.length()==1){
                        month="0"+month;
                    }
                    date = Integer.valueOf(strArray[0]) + "-" + month + "-" + strArray[2];
                }
                tvCurrentMonth.setText(date.substring(0,7));

                DialogUtil.showLoadingDialog(mContext);
                getHttp();
            }
        });
    }

    private void initData() {
        // An empty list means nothing has been fetched yet, so a request is made; otherwise the
        // cached points are redrawn straight away.
        if (lineChartBeans.size() == 0) {
            getHttp();
        } else {
            linchartview.updateValueData(lineChartBeans, "开门记录",false);
        }
    }

    private void initDatePicker() {
        tvCurrentMonth.setText(date.substring(0,7));

        // The picker range runs from 1900-01-01 to today's date, as it stood when the view was
        // built.
        long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
        long endTimestamp = DateFormatUtils.str2Long(date, false);
        System.out.println(beginTimestamp + "," + endTimestamp);
        mDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Only the year and month of the picked value matter, because the header and the
                // query both use substring(0,7).
                date = DateFormatUtils.long2Str(timestamp, false);
                tvCurrentMonth.setText(date.substring(0,7));
                DialogUtil.showLoadingDialog(mContext);
                getHttp();
            }
        }, beginTimestamp, endTimestamp);

        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示日
        mDatePicker.setCanShowPreciseDay(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    public void getHttp() {
        // Counts records per full recordDate whose first seven characters match the selected
        // month, for the stored org id; rows are ordered by date ascending, which getDatas needs
        // for filling gaps.
        String sqlBack = "SELECT \t\n" +
                "\tCOUNT(*) AS recounnt,\n" +
                "\tre.recordDate AS redate\n" +
                "\t\n" +
                "\tFROM \n" +
                "\tet.et_elock_record re\n" +
                "\tLEFT JOIN et_elock_grant gr ON gr.id = re.lockgrantId\n" +
                "\tWHERE\n" +
                "\tgr.orgId = '" + SharedPreUtil.init(mContext).getString("neworgId", "") + "'\n" +
                "\tAND LEFT(re.recordDate,7)= '" + date.substring(0,7) + "'\n" +
                "\tGROUP BY redate\n" +
                "\tORDER BY redate";
        // The query is Base64-encoded, then signed before "sign" is added to params, the same as
        // in the day chart.
        String sql = Base64.encodeToString(sqlBack.getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<>();
        params.put("sql", sql);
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
                DialogUtil.dismissDialog();

                try {
                    JSONObject rootObject = new JSONObject(response);
                    int statusCode = rootObject.getInt("statusCode");
                    if (statusCode == 200) {
                        // Unlike the day chart, this path does not clear the old points; getDatas
                        // does that, and a non-200 status leaves the chart unchanged.
                        JSONObject params = rootObject.getJSONObject("params");
                        JSONArray dataArray = params.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            List<MonthLogBean> dayLogBeans = new ArrayList<>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                try {
                                    MonthLogBean monthLogBean = new MonthLogBean();
                                    JSONObject objItem = dataArray.getJSONObject(i);
                                    if (!objItem.isNull("recounnt")) {
                                        monthLogBean.setRecounnt(objItem.getInt("recounnt"));
                                    }
                                    if (!objItem.isNull("redate")) {
                                        String redate = objItem.getString("redate");
                                        monthLogBean.setRedate(redate);
                                        // The final redate is the last five characters, e.g.
                                        // "2024-03-07" becomes "03-07", the form that getDatas
                                        // slices; a shorter string throws, and the catch drops
                                        // that row.
                                        redate = redate.substring(redate.length() - 5, redate.length());
                                        monthLogBean.setRedate(redate);
                                    }
                                    dayLogBeans.add(monthLogBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            getDatas(dayLogBeans);
                        } else {
                            // 当月无记录时清空，避免残留上一次的数据
                            getDatas(new ArrayList<MonthLogBean>());
                        }
                    } else {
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

    // 相邻两天取平均值合并为一个点，数量为奇数时最后一天单独成点
    private void getDatas(List<MonthLogBean> list) {
        // getDatas appends, so old points must be removed first.
        if (lineChartBeans.size() > 0) {
            lineChartBeans.clear();
        }

        // 无记录的日子不在分组结果里，在两条记录之间补 0 条，使合并的两项确是相邻两天
        List<MonthLogBean> days = new ArrayList<>();
        // `day` holds the last day number seen; it is 0 before the first row, so nothing is padded
        // before the first day or after the last.
        int day = 0;
        for (MonthLogBean bean : list) {
            // substring(3) of "03-07" is "07", which parses to 7; substring(0, 3) gives the "03-"
            // prefix reused for padding.
            int date = Integer.parseInt(bean.getRedate().substring(3));
            // For example, rows for days 3 and 6 insert days 4 and 5 as beans with no count set.
            for (int next = day + 1; day > 0 && next < date; next++) {
                MonthLogBean nullBean = new MonthLogBean();
                // Days below 10 get a leading zero, e.g. day 4 becomes "03-04".
                nullBean.setRedate(bean.getRedate().substring(0, 3) + (next < 10 ? "0" : "") + next);
                days.add(nullBean);
            }
            day = date;
            days.add(bean);
        }
        list = days;

        int dataSize = list.size();
        // Days are paired in order; for example, counts for five days of 2, 4, 6, 8 and 10 give
        // (2+4)/2 = 3 and (6+8)/2 = 7, then the odd fifth day of 10 stands alone; integer division
        // truncates, so (3+4)/2 gives 3.
        for (int i = 0; i < dataSize / 2; i++) {
            int index = i * 2 + 1;
            int value = (list.get(index - 1).getRecounnt() + list.get(index).getRecounnt()) / 2;

            LineChartBean lineChartBean = new LineChartBean();
            lineChartBean.setData(value);
            // Each averaged point is labelled with the later day of its pair.
            lineChartBean.setName(list.get(index).getRedate());
            lineChartBean.setColor(R.color.bar_chart_color_1);
            lineChartBeans.add(lineChartBean);
        }

        // With an odd number of days, the last day becomes its own point with its count
        // unaveraged.
        if(dataSize%2!=0){
            LineChartBean lineChartBean = new LineChartBean();
            lineChartBean.setData(list.get(dataSize-1).getRecounnt());
            lineChartBean.setName(list.get(dataSize-1).getRedate());
            lineChartBean.setColor(R.color.bar_chart_color_1);
            lineChartBeans.add(lineChartBean);
        }

        linchartview.updateValueData(lineChartBeans, "开门记录",false);
    }
}
