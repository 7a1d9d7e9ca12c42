/*
 * Shows a paged list of beneficiary records for the lockpackageId passed in the launching intent.
 * The list view, the adapter and the response callback all share the monthlys list, so rows parsed
 * from a response only need a notifyDataSetChanged to appear. The first page is requested from
 * onCreate. The scroll listener asks for the next page when the last row is reached. The countPage
 * and finish fields link the two: the listener raises countPage and clears finish before calling
 * qryAll, and the callback sets finish back and lowers countPage again when a page fails.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.MonthlylistAdapter;
import com.jalrivik.model.MonthlyBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlylistActivity extends UIActivity implements View.OnClickListener{
	
	private static final String TAG = "MonthlylistActivity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	MyListView lv_mylv;
	MonthlylistAdapter adapter;
	ArrayList<MonthlyBean> monthlys = new ArrayList<>();
	/**
	 * Stays empty, and is sent as an empty parameter, when the intent has no lockpackageId extra.
	 */
	private String lockpackageId = "";
	
	/** 上一页请求是否已完成 */
	boolean finish = true;
	/** 当前页数 */
	int countPage = 1;
	/** 每页的大小 */
	private int pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthlylist);
		mContext = this;
		
		initView();
		
		initData();
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("月租历史受益人");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		lv_mylv = (MyListView) findViewById(R.id.lv_mylv);
		// The adapter gets the same monthlys instance that qryAll fills, so this list must not be
		// replaced by a new one later.
		adapter = new MonthlylistAdapter(monthlys, mContext);
		lv_mylv.setAdapter(adapter);
		lv_mylv.setOnScrollListener(new MyOnScrollListener());
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("lockpackageId"))
				lockpackageId = extras.getString("lockpackageId");
		}
		// Runs with countPage still at 1, so the first response clears any old rows before filling
		// the list.
		qryAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:// 返回
			finish();
			break;
		}
	}
	
	/**
	 * Requests whatever page countPage holds when it is called, so callers must set countPage
	 * first; the scroll listener increments it just before calling.
	 */
	public void qryAll() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));

		// Dismissed at the end of the callback on both the success and the error path.
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackagebenefic/qryAll.do", new CallBackListener() {
					@Override
					public void onCallBack(String requestUrl, ResponseBase response) {
						if (response.statusCode == 200) {
							try {
								JSONArray contentArray = response.jsonObject
										.getJSONObject("params").getJSONObject("data")
										.getJSONArray("content");
								if (monthlys.size() > 0 && countPage == 1)// 下拉刷新之前必须清空原来的数据
									monthlys.clear();
								if (contentArray.length() > 0) {
									for (int i = 0; i < contentArray.length(); i++) {
										JSONObject content = contentArray.getJSONObject(i);
										String beneficiary = content.getString("beneficiary");
										String beneficmobile = content.getString("beneficmobile");
										String beneficaccount = content.getString("beneficaccount");
										String beneficname = content.getString("beneficname");
										String beneficphoto = content.getString("beneficphoto");
										String benefictime = content.getString("benefictime");
										String beneficendtime = content.getString("beneficendtime");
										String lastflag = content.getString("lastflag");
										// paytype and monthfee fall back to 0 through removeNull.
										// The string fields use getString, which throws on a
										// missing key; rows added before that stay in the list,
										// and the adapter is notified in the catch.
										int paytype = StringUtils.objToIntOrDefault(content.get("paytype"), 0);
										double monthfee = StringUtils.toDoubleOrDefault(content.get("monthfee"), 0.0);
										String kfgrantid = content.getString("kfgrantid");
										String kfuserid = content.getString("kfuserid");
										String kfusermemo = content.getString("kfusermemo");
										String kfusername = content.getString("kfusername");
										monthlys.add(new MonthlyBean(beneficiary, beneficmobile,
												beneficaccount, beneficname, beneficphoto, 
												benefictime, beneficendtime, lastflag,
												paytype, monthfee,
												kfgrantid, kfuserid, kfusermemo, kfusername));
									}
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								// Rolls the page back when the failed page added no rows. Example:
								// pageSize 20, countPage 3 and 40 rows held gives 40 <= 20*2, so
								// countPage returns to 2 and the next scroll asks for page 3
								// again. If 45 rows were added before the exception, the page is
								// kept.
								if (countPage > 1 && monthlys.size() <= pageSize * (countPage - 1)) countPage--;
							}
						} else {
							ToastUtil.MyToast(mContext, response.message);
							// A non-200 status lowers the page number so that the same page is
							// requested again on the next scroll; page 1 is never lowered.
							if (countPage > 1) countPage--;
						}
						DialogUtil.dismissDialog();
						lv_mylv.hideFooterView();
						// Lets the scroll listener start the next request; this runs whether the
						// page succeeded or failed.
						finish = true;
					}
				});
	}
	
    /**
     *  ListView滚动监听
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // ①firstVisibleItem:当前第一个可见项（列表中有没被遮住的完整的item的第一个item） 如:2
            // ②变量visibleItemCount:总共可以显示的条目 如:8
            // ③变量totalItemCount:总的条目数 如:11 (分布(0-10) )。

            if (firstVisibleItem + visibleItemCount == totalItemCount) {// listview分页
            	// Page index reached at the bottom. Example: 40 rows and pageSize 20 give page 2,
            	// which passes the check while countPage is 2.
            	int page = (firstVisibleItem + visibleItemCount)/pageSize;
                if (page <= countPage && finish) {
                	// Asks for more only when every requested page came back full. Example:
                	// countPage 2 needs at least 40 rows, so a short last page of 35 rows stops
                	// any further loading.
                	if (monthlys.size() >= pageSize * countPage) {// 当前一页数据返回了
                		LogUtil.i(TAG, "已经移动到了listview的最后");
                		// Cleared before the request so that the repeated onScroll calls made
                		// while the request is running do not send it again.
                		finish = false;
                		lv_mylv.showFooterView();
                		countPage++;
                		qryAll();
                	}
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

}
