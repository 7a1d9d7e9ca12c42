/*
 * Fetches a user's profile or access-card record from the server and shows it in a PepInfoDialog
 * or CardInfoDialog, then routes the dialog's button presses to phone calls, real-name screens,
 * follow toggles, friend requests or the follow record screen. Each display method follows the
 * same path: it builds a parameter map, shows the shared loading dialog and sends the request
 * through RequestUtil. Its callback then dismisses the loading dialog, reads params.data from the
 * JSON reply, copies fields into a string map for the dialog, and attaches a click listener keyed
 * by integer type codes. The follow methods post to a follow endpoint, pick the new state from the
 * current isfollow value, and broadcast a refresh action on success. Instance methods use the
 * stored context and the "UserLogin" preferences for the logged-in user, while the static ones
 * take a context argument and read ids from static fields of other activities.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.activity.FollowRecordActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.activity.RealNameOutActivity;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.dialogs.CardInfoDialog;
import com.jalrivik.ui.dialogs.PepInfoDialog;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the CallBackListener for the friend-request call, so that reply arrives in the
 * member onCallBack at the end rather than in an anonymous listener.
 */
public class HeadInfoUtil implements CallBackListener {

	private final static String TAG = "HeadInfoUtil";
	/**
	 * Used by instance methods for preference lookups, the toasts in onCallBack and starting
	 * FollowRecordActivity. In newshowInfo and the six-argument showInfo it also carries the
	 * request, while the context argument carries the dialogs and the other button actions.
	 */
	private Context mContext;
	/**
	 * getInstance returns this only when it is non-null, and nothing in this class assigns it.
	 */
	private static HeadInfoUtil headInfoUtil;
	
	public HeadInfoUtil(Context context){
		mContext = context;
	}
	
	public static HeadInfoUtil getInstance(Context context){
		// Since headInfoUtil stays null within this class, each call builds a new instance around
		// the given context, and that instance's lookups and toasts use that context.
		if(headInfoUtil != null){
			return headInfoUtil;
		}
		return new HeadInfoUtil(context);
	}
	
