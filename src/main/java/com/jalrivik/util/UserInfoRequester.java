/*
 * Issues signed backend requests for user profiles, access-card info, follow toggles and friend
 * requests. Most methods put the query values in a map, sign the map with RequestSigner and
 * AppConfig.signKey, and repeat the same values plus the sign in a GET URL. They then show the
 * progress dialog and add a JsonObjectRequest to the shared Volley queue, with a success and error
 * listener pair chosen per call. The *IfOther methods read the logged-in user id from the
 * "UserLogin" preferences and skip the request when the target is that same user. sendFriendApply
 * goes through ApiClient instead, with this object as the callback handled in onResult.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.CsInfo;
import com.jalrivik.model.UserInfo;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoRequester implements ResponseCallback {

	private static UserInfoRequester instance;

	/**
	 * Used by the instance methods for the login-id lookup, openChat and the friend-request
	 * toasts.
	 */
	Context context;
	
	static {
		instance = null;
	}

	public UserInfoRequester(Context context){
		this.context = context;
	}
	
	public static UserInfoRequester getInstance(Context context){
		return (instance!=null)?instance:new UserInfoRequester(context);
	}

	public static void requestUserInfoById(String userId , int flag , Context context){
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("id", userId);
		// The map and the query string list the same keys and values. A parameter added to one
		// must be added to the other so the signed set matches what is sent.
		String sign = new RequestSigner(param,AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl+"/etuser/findById.do?" +
				"id="+userId +
				"&sign=" + sign;
		
		LogUtil.info("HeadInfoUtil", url);

		// CardInfoListener dismisses this dialog on success.
		DialogHelper.showProgress(context);
		// flag is handed to CardInfoListener as its isShow value.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new CardInfoListener(flag,context,userId),new FollowErrorListener(context));
		
		// Timeout is AppConfig.timeoutMillis with 0 retries and a 1.0 backoff multiplier, so a
		// timed-out request fails after one attempt.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	public static void requestCardInfoByAuthUser(String kfgrantid,String authUserId, int flag , Context context){
		// neworgId defaults to an empty string when not stored, and is still signed and sent.
		String neworgId  = UserLoginPrefs.getLoginPrefs(context).getString("neworgId", "");
		
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("authUserId", authUserId);
		param.put("kfgrantId", kfgrantid);
		param.put("orgId", neworgId);
		String sign = new RequestSigner(param,AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl+"/accesscard/queryMjkInfoByAuthUserId.do?" +
				"authUserId="+authUserId +
				"&kfgrantId="+kfgrantid +
				"&orgId="+neworgId +
				"&sign=" + sign;
		
		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
				new CardInfoResponseListener(flag,context,authUserId),
				new CardInfoErrorListener(context));
		
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	public void requestUserInfoIfOther(String userId,int flag){
		// Reads the "UserLogin" preferences through the context given to the constructor.
		String loginUserId  = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", "");
		// userId must be non-null, or equals throws. Viewing one's own id sends nothing and shows
		// nothing.
		if (!userId.equals(loginUserId)){
			requestUserInfoForOperator(loginUserId, userId, flag);
		}
	}

	public void requestUserInfoForOperator(String loginUserId,String userId , int flag){
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("id", userId);
		param.put("opuserid", loginUserId);
		String sign = new RequestSigner(param,AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl+"/etuser/findById.do?" +
				"id="+userId +
				"&opuserid="+loginUserId +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		// Both listeners receive this requester, so the stored context outlives the request.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ChatInfoResponseListener(this, flag, userId),new ChatInfoErrorListener(this));
		
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	public static void requestUserInfoByGrant(String userId,String kfgrantid , int flag , Context context){
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("id", userId);
		param.put("kfgrantid", kfgrantid);
		String sign = new RequestSigner(param,AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl+"/etuser/findById.do?" +
				"id="+userId +
				"&kfgrantid="+kfgrantid +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		// ConnectionErrorListener closes the progress dialog and shows a fixed toast on failure.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new AuthDetailResponseListener(flag,context,userId),new ConnectionErrorListener(context));
		
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}
	
	public void requestAuthStatusIfOther(UserInfo userInfo, String fromUserId,String grantId,String lockGrantId,int isShow,Context context,int flag){
		// The login id comes from this.context, while the dialog and listeners use the context
		// parameter, so the two contexts may differ.
		String loginUserId  = this.context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", "");
		if (!fromUserId.equals(loginUserId)){
			requestAuthStatus(userInfo, loginUserId, fromUserId,grantId,lockGrantId,isShow,context,flag);
		}
	}
	
	public void requestAuthStatus(UserInfo userInfo, String loginUserId,String fromUserId,String grantId,String lockGrantId,int isShow,Context context,int flag){
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("id", fromUserId);
		// lockGrantId and flag are not sent to the server; they only travel to AuthStatusListener.
		param.put("kfgrantid", grantId);
		String sign = new RequestSigner(param,AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl+"/etuser/findById.do?" +
				"id="+fromUserId +
				"&kfgrantid="+grantId +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
				new AuthStatusListener(this, userInfo, fromUserId, isShow, context, grantId, lockGrantId, flag),
				new HeadInfoErrorListener(this, context));
		
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}
	

	/**
	 * Opens the chat with type 3. The "userId" extra carries the account, not getUserId().
	 */
	void openChat(UserInfo userInfo,String lockgrantId){
		Intent intent = new Intent(context,ChatActivity.class);
		intent.putExtra("chatExtType", 3);
		intent.putExtra("chatExtTo",buildChatExtra(userInfo,lockgrantId));
		intent.putExtra("userId", userInfo.getAccount());
		context.startActivity(intent);
	} 

	/**
	 * Returns an empty string if building the JSON throws, in which case the chat still opens with
	 * an empty extra.
	 */
	private String buildChatExtra(UserInfo userInfo,String lockgrantId){
		String chatExt = "";
		try {
			JSONObject extObject = new JSONObject();
			extObject.put("account", userInfo.getAccount());
			extObject.put("userId", userInfo.getUserId());
			extObject.put("photourl", userInfo.getPhotoUrl());
			extObject.put("username", userInfo.getUserName());
			extObject.put("lockgrantId", lockgrantId);
			extObject.put("lockpackagename", userInfo.getLockPackageName());
			extObject.put("roomname", userInfo.getRoomName());

			// sendTo is used only for the debug log line.
			String sendTo =  userInfo.getLockPackageName()+userInfo.getRoomName()+userInfo.getUserName();

			LogUtil.debug("HeadInfoUtil", "---联系住户："+sendTo);

			chatExt = extObject.toString();
		}catch (Exception e){

		}

		return chatExt;
	}


	public void requestCsUserInfoIfOther(UserInfo userInfo,CsInfo csInfo,String userId,String owner,int flag){
		String loginUserId  = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", "");
		if (!userId.equals(loginUserId)){
			// Passes this requester's own context as the dialog context.
			requestCsUserInfo(userInfo,csInfo,userId,owner,flag,context);
		}
	}

	public void requestCsUserInfo(UserInfo userInfo,CsInfo csInfo, String userId , String owner , int flag , Context context){
		
		RequestQueue mQueue = RequestManager.getRequestQueue();
		
		// csInfo must be non-null; its grant id is both signed and passed to the listener.
		String kfgrantid = csInfo.getGrantId();
		
		Map<String,String> param = new HashMap<String,String>();
		param.put("id", userId);
		param.put("kfgrantid", kfgrantid);
		String sign = new RequestSigner(param, AppConfig.signKey).sign();
		
		String url = AppConfig.apiBaseUrl + "/etuser/findById.do?" +
				"id=" + userId +
				"&kfgrantid=" + kfgrantid +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new HeadInfoResponseListener(this,userInfo,userId,flag,context,csInfo,owner,kfgrantid),
				new HeadInfoErrorListener(this, context));

		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);

	}

	//关注或取消关注
	public static void toggleFollow(String followUserId, String isFollow, Context context){
		// orgId and kfgrantid come from static fields of AuthListActivity, and kfuserid from
		// MainActivity. If one is null, string concatenation puts the text "null" into the URL.
		String orgId = AuthListActivity.orgId;
		String kfuserid = MainActivity.userId;
		String kfgrantid = AuthListActivity.lockgrantId;
		String followState;
		// isFollow must be non-null. "1" sends followstate "2", and any other value sends "1";
		// e.g. "0" sends "1".
		if (isFollow.equals("1")){
			followState = "2";
		}else{
			followState = "1";
		}

		RequestQueue mQueue = RequestManager.getRequestQueue();

		Map<String,String> param = new HashMap<String,String>();
		param.put("orgId", orgId);
		param.put("kfuserid", kfuserid);
		param.put("kfgrantid", kfgrantid);
		param.put("followuserid", followUserId);
		param.put("followstate", followState);
		String sign = new RequestSigner(param, AppConfig.signKey).sign();

		String url = AppConfig.apiBaseUrl + "/elock/kffollow/follow.do?" +
				"orgId=" + orgId +
				"&kfuserid=" + kfuserid +
				"&kfgrantid=" + kfgrantid +
				"&followuserid=" + followUserId +
				"&followstate=" + followState +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new FollowResultListener(context, followState),
				new FollowErrorListener(context));

		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	//按门锁授权关注或取消关注
	public static void toggleLockFollow(String followUserId, String kfgrantid, String lockGrantId, String isFollow, Context context, int flag){
		// orgId comes from FragmentLife, and kfgrantid is passed in. The request adds lockgrantId
		// and uses the /et2 path instead of /elock.
		String orgId = FragmentLife.orgId;
		String kfuserid = MainActivity.userId;
		String followState;
		if (isFollow.equals("1")){
			followState = "2";
		}else{
			followState = "1";
		}

		RequestQueue mQueue = RequestManager.getRequestQueue();

		Map<String,String> param = new HashMap<String,String>();
		param.put("orgId", orgId);
		param.put("kfuserid", kfuserid);
		param.put("kfgrantid", kfgrantid);
		param.put("lockgrantId", lockGrantId);
		param.put("followuserid", followUserId);
		param.put("followstate", followState);
		String sign = new RequestSigner(param, AppConfig.signKey).sign();

		String url = AppConfig.apiBaseUrl + "/et2/kffollow/follow.do?" +
				"orgId=" + orgId +
				"&kfuserid=" + kfuserid +
				"&kfgrantid=" + kfgrantid +
				"&lockgrantId=" + lockGrantId +
				"&followuserid=" + followUserId +
				"&followstate=" + followState +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new FollowStateListener(flag, context, followState),
				new UnfollowErrorListener(context));

		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	//按客服授权关注或取消关注
	public static void toggleCsFollow(CsInfo csInfo, String followUserId, String isFollow, Context context){
		// Organisation and grant ids come from csInfo instead of static fields. The endpoint
		// matches toggleFollow, but failures go to UnfollowErrorListener.
		String orgId = csInfo.getOrgId();
		String kfuserid = MainActivity.userId;
		String kfgrantid = csInfo.getGrantId();
		String followState;
		if (isFollow.equals("1")){
			followState = "2";
		}else{
			followState = "1";
		}

		RequestQueue mQueue = RequestManager.getRequestQueue();

		Map<String,String> param = new HashMap<String,String>();
		param.put("orgId", orgId);
		param.put("kfuserid", kfuserid);
		param.put("kfgrantid", kfgrantid);
		param.put("followuserid", followUserId);
		param.put("followstate", followState);
		String sign = new RequestSigner(param, AppConfig.signKey).sign();

		String url = AppConfig.apiBaseUrl + "/elock/kffollow/follow.do?" +
				"orgId=" + orgId +
				"&kfuserid=" + kfuserid +
				"&kfgrantid=" + kfgrantid +
				"&followuserid=" + followUserId +
				"&followstate=" + followState +
				"&sign=" + sign;

		LogUtil.info("HeadInfoUtil", url);

		DialogHelper.showProgress(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new FollowResultListener(context, followState),
				new UnfollowErrorListener(context));

		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis,0,1.0f));
		mQueue.add(jsObjRequest);
	}

	//加为好友
	public void sendFriendApply(String friendAccount,Context context){
		// The sender's own account is the stored "etnum" value, empty if absent.
		String account = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("etnum", "");
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("account", account);
		params.put("friend", friendAccount);
		params.put("remark", "applyfriend");
		
		DialogHelper.showProgress(context);
		
		// This requester is the callback, so onResult below receives the reply with the path as
		// url.
		ApiClient.request(context, params, new BaseParser(), "/friend/apply/insert.do", this);
	}

	@Override
	public void onResult(String url, BaseResponse response) {

		// Dismissed first on every result, before the code is checked.
		DialogHelper.dismissProgress();

		if (response.code == 200){
			// Only the friend-apply path toasts on success; a 200 for any other url shows nothing.
			if (url.equals("/friend/apply/insert.do")){
				ToastUtil.showToast(context, "添加好友请求成功");
			}
		}else{
			// Any non-200 code toasts the server message, whatever the url.
			ToastUtil.showToast(context, response.message);
		}

	}

}
