/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMClient): the chat client. It logs in to the
 * backend stand-in (/chatsdk/login), keeps conversations, groups and calls in memory and polls /chatsdk/poll
 * for what other accounts sent, on its own thread (listeners are called there, as with the real SDK). */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final String TAG = "EMClient";
    private static final String PREFS = "hyphenate_stub";
    /** How often the client asks the server for new messages and events. */
    static final long POLL_INTERVAL_MS = 500;

    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient");
        t.setDaemon(true);
        return t;
    });

    private volatile String currentUser;
    private volatile String token;
    private volatile boolean connected;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            this.options = options;
        }
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String user = sp.getString("user", null);
        String pwd = sp.getString("pwd", null);
        if (this.options.getAutoLogin() && user != null && pwd != null && currentUser == null) {
            currentUser = user;
            login(user, pwd, null);
        }
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoggedInBefore() {
        if (currentUser != null) {
            return true;
        }
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user", null) != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
            if (connected) {
                listener.onConnected();
            }
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Logs in on the client's thread; the callback tells the result. */
    public void login(final String username, final String password, final EMCallBack callback) {
        executor.execute(() -> {
            if (username == null || username.trim().isEmpty()) {
                fail(callback, EMError.INVALID_USER_NAME, "invalid user name");
                return;
            }
            if (password == null || password.isEmpty()) {
                fail(callback, EMError.INVALID_PASSWORD, "invalid password");
                return;
            }
            try {
                Map<String, String> form = new HashMap<>();
                form.put("username", username);
                form.put("password", password);
                JSONObject r = EMHttp.post("chatsdk/login", form);
                token = r.getString("token");
                currentUser = username;
                if (context != null) {
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putString("user", username).putString("pwd", password).apply();
                    PathUtil.getInstance().initDirs(options.getAppKey(), username, context);
                }
                groupManager.loadJoinedGroups(r.optJSONArray("groups"));
                setConnected(true, 0);
                startPolling(token);
                EMLog.d(TAG, "login " + username);
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                int code = e instanceof HyphenateException ? ((HyphenateException) e).getErrorCode() : EMError.GENERAL_ERROR;
                fail(callback, code, e.getMessage());
            }
        });
    }

    private static void fail(EMCallBack callback, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /** Logs out at once; returns 0. */
    public int logout(boolean unbindToken) {
        String t = token;
        token = null;
        if (t != null) {
            try {
                Map<String, String> form = new HashMap<>();
                form.put("token", t);
                EMHttp.post("chatsdk/logout", form);
            } catch (HyphenateException e) {
                EMLog.w(TAG, "logout: " + e.getMessage());
            }
        }
        callManager.reset();
        chatManager.reset();
        groupManager.reset();
        currentUser = null;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        }
        setConnected(false, EMError.USER_NOT_LOGIN);
        return 0;
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        executor.execute(() -> {
            logout(unbindToken);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    String token() throws HyphenateException {
        String t = token;
        if (t == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return t;
    }

    /** A form holding the session token, for the /chatsdk/* paths. */
    Map<String, String> form() throws HyphenateException {
        Map<String, String> form = new HashMap<>();
        form.put("token", token());
        return form;
    }

    private void setConnected(boolean now, int error) {
        if (connected == now) {
            return;
        }
        connected = now;
        for (EMConnectionListener l : connectionListeners) {
            if (now) {
                l.onConnected();
            } else {
                l.onDisconnected(error);
            }
        }
    }

    private void startPolling(final String session) {
        Thread t = new Thread(() -> {
            while (session.equals(token)) {
                try {
                    Map<String, String> form = new HashMap<>();
                    form.put("token", session);
                    JSONObject r = EMHttp.post("chatsdk/poll", form);
                    if (!session.equals(token)) {
                        break;
                    }
                    setConnected(true, 0);
                    dispatch(r);
                } catch (HyphenateException e) {
                    if (e.getErrorCode() == EMError.USER_LOGIN_ANOTHER_DEVICE || e.getErrorCode() == EMError.USER_NOT_LOGIN) {
                        if (session.equals(token)) {
                            token = null;
                            setConnected(false, EMError.USER_LOGIN_ANOTHER_DEVICE);
                        }
                        break;
                    }
                    setConnected(false, e.getErrorCode());
                } catch (RuntimeException e) {
                    EMLog.e(TAG, "poll: " + e);
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "EMClient-poll");
        t.setDaemon(true);
        t.start();
    }

    private void dispatch(JSONObject r) {
        JSONArray events = r.optJSONArray("events");
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject ev = events.optJSONObject(i);
                if (ev == null) {
                    continue;
                }
                String kind = ev.optString("kind");
                if ("group".equals(kind)) {
                    groupManager.onEvent(ev);
                } else if ("call".equals(kind)) {
                    callManager.onEvent(ev);
                }
            }
        }
        JSONArray messages = r.optJSONArray("messages");
        if (messages != null && messages.length() > 0) {
            List<EMMessage> list = new ArrayList<>();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.optJSONObject(i);
                if (m != null) {
                    list.add(EMMessage.fromJson(m, EMMessage.Direct.RECEIVE));
                }
            }
            chatManager.onReceived(list);
        }
    }
}
