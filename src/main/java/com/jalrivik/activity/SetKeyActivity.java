/*
 * Shows the signed-in user's device (key) accounts as a paged list fetched from the server, and
 * lets the user act on each one. queryByParentId appends each page to keyBeans, the list that
 * KeyAdapter draws. The scroll listener asks for the next page once the last row is visible.
 * Tapping a row opens UpKeyDialog, which either deletes the account through deleteaccount and
 * delaccount or opens another screen for that key. The finish flag and countPage are shared by the
 * scroll listener, onResume, the delete path and both response handlers, so at most one page load
 * is started at a time.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.KeyAdapter;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.UpKeyDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理界面
 */
public class SetKeyActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "SetKeyActivity";
	
	private LinearLayout linear_left;
	private LinearLayout linear_right;
	LinearLayout lin_nodata;

	MyListView lv_authlist;

	private TextView title_text;
	
	private RequestQueue mQueue;
	Context mContext;
	
	/**
	 * Backing list shared with KeyAdapter. Pages are appended in order, and it is cleared only
	 * when a page-1 response arrives, so any change here must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	ArrayList<KeyBean> keyBeans = new ArrayList<KeyBean>();
	KeyAdapter adapter = null;
	/**
	 * Scroll paging is blocked while this is false. Each code path that starts a load sets it to
	 * false first, and both response handlers set it back to true.
	 */
	boolean finish = true;//第一次加载是否完成,默认完成
	
	/**
	 * Page number sent as _pageNo. It is raised before a next-page request and lowered again if
	 * that request fails, so it always names the last page asked for.
	 */
	int countPage = 1;//第几页（默认为1）
	private int pageSize = 20;//一页显示多少条数据（默认为20）
	
	/**
	 * Static, so another screen can set it before this one resumes. onResume reads it and clears
	 * it.
	 */
	public static boolean isUpdate = false;//调转到设备管理界面是否需要重新加载数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_key);
		
		mContext = this;
		
		initView();
		initDate();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue that initDate created, so queued requests are not run after the screen
		// is gone.
		mQueue.stop();
		super.onDestroy();
	}
	
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("设备管理");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_left.setOnClickListener(this);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);
		
		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		// The footer is shown only while a next page loads. Both response handlers hide it again.
		lv_authlist.hideFooterView();
		// The adapter holds the same list object as keyBeans, not a copy, so rows appear only
		// after notifyDataSetChanged.
		adapter = new KeyAdapter(keyBeans,mContext);
		lv_authlist.setAdapter(adapter);
		
		lv_authlist.setOnScrollListener(new MyOnScrollListener());
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Both the bean and the position are captured for the dialog callback. The delete
				// path later removes this same index from keyBeans.
				final KeyBean key = keyBeans.get(position);
				
				UpKeyDialog.OnUpKeyClickListener listener = new UpKeyDialog.OnUpKeyClickListener() {
					@Override
					public void getText(String text, int tag) {
						// The tag from UpKeyDialog picks the action: 1 deletes after a confirm
						// dialog. Tags 2, 3 and 4 open KeyAuthActivity, AddKeyActivity and
						// UploadKeyActivity, each with the selected KeyBean under "key".
						if(tag == 1){//删除
							deleteaccount(key,position);
						}else if(tag == 2){//授权管理
							Intent intent = new Intent(mContext,KeyAuthActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("key",key);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}else if(tag == 3){
							Intent intent = new Intent(mContext,AddKeyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("key",key);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}else if(tag == 4){
							Intent intent = new Intent(mContext,UploadKeyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("key",key);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}
					}
				};
				
				// The dialog is pinned to the bottom of the window and given its own enter and
				// exit animation style.
				UpKeyDialog dialog = new UpKeyDialog(mContext,listener,R.style.auth_dialog);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				dialog.show();
			}
		});
	}
	
	private void initDate() {
		// The queue must exist before the first query, because both network methods and onDestroy
		// use it.
		mQueue = Volley.newRequestQueue(mContext);
		
		queryByParentId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.linear_right:
			Intent intent = new Intent(mContext,AddKeyActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		default:
			break;
		}
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();
        
        // A pending isUpdate reloads from page 1. Setting finish to false keeps the scroll
        // listener from requesting another page while this reload is in flight.
        if(isUpdate){
        	isUpdate = false;
        	finish = false;
    		countPage = 1;
        	queryByParentId();
        }
    }  
	
	/**
	 * 联网获取已设置的密钥信息
	 */
	private void queryByParentId() {
		String userId = MainActivity.userId;
		
		// These params hold the same values as the query string, so the signature from
		// SignatureUtil covers the request that is actually sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		SignatureUtil util = new SignatureUtil(params, HttpUtil.token);
    	String sign = util.doSignature();
    	
		String url = HttpUtil.url + "/etuser/queryByParentId.do?userId="+userId+"&_pageSize="+pageSize+"&_pageNo="+countPage+"&sign=" + sign;
		
		LogUtil.i(TAG,url);
		
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest httpRequest = new JsonObjectRequest(Method.GET, url,  
			    null,
			    new Response.Listener<JSONObject> () {  
			  
			        @Override
					public void onResponse(JSONObject response) {
			        	LogUtil.i(TAG,response.toString());
			        	
			        	try {
							int statusCode = response.getInt("statusCode");
							if(statusCode == 200){
								// Old rows are cleared only once a page-1 response has succeeded,
								// so a failed reload leaves the old list on screen.
								if(keyBeans.size()>0 && countPage == 1){
			        				keyBeans.clear();
			        			}
								
								try {
									JSONObject paramsObj = response.getJSONObject("params");
									JSONObject usersObj = paramsObj.getJSONObject("users");
									JSONArray content = usersObj.getJSONArray("content");
									// An empty page shows the no-data placeholder when the list holds
									// no rows, and a non-empty one hides it.
									if(content.length() > 0){
										for(int i=0; i<content.length(); i++){
											// Each row is parsed on its own. A row with a missing
											// string field is skipped, and the rest of the page is
											// still added.
											try {
											JSONObject jsonObject = content.getJSONObject(i);
											
											String account = jsonObject.getString("account");
											String id = jsonObject.getString("id");
											String truename = jsonObject.getString("truename");
											String topicname = jsonObject.getString("topicname");
											String isactivated = jsonObject.getString("isactivated");
											String parentid = jsonObject.getString("parentid");
											String relation = jsonObject.getString("relation");
											// The count fields go through objToIntOrDefault with a
											// default of 0, so a missing or non-numeric value does
											// not drop the row.
											int grantcount = StringUtils.objToIntOrDefault(jsonObject.get("grantcount"),0);
											int lockcount = StringUtils.objToIntOrDefault(jsonObject.get("lockcount"),0);
											int opencount = StringUtils.objToIntOrDefault(jsonObject.get("opencount"),0);
											String createTime = jsonObject.getString("createTime");
											String validendtime = jsonObject.getString("validendtime");
											// validstatus defaults to 1 rather than 0 when it
											// cannot be read as a number.
											int validstatus = StringUtils.objToIntOrDefault(jsonObject.get("validstatus"),1);
											String photourl = jsonObject.getString("photourl");
											String mobile = jsonObject.getString("mobile");
											
											KeyBean keyBean = new KeyBean(account, id, truename, topicname, 
													isactivated, parentid, relation, grantcount, 
													lockcount, opencount, createTime, validendtime, 
													validstatus, photourl,mobile);
											keyBeans.add(keyBean);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										
										lin_nodata.setVisibility(View.GONE);
									}else if(keyBeans.isEmpty()){
										lin_nodata.setVisibility(View.VISIBLE);
									}

									System.out.println("***********"+keyBeans.size());
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								// On a non-200 status the server's message is shown and no rows
								// change.
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
								// This undoes the increment made by the scroll listener, so the
								// next scroll asks for the same page again. For example, countPage
								// 2 becomes 1.
								if(countPage > 1){
									countPage--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Re-enables paging once a response has been handled, readable or not.
						lv_authlist.hideFooterView();
						finish = true;
						
						DialogUtil.dismissDialog();
			        }  
			  
			    }, new Response.ErrorListener() {
			    	
			        @Override
					public void onErrorResponse(VolleyError error) {
			        	DialogUtil.dismissDialog();
			        	
			        	ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
			        	LogUtil.i(TAG, "连接失败：" + error);
			        	
			        	lv_authlist.hideFooterView();
						finish = true;
						// Same rollback as the non-200 path, so a network failure on page 3 leaves
						// countPage at 2.
						if(countPage > 1){
							countPage--;
						}
			        }  
			    });
		
		// Volley waits 15000 ms per attempt with 0 retries and a backoff multiplier of 1.0, so a
		// failed request is reported once, after one timeout at most.
		httpRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));  
		mQueue.add(httpRequest);
	}
	
	/**
	 * 删除设备账号
	 * @param key
	 * @param position
	 */
	public void deleteaccount(final KeyBean key,final int position){
		HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
			@Override
			public void getText(String text, int tag) {
				// Only the text "1" from HintDialog confirms the delete. Any other result leaves
				// the account in place.
				if("1".equals(text)){//删除账号
					delaccount(key,position);
				}
			}
		};
		
		HintDialog dialog = new HintDialog(mContext, listener, R.style.auth_dialog, 7);
		dialog.show();
	}
	
	/**
	 * 确定删除设备账号
	 * @param keyBean
	 * @param position
	 */
	void delaccount(KeyBean keyBean,final int position){
		String account = keyBean.getAccount();
		String parentid = keyBean.getParentid();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("parentid", parentid);
		SignatureUtil util = new SignatureUtil(params, HttpUtil.token);
    	String sign = util.doSignature();
    	
		String url = HttpUtil.url + "/etuser/delaccount.do?account="+account+"&parentid="+parentid+"&sign=" + sign;
		LogUtil.i(TAG,url);
		
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest httpRequest = new JsonObjectRequest(Method.GET, url,  
			    null,
			    new Response.Listener<JSONObject> () {  
			  
			        @Override
					public void onResponse(JSONObject response) {
			        	LogUtil.i(TAG,response.toString());
			        	
			        	try {
							int statusCode = response.getInt("statusCode");
							if(statusCode == 200){
								// The row is removed by the index captured at click time, which
								// gives immediate feedback before the list is reloaded.
								keyBeans.remove(position);
								adapter.notifyDataSetChanged();
								
								if(keyBeans.size()==0){
									lin_nodata.setVisibility(View.VISIBLE);
								}
							}else{
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							// The loading dialog is dismissed before the reload below, which then
							// shows its own loading dialog.
							DialogUtil.dismissDialog();
							// Reload from page 1 so paging matches the server after a delete.
							if(statusCode == 200 && finish){
								// The reload runs only when no other page load is pending.
								// Otherwise the pending response keeps its own countPage and the
								// local removal stands.
								finish = false;
								countPage = 1;
								queryByParentId();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}
			        }  
			  
			    }, new Response.ErrorListener() {
			    	
			        @Override
					public void onErrorResponse(VolleyError error) {
			        	DialogUtil.dismissDialog();
			        	
			        	ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
			        	LogUtil.i(TAG, "连接失败：" + error);
			        }  
			    });
		
		httpRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));  
		mQueue.add(httpRequest);
	}
	
	/*
	 * 滚动事件监听
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			LogUtil.i(TAG, "firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = " + visibleItemCount
					+ ",totalItemCount = " + totalItemCount
					+ ",recordPeps.size = " + keyBeans.size());
			// itemsLastIndex is one past the last visible row. For example, firstVisibleItem 12
			// and visibleItemCount 8 give 20, which equals totalItemCount 20, so the bottom has
			// been reached. staIndex 20/20 = 1 is at most countPage 1.
			int itemsLastIndex = firstVisibleItem + visibleItemCount;
			int staIndex = itemsLastIndex/pageSize;
			if (itemsLastIndex == totalItemCount && staIndex <= countPage) {
				if (finish) {
					// A new page is requested only if every page so far came back full. With
					// pageSize 20 and countPage 1, 20 rows go on to page 2. If page 2 returns 5
					// rows, 25 is less than 40, so scrolling stops asking for more.
					if(keyBeans.size()>=pageSize*countPage){
						LogUtil.i(TAG, "已经移动到了listview的最后");
						finish = false;
						lv_authlist.showFooterView();
						
						// The page number is raised before the request, and the handlers lower it
						// again on failure.
						countPage+=1;
						queryByParentId();
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
		}
	}
}
