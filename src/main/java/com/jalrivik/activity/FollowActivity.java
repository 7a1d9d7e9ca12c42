/*
 * Shows a paged list of followed people for one grant id, and lets each row open one of two detail
 * screens. The grant id comes from the optional cs extra. getHttp sends it with the current page
 * number, and its callback parses the JSON rows into fbs, the list the adapter draws from. The
 * scroll listener asks for the next page, and the ACTION_UPDATEUI receiver reloads from page 1.
 * All three paths share finish and countPage: finish is false while a scroll-triggered page is
 * loading, and countPage is rolled back when a page fails.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.FollowAdapter;
import com.jalrivik.chartview.FollowDotChartActivity;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FollowBean;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.GridDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：关注列表
 */
public class FollowActivity extends UIActivity implements View.OnClickListener  {
	private static final String TAG = "FollowActivity";
	public final static String ACTION_UPDATEUI = "action.updateUI";
    /**
     * 上下文
     */
	Context mContext;
	/**
	 * 标题
	 */
	private TextView text_title;
	/**
	 * 返回
	 */
	private LinearLayout linear_left;
	/**
	 * 人员列表
	 */
	MyListView lv_list;
	/**
	 * 适配器
	 */
	FollowAdapter adapter;
	/**
	 * 集合
	 */
	ArrayList<FollowBean> fbs = new ArrayList<FollowBean>(); 
	/**
	 * 记录当前listview是否执行完的标记，false代表正在执行，true代表已经执行完成
	 */
	boolean finish = true;
	/**
	 * 第几页
	 */
	int countPage = 1;
	/**
	 * 每页显示多少条
	 */
	private int pageSize = 20;
	/**
	 * 授权编号
	 */
	private String lockgrantId = "";
	private CSBean cs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		mContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(FollowActivity.ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older releases use the two-argument
        // overload; with the flag, only broadcasts from inside this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
		// initView must run first, because the callback started by initData uses adapter and
		// lv_list, which initView creates.
		initView();
		initData();
	}
	
	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("关注列表");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_list = (MyListView) findViewById(R.id.lv_list);
		// The adapter is given the fbs instance itself, so the callback changes fbs in place and
		// then calls notifyDataSetChanged.
		adapter = new FollowAdapter(fbs, mContext);
		lv_list.setAdapter(adapter);
		//给listview添加上拉自动加载的监听
		lv_list.setOnScrollListener(new MyOnScrollListener());
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OnItem(position);
			}
		});
	}
	
	private void OnItem(final int position) {
		
		ArrayList<GridDialogBean> l = new ArrayList<GridDialogBean>();
		l.add(new GridDialogBean("关注详情",R.drawable.auth_details_change_name_btn ,0));
		l.add(new GridDialogBean("回家时间",R.drawable.auth_details_give_time_btn ,1));
		GridDialog.OnGridClickListener onGridClickListener = new GridDialog.OnGridClickListener() {
			@Override
			public void getText(String text, int type) {
				// The row is read when an option is tapped, not when the dialog opens. Type 0
				// sends a UserInfo copied from the row together with lockgrantId, and type 1 sends
				// only the followed user's id.
				FollowBean fb = fbs.get(position);
				if (type == 0) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(fb.getFollowuserid());
					userInfo.setUsername(fb.getUsername());
					userInfo.setCertstatus(fb.getCertstatus());
					userInfo.setCerttype(fb.getCerttype());
					userInfo.setUserimg(fb.getUserimg());
					userInfo.setMobile(fb.getMobile());
					
					Intent mIntent = new Intent(mContext, FollowRecordActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("userInfo", userInfo);
					mBundle.putString("lockgrantId", lockgrantId);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}else if (type == 1) {
					Intent mIntent = new Intent(mContext, FollowDotChartActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("userId", fb.getFollowuserid());
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
		};
		GridDialog dialog = new GridDialog(mContext, onGridClickListener,
				R.style.auth_dialog, l);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
	}
	
	private void initData() {
		Bundle mBundle = getIntent().getExtras();
		// Without a cs extra, lockgrantId stays empty and the request still goes out with an empty
		// kfgrantId.
		if (mBundle != null) {
			if (mBundle.containsKey("cs")) {
				cs = (CSBean) mBundle.getSerializable("cs");
				lockgrantId = cs.getLockgrantId();
			}
		}
		
		DialogUtil.showLoadingDialog(mContext);
		// Starting at page 1 makes the callback clear any old rows before adding new ones.
		finish = true;
		countPage = 1;
		getHttp();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			// this.finish() is Activity.finish and closes the screen; it has nothing to do with
			// the boolean field finish.
			this.finish();
			break;
		}
	}
	
	/**
	 * 上拉自动加载下一页的监听
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
			// visibleItemCount：当前能看见的列表项个数（小半个也算）
			// totalItemCount：列表项共数
			int count = firstVisibleItem + visibleItemCount;
			// 判断是否滚到最后一行并且没有执行完
			int c = count / pageSize;
			// Worked case with pageSize 20: 20 rows are loaded, the first visible item is 12 and 8
			// are visible, so count is 20, equal to totalItemCount, and c is 1. With countPage 1
			// and finish true, 20 >= 20 requests page 2. If page 2 brings 13 rows, fbs holds 33,
			// which is below 40, so no further page is requested.
			if (count == totalItemCount) {
				if (c <= countPage && finish) {
					// 只有已加载的数量达到当前页数的满页时才请求下一页
					if (fbs.size() >= (pageSize * countPage)) {
						LogUtil.i(TAG, "已经移动到了listview的最后");
						// 执行过程中为false ，执行完为true;
						finish = false;
						lv_list.showFooterView();
						// countPage is raised before the request so that getHttp sends the new
						// page number; the callback lowers it again if that page fails.
						countPage++;

						getHttp();
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
    /**
     * 执行请求
     */
    private void getHttp() {
    	Map<String, String> params = new HashMap<String, String>();
		params.put("kfgrantId", lockgrantId);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		
		ParserBase pb = new ParserBase();
    	String url = "/et2/kffollow/queryFollowPage.do";
    	RequestUtil.sendRequest(mContext,params,pb,url,new CallBackListener() {
			
			@Override
			public void onCallBack(String url, ResponseBase mResponseBase) {
				// The loading dialog is dismissed on every response, whichever path showed it.
				DialogUtil.dismissDialog();
				if (mResponseBase.statusCode == 200) {
					// Rows are cleared only on a successful page-1 response, so a failed reload
					// keeps the rows already shown.
					if(fbs.size() > 0 && countPage == 1){
						fbs.clear();
				    }
					try {
						// A missing or mistyped field throws and ends parsing at that row. Rows
						// already added stay in fbs, and the catch still notifies the adapter.
						JSONObject json = mResponseBase.jsonObject.getJSONObject("params").getJSONObject("data");
						JSONArray arr = json.getJSONArray("content");
						if(arr.length() > 0){
							for (int i = 0; i < arr.length(); i++) {
								JSONObject j = arr.getJSONObject(i);
								String userName = j.getString("username");
								String packageName = j.getString("packagename");
								String roomName = j.getString("roomname");
								String userImg = j.getString("userimg");
								String lockGrantId = j.getString("lockgrantId");
								String followuserId = j.getString("followuserid");
								String mobile = j.getString("mobile");
								String certtype = j.getString("certtype");
								int certstatus = j.getInt("certstatus");
								
								FollowBean followBean = new FollowBean(userName, packageName, roomName, userImg, lockGrantId, followuserId, mobile, certtype, certstatus);
								fbs.add(followBean);
							}
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						adapter.notifyDataSetChanged();
						if (countPage > 1) countPage--;
					}
				}else{
					ToastUtil.MyToast(mContext, mResponseBase.message);
					// A rejected page is rolled back, so the next scroll to the bottom asks for
					// the same page again; page 1 is never lowered.
					if (countPage > 1) countPage--;
				}
				lv_list.hideFooterView();
				// This runs on every response path and re-enables the scroll listener.
				finish = true;
			}
		});
    }
    
    private UpdateUIBroadcastReceiver broadcastReceiver;

	private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from page 1 with finish forced true, even if a page request is still in
			// flight; because countPage is 1, the callback replaces fbs instead of appending to
			// it.
			DialogUtil.showLoadingDialog(mContext);
			finish = true;
			countPage = 1;
			getHttp();
		}
	}
}
