/*
 * Shows a paged list of authorization applications under one grant, split into two tabs: pending
 * review (status 0) and already reviewed (status 1). The intent extra "cs" supplies orgId,
 * lockgrantId and the permission bits in num, and without the CHANGE_GRANT bit only the reviewed
 * tab can be used. getHttp requests a page, onCallBack parses the rows into authPeps, which the
 * adapter renders, and scrolling to the end requests the next page. Row buttons either open
 * another screen or call activateAuth, whose success reloads the current tab from page 1. The
 * finish flag keeps scroll paging and tab switches from overlapping a paged request.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrivik.adapter.AuthCheckAdapter;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener{
	private static final String TAG="AuthCheckActivity";
	/**
	 * Backing list shared with the adapter; it is cleared only when a page-1 response arrives, and
	 * later pages append to it.
	 */
	private ArrayList<AuthPepBean> authPeps=new ArrayList<AuthPepBean>();
	private AuthCheckAdapter authlistAdapter;
	MyListView lv_authlist;
	private LinearLayout linera_back;
	private Button btn_l, btn_r;
	/**
	 * Current tab, sent as the "status" query parameter: 0 for pending, 1 for reviewed.
	 */
	private int status = 0;
	/**
	 * left and right mark which tab is selected, so a tap on the tab already shown does nothing.
	 */
	private boolean left = true;
	private boolean right = false;
	/**
	 * When true at onResume, the current tab is reloaded from page 1 and the flag is cleared.
	 */
	public static boolean update=false;
	/**用于网络请求是否结束*/
	boolean finish=true;
	private Context mContext;
	
	/**
	 * One-based page number sent as _pageNo; with pageSize 20, page 3 holds rows 41 to 60.
	 */
	private int countPage = 1;
	private int pageSize = 20;
	
	/**企业id*/
	private String orgId = "";
	/**
	 * cs and num are static and are set in initData; the row-button listener reads num again on
	 * each click to check permission.
	 */
	public static CSBean cs;
	public static int num;
	/**
	 * Sent as kfgrantid in list queries; activateAuth uses a local variable of the same name,
	 * taken from the clicked row.
	 */
	private String lockgrantId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_check);
		mContext=this;
		initView();
		initData();
	}
	private void initView() {
		btn_l = (Button) findViewById(R.id.btn_l);
		btn_r = (Button) findViewById(R.id.btn_r);
		btn_r.setOnClickListener(this);
		btn_l.setOnClickListener(this);
		linera_back=(LinearLayout)findViewById(R.id.linera_back);
		linera_back.setOnClickListener(this);
		lv_authlist=(MyListView)findViewById(R.id.lv_authlist);
		authlistAdapter=new AuthCheckAdapter(authPeps, mContext);
		lv_authlist.setAdapter(authlistAdapter);
		lv_authlist.setOnScrollListener( new MyOnScrollListener() );
		// Tag 0 opens the refuse screen with the row id, orgId and name; tag 1 activates at once
		// with an empty reason; tag 2 opens fast review with the whole bean. Any other tag does
		// nothing.
		authlistAdapter.setOnBtnItemClickListener(new AuthCheckAdapter.onBtnItemClickListener() {
			
			@Override
			public void onBtnItemClick(View v, int position, int tag) {
				int righttag=AuthCheckActivity.num;
				//判断权限
				if(AuthUtil.isHave(righttag, AuthUtil.CHANGE_GRANT)){
					if(tag == 0){
						Intent intent = new Intent(mContext,AuthRefuseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("lockgrantId", authPeps.get(position).getId());
						bundle.putString("orgId", orgId);
						bundle.putString("username", authPeps.get(position).getName());
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(tag == 1){
						activateAuth(position, tag, "");
					}else if(tag ==2){
						//快速审核
						Intent intent = new Intent(mContext,AuthFastCheckActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("authPepBean", authPeps.get(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else{
					ToastUtil.MyToast(mContext, "无审核权限！");
					return;
				}
			
			}
		});
	}
	private void initData() {
		left = true;
		right = false;
		update = false;
		Bundle bundle = getIntent().getExtras();
		// Without a bundle or a "cs" entry, orgId and lockgrantId stay empty and num keeps its
		// previous static value.
		if(bundle != null){
			if(bundle.containsKey("cs")){
				cs = (CSBean)bundle.getSerializable("cs");
				orgId = cs.getOrgId();
				lockgrantId = cs.getLockgrantId();
				num = cs.getGrantfun();
			}
		}
		DialogUtil.showLoadingDialog(mContext);
		finish=true;
		countPage=1;
		//判断权限
		if(AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT)){
			status = 0;
			getHttp(status);
		}else{
			//控制页面显示
			left = false;
			right = true;
			// setBackground sets both tabs to the unselected look first, then the next two lines
			// highlight the right tab.
			setBackground();
			btn_r.setTextColor(Color.parseColor("#00b3ff"));
			btn_r.setBackgroundResource(R.drawable.title_shape_right_h);
			status = 1;
			getHttp(status);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Finishes the screen with a slide animation.
		if (id == R.id.linera_back) {
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
			((Activity) mContext).finish();
		} else if (id == R.id.btn_l) {// 待我审核
			//判断权限
			if(AuthUtil.isHave(num, AuthUtil.CHANGE_GRANT)){
				// Switches only when the tab is not already selected and no paged request is
				// pending. Resetting countPage to 1 makes the callback clear the old rows.
				if (!left && finish) {
					left = true;
					right = false;
					setBackground();
					btn_l.setTextColor(Color.parseColor("#00b3ff"));
					btn_l.setBackgroundResource(R.drawable.title_shape_left);
					DialogUtil.showLoadingDialog(mContext);
					status = 0;
					countPage = 1;
					getHttp(status);
				}
			}else{
				ToastUtil.MyToast(mContext, "您没有审核住户的权限！");
				return;
			}
		} else if (id == R.id.btn_r) {// 已审核
			// The reviewed tab needs no permission check, unlike the pending tab.
			if (!right && finish) {
				left = false;
				right = true;
				setBackground();
				btn_r.setTextColor(Color.parseColor("#00b3ff"));
				btn_r.setBackgroundResource(R.drawable.title_shape_right_h);
				DialogUtil.showLoadingDialog(mContext);
				status = 1;
				countPage=1;
				getHttp(status);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(update) {
			update=false;
			countPage=1;
			DialogUtil.showLoadingDialog(mContext);
			getHttp(status);
		}
	}
	/**背景切换*/
	private void setBackground() {
		btn_l.setTextColor(Color.parseColor("#ffffff"));
		btn_l.setBackgroundResource(R.drawable.title_shape_left_h);
		btn_r.setTextColor(Color.parseColor("#ffffff"));
		btn_r.setBackgroundResource(R.drawable.title_shape_right);
	}
	/**改变授权接口*/
	public void activateAuth(int position,int posiaaa,String rejectReason) {
		String userId = SharedPreUtil.init(mContext).getString("userId", "");
		String lockgrantId=authPeps.get(position).getId();
		int activestatus=1;
		if(posiaaa==1)
			activestatus=1;
		else if(posiaaa==0)
			activestatus=98;
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockgrantId", lockgrantId);
		params.put("userId", userId);
		params.put("orgId", orgId);//企业id
		params.put("status", String.valueOf(activestatus));//授权方式
		params.put("rejectReason", rejectReason);//拒绝理由
		// With the SET_RED bit, version "10" is also sent, and on success a red-packet animation
		// is shown instead of a toast.
		if(AuthUtil.isHave(num, AuthUtil.SET_RED)){
			params.put("version", "10");
		}
		
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext,params, new ParserBase(), "/elock/grant/activate.do", this);
	}
	/**请求部分*/
	private void getHttp(int status){
	   Map<String,String> params=new HashMap<String, String>();
	   params.put("kfgrantid", lockgrantId);
	   params.put("status", String.valueOf(status));
	   params.put("_pageSize", String.valueOf(pageSize));  
	   params.put("_pageNo", String.valueOf(countPage));	
	   RequestUtil.sendRequest(mContext,params, new ParserBase(), "/et2/grant/queryGrantPageByKfStatus.do", this);	
	}
	@Override
	public void onCallBack(String url, ResponseBase response) {
		// Responses are told apart only by the request URL.
		if(url.equals("/et2/grant/queryGrantPageByKfStatus.do")){
			DialogUtil.dismissDialog();
			if(response.statusCode==200){
				// Clearing only for page 1 makes later pages append: page 2 with 20 rows brings
				// the list from 20 to 40.
				if((authPeps.size()>0) && (countPage==1)){
					authPeps.clear();
				}
				// A missing key or a non-numeric room value throws here. Rows parsed before the
				// failure stay in authPeps, and the adapter is still notified for this response.
				try {
					JSONObject json=response.jsonObject.getJSONObject("params").getJSONObject("lockgrant");
					JSONArray arr = json.getJSONArray("content");
		            if(arr.length()>0){
			            for(int i=0;i<arr.length();i++){
			            	JSONObject jsonObj = arr.getJSONObject(i);
			            	String useraccount = jsonObj.getString("useraccount");
			            	// This loop-local status shadows the field only inside the loop; the
			            	// check after the loop reads the tab field.
			            	int status = jsonObj.getInt("status");
			            	int activestatus = jsonObj.getInt("activestatus");
			            	// The value is discarded, but getString still throws if the key is
			            	// missing, which ends the parse.
			            	jsonObj.getString("unactivetime");
			            	int lockstatus = jsonObj.getInt("lockstatus");
			            	String locktime = jsonObj.getString("locktime");
			            	int subgrantnum = jsonObj.getInt("subgrantnum");
			            	int recordnum = jsonObj.getInt("recordnum");
			            	int sortnum = jsonObj.getInt("sortnum");
			            	// A missing or null username stays an empty string.
			            	String username = "";
			            	if(!jsonObj.isNull("username")){
			            		username = jsonObj.getString("username");
			            	}
			            	String roomname = jsonObj.getString("roomname");
			            	String lockpackagename = jsonObj.getString("lockpackagename");
			            	String contactway = jsonObj.getString("contactway");
			            	String id = jsonObj.getString("id");
			            	String userId = jsonObj.getString("userId");
			            	String userimage = jsonObj.getString("userimage");
			            	String roomuse = jsonObj.getString("roomuse");//住户类型
			            	// roomuse, roomuser and roomstate become -1 when StringUtils.isNull
			            	// rejects the string; any other value must parse as an integer.
			            	int roomuserInt = -1;
			            	if(!StringUtils.isNull(roomuse)){
			            		roomuserInt = Integer.parseInt(roomuse);
			            	}
			            	
			            	String roomuser = jsonObj.getString("roomuser");//房屋类型
			            	int roomuserInt2 = -1;
			        		if(!StringUtils.isNull(roomuser)){
			        			roomuserInt2 = Integer.parseInt(roomuser);
			        		}
			            	
			            	String roomstate = jsonObj.getString("roomstate");//居住状态
			            	int roomstateInt = -1;
			        		if(!StringUtils.isNull(roomstate)){
			        			roomstateInt = Integer.parseInt(roomstate);
			        		}
			            	
			            	String roomuseother = jsonObj.getString("roomuseother");//用户标签
			            	String roomno = jsonObj.getString("roomno");
			            	String certstatus = jsonObj.getString("certstatus");//认证类型
			            	// This count and flag field, and the ones that follow, fall back to 0
			            	// through objToIntOrDefault.
			            	int certstatusInt = StringUtils.objToIntOrDefault(certstatus, 0);
			            	String grantAcceptDate = jsonObj.getString("grantAcceptDate");//接受申请授权的日期
			            	// When the acceptance date is not valid, the application time
			            	// grantTime is used instead.
			            	if(!StringUtils.isValidString(grantAcceptDate)){
			            		//如果接受申请授权的日期为空，则默认为授权日期
			            		grantAcceptDate = jsonObj.getString("grantTime");//授权申请日期
			            	}
			            	String followCnt = jsonObj.getString("followcnt");
			            	int followCntInt = StringUtils.objToIntOrDefault(followCnt, 0);
			            	String isFollow = jsonObj.getString("isfollow");
			            	int isFollowInt = StringUtils.objToIntOrDefault(isFollow, 0);
			            	String signCnt = jsonObj.getString("signcnt");
			            	int signCntInt = StringUtils.objToIntOrDefault(signCnt, 0);
			            	String isSign = jsonObj.getString("issign");
			            	int isSignInt = StringUtils.objToIntOrDefault(isSign, 0);
			            	String certNoSix = jsonObj.getString("certnosix");
			            	//用户头像
			            	String userPhotoUrl = jsonObj.getString("userphotourl");
			            	// The tenth constructor argument is always 0 here, whatever the
			            	// response holds.
			            	AuthPepBean authBean = new AuthPepBean(id, username, useraccount, 
			            			roomname, lockpackagename, contactway, userimage, 
			            			status,activestatus, 0, 
			            			lockstatus, locktime, subgrantnum, 
			            			recordnum, sortnum,roomuserInt,roomuserInt2,roomstateInt,roomuseother,roomno,
			            			userId,certstatusInt,grantAcceptDate,followCntInt,isFollowInt,
			            			signCntInt,isSignInt,certNoSix,userPhotoUrl);
			            	// These optional fields are set only when present and not null, so the
			            	// bean keeps its own defaults otherwise.
			            	if(!jsonObj.isNull("truename")){
			            		authBean.setTruename(jsonObj.getString("truename"));
			            	}
			            	if(!jsonObj.isNull("photo")){
			            		authBean.setPhoto(jsonObj.getString("photo"));
			            	}
			            	if(!jsonObj.isNull("pname")){
			            		authBean.setPname(jsonObj.getString("pname"));
			            	}
			            	if(!jsonObj.isNull("cname")){
			            		authBean.setCname(jsonObj.getString("cname"));
			            	}
			            	authPeps.add(authBean);
                           }
		            	}
		                authlistAdapter.notifyDataSetChanged();
		                // For the pending tab, CheckInActivity gets the number of rows loaded so
		                // far, which with paging is at most countPage times pageSize, not a
		                // server-side total.
		                if(status == 0){
		                	CheckInActivity.isUpdate = true;
		                	CheckInActivity.waitconfirmnum =  authPeps.size();
		                }
				} catch (Exception e) {
					e.printStackTrace();
					authlistAdapter.notifyDataSetChanged();
				}
			}else{
				ToastUtil.MyToast(mContext, response.message);
				// Steps the page back so the next scroll asks for the same page again: a failed
				// page 3 resets countPage to 2.
				if(countPage > 1){
					countPage--;
				}
			}
			// Runs for every list response, success or failure, so paging is always re-enabled.
			lv_authlist.hideFooterView();
			finish=true;
		}else if(url.equals("/elock/grant/activate.do")){
			DialogUtil.dismissDialog();
			if(response.statusCode==200){
				// On success other screens are flagged to refresh, and "isAddAuth" in the
				// UserLogin preferences is set to false.
				AuthGroupActivity.isUpdate = true;
				SharedPreferences preferences = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isAddAuth", false);
				editor.commit();
				if(AuthUtil.isHave(num, AuthUtil.SET_RED)){
					try {
						// A missing or non-numeric "money" in params gives 0.0.
						double money = StringUtils.toDoubleOrDefault(response.jsonObject.getJSONObject("params").optString("money"), 0.0);
						//显示红包动画
						DialogUtil.showRedAnimationDialog(mContext,money);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.MyToast(mContext, "接受申请授权成功！");
				}
				
				// The current tab is reloaded from page 1, so the changed row shows its new state.
				finish=true;
				countPage=1;
				CSActivity.isUpdate = true;
			    getHttp(status);
			}else{
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: countPage 1 with 20 rows, firstVisibleItem 12 and visibleItemCount 8 give
			// 20 == totalItemCount and currentPage 1, so page 2 loads. The size check stops paging
			// once a page comes back short, such as 33 rows on page 2, below 40.
			int currentPage = (firstVisibleItem + visibleItemCount) / pageSize;
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && (currentPage <= countPage) && (finish) 
					&&(authPeps.size() >= pageSize * countPage)) {
				LogUtil.i(TAG, "已经移动到了listview的最后");
				// Clearing finish before the request keeps repeated onScroll calls from sending
				// the same page twice.
				finish=false;
				lv_authlist.showFooterView();
				countPage++;
				//分页查询
				getHttp(status);
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