	/**
	 * 显示用户信息对话框
	 * id :用户id
	 */
	@SuppressWarnings("unused")
	public static void showInfo(final String id , final int isShow , final Context context){
		// Only the target id is sent here; there is no opuserid and the reply's userstate is not
		// read, unlike showUserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// The loading dialog is shown before the request and dismissed first thing in the
		// callback, so it closes on success, on an error status and on a JSON failure alike.
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, params, new ParserBase(), "/etuser/findById.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				if (response.statusCode == 200) {
					JSONObject data;
					try {
						// getJSONObject and getString throw JSONException when a key is missing,
						// so a reply lacking any one field, for example usersign, ends in the
						// catch below with no dialog shown and only a stack trace printed.
						data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						String url_img = HttpUtil.url_img;
						String headicon = data.getString("photourl");
						headicon = StringUtils.stripQuotes(headicon);
						
						// The photo path, after StringUtils.stripQuotes, is prefixed with
						// HttpUtil.url_img to form the image address the dialog loads; for a path
						// x.png the dialog gets url_img followed by x.png.
						headicon = url_img+headicon;
						final String mobile = data.getString("mobile");
						// certstatus may arrive as any JSON type; the helper turns it into an int,
						// with 0 passed as the fallback, and it is then stored back as a decimal
						// string.
						int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						LogUtil.i(TAG, headicon);
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("headicon", headicon);
						paramsMap.put("username", data.getString("username"));
						paramsMap.put("etnum", data.getString("account"));
						paramsMap.put("usersign", data.getString("usersign"));
						paramsMap.put("mobile", mobile);
						paramsMap.put("certstatus", String.valueOf(certstatus));
						// isShow is not used here except to pass it into the dialog map as its
						// decimal string, so 1 becomes "1".
						paramsMap.put("isShow", String.valueOf(isShow));
						paramsMap.put("sex", data.getString("sex"));
						PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								// Type codes come from the dialog: 200 dials the fetched mobile
								// number and 300 opens RealNameActivity with the viewed user's id
								// under the "realName" key; any other code does nothing in this
								// variant.
								if(type == 200){
									PhoneUtil.callPhone(mobile, context);
								}else if(type == 300){
									Intent intent = new Intent(context,RealNameActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("realName", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							}
						};
						PepInfoDialog dialog = new PepInfoDialog(context, infoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	             }else{
	            	 // A non-200 status shows the server's message as a toast instead of the
	            	 // dialog.
	            	 ToastUtil.MyToast(context, response.message);
	             }
			}
		});
	}
	
	/**
	 * 显示业主卡信息
	 */
	public static void showCardInfo(final String kfgrantid ,final String id , final int isShow , final Context context){
		// orgId is read from the app's shared preferences under "neworgId" and is sent as "" when
		// nothing is saved.
		SharedPreferences spu = SharedPreferencesUtil.getInstance(context);
		String orgId = spu.getString("neworgId", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("authUserId", id);
		params.put("kfgrantId", kfgrantid);
		params.put("orgId", orgId);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, params, new ParserBase(), "/accesscard/queryMjkInfoByAuthUserId.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				// Here the try also wraps the status check, so a JSONException from any field read
				// skips both the dialog and the error toast.
				try {
					if (response.statusCode == 200) {
						JSONObject data;
						data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						String url_img = HttpUtil.url_img;
						String headicon = "";
						// cardimg is prefixed with url_img only when StringUtils.isValidString
						// accepts it; otherwise headicon stays "" and no bare url_img reaches the
						// dialog. Note that getString still throws if cardimg is absent or JSON
						// null.
						if(StringUtils.isValidString(data.getString("cardimg"))){
							headicon = data.getString("cardimg");
							headicon = StringUtils.stripQuotes(headicon);
							headicon = url_img+headicon;
						}
						final String mobile = data.getString("mobile");
						final String certtype = data.getString("certtype");
						int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						LogUtil.i(TAG, headicon);
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("headicon", headicon);
						// The card record supplies truename, which fills the dialog's username
						// slot because this reply is not read for a username.
						paramsMap.put("username", data.getString("truename"));
						paramsMap.put("etnum", data.getString("account"));
						paramsMap.put("mobile", mobile);
						paramsMap.put("certstatus", String.valueOf(certstatus));
						paramsMap.put("isShow", String.valueOf(isShow));
						// sex is not read from the card reply; the dialog always receives "1".
						paramsMap.put("sex", "1");
						CardInfoDialog.OnCardInfoClickListener onCardInfoClickListener = new CardInfoDialog.OnCardInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								if(type == 200){
									PhoneUtil.callPhone(mobile, context);
								}else if(type == 300){
									// certtype "111" opens RealNameActivity with the id under
									// "realName"; any other value opens RealNameOutActivity with
									// the id under "id", so the two screens read different extra
									// keys.
									if(certtype.equals("111")){
										Intent intent = new Intent(context,RealNameActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("realName", id);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}else{
										Intent intent = new Intent(context,RealNameOutActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("id", id);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								}
							}
						};
						CardInfoDialog dialog = new CardInfoDialog(context, onCardInfoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
		             }else{
		            	 ToastUtil.MyToast(context, response.message);
		             }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void showUserInfo(String userId,final int isShow){
		// The logged-in user's id comes from the private "UserLogin" preferences and falls back to
		// "" when absent; then any non-empty target id counts as another user in the overload
		// below.
		SharedPreferences spf = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String localUserId = spf.getString("userId","");
		showUserInfo(localUserId, userId, isShow);
	}
	
	/**
	 * 显示用户信息对话框
	 * @param userId 当前登录用户id
	 * @param id	要显示的用户id
	 */
	public void showUserInfo(final String userId, final String id , final int isShow){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// Both the target id and the viewer's id, as opuserid, are sent to the same lookup
		// endpoint used by the static showInfo.
		params.put("opuserid", userId);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/findById.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				 DialogUtil.dismissDialog();
				 try{
					 if (response.statusCode == 200) {
						 JSONObject data;
						 data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						 String url_img = HttpUtil.url_img;
						 String headicon = data.getString("photourl");
						 headicon = StringUtils.stripQuotes(headicon);
						 headicon = url_img+headicon;
						 final String mobile = data.getString("mobile");
						 // certstatus and etnum are final so the click listener below can capture
						 // them; etnum becomes the friend account for type 500.
						 final int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						 final String etnum = data.getString("account");
						 LogUtil.i(TAG, headicon);
						 Map<String, String> paramsMap = new HashMap<String, String>();
						 paramsMap.put("headicon", headicon);
						 paramsMap.put("username", data.getString("username"));
						 paramsMap.put("etnum", etnum);
						 paramsMap.put("usersign", data.getString("usersign"));
						 paramsMap.put("mobile", mobile);
						 paramsMap.put("certstatus", String.valueOf(certstatus));
						 paramsMap.put("isShow", String.valueOf(isShow));
						 paramsMap.put("sex", data.getString("sex"));
						 // userstate is put in the dialog map only when viewing someone else, and
						 // the key is absent for one's own profile. For another user, getString
						 // still throws if the reply omits userstate, which drops the whole
						 // dialog.
						 if(!id.equals(userId)){
							 paramsMap.put("userstate", data.getString("userstate"));
						 }
						 PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								if(type == 200){
									PhoneUtil.callPhone(mobile, mContext);
								}else if(type == 300){
									Intent intent = new Intent(mContext,RealNameActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("realName", id);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}else if(type == 500){
									// Type 500 sends a friend request to the viewed user's account
									// number; the result is reported by this class's onCallBack.
									applyToAddFriend(etnum,mContext);
								}
							}
						};
						// The reply can arrive after the Activity has begun finishing, and showing
						// a dialog on a dying window fails with a bad-token error. So the callback
						// returns quietly, and the loading dialog is already dismissed above.
						if (mContext instanceof Activity)
							if (((Activity) mContext).isFinishing())
								return;
						PepInfoDialog dialog = new PepInfoDialog(mContext, infoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
					 }else{
						 ToastUtil.MyToast(mContext, response.message);
					 }
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			 }
		});
	}
	
	
	/**
	 * 显示用户信息对话框
	 * authPep  人员信息
	 */
	@SuppressWarnings("unused")
	public static void showInfo(final AuthPepBean authPep,final int isShow , final Context context){
		// The target id comes from the bean. The bean's isfollow value, not the server's, is what
		// the dialog shows and what follow(AuthPepBean, Context) toggles.
		final String id = authPep.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, params, new ParserBase(), "/etuser/findById.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				try{
					if (response.statusCode == 200) {
						JSONObject data;
						data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						String url_img = HttpUtil.url_img;
						String headicon = data.getString("photourl");
						headicon = StringUtils.stripQuotes(headicon);
						headicon = url_img+headicon;
						final String mobile = data.getString("mobile");
						
						String cardno = data.getString("cardno");
						String truename = data.getString("truename");
						String cardurl1 = data.getString("cardurl1");
						String cardurl2 = data.getString("cardurl2");
						String cardurl3 = data.getString("cardurl3");
						String certreqtime = data.getString("certreqtime");
						String certaprtime = data.getString("certaprtime");
						int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						
						RealNameBean realNameBean = new RealNameBean(cardno,truename,cardurl1,cardurl2,cardurl3,certreqtime,certaprtime,certstatus);
						
						LogUtil.i(TAG, headicon);
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("headicon", headicon);
						paramsMap.put("username", data.getString("username"));
						paramsMap.put("etnum", data.getString("account"));
						paramsMap.put("usersign", data.getString("usersign"));
						paramsMap.put("mobile", mobile);
						paramsMap.put("certstatus", String.valueOf(certstatus));
						paramsMap.put("isShow", String.valueOf(isShow));
						paramsMap.put("sex", data.getString("sex"));
						// isfollow from the bean becomes its decimal string, so 1 becomes "1".
						paramsMap.put("isfollow", String.valueOf(authPep.getIsfollow()));
						PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								if(type == 200){
									PhoneUtil.callPhone(mobile, context);
								}else if(type == 300){
									Intent intent = new Intent(context,RealNameActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("realName", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								// This is a separate if, not part of the else-if chain; since the
								// codes differ, only one branch still runs per press.
								if(type == 100){
									// Toggles using the bean's own state and, on success,
									// broadcasts action.updateAuthUI.
									follow(authPep,context);
								}
							}
						};
						PepInfoDialog dialog = new PepInfoDialog(context, infoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
					}else{
						ToastUtil.MyToast(context, response.message);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 显示用户信息对话框
	 */
	@SuppressWarnings("unused")
	public static void showInfo(final String id , String kfgrantId,final int isShow , final Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// The grant id is sent with the target id, and this variant takes the follow state from
		// the reply's isfollow field rather than from a bean.
		params.put("kfgrantid", kfgrantId);
		SignatureUtil signatureUtil = new SignatureUtil(params,HttpUtil.token);
		String sign = signatureUtil.doSignature();
		
		LogUtil.i(TAG, HttpUtil.url+"/etuser/findById.do?id="+id+"&kfgrantid="+kfgrantId+"&sign="+sign);
		
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, params, new ParserBase(), "/etuser/findById.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				try{
					if (response.statusCode == 200) {
						JSONObject data;
						data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						String url_img = HttpUtil.url_img;
						String headicon = data.getString("photourl");
						headicon = StringUtils.stripQuotes(headicon);
						headicon = url_img+headicon;
						final String mobile = data.getString("mobile");
						
						String cardno = data.getString("cardno");
						String truename = data.getString("truename");
						String cardurl1 = data.getString("cardurl1");
						String cardurl2 = data.getString("cardurl2");
						String cardurl3 = data.getString("cardurl3");
						String certreqtime = data.getString("certreqtime");
						String certaprtime = data.getString("certaprtime");
						int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						// isfollow is read as a string and captured by the listener, so every
						// follow press in this open dialog passes the value loaded here.
						final String isFollow = data.getString("isfollow");
						RealNameBean realNameBean = new RealNameBean(cardno,truename,cardurl1,cardurl2,cardurl3,certreqtime,certaprtime,certstatus);
						
						LogUtil.i(TAG, headicon);
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("headicon", headicon);
						paramsMap.put("username", data.getString("username"));
						paramsMap.put("etnum", data.getString("account"));
						paramsMap.put("usersign", data.getString("usersign"));
						paramsMap.put("mobile", mobile);
						paramsMap.put("certstatus", String.valueOf(certstatus));
						paramsMap.put("isShow", String.valueOf(isShow));
						paramsMap.put("sex", data.getString("sex"));
						paramsMap.put("isfollow", isFollow);
						PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								if(type == 200){
									PhoneUtil.callPhone(mobile, context);
								}else if(type == 300){
									Intent intent = new Intent(context,RealNameActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("realName", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								if(type == 100){
									// This overload reads org and grant ids from
									// AuthListActivity's statics and broadcasts
									// action.updateAuthListUI on success.
									follow(id,isFollow,context);
								}
							}
						};
						PepInfoDialog dialog = new PepInfoDialog(context, infoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
					}else{
						ToastUtil.MyToast(context, response.message);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示人员信息对话框
	 * userInfo 用户信息对象
	 */
	public void newshowInfo(UserInfo userInfo,String id, final String kfgrantid,
			final String lockgrantId, final int isShow, final Context context, final int tab) {
		SharedPreferences spf = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// The viewer id comes from "UserLogin" preferences, with "" when absent, and is only
		// compared locally in the overload below.
		String opuserid = spf.getString("userId","");
		newshowInfo(userInfo,opuserid,id, kfgrantid, lockgrantId, isShow, context, tab);
	}
	
	/**
	 * 显示人员信息对话框
	 * userInfo 用户信息对象
	 */
	public void newshowInfo(final UserInfo userInfo,final String  opuserid,final String id, final String kfgrantid,
			final String lockgrantId, final int isShow, final Context context, final int tab) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike showUserInfo, the viewer id is not sent; the server sees only the target id and
		// kfgrantid.
		params.put("id", id);
		params.put("kfgrantid", kfgrantid);
		DialogUtil.showLoadingDialog(context);
		// The request goes out with the stored mContext, while the loading dialog, the info dialog
		// and most button actions use the context argument.
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/findById.do",
				new CallBackListener() {
					public void onCallBack(String suffix, ResponseBase response) {
						DialogUtil.dismissDialog();
						try {
							if (response.statusCode == 200) {
								JSONObject data;
								data = response.jsonObject.getJSONObject("params").getJSONObject("data");
								String url_img = HttpUtil.url_img;
								String headicon = data.getString("photourl");
								headicon = StringUtils.stripQuotes(headicon);
								headicon = url_img + headicon;
								final String mobile = data.getString("mobile");
								int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
								
								final String isFollow = data.getString("isfollow");
								final String etnum = data.getString("account");
								// certtype defaults to "111" and is replaced only when the reply
								// has a non-null certtype; JSONObject.isNull is true both for a
								// missing key and for JSON null.
								String certtype = "111";
								if(!data.isNull("certtype")){
									certtype = data.getString("certtype");
								}
								// The caller's UserInfo is filled in place with the target id,
								// cert fields, the raw photourl without the url_img prefix, mobile
								// and account. The caller's object therefore changes once the
								// reply arrives, and type 600 passes this same object on.
								userInfo.setUserId(id);
								userInfo.setCertstatus(certstatus);
								userInfo.setCerttype(certtype);
								userInfo.setUserimg(data.getString("photourl"));
								userInfo.setMobile(mobile);
								userInfo.setEtnum(etnum);
								LogUtil.i(TAG, headicon);
								Map<String, String> paramsMap = new HashMap<String, String>();
								paramsMap.put("headicon", headicon);
								paramsMap.put("username", data.getString("username"));
								paramsMap.put("truename", data.getString("truename"));
								paramsMap.put("etnum", data.getString("account"));
								paramsMap.put("usersign", data.getString("usersign"));
								paramsMap.put("mobile", mobile);
								paramsMap.put("certstatus", String.valueOf(certstatus));
								paramsMap.put("isShow", String.valueOf(isShow));
								paramsMap.put("sex", data.getString("sex"));
								paramsMap.put("isfollow", isFollow);
								if(!id.equals(opuserid)){
									// For another user, userstate is always "2" here rather than a
									// server value, and the key is left out when viewing oneself.
									paramsMap.put("userstate", "2");
								}
								paramsMap.put("cs", "");
								PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {

									@Override
									public void getText(String text, int type) {
										if (type == 200) {
											PhoneUtil.callPhone(mobile, context);
										} else if (type == 300) {
											Intent intent = new Intent(context, RealNameActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("realName", id);
											intent.putExtras(bundle);
											context.startActivity(intent);
										}
										if (type == 100) {
											// The follow toggle also carries both grant ids and
											// the tab, which picks the refresh broadcast sent on
											// success.
											newfollow(id, kfgrantid, lockgrantId, isFollow, context, tab);
										}
										
										if(type == 600){
											// Type 600 opens FollowRecordActivity with the updated
											// UserInfo and, under the "lockgrantId" key, the
											// kfgrantid passed to this method.
											Intent intent = new Intent(mContext, FollowRecordActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("userInfo", userInfo);
											bundle.putString("lockgrantId", kfgrantid);
											intent.putExtras(bundle);
											mContext.startActivity(intent);
										}
									}
								};
								PepInfoDialog dialog = new PepInfoDialog(context, infoClickListener, R.style.auth_dialog, paramsMap);
								dialog.show();
							} else {
								ToastUtil.MyToast(context, response.message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	
	private String getExtJson(UserInfo user,String lockgrantId){
		String extra = "";
		try {
			JSONObject extJsonObject = new JSONObject();
			extJsonObject.put("account", user.getEtnum());
			extJsonObject.put("userId", user.getUserId());
			extJsonObject.put("photourl", user.getUserimg());
			extJsonObject.put("username", user.getUsername());
			extJsonObject.put("lockgrantId", lockgrantId);
			extJsonObject.put("lockpackagename", user.getLockPackageName());
			extJsonObject.put("roomname", user.getRoomName());
			String lockPackRoomName = user.getLockPackageName()+user.getRoomName()+user.getUsername();
			LogUtil.e(TAG, "---联系住户："+lockPackRoomName);
			extra = extJsonObject.toString();
		} catch (Exception e) {
		}
		return extra;
	}
	
	/**
	 * 显示业主信息对话框
	 */
	public void showInfo(UserInfo userInfo,CSBean cs,final String id ,final String extra  , final int isShow ){
		SharedPreferences spf = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		spf.getString("userId","");
		// Delegates with the stored mContext standing in for the context argument, so requests,
		// dialogs and actions all use one context.
		showInfo(userInfo,cs,id, extra, isShow , mContext);
	}
	
	
	
	/**
	 * 显示业主信息对话框
	 */
	public void showInfo(final UserInfo userInfo,final CSBean cs,final String id ,final String extra  , final int isShow , final Context context){
		// The CSBean's lock grant id is sent as kfgrantid and reused as the "lockgrantId" extra
		// for FollowRecordActivity.
		final String kfgrantid = cs.getLockgrantId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("kfgrantid", kfgrantid);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/findById.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				try{
					if (response.statusCode == 200) {
						JSONObject data;
						data = response.jsonObject.getJSONObject("params").getJSONObject("data");
						String url_img = HttpUtil.url_img;
						String headicon = data.getString("photourl");
						headicon = StringUtils.stripQuotes(headicon);
						headicon = url_img+headicon;
						final String mobile = data.getString("mobile");
						int certstatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
						
						final String isFollow = data.getString("isfollow");
						final String etnum = data.getString("account");
						String certtype = "111";
						if(!data.isNull("certtype")){
							certtype = data.getString("certtype");
						}
						userInfo.setUserId(id);
						userInfo.setCertstatus(certstatus);
						userInfo.setCerttype(certtype);
						userInfo.setUserimg(data.getString("photourl"));
						userInfo.setMobile(mobile);
						// As in newshowInfo, the caller's UserInfo is updated in place before the
						// dialog opens.
						userInfo.setEtnum(etnum);
						LogUtil.i(TAG, headicon);
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("headicon", headicon);
						paramsMap.put("username", data.getString("username"));
						paramsMap.put("etnum", data.getString("account"));
						paramsMap.put("usersign", data.getString("usersign"));
						paramsMap.put("mobile", mobile);
						paramsMap.put("certstatus", String.valueOf(certstatus));
						paramsMap.put("isShow", String.valueOf(isShow));
						paramsMap.put("sex", data.getString("sex"));
						paramsMap.put("isfollow", isFollow);
						SharedPreferences spf = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
						// The viewer id is read from preferences when the reply arrives, not when
						// the call is made.
						String opuserid = spf.getString("userId","");
						if(!id.equals(opuserid)){
							paramsMap.put("userstate", "2");
						}
						paramsMap.put("cs", "");
						PepInfoDialog.OnInfoClickListener infoClickListener = new PepInfoDialog.OnInfoClickListener() {
							
							@Override
							public void getText(String text, int type) {
								if(type == 200){
									PhoneUtil.callPhone(mobile, context);
								}else if(type == 300){
									Intent intent = new Intent(context,RealNameActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("realName", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								if(type == 100){
									// Toggles using the CSBean's org and grant ids instead of the
									// static fields used by the other follow overloads.
									follow(cs,id,isFollow,context);
								}
								
								if(type == 600){
									Intent intent = new Intent(mContext, FollowRecordActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("userInfo", userInfo);
									bundle.putString("lockgrantId", kfgrantid);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
							}
						};
						PepInfoDialog dialog = new PepInfoDialog(context, infoClickListener, R.style.auth_dialog,paramsMap);
						dialog.show();
					}else{
						ToastUtil.MyToast(context, response.message);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 关注或取消关注
	 */
	public static void follow(AuthPepBean bean,final Context context){
		// orgId and lockgrantId come from AuthListActivity's static fields and the acting user
		// from MainActivity.userId, so these must be set before this runs; they are captured at
		// call time.
		final String orgId = AuthListActivity.orgId;
		final String kfuserid = MainActivity.userId;
		final String  kfgrantid = AuthListActivity.lockgrantId;
		
		
		final String followuserid = bean.getUserId();
		String state = "1";
		// An isfollow of 1 sends followstate "2"; any other value, such as 0, sends "1", and the
		// toast below matches the state sent.
		if(bean.getIsfollow() == 1){
			state = "2";
		}
		final String followState = state;
		Map<String , String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orgId", orgId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("kfgrantid", kfgrantid);
		paramsMap.put("followuserid", followuserid);
		paramsMap.put("followstate", state);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, paramsMap, new ParserBase(), "/elock/kffollow/follow.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				// On success, an action.updateAuthUI broadcast lets listening screens refresh,
				// then a toast reports follow or unfollow according to followState.
				if(response.statusCode == 200){
					Intent intent = new Intent();
					intent.setAction("action.updateAuthUI");
					context.sendBroadcast(intent);
					if(followState.equals("1")){
						ToastUtil.MyToast(context, "关注成功！");
					}else{
						ToastUtil.MyToast(context, "取消关注成功！");
					}
				}else{
					ToastUtil.MyToast(context, response.message);
				}
			}
		});
	}
	
	
	/**
	 * 关注或取消关注
	 */
	public static void follow(final String followuserid , final String isFollow,final Context context){
		final String orgId = AuthListActivity.orgId;
		final String kfuserid = MainActivity.userId;
		final String  kfgrantid = AuthListActivity.lockgrantId;
		String state = "1";
		// isFollow must be non-null, since equals is called on it; "1" maps to state "2" and any
		// other string maps to "1".
		if(isFollow.equals("1")){
			state = "2";
		}
		final String followState = state;
		Map<String , String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orgId", orgId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("kfgrantid", kfgrantid);
		paramsMap.put("followuserid", followuserid);
		paramsMap.put("followstate", state);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, paramsMap, new ParserBase(), "/elock/kffollow/follow.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				if(response.statusCode == 200){
					Intent intent = new Intent();
					// This overload broadcasts action.updateAuthListUI instead of
					// action.updateAuthUI.
					intent.setAction("action.updateAuthListUI");
					context.sendBroadcast(intent);
					if(followState.equals("1")){
						ToastUtil.MyToast(context, "关注成功！");
					}else{
						ToastUtil.MyToast(context, "取消关注成功！");
					}
				}else{
					ToastUtil.MyToast(context, response.message);
				}
			}
		});
	}
	
	/**
	 * 关注或取消关注，成功后按tab发送刷新广播
	 */
	public static void newfollow(final String followuserid , final String kfgrantid,final String lockgrantId,final String isFollow,final Context context, final int tab){
		// The org id comes from FragmentLife's static field rather than AuthListActivity. Both
		// kfgrantid and lockgrantId are sent, and the request goes to a different endpoint path
		// from the other follow methods.
		final String orgId = FragmentLife.orgId;
		final String kfuserid = MainActivity.userId;
		String state = "1";
		if(isFollow.equals("1")){
			state = "2";
		}
		final String followState = state;
		Map<String , String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orgId", orgId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("kfgrantid", kfgrantid);
		paramsMap.put("lockgrantId", lockgrantId);
		paramsMap.put("followuserid", followuserid);
		paramsMap.put("followstate", state);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, paramsMap, new ParserBase(), "/et2/kffollow/follow.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				if(response.statusCode == 200){
					Intent intent = new Intent();
					// tab 0 sends action.updateAuthListUI, tab 1 sends action.updateUI, and tab 2
					// sends both in turn on one Intent, each broadcast going out before the action
					// is changed. Any other tab sends nothing but still shows the toast.
					if(tab == 0){
						intent.setAction("action.updateAuthListUI");
						context.sendBroadcast(intent);
					}else if(tab == 1){
						intent.setAction("action.updateUI");
						context.sendBroadcast(intent);
					}else if(tab == 2){
						intent.setAction("action.updateAuthListUI");
						context.sendBroadcast(intent);
						intent.setAction("action.updateAuthUI");
						context.sendBroadcast(intent);
					}
					if(followState.equals("1")){
						ToastUtil.MyToast(context, "关注成功！");
					}else{
						ToastUtil.MyToast(context, "取消关注成功！");
					}
				}else{
					ToastUtil.MyToast(context, response.message);
				}
			}
		});
	}
	
	
	/**
	 * 关注或取消关注
	 */
	public static void follow(CSBean cs,final String followuserid , final String isFollow,final Context context){
		// Org and grant ids come from the CSBean, so only the acting user still depends on the
		// static MainActivity.userId.
		final String orgId = cs.getOrgId();
		final String kfuserid = MainActivity.userId;
		final String  kfgrantid = cs.getLockgrantId();
		String state = "1";
		if(isFollow.equals("1")){
			state = "2";
		}
		final String followState = state;
		Map<String , String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orgId", orgId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("kfgrantid", kfgrantid);
		paramsMap.put("followuserid", followuserid);
		paramsMap.put("followstate", state);
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, paramsMap, new ParserBase(), "/elock/kffollow/follow.do", new CallBackListener() {
			public void onCallBack(String suffix, ResponseBase response) {
				DialogUtil.dismissDialog();
				if(response.statusCode == 200){
					Intent intent = new Intent();
					intent.setAction("action.updateAuthUI");
					context.sendBroadcast(intent);
					if(followState.equals("1")){
						ToastUtil.MyToast(context, "关注成功！");
					}else{
						ToastUtil.MyToast(context, "取消关注成功！");
					}
				}else{
					ToastUtil.MyToast(context, response.message);
				}
			}
		});
	}
	
	/**
	 * 申请好友
	 */
	public void applyToAddFriend(String friend,Context context){
		SharedPreferences spf = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// The sender's account comes from "UserLogin" under "etnum", with "" when absent. Because
		// this object is the callback, the result is handled in onCallBack using mContext, not the
		// context passed here.
		String etnum = spf.getString("etnum", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", etnum);
		params.put("friend", friend);
		params.put("remark", "applyfriend");
		DialogUtil.showLoadingDialog(context);
		RequestUtil.sendRequest(context, params, new ParserBase(), "/friend/apply/insert.do", this);
	}

	
	
	@Override
	public void onCallBack(String suffix, ResponseBase response) {
		// The loading dialog is dismissed for any suffix. A success toast appears only for the
		// friend-request suffix, while every non-200 reply shows the server message.
		DialogUtil.dismissDialog();
		if (response.statusCode == 200) {
			if (suffix.equals("/friend/apply/insert.do")) {
				
				ToastUtil.MyToast(mContext, "添加好友请求成功");
			}
		} else{
			
			ToastUtil.MyToast(mContext, response.message);
		}
        
	}
	
	
}
