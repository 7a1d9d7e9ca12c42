/*
 * Shows a paged list of grant tasks for one lock grant, loaded from the task page request and
 * displayed through ActivationAuthAdapter. initData reads the CSBean from the intent, derives
 * tasktype from its grant flags and loads page 1. The two tab buttons, the search box and onResume
 * each reset to page 1 and call getHttp, while the scroll listener asks for the next page.
 * onCallBack parses each response into AAuthBean rows, replacing the list on page 1 and appending
 * otherwise, then sets finish back to true. Together, countPage, finish, taskstate, tasktype and
 * name_char decide which request is sent next.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrivik.R;
import com.jalrivik.adapter.ActivationAuthAdapter;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivationAuthActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	private static final String TAG = "ActivationAuthActivity";
	private Button btn_r,btn_l;
	private Context mContext;
	private LinearLayout linera_back,linera_ewm;
	
	ArrayList<AAuthBean> aAuths = new ArrayList<AAuthBean>();
	private ActivationAuthAdapter authlistAdapter;
	MyListView lv_authlist;
	/**
	 * -1 on the left tab and 1 on the right tab; sent as the taskstate parameter.
	 */
	private int taskstate = 0;
	/**
	 * Empty when the grant has both activation and lock rights, "1" for activation only, and "0"
	 * for lock only or on the right tab.
	 */
	private String tasktype="";
	private boolean left = true;
	private boolean right = false;
	/**
	 * Public and static, so the CSBean from the latest initData stays reachable from other classes
	 * after this activity ends.
	 */
	public static CSBean cs;
	private ArrayList<String> groupnos = new ArrayList<String>();
	
	/**
	 * When this is true, the next onResume reloads page 1.
	 */
	public static boolean update = false;
	/**
	 *一次请求是否已完成，请求中为false，请求返回后重新置为true
	 */
	boolean finish = true;
	/**
	 *请求的页码
	 */
	int countPage = 1;
	/**
	 *请求的分页加载数
	 */
	private int pageSize = 20;
	private EditText edit_searchlock;
	/**
	 * Text as it was just before an edit, so that onTextChanged can skip events that leave the
	 * text unchanged.
	 */
	private String beforeText = null;
	/**
	 * The same search text is sent as lockpackagename, roomname and username.
	 */
	private String name_char = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_auth);
		mContext =this;
		initView();
		initData();
	}

	/**
	 * 初始化控制View
	 */
	private void initView() {
		btn_l=(Button)findViewById(R.id.btn_l);
		btn_r=(Button)findViewById(R.id.btn_r);
		btn_r.setOnClickListener(this);
		btn_l.setOnClickListener(this);
		linera_back= (LinearLayout)findViewById(R.id.linera_back);
		linera_back.setOnClickListener(this);
		linera_ewm=(LinearLayout)findViewById(R.id.linera_ewm);
		linera_ewm.setOnClickListener(this);
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		authlistAdapter = new ActivationAuthAdapter(aAuths, mContext);
		lv_authlist.setAdapter(authlistAdapter);
		lv_authlist.setOnScrollListener(new MyOnScrollListener());
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, ActivationDetailsCSActivity.class);
				Bundle bundle=new Bundle();
				AAuthBean aAuth=aAuths.get(arg2);
				bundle.putSerializable("aAuth", aAuth);
				// Passes this activity's lockgrantId field, not the row's, under the key
				// cslockgrantId.
				bundle.putString("cslockgrantId", lockgrantId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		edit_searchlock=(EditText) findViewById(R.id.edit_searchlock);
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().equals(beforeText)){
					return ;  
	            }else{
	            	name_char = s.toString();
	            	// Any real change restarts at page 1 and marks a request as pending.
	            	finish = false;
	    			countPage = 1;
	            	if(groupnos.size()>0&&groupnos!=null){
	    				groupnos.clear();
	    			}
	            	getHttp(taskstate);
	            }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) { }
    	});
	}

	private String orgId = "";
	String lockgrantId = "";
	private int num = 0;
	/**
	 * 初始化数据
	 */
	private void initData() {
		left = true;
		right = false;
		update = false;
		Bundle bundle=this.getIntent().getExtras();
		// Without a cs extra, orgId, lockgrantId and num keep their defaults and tasktype stays
		// empty.
		if (bundle != null && bundle.containsKey("cs")) {
			cs = (CSBean) bundle.getSerializable("cs");
			orgId = cs.getOrgId();
			lockgrantId = cs.getLockgrantId();
			num = cs.getGrantfun();
			// With both rights, tasktype keeps its empty initial value, the same result the
			// left-tab branch in onClick sets explicitly.
			if(AuthUtil.isHave(num, AuthUtil.CHECK_ACTIVATION)&&AuthUtil.isHave(num, AuthUtil.CHECK_LOCK)) {
				
			}else if(AuthUtil.isHave(num, AuthUtil.CHECK_ACTIVATION)) {
				tasktype = "1";
			}else if(AuthUtil.isHave(num, AuthUtil.CHECK_LOCK)) {
				tasktype = "0";
			}
		}
		
		// The loading dialog shown here is dismissed in onCallBack when the response arrives.
		DialogUtil.showLoadingDialog(mContext);
		taskstate = -1;
		finish = true;
		countPage = 1;
		if(groupnos.size()>0&&groupnos!=null){
			groupnos.clear();
		}
		getHttp(taskstate);
		
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_l:
			// Tapping the current tab again does nothing; switching to it restyles both buttons,
			// reloads page 1 and recomputes tasktype from num the same way initData does.
			if(!left){
				left = true;
				right = false;
				setBackground();
				btn_l.setTextColor(Color.parseColor("#00b3ff"));
				btn_l.setBackgroundResource(R.drawable.title_shape_left);
				DialogUtil.showLoadingDialog(mContext);
				taskstate = -1;
				if(groupnos.size()>0&&groupnos!=null) {
					groupnos.clear();
				}
				countPage = 1;
				if(AuthUtil.isHave(num, AuthUtil.CHECK_ACTIVATION)&&AuthUtil.isHave(num, AuthUtil.CHECK_LOCK)) {
					tasktype = "";
				}else if(AuthUtil.isHave(num, AuthUtil.CHECK_ACTIVATION)) {
					tasktype = "1";
				}else if(AuthUtil.isHave(num, AuthUtil.CHECK_LOCK)) {
					tasktype = "0";
				}
				getHttp(taskstate);
			}
			break;
		case R.id.btn_r:
			if(!right){
				left = false;
				right = true;
				setBackground();
				btn_r.setTextColor(Color.parseColor("#00b3ff"));
				btn_r.setBackgroundResource(R.drawable.title_shape_right_h);
				tasktype = "0";
				DialogUtil.showLoadingDialog(mContext);
				taskstate = 1;
				if(groupnos.size()>0&&groupnos!=null){
					groupnos.clear();
				}
				countPage = 1;
				getHttp(taskstate);
			}
			break;
		case R.id.linera_back:
			finish();
			break;
		case R.id.linera_ewm:
			LogUtil.i(TAG, "dainji ");

			// The scanner starts only after the storage permission group is granted; a failure
			// does nothing.
			PermissionModel.request(mContext, Permission.Group.STORAGE, new ModelCallBack<Void>(){

						@Override
						public void onResponse(Void response) {
							goScanCode();
							
						}

						@Override
						public void onFail(ModelException e) {
							
						}
						
					}
		);
			
			break;

		}
	}

	private void goScanCode() {
		startActivityForResult(new Intent(mContext, CaptureActivity.class), 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// update is reset here, so page 1 is reloaded once each time it is set.
		if(update){
			update = false;
			finish = true;
			countPage = 1;
			if(groupnos.size()>0&&groupnos!=null){
				groupnos.clear();
			}
			getHttp(taskstate);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			LogUtil.i(TAG, scanResult);
			
			// The user id is the text after the first "userId=" and before any second one, so
			// "x?userId=42" gives "42"; it is passed under both "ewm" and "e", together with
			// orgId.
			if(scanResult.contains("userId=") && scanResult.split("userId=").length > 1) {
				String[] split = scanResult.split("userId=");
				String userid = split[1];
				LogUtil.i(TAG, userid);
				Intent mIntent = new Intent(mContext, ActivationPepActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putString("ewm", userid);
				mBundle.putString("e", userid);
				mBundle.putString("orgId", orgId);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				
			}else {
				ToastUtil.MyToast(mContext, "您的二维码不正确，请使用智能门禁个人信息的二维码名片！");
			}
			
		}
	}

	@SuppressWarnings("deprecation")
	private void setBackground(){
		btn_l.setTextColor(Color.parseColor("#ffffff"));
		btn_l.setBackgroundResource(R.drawable.title_shape_left_h);
		btn_r.setTextColor(Color.parseColor("#ffffff"));
		btn_r.setBackgroundResource(R.drawable.title_shape_right);
	}
	/**
	 * 任务列表
	 * @param taskstate
	 */
	public void getHttp(int taskstate){
		// countPage and the other fields are read here, so callers must set them before calling.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("lockgrantId",lockgrantId);
		params.put("taskstate", String.valueOf(taskstate));
		params.put("tasktype", tasktype);
		params.put("lockpackagename", name_char);
		params.put("roomname", name_char);
		params.put("username", name_char);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, params, new ParserBase(),"/elock/kfgrant/queryTaskPage4KF.do", this);
	}
	
	/**
	 * 请求网络之后的返回数据
	 */
	@Override
	public void onCallBack(String url, ResponseBase data) {
		// The loading dialog is dismissed whether or not the status is 200.
		if (url.equals("/elock/kfgrant/queryTaskPage4KF.do")) {
			DialogUtil.dismissDialog();
			if (data.statusCode == 200) {
				// Page 1 replaces the list and later pages append, so setting countPage to 1
				// before a request is what clears the old rows.
				if(aAuths.size()>0&&countPage == 1){
					aAuths.clear();
				}
				try {
					JSONArray list = data.jsonObject.getJSONObject("params").getJSONObject("data").getJSONArray("content");
					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							String lockpackagename="";
							// These locals shadow the fields orgId and lockgrantId, and the int
							// tasktype below shadows its field, so parsing never changes the
							// request parameters.
							String lockgrantId = "";
							String orgId="";
							String orgname="";
							String lockpackageId="";
							String roomname="";
							String userimage="";
							String image="";
							String operator="";
							String operatorname="";
							String groupno= "";
							String finishtime ="";
							String username="";
							String userid = "";
							JSONObject info = list.getJSONObject(i);
							// getString and getInt throw when a key is missing; the catch below
							// keeps the rows already added from earlier items and still refreshes
							// the adapter.
							String taskId = info.getString("taskId");
							String optime = info.getString("optime");
							String exectypes = info.getString("exectype");
							int exectype = -1;
							// exectype stays -1 when StringUtils.isNull is true for the raw text.
							if(!StringUtils.isNull(exectypes)) {
								exectype = Integer.parseInt(exectypes);
							}
							int tasktype = info.getInt("tasktype");
							int scope= info.getInt("scope");
							orgId = info.getString("orgId");
							orgname= info.getString("orgname");
							lockpackageId= info.getString("lockpackageId");
							lockpackagename = info.getString("lockpackageName");
							roomname = info.getString("roomname");
							lockgrantId = info.getString("lockgrantId");
							int state = info.getInt("state");
							int finishtype = info.getInt("finishtype");
							int reason = info.getInt("reason");
							String reasonother = info.getString("reasonother");
							userid = info.getString("userid");
							username = info.getString("username");
							userimage = info.getString("userimage");
							image = info.getString("image");
							operator = info.getString("operator");
							operatorname = info.getString("operatorname");
							groupno = info.getString("groupno");
							finishtime = info.getString("finishtime");
							AAuthBean aAuthBean =  new AAuthBean(taskId, optime, exectype, tasktype, scope, orgId, orgname, lockpackageId, lockpackagename, roomname, lockgrantId, state, finishtype, reason, reasonother, userid, username, userimage, image, operator, operatorname, groupno,finishtime);
							aAuths.add(aAuthBean);
							
						}
					}
					authlistAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					authlistAdapter.notifyDataSetChanged();
				}
				
			} else {
				ToastUtil.MyToast(mContext, data.message);
				// After a failed load, countPage steps back so the next scroll asks for the same
				// page again; page 1 stays at 1.
				if(countPage > 1){
					countPage = countPage - 1;
				}
			}
			lv_authlist.hideFooterView();
			// Resetting finish lets scrolling request another page.
			finish = true;

		}
	
	}
	
	 /**
     * 滑动时判断是否到最底部
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) { }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// A new page is requested only when the last row is visible, page does not exceed
			// countPage, no request is pending, and the list holds full pages. With countPage 1
			// and 20 rows all shown, lastVisibleIndex is 20, page is 1 and 20 >= 20, so page 2 is
			// requested; if only 15 rows came back, 15 < 20 and no further page is requested.
			int lastVisibleIndex = firstVisibleItem + visibleItemCount;// 已显示到的item数
			int page = lastVisibleIndex / pageSize;// 当前所在页码
			if (lastVisibleIndex == totalItemCount && page <= countPage) {
				if (finish && aAuths.size() >= (pageSize * countPage)) {
					LogUtil.i(TAG, "已经移动到了listview的最后");
					finish = false;
					lv_authlist.showFooterView();
					countPage = countPage + 1;
					getHttp(taskstate);
				}
			}
		}

	}
}
