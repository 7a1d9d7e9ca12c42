/*
 * Receives the push-service callbacks and routes them. A bind result starts a signed GET that
 * reports the channel id and the saved user id to the app server. Pass-through messages have their
 * custom_content handed to a thread pool that is created on first use. Click, tag and unbind
 * callbacks add a line with a timestamp to the shared log text and open MsgActivity. The
 * arrived-notification callback acts on only one title, for which it sends an update broadcast.
 */
package com.jalrivik.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.jalrivik.activity.MsgActivity;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.AppMetaData;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ThreadPoolManager;
import com.jalrivik.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String tag = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Created on the first pass-through message and reused by later messages on this receiver
	 * instance.
	 */
	private ThreadPoolManager executor = null;
	/**
	 * 绑定结果的回调，随后把channelId上报到服务端。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(tag, responseString);
		// bindChannel runs whatever the error code is; a zero code only adds a success log line.
		if (errorCode == 0) {
			Log.d(tag, "绑定成功");
		}
		bindChannel(channelId, context);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(tag, messageString);
		// 消息中的custom_content交给后台线程处理
		if (StringUtils.isNotEmpty(message)) {
			try {
				// Throws when the message is not JSON or has no custom_content object, and then
				// nothing is scheduled.
				JSONObject customContent = new JSONObject(message)
						.getJSONObject("custom_content");
				if (executor == null) {
					executor = new ThreadPoolManager();
				}
				// Parsing happens on the calling thread, and the content is handled on a pool
				// thread.
				executor.execute(new PushMessageTask(this, customContent, context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtil.log(tag, "*********" + notifyString);

		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Opens MsgActivity for every click, including clicks whose custom content is empty or
		// malformed.
		showMessage(context, notifyString);
	}

	/**
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(tag, notifyString);

		// 读取自定义内容中的mykey
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only this exact title triggers the update broadcast; any other title stops after
		// logging.
		if (title.equals("软件升级")) {
			Log.d(tag, "软件升级");
			Intent i = new Intent();
			i.setAction("action.updateopen");
			Bundle b = new Bundle();
			b.putString("updateApp", "updateApp");
			i.putExtras(b);
			// Sends action.updateopen with updateApp in its extras, to be picked up by a receiver
			// registered for that action.
			context.sendBroadcast(i);
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(tag, responseString);

		showMessage(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(tag, responseString);

		showMessage(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(tag, responseString);

		showMessage(context, responseString);
	}

	/**
	 * 解绑结果的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码，0表示解绑成功
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(tag, responseString);

		if (errorCode == 0) {
			// 解绑定成功
			Log.d(tag, "解绑成功");
		}
		showMessage(context, responseString);
	}

	/**
	 * Adds "HH-mm-ss: message" to AppMetaData.logText, with a newline first when text is already
	 * there, then starts MsgActivity. For example, existing text "a" and message "b" at 09:05:03
	 * give "a\n09-05-03: b".
	 */
	private void showMessage(Context context, String message) {
		Log.d(tag, "updateContent");
		// Joining with "" turns a null logText into the string "null" instead of throwing.
		String logText = "" + AppMetaData.logText;
		if (!logText.equals("")) {
			logText += "\n";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
		logText += sdf.format(new Date()) + ": ";
		AppMetaData.logText = logText + message;

		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), MsgActivity.class);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}

	/**
	 * Reads userId from the UserLogin preferences, using an empty string when it is absent. It
	 * signs userId and channelId with the shared key and queues a GET whose url carries both
	 * values plus the sign. Replies go to BindChannelListener and failures go to
	 * BindChannelErrorListener.
	 */
	public void bindChannel(String baiduChannelId, Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("userId", "");
		RequestQueue queue = RequestManager.getRequestQueue();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("channelId", baiduChannelId);

		// The signature covers exactly these two parameters, so the url below must carry the same
		// values that are in the map.
		RequestSigner signer = new RequestSigner(params, AppConfig.signKey);
		String sign = signer.sign();

		String url = AppConfig.apiBaseUrl + "/etuser/bindUserBaiduChannelId.do"
				+ "?userId=" + userId + "&channelId=" + baiduChannelId
				+ "&sign=" + sign;
		LogUtil.log(tag, url);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new BindChannelListener(this, context),
				new BindChannelErrorListener(this));
		// Volley's DefaultRetryPolicy with one retry and a multiplier of 1.0 adds the whole
		// timeout again on the retry: for a timeout T, the first try waits T and the retry waits
		// 2T.
		jsonObjectRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						AppConfig.timeoutMillis,
						1,
						1.0F));
		queue.add(jsonObjectRequest);
	}
}
