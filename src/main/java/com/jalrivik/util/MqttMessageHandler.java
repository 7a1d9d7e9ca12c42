/*
 * Processes MQTT push messages for the logged-in user and turns each one into local effects.
 * handleMqttMessage parses the JSON, sets the new-message flag and vibrates, then routes on the
 * numeric type. Some types store an unread message and post a notification, some change
 * preferences or database rows directly, and some queue signed Volley GET requests whose listeners
 * update the database once the reply arrives. Screens learn about changes through action.update
 * and related broadcasts, told apart by the bundle key. A message that passes the login check and
 * whose handling throws no exception ends with a confirmation to the server by its id.
 */
package com.jalrivik.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.MsgActivity;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message type codes compared against the JSON type field; they are not final, so they cannot be
 * switch case labels, and dispatch below is an if-chain.
 */
public class MqttMessageHandler {
    public static int TYPE_UPDATE= 1;
    public static int TYPE_UNLOCK_CANCEL= 11;
    public static int TYPE_UNLOCK_TIMEOUT= 12;
    public static int TYPE_UNLOCK_DENIED= 13;
    public static int TYPE_PASSWORD_CHANGE= 2;
    public static int TYPE_TIMING_CHANGE= 3;
    public static int TYPE_GRANT_ADD= 31;
    public static int TYPE_GRANT_EDIT= 32;
    public static int TYPE_GRANT_DELETE= 33;
    public static int TYPE_GRANT_RESET= 34;
    public static int TYPE_LOCK_STATUS= 4;
    public static int TYPE_LOCK_OPEN= 41;
    public static int TYPE_LOCK_CLOSE= 42;
    public static int TYPE_LOCK_ALARM= 43;
    public static int TYPE_LOCKING_MSG= 44;
    public static int TYPE_AUTH_DIALOG= 45;
    public static int TYPE_AUTH_DELETE= 46;
    public static int TYPE_LOGOUT= 5;
    public static int TYPE_CS_UPDATE= 6;
    public static int TYPE_GRANT_COUNT=61;

    public static int TYPE_SYSTEM= 7;

    public static int TYPE_ACTIVATION_NOTICE= 8;
    public static int TYPE_ACTIVATION= 9;
    public static int TYPE_PLAIN_MSG=10;

    public static int TYPE_UPDATE_BASE = 1000;
    public static int TYPE_UPDATE_LOCK = 1100;
    public static int TYPE_UPDATE_GRANT_COUNT = 1200;
    public static int TYPE_UPDATE_GRANT_COUNT_ALT=1300;
    public static int TYPE_UPDATE_USER = 1400;
    public static int TYPE_UPDATE_USER_INFO = 1500;
    public static int TYPE_UPDATE_TIMING_A = 1600;
    public static int TYPE_UPDATE_TIMING_B = 1700;
    public static int TYPE_UPDATE_TIMING_C = 1800;
    public static int TYPE_UPDATE_TIMING_D = 1900;
    public static int TYPE_UPDATE_TIMING_E = 2000;
    public static int TYPE_UPDATE_TIMING_F = 2100;
    public static int TYPE_UPDATE_TIMING_G = 2200;
    public static int TYPE_UPDATE_TIMING_H = 2300;
    public static int TYPE_UPDATE_TIMING_I = 2400;
    public static int TYPE_UPDATE_TIMING_J = 2500;
    public static int TYPE_UPDATE_TIMING_K= 2600;


    public static int TYPE_RANGE_A = 2700;
    public static int TYPE_RANGE_B = 2800;

    public static int TYPE_MANAGE_A = 3001;
    public static int TYPE_MANAGE_B = 3002;
    public static int TYPE_MANAGE_C = 3003;
    public static int TYPE_MANAGE_D = 3004;


