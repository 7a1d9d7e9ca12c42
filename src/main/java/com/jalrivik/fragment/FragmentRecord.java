/*
 * Shows one authorization's open-door records page by page, keeping only records whose createTime
 * falls within the last seven days. onStart and becoming visible both reset to page 1 and request.
 * The scroll listener asks for the next page when the bottom is reached and the list already holds
 * a full set of pages. countPage, the finish flag and the recordPeps list (shared with the
 * adapter) tie the requests to onCallBack. onCallBack parses each page, drops old records, sorts
 * the page and appends it.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.RecordlistAdapter;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.ComparatorUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecord extends BaseFragment implements CallBackListener {

    private static final String TAG = "FragmentRecord";

    private Context mContext;

    private ArrayList<RecordPepBean> recordPeps = new ArrayList<>();
    private RecordlistAdapter recordlistAdapter;
    /**
     * A single shared parser. A createTime that does not match this pattern fails to parse and is
     * treated as outside the seven days.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which fits in int before it is widened to long.
     */
    private static final long mSevenDay = 7 * 24 * 60 * 60 * 1000;
    private MyListView recordlist;

    private final int RECORD_NUM = 7;

    private String lockgrantId = "";

    /**
     * True when no page request is in flight. The scroll listener sets it false before requesting,
     * and every reply for the record path sets it back to true.
     */
    private boolean finish = true;//判断是否可以加载更多 true 可以，false不可以
    /**
     * One-based, and sent as _pageNo.
     */
    private int countPage = 1; // 当前页数
    private int pageSize = 20;//显示条数

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.client_listview,
                container, false);
        mContext = getActivity();

        initView(v);

        return v;
    }

    private void initView(View v){
        recordlist = (MyListView) v.findViewById(R.id.lv_list);
        recordlistAdapter = new RecordlistAdapter(recordPeps,mContext);
        recordlist.setAdapter(recordlistAdapter);
        recordlist.setOnScrollListener(new MyOnScrollListener());

    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            if (bundle.containsKey("authInfo")) {
                AuthInfoBean authInfoBean = (AuthInfoBean) bundle.getSerializable("authInfo");
                lockgrantId = authInfoBean.getId();
                // Resetting to page 1 makes the reply clear the list instead of appending to it.
                countPage = 1;
                queryRecordByLockgrantId(lockgrantId);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Same reset as in onStart, so showing the fragment again reloads from the first page.
            DialogUtil.showLoadingDialog(mContext);
            countPage = 1;
            queryRecordByLockgrantId(lockgrantId);
        }
    }

    /**
     * 功能：根据授权表id查询开门记录
     */
    public void queryRecordByLockgrantId(String lockgrantId) {
        // For example, countPage 2 with pageSize 20 sends _pageSize "20" and _pageNo "2".
        Map<String,String> params = new HashMap<>();
        params.put("lockgrantId",lockgrantId);
        params.put("_pageSize",String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext,params,new ParserBase(),"/elockrecord/queryRecordByLockgrantId.do",this);
    }

    @Override
    public void onCallBack(String url, ResponseBase responseBase) {
        if(url.equals("/elockrecord/queryRecordByLockgrantId.do")){
            if (responseBase.statusCode == 200) {
                try {
                    // Expects params.data.content to be an array. A missing key throws
                    // JSONException, and the catch below only refreshes the adapter.
                    JSONObject jsonObject = responseBase.jsonObject.getJSONObject("params").getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                    // The list is cleared only for page 1; later pages are appended.
                    if(recordPeps.size() >0 && countPage ==1){
                        recordPeps.clear();
                    }
                    if(jsonArray.length() >0){
                        ArrayList<RecordPepBean> recordPepBeans = new ArrayList<>();
                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // getString throws if any field is missing. The whole page is then
                            // dropped, because recordPepBeans is added to the list only after the
                            // loop.
                            String userId = jsonObject1.getString("userId");
                            String installDate = jsonObject1.getString("installdate");
                            String installTime = jsonObject1.getString("installtime");
                            String lockId = jsonObject1.getString("lockId");
                            String lockname = jsonObject1.getString("lockname");
                            String lockgrantId = jsonObject1.getString("lockgrantId");
                            String roomname = jsonObject1.getString("roomname");
                            String lockpackagename = jsonObject1.getString("lockpackagename");
                            String orgname = jsonObject1.getString("orgname");
                            String username = jsonObject1.getString("username");
                            String userimage = jsonObject1.getString("userimage");
                            String imgPath = jsonObject1.getString("imgPath");
                            String recordType = jsonObject1.getString("recordType");
                            String truename = jsonObject1.getString("truename");
                            String createTime = jsonObject1.getString("createTime");
                            // Records outside the seven days are skipped rather than added.
                            boolean finishFlag = isWithInSevenDay(createTime);
                            if (!finishFlag) {
                                finish = true;
                            } else {
                                // Install date and time are joined with a space and converted by
                                // DateUtil into the int timestamp stored on the bean.
                                int dataTime  = DateUtil.parseDateTimeToTimestamp(installDate + " " + installTime);
                                RecordPepBean recordPepBean = new RecordPepBean(userId,installDate,installTime,lockId,
                                        lockname,lockgrantId,roomname,lockpackagename,orgname,username,userimage,
                                        imgPath,dataTime,recordType,truename);
                                recordPepBeans.add(recordPepBean);
                            }
                        }
                        // Sorting covers only this page's batch, since it runs before appending;
                        // pages are not re-sorted against each other.
                        ArrayList<RecordPepBean> recordPepBeans1 = ComparatorUtil.ComparatorToRecordPep(recordPepBeans);
                        recordPeps.addAll(recordPepBeans1);
                    }
                    recordlistAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    recordlistAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
                // Rolls back the page number so the next scroll retries the same page; page 1 is
                // never decremented.
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Runs for every record reply, success or failure, so the dialog and footer always
            // close and paging is re-enabled.
            DialogUtil.dismissDialog();
            recordlist.hideFooterView();
            finish = true;
        }
    }

    /**
     * 判断指定日期是否在7天中
     */
    private boolean isWithInSevenDay(String date){
        // An empty createTime counts as outside.
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // The cutoff is now minus 604,800,000 ms. For example, with now at 1,000,000,000,000 the
        // cutoff is 999,395,200,000, so a record at 999,500,000,000 is kept.
        currentTime = currentTime - mSevenDay;
        try {
            Date targetTime = format.parse(date);
            return Math.abs(targetTime.getTime()) > Math.abs(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The count up to and including the last visible row; for example, first 15 plus 5
            // visible gives 20.
            int visible = firstVisibleItem + visibleItemCount;
            // With visible 20 and pageSize 20, yu is 1. That meets yu <= countPage on page 1, and
            // visible == totalItemCount means the bottom is shown.
            int yu = visible / pageSize;
            if (visible == totalItemCount && yu <= countPage) {
                if (finish) {// 判断是否可以加载更多
                    // The next page is requested only if the list holds at least
                    // countPage*pageSize rows, e.g. 20 after page 1. Since old records are
                    // dropped, a page that keeps fewer rows stops further paging.
                    if (recordPeps.size() >= countPage * pageSize) {
                        // Cleared before the request, so repeated onScroll calls send nothing more
                        // until the reply sets it back to true.
                        finish = false;
                        recordlist.showFooterView();
                        countPage = countPage + 1;
                        queryRecordByLockgrantId(lockgrantId);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }


}
