/*
 * Handles incoming push messages that arrive as JSON strings. AnalysisMqttJSON checks the login
 * flag, drops ids already stored in msglog, sets the new-message and vibration state, then
 * dispatches on the integer "type" field. Depending on the type, it refreshes lock or grant data
 * from the server, rewrites local SQLite tables, logs the message through MsgUtil.saveMsglog,
 * posts a notification via showIcon and broadcasts intents so screens can refresh. The network
 * helpers finish in CallBackListener callbacks after AnalysisMqttJSON has returned, so their
 * database writes and broadcasts come later. The "UserLogin" preferences are shared state that
 * several of the methods read and write.
 */
package com.jalrivik.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.MsgActivity;
import com.jalrivik.activity.R;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods. The int type codes declared at the end of the class are compared with
 * == against the parsed "type".
 */
public class MqttUtil {
	private static final String TAG = "MqttUtil";
	/**
	 * Parses one payload and routes it by type. It requires "id" and "type"; if either is missing,
	 * a JSONException is caught at the end, so nothing is logged or confirmed. The onpage flag is
	 * passed through: when true, the helpers broadcast an "update" key so the screen now showing
	 * can refresh. For the reject-grant and delete-grant types it also chooses between "update"
	 * and a "dialog" or "deleteAuth" key.
	 */
	public static void AnalysisMqttJSON(String MqttJSON,final Context mContext, boolean onpage){
		try {
			// The default is false, so if the "loginZD" flag is absent or false, the method
			// returns before parsing and the message is never confirmed.
			boolean loginZD = SharedPreferencesUtil.getInstance(mContext).getBoolean("loginZD", false);
			if(loginZD == false){
				return;
			}
			SharedPreferences share = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
			// Defaults to "" when no user is stored. The value is used as the userId column in
			// deletes and in msglog rows.
			final String userId= share.getString("userId", "");
			LogUtil.i(TAG, "json = " + MqttJSON);
			JSONObject jsonObject = new JSONObject(MqttJSON);
			String messageId = jsonObject.getString("id");
			// sqlEscapeString quotes the id as a SQL string literal, so a quote inside the id
			// cannot break the query. A true result is treated as "already handled": the method
			// returns without vibrating, notifying or confirming again.
			String loggedSql = "select * from msglog where taskId = "  + DatabaseUtils.sqlEscapeString(messageId);
			boolean logged = SQLHelper.checkColumnExist(loggedSql, mContext);
			if(logged){
				return;
			}
			LogUtil.e(TAG, "messageId="+messageId);
			// getInt throws JSONException when "type" is missing or not a number, which skips all
			// handling and the confirmation.
			final int type = jsonObject.getInt("type");
			// The JSON keys do not match the local names. "content" carries the lock or grant id,
			// "msg" is read into id and is only passed on to queryELockTimePage, and "msg2" is the
			// text used for notifications and the log. Each defaults to "" when absent.
			String lockgrantId = jsonObject.has("content") ? jsonObject.getString("content") : "";
			String id = jsonObject.has("msg") ? jsonObject.getString("msg") : "";

			String msg = jsonObject.has("msg2") ? jsonObject.getString("msg2") : "";

			// newMsg is set for every type except LOGINAGIN, INFO, PWD and LOCKPACKAGE. commit()
			// writes synchronously, so the flag is stored before any broadcast below.
			if(type != MESSAGE_TYPE_LOGINAGIN && type != MESSAGE_TYPE_INFO && type != MESSAGE_TYPE_PWD && type != MESSAGE_TYPE_LOCKPACKAGE){//需要有通知
				
				
				SharedPreferences.Editor editor = share.edit();
				editor.putBoolean("newMsg", true);
				editor.commit();
				
			}
			// Vibration needs isVibration (default true) and isOpen false (default false), and is
			// skipped for a slightly different set of types. For example, LOGINAGIN (5) vibrates
			// without setting newMsg, while AD_SET_STYTE (5000) sets newMsg without vibrating.
			boolean isVibration = share.getBoolean("isVibration", true);
			boolean isOpen = share.getBoolean("isOpen", false);
			if(type != MESSAGE_TYPE_INFO && type != MESSAGE_TYPE_PWD && type != MESSAGE_TYPE_LOCKPACKAGE && type != MESSAGE_TYPE_AD_SET_STYTE){
				if(isVibration){
					if(isOpen == false){
						VibratorUtil.startVibrator(mContext);
					}
				}
			}
			
			// The first matching branch wins. A type that matches no branch does nothing more than
			// the flag and vibration steps above and still reaches the confirmation at the end.
			if(type == MESSAGE_TYPE_INFO){//锁状态信息
				// INFO, PWD and STATE all fetch the lock with lockgrantId as its lock id. Only PWD
				// and STATE change local tables in the callback.
				queryELockByID(mContext, lockgrantId, userId, type, messageId,onpage,msg);
			}else if(type == MESSAGE_TYPE_PWD){//更新密码
				queryELockByID(mContext, lockgrantId, userId, type, messageId,onpage,msg);
			}else if(type == MESSAGE_TYPE_STATE){
				queryELockByID(mContext, lockgrantId, userId, type, messageId,onpage,msg);
			}else if(type == OPERATE_TYPE_CHANGE_STATE){//修改锁状态
			}else if(type == OPERATE_TYPE_NEW_TIME){//添加锁时间表
				// The three schedule types (32, 33, 34) all reload the lock's schedule from the
				// server and replace the local rows.
				queryELockTimePage(mContext, lockgrantId, userId, type, id, messageId,onpage,msg);
			}else if(type == OPERATE_TYPE_EDIT_TIME){//修改锁时间表
				queryELockTimePage(mContext, lockgrantId, userId, type, id, messageId,onpage,msg);
			}else if(type == OPERATE_TYPE_DEL_TIME){//删除锁时间表
				queryELockTimePage(mContext, lockgrantId, userId, type, id, messageId,onpage,msg);
			}else if(type == MESSAGE_TYPE_GRANT){//下载授权
			}else if(type == MESSAGE_TYPE_NEW_GRANT){//添加锁
				// The grant types go through queryAuth. NEW_GRANT, ACCEPT_GRANT and LOCK_GRANT
				// also look up the grant's orgId on the server, while ACTIVE_GRANT only logs,
				// notifies and refreshes.
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_ACCEPT_GRANT){//激活授权
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_ACTIVE_GRANT){//激活锁
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_LOCK_GRANT){//锁定授权
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
				// This broadcast is sent at once, while the orgId lookup started by queryAuth is
				// still pending. Receivers of "action.updateopen" get the text as "lockingmsg" and
				// the id as "lockgrantId2".
				Intent intent = new Intent();
				intent.setAction("action.updateopen");
				Bundle buddle = new Bundle();
				buddle.putString("lockingmsg", msg);
				buddle.putString("lockgrantId2", lockgrantId);
				intent.putExtras(buddle);
				mContext.sendBroadcast(intent);
			}else if(type == MESSAGE_TYPE_REJECT_GRANT){//离线授权
				
				// Both keys carry the message text. Only the key name tells the receiver whether
				// the screen is showing.
				if(onpage){
					
					updateFragmentLife("update", msg, mContext);
				}else{
					
					updateFragmentLife("dialog", msg, mContext);
				}
				MsgUtil.saveMsglog(messageId, lockgrantId, "", "", msg, type,userId, mContext);
				showIcon(mContext, msg, type);
			}else if(type == MESSAGE_TYPE_DEL_GRANT){//删除授权
				// Opens database "jalrivik" at version 18 directly and deletes the rows matching
				// both lockgrantId and userId. The log is written through the same handle, which
				// is why close() comes after saveMsglog.
				SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
				db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, userId});
				db.execSQL("delete from locklist where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, userId});
				MsgUtil.saveMsglog(messageId, lockgrantId, "", "", msg, type,userId, db);
				db.close();
				// The off-page key is "deleteAuth", unlike "dialog" in the reject branch.
				if(onpage){
					updateFragmentLife("update", msg, mContext);
				}else{
					
					updateFragmentLife("deleteAuth", msg, mContext);
				}
				showIcon(mContext, msg, type);
			}else if(type == OPERATE_TYPE_NEW_LOCK){//添加锁
			}else if(type == OPERATE_TYPE_EDIT_LOCK){//修改锁
			}else if(type == OPERATE_TYPE_DEL_LOCK){//删除锁
			}else if(type == MESSAGE_TYPE_LOGINAGIN){//重新登录
				// Hands off to ReloginUtil with no notification or log. The confirmation still
				// runs afterwards.
				ReloginUtil.isLogin(mContext);
			}else if(type == MESSAGE_TYPE_AD_SET_STYTE){//修改广告
				// Receivers of "action.update" tell this case apart by the "adUpdater" key.
				MqttUtil.updateFragmentLifeAdValue("adUpdater", "adUpdater", mContext);
			}else if(type == MESSAGE_TYPE_APP_NOTICE){
				// isAddAuth is committed before the "grantcount" broadcast, so a receiver reading
				// the preference sees the new value.
				SharedPreferences.Editor edit = share.edit();
				edit.putBoolean("isAddAuth", true);
				edit.commit();
				MqttUtil.updateFragmentLife("grantcount", "grantcount", mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type == MESSAGE_TYPE_GRANT_TASK){
			}else if(type == MESSAGE_TYPE_LOCKPACKAGE){
				// queryAuth does not log or notify for LOCKPACKAGE and does not call the server
				// for it, so the only effect is the onpage refresh broadcast.
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_ACTIVE){
				// Sets isActivation and notifies, but unlike most branches it writes no msglog
				// row.
				SharedPreferences.Editor edit = share.edit();
				edit.putBoolean("isActivation", true);
				edit.commit();
				showIcon(mContext, msg, type);
			}else if(type == MESSAGE_TYPE_MANAGER_CHANGE){
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type == MESSAGE_TYPE_GRANT_NOTICE){
				updateFragmentLife("updateCS", "",mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
				
			}else if(type == MESSAGE_TYPE_CSGRANT){
				updateFragmentLife("update", "",mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type == MESSAGE_TYPE_CSGROUP){
				updateFragmentLife("update", "",mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type == MESSAGE_TYPE_ADDCSGROUP){
				// optInt stores 0 when "grantcount" is missing. The remove branch below uses
				// getInt, which throws instead and so skips the notification, the log and the
				// confirmation.
				int grantcount = jsonObject.optInt("grantcount", 0);
				addCSGroup(grantcount,share,mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type == MESSAGE_TYPE_REMOVECSGROUP){
				int grantcount = jsonObject.getInt("grantcount");
				removeCSGroup(grantcount, share, mContext);
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
			}else if(type ==MESSAGE_TYPE_SMRZ_PASS){
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
				// After the notice, the user's certification status is fetched again so stored and
				// broadcast values follow the review result.
				queryByUserId(mContext, share);
			}else if(type == MESSAGE_TYPE_SMRZ_FAIL){
				showIcon(mContext, msg, type);
				MsgUtil.saveMsglog(messageId, lockgrantId, "","", msg, type, userId, mContext);
				queryByUserId(mContext, share);
			}else if(type == MESSAGE_TYPE_FOCUS_ATTENTION){
				// These notice-only types get a notification, a log row and an "action.update"
				// broadcast with the "msgred" key.
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type == MESSAGE_TYPE_REMOVE_MOTHLY){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type == MESSAGE_TYPE_ADD_MOTHLY){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type == MESSAGE_TYPE_REMOVE_AD){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type == MESSAGE_TYPE_ADD_AD){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type == MESSAGE_TYPE_GRANT_CHGROOM){
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_GRANT_UP){
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_PAY){
				queryAuth(mContext, lockgrantId, userId, type, messageId, onpage,msg);
			}else if(type == MESSAGE_TYPE_KF_APPR_GRANT){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type==MESSAGE_TYPE_KF_ADD_GRANT){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type==MESSAGE_TYPE_BENEFIC_CHG){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type==MJK_MSG_TYPE_DEL_CARDSLOT){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
				// Sets a static flag on ECManageActivity. The card types below do the same after
				// their notice.
				ECManageActivity.isUpdate = true;
			}else if(type==MJK_MSG_TYPE_DEL_AUTHACC ||
					type==MJK_MSG_TYPE_ADD_ECCard ||
					type==MJK_MSG_TYPE_ORG_CARD_TYPE_CHANGE||
					type==MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE1 || 
					type==MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE2 || 
					type==MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE3 || 
					type==MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE4 || 
					type==MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE1 ||
					type==MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE2 ||
					type==MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE3 ||
					type==MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE4 ||
					type==MJK_MSG_TYPE_CHG_ROOM_UNI ||
					type==MJK_MSG_TYPE_CHG_ROOM_UNUNI ||
					type==MJK_MSG_TYPE_CHG_CARD_UNI ||
					type==MJK_MSG_TYPE_CHG_CARD_UNUNI ||
					type==MJK_MSG_TYPE_CHG_CARD_KF_UNI ||
					type==MJK_MSG_TYPE_CHG_CARD_KF_UNUNI||
					type == MESSAGE_TYPE_SMRZ_PASS_CARD||
					type==MESSAGE_TYPE_SMRZ_FAIL_CARD
					){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
				ECManageActivity.isUpdate = true;
				
			}else if(type==MESSAGE_TYPE_AUTHORIZE_APPLY_MASTER){
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
				// Sends the grant id under "id" alongside "authorize". The PASS_MASTER branch
				// below sends only "authorize".
				Intent intent = new Intent();
				intent.setAction("action.updateopen");
				Bundle buddle = new Bundle();
				buddle.putString("authorize", msg);
				buddle.putString("id", lockgrantId);
				intent.putExtras(buddle);
				mContext.sendBroadcast(intent);
			}else if(type==MESSAGE_TYPE_AUTHORIZE_APPLY_USER ||
					type==MESSAGE_TYPE_AUTHORIZE_REFUSE ||
					type==MESSAGE_TYPE_AUTHORIZE_PASS
					){
				//改变文字显示状态
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
			}else if(type==MESSAGE_TYPE_AUTHORIZE_PASS_MASTER){
				//改变文字显示状态
				onlyNotice(mContext,msg,type,messageId,lockgrantId,userId);
				Intent intent = new Intent();
				intent.setAction("action.updateopen");
				Bundle buddle = new Bundle();
				buddle.putString("authorize", msg);
				intent.putExtras(buddle);
				mContext.sendBroadcast(intent);
			}
			// Runs after dispatch without waiting for the network requests started above, so the
			// id is confirmed even if those requests later fail.
			returnMqtt(mContext,messageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Notifies first, then writes the log through a handle from SQLHelper.getSQLHelper and closes
	 * it. After that it broadcasts "action.update" with an empty "msgred" extra so listeners can
	 * mark unread messages.
	 */
	public static void onlyNotice(Context mContext,String msg,int type,String messageId,String id,String userId){
		showIcon(mContext, msg, type);
		SQLiteDatabase db = SQLHelper.getSQLHelper(mContext).getWritableDatabase();
		MsgUtil.saveMsglog(messageId, id, "","", msg, type, userId, db);
		db.close();
		Intent intent = new Intent();
		intent.setAction("action.update");
		Bundle buddle = new Bundle();
		buddle.putString("msgred", "");
		intent.putExtras(buddle);
		mContext.sendBroadcast(intent);
	}
	/**
	 * Sends the message id to the confirmation endpoint. The callback reads the status code and
	 * takes no other action with it.
	 */
	public static void returnMqtt(Context mContext,String messageId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("messageId", messageId);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/message/messageConfirm.do", new CallBackListener() {
			
			@Override
			public void onCallBack(String callBack, ResponseBase responseBase) {
				int statusCode = responseBase.statusCode;
			}
			
		});
	}
	/**
	 * Each broadcast carries one string extra. Receivers of "action.update" tell purposes apart by
	 * the key present, such as "update", "dialog", "deleteAuth", "grantcount" or "updateCS".
	 */
	public static void updateFragmentLife(final String key,String values,Context mContext){
		Intent intent = new Intent();
		intent.setAction("action.update");
		Bundle bundle = new Bundle();
		bundle.putString(key, values);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
	/**
	 * Builds the same "action.update" intent as updateFragmentLife. It is called only for the
	 * "adUpdater" key.
	 */
	public static void updateFragmentLifeAdValue(final String key,String values,Context mContext){
		Intent intent = new Intent();
		intent.setAction("action.update");
		Bundle bundle = new Bundle();
		bundle.putString(key, values);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
	/**
	 * Fetches one lock by lockId. On status 200 it reads params.data.id, password and status. Any
	 * other status shows the server's message as a toast.
	 */
	public static void queryELockByID(final Context mContext,
			final String lockId, final String userId,
			final int type, final String messageId, final boolean onpage, final String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockId", lockId);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/queryELockByID.do", new CallBackListener() {
			
			@Override
			public void onCallBack(String callBack, ResponseBase responseBase) {
				int statusCode = responseBase.statusCode;
				if(statusCode == 200){
					try {
						JSONObject jsonObject = responseBase.jsonObject.getJSONObject("params");
						JSONObject obj = jsonObject.getJSONObject("data");
						String id = obj.getString("id");
						String text = obj.getString("password");
						int status = obj.getInt("status");
						SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
						// PWD replaces the changepassword row for (id, userId) by deleting and
						// then inserting. The password goes into two columns, pwdts is stored as a
						// string and a fixed '0' fills the fifth column.
						if(type == MESSAGE_TYPE_PWD){
							int pwdts = obj.getInt("pwdts");
							db.execSQL("delete from changepassword where lockId = ? and userId = ?", new Object[]{id, userId});
							db.execSQL("insert into changepassword values(?,?,?,?,'0',?)",
									new Object[]{id, text, text, String.valueOf(pwdts), userId});
						}else if(type == MESSAGE_TYPE_STATE){
							int statets = obj.getInt("statets");
							db.execSQL("delete from changeTiming where locktimeId = ? and userId = ?", new Object[]{id, userId});
							db.execSQL("insert into changeTiming values(?,?,'0','','',?,?,'0',?)",
									new Object[]{id, id, String.valueOf(status), String.valueOf(statets), userId});
							MsgUtil.saveMsglog(messageId, "", "", id+"", msg, type,userId, db);
							showIcon(mContext, msg, type);
						}
						db.close();
						// INFO changes no table, so for that type the only effect is this refresh
						// broadcast, and only when onpage is true.
						if(onpage){
							Intent intent = new Intent();
							intent.setAction("action.update");
							Bundle bundle = new Bundle();
							bundle.putString("update", "");
							intent.putExtras(bundle);
							mContext.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			}
		});
		
	}
	/**
	 * Requests page 1 with page size 20 of the lock's schedule. On status 200 it first deletes
	 * every changeTiming row for this lockId and userId, then inserts one row per returned entry.
	 * Any other status is ignored without a toast.
	 */
	public static void queryELockTimePage(final Context mContext,
			final String lockId, final String userId,
			final int type, final String msg1, final String messageId, final boolean onpage, final String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lock_id", lockId);
		map.put("_pageNo", "1");
		map.put("_pageSize", "20");
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/queryELockTimePage.do", new CallBackListener() {
			
			@Override
			public void onCallBack(String callBack, ResponseBase responseBase) {
				int statusCode = responseBase.statusCode;
				if(statusCode == 200){
					try {
						JSONObject jsonObject = responseBase.jsonObject.getJSONObject("params");
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray jsonArray = data.getJSONArray("content");
						SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
						db.execSQL("delete from changeTiming where lockId = ? and userId = ?", new Object[]{lockId, userId});
						if(jsonArray.length() > 0){
							for(int i = 0;i<jsonArray.length();i++){
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								String entryLockId = jsonObject2.getString("lockId");
								int ts = jsonObject2.getInt("timets");
								// The defaults are lockstatus 0, empty begin and end times, and
								// valid true, which gives checkcode 0. For example, {lockId:"L1",
								// timets:500, valid:false} with no locktimeId inserts (L1, L1,
								// "1", "", "", "0", "500", '0', userId).
								int lockstatus = jsonObject2.has("lockstatus") ? jsonObject2.getInt("lockstatus") : 0;
								String beginTime = jsonObject2.has("beginTime") ? jsonObject2.getString("beginTime") : "";
								String endTime = jsonObject2.has("endTime") ? jsonObject2.getString("endTime") : "";
								int checkcode = 0;
								boolean valid = jsonObject2.has("valid") ? jsonObject2.getBoolean("valid") : true;
								if(valid == false){
									checkcode = 1;
								}
								// When "locktimeId" is absent, the entry's lockId stands in as its
								// row id.
								String locktimeId = jsonObject2.has("locktimeId") ? jsonObject2.getString("locktimeId") : entryLockId;
								db.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,'0',?)",
										new Object[]{locktimeId, entryLockId, String.valueOf(checkcode), beginTime, endTime,
												String.valueOf(lockstatus), String.valueOf(ts), userId});
							}
						}else{
							// An empty schedule still leaves one row: the lock id in both id
							// columns, zeros and empty times, and the current Unix time in seconds
							// as the timestamp.
							int ts = (int)(System.currentTimeMillis()/1000);
							db.execSQL("insert into changeTiming values(?,?,'0','','','0',?,'0',?)",
									new Object[]{lockId, lockId, String.valueOf(ts), userId});
						}
						// The notification and log come after all inserts, so a JSONException in
						// any entry skips them and the refresh broadcast.
						showIcon(mContext, msg, type);
						MsgUtil.saveMsglog(messageId, "", "", lockId+"", msg, type,userId, db);
						db.close();
						if(onpage){
							Intent intent = new Intent();
							intent.setAction("action.update");
							Bundle bundle = new Bundle();
							bundle.putString("update", "");
							intent.putExtras(bundle);
							mContext.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	/**
	 * Does nothing when "isMsg" is false; the default is true. Tapping the notification opens
	 * MsgActivity as a new task, or reuses it if it is already on top.
	 */
	public static void showIcon(Context mContext,String msg, int type){
		SharedPreferences userLoginspf = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		boolean isMsg = userLoginspf.getBoolean("isMsg", true);
		if(isMsg){
			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder ut = new Notification.Builder(mContext);
			Intent intent = new Intent(mContext, MsgActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent pendingIntent = null;
			// From API 31, a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE
			// is added there. Request code 0 is used for every call, so all these notifications
			// share one PendingIntent.
			if (Build.VERSION.SDK_INT >= 31) {
				pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}else{
				pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			}
			ut = ut.setWhen(System.currentTimeMillis())//设置时间发生时间
					.setContentTitle("通知")//设置通知栏标题
					.setContentText(msg) //设置通知栏显示内容
					.setContentIntent(pendingIntent);//设置通知栏点击意图
			// The ticker and small icon depend on the configured server URL. One specific address
			// gets app_name_ilh and jalrivik_icon_ilu; any other address gets app_name and
			// jalrivik_icon_x.
			if(HttpUtil.url_server.equals("https://server.example:8443")){
				ut = ut.setTicker(mContext.getString(R.string.app_name_ilh));
				ut = ut.setSmallIcon(R.mipmap.jalrivik_icon_ilu); //设置通知小ICON
			}else{
				ut = ut.setTicker(mContext.getString(R.string.app_name));
				ut = ut.setSmallIcon(R.mipmap.jalrivik_icon_x); //设置通知小ICON
			}
			
			

			Notification notification = ut.getNotification();
			// FLAG_AUTO_CANCEL removes the notification when it is tapped. number starts at 0 from
			// the builder, so the increment leaves it at 1.
			notification.flags |=  Notification.FLAG_AUTO_CANCEL; //在通知栏上点击此通知后自动清除此通知
			notification.number +=1;
			// The id is the current time in whole seconds. Two messages in the same second share
			// an id, and the later one replaces the earlier.
			notificationManager.notify((int)(System.currentTimeMillis() / 1000), notification);
			// After each posted notification, listeners get "action.update" with "msgnum" set to
			// 0.
			Intent intent2 = new Intent();
			intent2.setAction("action.update");
			Bundle bundle = new Bundle();
			bundle.putInt("msgnum", 0);
			intent2.putExtras(bundle);
			mContext.sendBroadcast(intent2);
		}
	}
	/**
	 * Overwrites "grantcount" with the server's value rather than incrementing it, then asks
	 * listeners to refresh. removeCSGroup below does exactly the same.
	 */
	public static void addCSGroup(int grantcount,SharedPreferences share,Context mContext){
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("grantcount", grantcount);
		edit.commit();
		MqttUtil.updateFragmentLife("update", "",mContext);
	}
	public static void removeCSGroup(int grantcount,SharedPreferences share,Context mContext){
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("grantcount", grantcount);
		edit.commit();
		MqttUtil.updateFragmentLife("update", "",mContext);
	}
	/**
	 * Logs and notifies for every type except LOCKPACKAGE. It sends the refresh broadcast only
	 * when onpage is true. Only NEW_GRANT, ACCEPT_GRANT, LOCK_GRANT, GRANT_CHGROOM, GRANT_UP and
	 * PAY go on to the server lookup, so ACTIVE_GRANT (43), for example, stops after logging.
	 */
	public static void queryAuth(Context context,String lockgrantId,String userId,int type,String messageId,boolean onpage,String msg){
		if(type != MESSAGE_TYPE_LOCKPACKAGE){
			MsgUtil.saveMsglog(messageId, lockgrantId, "", "", msg, type,userId, context);

			showIcon(context, msg, type);
		}
		if(onpage){
			Intent intent = new Intent();
			intent.setAction("action.update");
			Bundle bundle = new Bundle();
			bundle.putString("update", "");
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
		if(type == MESSAGE_TYPE_NEW_GRANT || type == MESSAGE_TYPE_ACCEPT_GRANT || type==MESSAGE_TYPE_LOCK_GRANT
				|| type == MESSAGE_TYPE_GRANT_CHGROOM || type == MESSAGE_TYPE_GRANT_UP || type == MESSAGE_TYPE_PAY){
			queryAuth(context,lockgrantId,userId);
		}
	}
	/**
	 * Asks the server for the user's grants filtered by lockgrantId. On status 200 it saves the
	 * orgId of every entry in params.lockgrant.content whose id equals lockgrantId. Other statuses
	 * are ignored.
	 */
	public static void queryAuth(final Context mContext, final String lockgrantId, final String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lockgrantId", lockgrantId);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/queryByUserId.do",new CallBackListener() {
			
			@Override
			public void onCallBack(String callBack, final ResponseBase response) {
				// Moves the handling to ThreadUtil's worker thread, so handResult and saveOrgMsg
				// do not run on the thread that delivered the callback.
				ThreadUtil.getInstance().postToWorkThread(new Runnable() {
					
					@Override
					public void run() {
						handResult(response);
					}
				});
			}

			private void handResult(final ResponseBase response) {
				if(response.statusCode == 200){
					try {
						JSONObject jsonObject = response.jsonObject;
						JSONObject params = jsonObject.getJSONObject("params");
						JSONObject lockgrant = params.getJSONObject("lockgrant");
						JSONArray content = lockgrant.getJSONArray("content");
						if(content.length() > 0){
							for(int i = 0;i<content.length();i++){
								JSONObject jsonObject2 = content.getJSONObject(i);
								String id = jsonObject2.getString("id");
								// Each matching entry calls saveOrgMsg, so duplicate entries save
								// their orgId more than once.
								if(id.equals(lockgrantId)){
									String orgId = jsonObject2.getString("orgId");
									MsgUtil.saveOrgMsg(orgId, mContext);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Takes the user id from the static MainActivity.userId, not from the stored "UserLogin"
	 * value, and sends an empty orgId.
	 */
	public static void queryByUserId(final Context mContext, final SharedPreferences share){
		String userId = MainActivity.userId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("orgId", "");
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/etuser/queryByUserId.do", new CallBackListener() {
			
			@Override
			public void onCallBack(String callBack, ResponseBase responseBase) {
				if(responseBase.statusCode == 200){
					try {
						// "user" is read from the top level of the response, not from "params" as
						// in the other callbacks. A missing "certstatus" throws and skips both the
						// save and the broadcast.
						JSONObject user = responseBase.jsonObject.getJSONObject("user");
						String truename = user.optString("truename");
						int certstatus = user.getInt("certstatus");
						SharedPreferences.Editor edit = share.edit();
						edit.putInt("certstatus", certstatus);
						// certstatus is always saved, but truename is stored and broadcast only
						// when certstatus is 2. For example, certstatus 1 leaves any previously
						// stored truename unchanged.
						if(certstatus == 2){
							edit.putString("truename", truename);
						}
						edit.commit();
						LogUtil.e("aaaaaa", " certstatus=" + certstatus);
						Intent intent = new Intent();
						// Listeners of "action.updateme" receive certstatus, plus truename when it
						// is 2.
						intent.setAction("action.updateme");
						Bundle bundle = new Bundle();
						bundle.putInt("certstatus", certstatus);
						if(certstatus == 2){
							bundle.putString("truename", truename);
						}
						intent.putExtras(bundle);
						mContext.sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			}
		});
	}

	/**
	 * These codes are matched against the payload's "type" in AnalysisMqttJSON. Each value must
	 * equal the number the server sends for that kind of message.
	 */
	public static int MESSAGE_TYPE_INFO = 1;//锁状态信息
	public static int MESSAGE_TYPE_PWD = 2;//更新密码
	public static int MESSAGE_TYPE_STATE = 3;//更改锁状态
	public static int MESSAGE_TYPE_GRANT = 4;//下载授权
	public static int MESSAGE_TYPE_LOGINAGIN = 5;//更新要求重新登录
	public static int MESSAGE_TYPE_GRANT_NOTICE = 6;//锁拥有者录入钥匙
	public static int MESSAGE_TYPE_GRANT_TASK = 7;//授权相关操作信息通知
	public static int MESSAGE_TYPE_LOCKPACKAGE = 8;//锁管理
	public static int MESSAGE_TYPE_ACTIVE = 9;//实名认证通过
	public static int MESSAGE_TYPE_MANAGER_CHANGE = 10;//超级管理员更改
	public static int MESSAGE_TYPE_APP_NOTICE = 61;
	public static int MESSAGE_TYPE_CSGRANT = 1000;//超级管理员审核人脸通过 id 为csgroupId
	public static int MESSAGE_TYPE_CSGROUP = 1100;//超级管理员审核人脸失败
	public static int MESSAGE_TYPE_ADDCSGROUP = 1200;//添加超级管理团队申请通过 id 为csgroupId
	public static int MESSAGE_TYPE_REMOVECSGROUP = 1300;//退出超级管理团队申请通过 id 为csgroupId
	public static int MESSAGE_TYPE_SMRZ_PASS = 1400;//管理员审核实名认证通过
	public static int MESSAGE_TYPE_SMRZ_FAIL = 1500;//管理员审核实名认证未通过
	public static int MESSAGE_TYPE_FOCUS_ATTENTION=1600;//关注
	public static int MESSAGE_TYPE_REMOVE_MOTHLY=1700;//续费到期提醒
	public static int MESSAGE_TYPE_ADD_MOTHLY=1800;//续费成功提醒
	public static int MESSAGE_TYPE_REMOVE_AD=1900;//广告到期提醒
	public static int MESSAGE_TYPE_ADD_AD=2000;//广告购买成功提醒
	public static int MESSAGE_TYPE_GRANT_CHGROOM=2100;//调整舱位
	public static int MESSAGE_TYPE_GRANT_UP=2200;//调整期限
	public static int MESSAGE_TYPE_PAY=2300;//下载授权
	public static int MESSAGE_TYPE_KF_APPR_GRANT=2400;//客房审批授权
	public static int MESSAGE_TYPE_KF_ADD_GRANT=2500;//客房增加授权
	public static int MESSAGE_TYPE_BENEFIC_CHG=2600;//受益人转让
	public static int MESSAGE_TYPE_SMRZ_PASS_CARD=2700;//甲卡实名认证成功
	public static int MESSAGE_TYPE_SMRZ_FAIL_CARD=2800;//甲卡实名认证失败

	
	/**
	 * Codes 2910–2950 belong to the authorization request flow. Only 2910 and 2950 send the extra
	 * "action.updateopen" broadcast.
	 */
	public static int MESSAGE_TYPE_AUTHORIZE_APPLY_MASTER=2910;//授权申请流程-msg:主管发送任务给管理员  id = queId
	
	public static int MESSAGE_TYPE_AUTHORIZE_APPLY_USER=2920;//授权申请流程-msg2:管理员提请申请主管同意申请  id = queId
	
	public static int MESSAGE_TYPE_AUTHORIZE_REFUSE=2930;//授权申请流程-拒绝
	
	public static int MESSAGE_TYPE_AUTHORIZE_PASS=2940;//授权申请流程-管理员授权通过
	
	public static int MESSAGE_TYPE_AUTHORIZE_PASS_MASTER=2950;//授权申请流程-主管确认
	
	public static int OPERATE_TYPE_NEW_LOCK = 11;//添加锁
	public static int OPERATE_TYPE_EDIT_LOCK = 12;//修改锁
	public static int OPERATE_TYPE_DEL_LOCK = 13;//删除锁
	
	
	
	/**
	 * Codes 32, 33 and 34 reload the schedule through queryELockTimePage.
	 */
	public static int OPERATE_TYPE_CHANGE_STATE = 31;//修改锁状态
	public static int OPERATE_TYPE_NEW_TIME = 32;//添加锁时间表
	public static int OPERATE_TYPE_EDIT_TIME = 33;//修改锁时间表
	public static int OPERATE_TYPE_DEL_TIME = 34;//删除锁时间表
	
	
	
	/**
	 * Codes 41, 42 and 44 trigger the orgId lookup in queryAuth; 43 only logs and notifies. Codes
	 * 45 and 46 have their own branches.
	 */
	public static int MESSAGE_TYPE_NEW_GRANT = 41;//添加锁
	public static int MESSAGE_TYPE_ACCEPT_GRANT = 42;//激活授权
	public static int MESSAGE_TYPE_ACTIVE_GRANT = 43;//激活锁
	
	public static int MESSAGE_TYPE_LOCK_GRANT = 44;//锁定授权
	
	public static int MESSAGE_TYPE_REJECT_GRANT = 45;//离线授权
	
	public static int MESSAGE_TYPE_DEL_GRANT = 46;//删除授权
	

	//******设置刷卡须知
	public static int MESSAGE_TYPE_AD_SET_STYTE=5000;
	//*******甲卡设置
	public static int MJK_MSG_TYPE_DEL_AUTHACC=3002;//39.删除超管卡
	/**
	 * Codes 3002–3018 share one branch in AnalysisMqttJSON, together with SMRZ_PASS_CARD and
	 * SMRZ_FAIL_CARD. That branch calls onlyNotice and sets ECManageActivity.isUpdate, the same as
	 * 3001 does in its own branch.
	 */
	public static int MJK_MSG_TYPE_ADD_ECCard=3003;//40.添加甲卡成功
	public static int MJK_MSG_TYPE_ORG_CARD_TYPE_CHANGE=3004;//37.出差卡转为常用卡
	public static int MJK_MSG_TYPE_DEL_CARDSLOT=3001;//38.删除常用卡插槽
	/**
	 * From here the codes are final. The eight codes 3005–3012 are all handled the same way.
	 */
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE1 = 3005;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE2 = 3006;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE3 = 3007;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNI_TYPE4 = 3008;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE1 = 3009;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE2 = 3010;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE3 = 3011;//51.授权到期
	public static final int MJK_MSG_TYPE_DEL_GRANT_UNUNI_TYPE4 = 3012;//51.授权到期
	public static final int MJK_MSG_TYPE_CHG_ROOM_UNI = 3013;//52.调整管理员舱位
	public static final int MJK_MSG_TYPE_CHG_ROOM_UNUNI = 3014;//52.调整使用者舱位
	public static final int MJK_MSG_TYPE_CHG_CARD_UNI = 3015;//53.调整管理员甲卡
	public static final int MJK_MSG_TYPE_CHG_CARD_UNUNI = 3016;//53.调整使用者甲卡
	public static final int MJK_MSG_TYPE_CHG_CARD_KF_UNI = 3017;//54.酒店管理员改甲卡
	public static final int MJK_MSG_TYPE_CHG_CARD_KF_UNUNI = 3018;//54.酒店使用者改甲卡
}