    /**
     * Requires a JSON object with a string id and an int type; content, msg and msg2 default to
     * "". Types the chain does not match, such as 4, 7, 11 to 13 and 31, get no handling but are
     * still confirmed.
     */
    public static void handleMqttMessage(String json, Context context, boolean isForeground){
        try {
            SharedPreferences loginPrefs = UserLoginPrefs.getLoginPrefs(context);
            // When loginZD is false or missing the message is dropped entirely, with no
            // confirmation.
            if (loginPrefs.getBoolean("loginZD", false)) {
                // check user login
                SharedPreferences prefs = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                // The user id comes from the UserLogin preferences, whereas queryUserInfo reads
                // MainActivity.userId instead.
                String currentUserId = prefs.getString("userId", "");
                com.jalrivik.util.LogUtil.log("MqttUtil", "json = " + json);
                // new JSONObject throws on malformed text, and getString or getInt throw on a
                // missing id or type; either way nothing below runs and no confirmation is sent.
                JSONObject msgObj = new JSONObject(json);
                String messageId = msgObj.getString("id");
                int msgType = msgObj.getInt("type");
                String plainMsg = "";
                String msg = "";
                String msg2 = "";
                if (msgObj.has("content")) {
                    plainMsg = msgObj.getString("content");
                }
                if (msgObj.has("msg")) {
                    msg = msgObj.getString("msg");
                }
                if (msgObj.has("msg2")) {
                    msg2 = msgObj.getString("msg2");
                }
                // newMsg is set for all types except logout, update, password-change and
                // activation-notice messages.
                if (msgType != TYPE_LOGOUT && msgType != TYPE_UPDATE && msgType != TYPE_PASSWORD_CHANGE && msgType != TYPE_ACTIVATION_NOTICE) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("newMsg", true);
                    editor.commit();
                }
                // Unlike the newMsg rule, logout messages do vibrate; vibration also needs
                // isVibration on (default true) and isOpen off (default false).
                if (msgType != TYPE_UPDATE && msgType != TYPE_PASSWORD_CHANGE && msgType != TYPE_ACTIVATION_NOTICE && prefs.getBoolean("isVibration", true)
                        && !prefs.getBoolean("isOpen", false)) {
                    VibratorHelper.vibrate(context);
                }
                // For types 1, 2 and 3 the content field is the lock id; the stored change happens
                // later, in LockDetailListener.
                if (msgType == TYPE_UPDATE) {
                    queryLockDetail(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                } else if (msgType == TYPE_PASSWORD_CHANGE) {
                    queryLockDetail(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                } else if (msgType == TYPE_TIMING_CHANGE) {
                    queryLockDetail(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                } else if (msgType != TYPE_GRANT_ADD) {
                    // Grant edit, delete and reset all refetch the lock's timing page, again using
                    // the content field as the lock id.
                    if (msgType == TYPE_GRANT_EDIT) {
                        queryLockTimePage(context, plainMsg, currentUserId, msgType, msg, messageId, isForeground, msg2);
                    } else if (msgType == TYPE_GRANT_DELETE) {
                        queryLockTimePage(context, plainMsg, currentUserId, msgType, msg, messageId, isForeground, msg2);
                    } else if (msgType == TYPE_GRANT_RESET) {
                        queryLockTimePage(context, plainMsg, currentUserId, msgType, msg, messageId, isForeground, msg2);
                    } else if (msgType != TYPE_LOCK_STATUS) {
                        if (msgType == TYPE_LOCK_OPEN) {
                            handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                        } else if (msgType == TYPE_LOCK_CLOSE) {
                            handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                        } else if (msgType == TYPE_LOCK_ALARM) {
                            handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                        } else if (msgType == TYPE_LOCKING_MSG) {
                            // After the shared lock-event handling, a separate action.updateopen
                            // broadcast carries msg2 as lockingmsg and the content, which
                            // handleLockEvent treats as the grant id, as lockgrantId2.
                            handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                            Intent intent = new Intent();
                            intent.setAction("action.updateopen");
                            Bundle bundle = new Bundle();
                            bundle.putString("lockingmsg", msg2);
                            bundle.putString("lockgrantId2", plainMsg);
                            intent.putExtras(bundle);
                            context.sendBroadcast(intent);
                        } else if (msgType == TYPE_AUTH_DIALOG) {
                            // A foreground app receives the text under the update key and a
                            // background one under dialog, so receivers can tell the two cases
                            // apart.
                            if (isForeground) {
                                sendUpdateBroadcast("update", msg2, context);
                            } else {
                                sendUpdateBroadcast("dialog", msg2, context);
                            }
                            MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId, context);
                            showNotification(context, msg2, msgType);
                        } else if (msgType == TYPE_AUTH_DELETE) {
                            // Removes the grant's rows from lockgroup and locklist for this user
                            // and records the unread message through the same open database before
                            // closing it.
                            DatabaseHelper dbHelper = new DatabaseHelper(context, "jalrivik", null, 11);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?",
                                    new Object[]{plainMsg, currentUserId});
                            db.execSQL("delete from locklist where lockgrantId = ? and userId = ?",
                                    new Object[]{plainMsg, currentUserId});
                            MsgCountUtil.saveUnreadMessageToDb(messageId, plainMsg, "", "", msg2, msgType,
                                    currentUserId, db);
                            db.close();
                            if (isForeground) {
                                sendUpdateBroadcast("update", msg2, context);
                            } else {
                                // In the background the key is deleteAuth instead of update.
                                sendUpdateBroadcast("deleteAuth", msg2, context);
                            }
                            showNotification(context, msg2, msgType);
                        } else if (msgType != TYPE_UNLOCK_CANCEL && msgType != TYPE_UNLOCK_TIMEOUT && msgType != TYPE_UNLOCK_DENIED) {
                            if (msgType == TYPE_LOGOUT) {
                                // Logout messages are handed to LoginUtil.checkRemoteLogin and
                                // never set newMsg.
                                LoginUtil.checkRemoteLogin(context);
                            } else if (msgType == TYPE_GRANT_COUNT) {
                                // Marks that a grant was added and signals receivers with a
                                // grantcount key whose value is also grantcount.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("isAddAuth", true);
                                editor.commit();
                                sendUpdateBroadcast("grantcount", "grantcount", context);
                                showNotification(context, msg2, msgType);
                                MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                        context);
                            } else if (msgType != TYPE_SYSTEM) {
                                if (msgType == TYPE_ACTIVATION_NOTICE) {
                                    handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                                } else if (msgType == TYPE_ACTIVATION) {
                                    // Activation only sets the isActivation flag and notifies;
                                    // unlike the neighbouring branches it saves no unread message.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("isActivation", true);
                                    editor.commit();
                                    showNotification(context, msg2, msgType);
                                } else if (msgType == TYPE_PLAIN_MSG) {
                                    // Plain messages notify and store the unread message but send
                                    // no update broadcast of their own.
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                } else if (msgType == TYPE_CS_UPDATE) {
                                    // Signals with an updateCS key and an empty value.
                                    sendUpdateBroadcast("updateCS", "", context);
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                } else if (msgType == TYPE_UPDATE_BASE) {
                                    // Types 1000 and 1100 broadcast a plain update before the
                                    // notification, which sends its own msgnum broadcast when
                                    // notifications are on.
                                    sendUpdateBroadcast("update", "", context);
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                } else if (msgType == TYPE_UPDATE_LOCK) {
                                    sendUpdateBroadcast("update", "", context);
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId, context);
                                } else if (msgType == TYPE_UPDATE_GRANT_COUNT) {
                                    // A missing "grantcount" counts as 0 here. getInt in the next
                                    // variant throws on a missing or non-integer value, which skips
                                    // confirmation.
                                    saveGrantCount(msgObj.optInt("grantcount", 0), prefs, context);
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                } else if (msgType == TYPE_UPDATE_GRANT_COUNT_ALT) {
                                    // storeGrantCount writes and broadcasts exactly as
                                    // saveGrantCount does; only the way grantcount is read
                                    // differs.
                                    storeGrantCount(msgObj.getInt("grantcount"), prefs, context);
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                } else if (msgType == TYPE_UPDATE_USER) {
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                    // Here prefs is the UserLogin preferences, so
                                    // UserProfileListener writes certstatus and truename there.
                                    queryUserInfo(context, prefs);
                                } else if (msgType == TYPE_UPDATE_USER_INFO) {
                                    showNotification(context, msg2, msgType);
                                    MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId,
                                            context);
                                    queryUserInfo(context, prefs);
                                } else if (msgType == TYPE_UPDATE_TIMING_A) {
                                    // Types 1600 to 2000 and 2400 to 2600 use notifyLockChange,
                                    // while 2100 to 2300 go through handleLockEvent and also
                                    // refresh the grant.
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_B) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_C) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_D) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_E) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_F) {
                                    handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                                } else if (msgType == TYPE_UPDATE_TIMING_G) {
                                    handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                                } else if (msgType == TYPE_UPDATE_TIMING_H) {
                                    handleLockEvent(context, plainMsg, currentUserId, msgType, messageId, isForeground, msg2);
                                } else if (msgType == TYPE_UPDATE_TIMING_I) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_J) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                } else if (msgType == TYPE_UPDATE_TIMING_K) {
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                }
                                else if(msgType == TYPE_MANAGE_A){
                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                    // isUpdate is the static flag ECManageActivity reads in onResume.
                                    // MANAGE_A and the list below (3002–3018, 2700, 2800) are
                                    // handled identically; other codes in those ranges are
                                    // ignored.
                                    ECManageActivity.isUpdate = true;
                                }
                                else if(msgType == TYPE_MANAGE_B
                                        || msgType == TYPE_MANAGE_C
                                        || msgType == TYPE_MANAGE_D
                                        || msgType == 3005 || msgType == 3006 || msgType == 3007
                                        || msgType == 3008 || msgType == 3009|| msgType == 3010
                                        || msgType == 3011 || msgType == 3012|| msgType == 3013
                                        || msgType == 3014 || msgType == 3015 ||msgType == 3016
                                        || msgType == 3017 || msgType == 3018
                                        || msgType == TYPE_RANGE_A || msgType == TYPE_RANGE_B){

                                    notifyLockChange(context, msg2, msgType, messageId, plainMsg, currentUserId);
                                    ECManageActivity.isUpdate = true;
                                }

                            }
                        }
                    }
                }
                // Runs after any matched branch and for unmatched types too; the Volley requests
                // above are only enqueued, so confirmation is requested without waiting for their
                // replies.
                confirmMessage(context, messageId);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always sends action.update with exactly one string extra; the extra's key, not the action,
     * tells receivers what changed. Example: sendUpdateBroadcast("dialog", "text", ctx) sends a
     * bundle holding dialog=text.
     */
    public static void sendUpdateBroadcast(String type, String message, Context context) {
        Intent intent = new Intent();
        intent.setAction("action.update");
        Bundle bundle = new Bundle();
        bundle.putString(type, message);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * commit is synchronous, so receivers of the update broadcast that follows can already read
     * the new grantcount.
     */
    public static void saveGrantCount(int grantCount, SharedPreferences prefs, Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("grantcount", grantCount);
        editor.commit();
        sendUpdateBroadcast("update", "", context);
    }

    /**
     * Same effect as saveGrantCount; handleMqttMessage uses it for type 1300.
     */
    public static void storeGrantCount(int value, SharedPreferences prefs, Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("grantcount", value);
        editor.commit();
        sendUpdateBroadcast("update", "", context);
    }

    /**
     * Notification first, then the unread message saved through the database from
     * DatabaseHelper.createInstance, then an action.update broadcast with a msgred key. When isMsg
     * is on, the notification step has already sent a msgnum broadcast.
     */
    public static void notifyLockChange(Context context, String msg2, int msgType, String messageId, String plainMsg,
                                         String currentUserId) {
        showNotification(context, msg2, msgType);
        SQLiteDatabase db = DatabaseHelper.createInstance(context).getWritableDatabase();
        MsgCountUtil.saveUnreadMessageToDb(messageId, plainMsg, "", "", msg2, msgType, currentUserId, db);
        db.close();
        Intent intent = new Intent();
        intent.setAction("action.update");
        Bundle bundle = new Bundle();
        bundle.putString("msgred", "");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Reports the message id to /message/messageConfirm.do through ApiClient with a BaseParser;
     * MessageConfirmCallback only reacts to non-200 codes, by showing a toast.
     */
    public static void confirmMessage(Context context, String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        ApiClient.request(context, params, new BaseParser(), "/message/messageConfirm.do",
                new MessageConfirmCallback(context));
    }

    /**
     * Fetches one lock by the id taken from the message content, on the app's shared Volley
     * RequestQueue (RequestManager).
     */
    public static void queryLockDetail(Context context, String lockId, String currentUserId, int msgType,
                                       String messageId, boolean isForeground, String msg2) {
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        Map<String, String> uriParams = new HashMap<>();
        uriParams.put("lockId", lockId);
        // The sign is computed over uriParams, and the URL repeats the same key and value, so the
        // map and the query string must change together.
        String signature = new RequestSigner(uriParams, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl + "/elock/queryELockByID.do?lockId=" + lockId + "&sign=" + signature;
        com.jalrivik.util.LogUtil.log("MqttUtil", url);
        // The argument order maps messageId to the listener's lockId field, msg2 to lockName and
        // isForeground to notify.
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                null,
                new LockDetailListener(context, msgType, currentUserId, messageId, msg2, isForeground),
                new ServerErrorListener(context));
        // One retry. Volley's DefaultRetryPolicy adds the current timeout times the multiplier on
        // each retry, so with 1.0f a timeout of 10000 ms becomes 20000 ms for the retry; the other
        // three queries use the same policy.
        request.setRetryPolicy(
                new DefaultRetryPolicy(AppConfig.timeoutMillis,
                        1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Fetches only page 1 of 20 entries from the lock's timing list; TimingListListener replaces
     * the stored rows with just these, so entries beyond the first 20 are not stored.
     */
    public static void queryLockTimePage(Context context, String lockId, String currentUserId, int msgType,
                                          String dialogMessage, String messageId, boolean isForeground, String msg2) {
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        Map<String, String> uriParams = new HashMap<>();
        // This endpoint uses the key lock_id rather than lockId, and the URL below must use the
        // same key.
        uriParams.put("lock_id", lockId);
        uriParams.put("_pageNo", "1");
        uriParams.put("_pageSize", "20");
        String signature = new RequestSigner(uriParams, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl + "/elock/queryELockTimePage.do?lock_id=" + lockId + "&_pageNo=1&_pageSize=20&sign=" + signature;
        com.jalrivik.util.LogUtil.log("MqttUtil", url);
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                (JSONObject) null,
                new TimingListListener(context, lockId, currentUserId, msg2, msgType, messageId, isForeground),
                new LogErrorListener());
        request.setRetryPolicy(
                new DefaultRetryPolicy(AppConfig.timeoutMillis,
                        1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Shared handling for lock open, close, alarm and locking messages, activation notices and
     * types 2100 to 2300. Activation notices skip the unread save and the notification, and only a
     * foreground app gets the update broadcast. Open, close, locking and 2100 to 2300 also refresh
     * the grant, while alarm and activation notice do not.
     */
    public static void handleLockEvent(Context context, String plainMsg, String currentUserId, int msgType,
                                        String messageId, boolean isForeground, String msg2) {
        if (msgType != TYPE_ACTIVATION_NOTICE) {
            MsgCountUtil.saveUnreadMessage(messageId, plainMsg, "", "", msg2, msgType, currentUserId, context);
            showNotification(context, msg2, msgType);
        }
        if (isForeground) {
            Intent intent = new Intent();
            intent.setAction("action.update");
            Bundle bundle = new Bundle();
            bundle.putString("update", "");
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
        if (msgType == TYPE_LOCK_OPEN || msgType == TYPE_LOCK_CLOSE || msgType == TYPE_LOCKING_MSG
                || msgType == TYPE_UPDATE_TIMING_F || msgType == TYPE_UPDATE_TIMING_G
                || msgType == TYPE_UPDATE_TIMING_H) {
            queryGrantByUser(context, plainMsg, currentUserId);
        }
    }

    /**
     * Looks up the grant named by the message content for this user; the reply goes to
     * LockGrantListener and failures to MqttErrorListener.
     */
    public static void queryGrantByUser(Context context, String lockGrantId, String currentUserId) {
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        Map<String, String> uriParams = new HashMap<>();
        uriParams.put("userId", currentUserId);
        uriParams.put("lockgrantId", lockGrantId);
        String signature = new RequestSigner(uriParams, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl + "/elock/grant/queryByUserId.do?userId=" + currentUserId
                + "&lockgrantId=" + lockGrantId + "&sign=" + signature;
        com.jalrivik.util.LogUtil.log("MqttUtil", url);
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                (JSONObject) null,
                new LockGrantListener(lockGrantId, context),
                new MqttErrorListener());
        request.setRetryPolicy(
                new DefaultRetryPolicy(AppConfig.timeoutMillis,
                        1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Uses the static MainActivity.userId, not the UserLogin preferences; orgId is sent empty both
     * in the signed map and in the URL.
     */
    public static void queryUserInfo(Context context, SharedPreferences prefs) {
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        String currentUserId = MainActivity.userId;
        Map<String, String> uriParams = new HashMap<>();
        uriParams.put("userId", currentUserId);
        uriParams.put("orgId", "");
        String signature = new RequestSigner(uriParams, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl + "/etuser/queryByUserId.do?userId=" + currentUserId
                + "&orgId=&sign=" + signature;
        com.jalrivik.util.LogUtil.log("MqttUtil", url);
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                (JSONObject) null,
                new UserProfileListener(prefs, context),
                new UserProfileErrorListener());
        request.setRetryPolicy(
                new DefaultRetryPolicy(AppConfig.timeoutMillis,
                        1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts a notification that opens MsgActivity, then broadcasts msgnum=0 with action.update.
     * This happens only when isMsg in UserLogin is true, its default; when it is off, neither
     * happens.
     */
    public static void showNotification(Context context, String message, int messageType) {
        SharedPreferences prefs = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        if (prefs.getBoolean("isMsg", true)) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            Intent msgIntent = new Intent(context, MsgActivity.class);
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every call uses request code 0 and flags 0, so all these notifications share one
            // PendingIntent to MsgActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    msgIntent, 0);
            Notification notification = builder
                    .setWhen(System.currentTimeMillis())
                    .setTicker(
                            context.getString(top.zibin.luban.R.string.app_name))
                    .setSmallIcon(
                            com.jalrivik.activity.R.mipmap.jalrivik_icon_x)
                    .setContentTitle("通知")
                    .setContentText(message).setContentIntent(pendingIntent)
                    .getNotification();
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // On a freshly built notification, number goes from 0 to 1.
            notification.number++;
            // The id is the current time in whole seconds, so two notifications in the same second
            // share an id and the later one replaces the earlier; for example 5 000 100 ms and 5
            // 000 900 ms both give 5000.
            notificationManager.notify(
                    (int) (System.currentTimeMillis() / 1000L), notification);
            Intent intent = new Intent();
            intent.setAction("action.update");
            Bundle bundle = new Bundle();
            bundle.putInt("msgnum", 0);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Builds the same notification as showNotification but opens MainActivity; it ignores the
     * isMsg setting and sends no broadcast.
     */
    public static void showMainNotification(Context context, String message) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, 0);
        Notification notification = builder
                .setWhen(System.currentTimeMillis())
                .setTicker(
                        context.getString(top.zibin.luban.R.string.app_name))
                .setSmallIcon(
                        com.jalrivik.activity.R.mipmap.jalrivik_icon_x)
                .setContentTitle("通知")
                .setContentText(message).setContentIntent(pendingIntent).getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.number++;
        notificationManager.notify(
                (int) (System.currentTimeMillis() / 1000L), notification);
    }
}
