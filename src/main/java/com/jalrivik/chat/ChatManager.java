package com.jalrivik.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.exceptions.HyphenateException;
import com.jalrivik.chat.ui.VideoCallActivity;
import com.jalrivik.model.NoticeItem;
import com.jalrivik.model.ChatUser;
import com.jalrivik.parser.FriendPageHandler;
import com.jalrivik.response.ImageListResponse;
import com.jalrivik.response.UserListResponse;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天管理: starts the chat client after the app's login, keeps the friends (contacts) and the latest
 * notices, and passes the server's command messages on (ChatMessageListener).
 */
public class ChatManager {
    private static final String TAG = "ChatManager";
    private static ChatManager instance;

    /** Told when the contacts were synced (or changed). */
    public interface ContactListener {
        void onContactsSynced(boolean success);
    }

    /** A flag: new friend requests wait (the contacts' badge). */
    public static class ContactState {
        private volatile boolean on;

        public boolean isSynced() {
            return on;
        }

        public void setEnabled(boolean enabled) {
            on = enabled;
        }
    }

    Context appContext;
    EaseUI easeUI;
    private EaseNotifier notifier;
    private final ContactState contactState = new ContactState();
    private final Hashtable<String, EaseUser> contacts = new Hashtable<>();
    private final List<NoticeItem> notices = new ArrayList<>();
    private final List<ContactListener> contactListeners = new CopyOnWriteArrayList<>();
    private final List<ContactListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<EMValueCallBack> pendingFetches = new ArrayList<>();
    private ChatMessageListener messageListener;
    private BroadcastReceiver callReceiver;

    volatile boolean syncingFriends;
    volatile boolean friendsSynced;
    volatile boolean syncingNotices;
    volatile boolean noticesSynced;
    public boolean isCalling;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** Starts the chat client and logs the app's user in (UserLogin: etnum, password). */
    public synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            easeUI = EaseUI.getInstance();
            easeUI.init(appContext, new EMOptions());
            easeUI.setUserProfileProvider(this::getUserInfo);
            notifier = new EaseNotifier().init(appContext);
            messageListener = new ChatMessageListener(this);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
            callReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // 来电: the call screen answers or refuses
                    Intent call = new Intent(ctx, VideoCallActivity.class);
                    call.putExtra("username", intent.getStringExtra("from"));
                    call.putExtra("isComingCall", true);
                    call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(call);
                }
            };
            appContext.registerReceiver(callReceiver,
                    new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
        }
        SharedPreferences sp = appContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String etnum = sp.getString("etnum", "");
        String pwd = sp.getString("password", "");
        if (!etnum.isEmpty() && !pwd.isEmpty() && !etnum.equals(EMClient.getInstance().getCurrentUser())) {
            login(etnum, pwd, null);
        } else if (!friendsSynced && !syncingFriends && !etnum.isEmpty()) {
            asyncFetchContacts(null);
        }
    }

    public void login(String etnum, String pwd, final EMCallBack callback) {
        EMClient.getInstance().login(etnum, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.log(TAG, "chat login ok");
                asyncFetchContacts(null);
                asyncFetchNotices();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.log(TAG, "chat login failed: " + code + " " + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, new LogoutCallback(this, callback));
    }

    public boolean isInited() {
        return appContext != null;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public ContactState getNotifyManager() {
        return contactState;
    }

    public ContactState getContactState() {
        return contactState;
    }

    /** The user's profile for the chat screens: a friend's nick and avatar, else the bare account. */
    EaseUser getUserInfo(String username) {
        EaseUser user = contacts.get(username);
        return user != null ? user : new EaseUser(username);
    }

    public Map<String, EaseUser> getContactList() {
        return contacts;
    }

    public Map<String, EaseUser> getContactMap() {
        return contacts;
    }

    public Map<String, EaseUser> getContactsMap() {
        return contacts;
    }

    public boolean isContactsSynced() {
        return friendsSynced;
    }

    public boolean isContactsLoading() {
        return syncingFriends;
    }

    public void addContactListener(ContactListener l) {
        contactListeners.add(l);
    }

    public void removeContactListener(ContactListener l) {
        contactListeners.remove(l);
    }

    public void addContactChangeListener(ContactListener l) {
        changeListeners.add(l);
    }

    public void removeContactChangeListener(ContactListener l) {
        changeListeners.remove(l);
    }

    /** A screen in the foreground: messages then go to it, not to the notification bar. */
    public void addListener(Activity activity) {
        EaseUI.getInstance().pushActivity(activity);
    }

    public void removeListener(Activity activity) {
        EaseUI.getInstance().popActivity(activity);
    }

    public List<NoticeItem> getNotices() {
        return notices;
    }

    /** Reloads the friends from the app server (/friend/queryFriendList.do). */
    public synchronized void asyncFetchContacts(EMValueCallBack callback) {
        if (callback != null) {
            pendingFetches.add(callback);
        }
        if (syncingFriends || appContext == null) {
            return;
        }
        syncingFriends = true;
        SharedPreferences sp = appContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("userId", sp.getString("userId", ""));
        params.put("_pageSize", "999");
        params.put("_pageNo", "1");
        ApiClient.request(appContext, params, new FriendPageHandler(), "/friend/queryFriendList.do", new ResponseDispatcher(this));
    }

    public void fetchContacts(EMValueCallBack callback) {
        asyncFetchContacts(callback);
    }

    void asyncFetchNotices() {
        if (syncingNotices || appContext == null) {
            return;
        }
        syncingNotices = true;
        SharedPreferences sp = appContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("orgId", sp.getString("neworgId", ""));
        params.put("userId", sp.getString("userId", ""));
        params.put("_pageSize", "1");
        params.put("_pageNo", "1");
        ApiClient.request(appContext, params, new com.jalrivik.parser.ChatMessageSync(),
                "/et2/notice/queryNoticePageByUserOrg.do", new ResponseDispatcher(this));
    }

    /** FriendPageHandler keeps userid in userId, the friend's account in account, photourl in avatar, username in nickname. */
    void handleFriendList(UserListResponse response) {
        Hashtable<String, EaseUser> fresh = new Hashtable<>();
        if (response.getItems() != null) {
            for (ChatUser f : response.getItems()) {
                if (f.getAccount() == null || f.getAccount().isEmpty()) {
                    continue;
                }
                EaseUser u = new EaseUser(f.getAccount());
                u.setNick(f.getNickname() == null || f.getNickname().isEmpty() ? f.getAccount() : f.getNickname());
                u.setAvatar(f.getAvatar());
                fresh.put(f.getAccount(), u);
            }
        }
        contacts.keySet().retainAll(fresh.keySet());
        contacts.putAll(fresh);
        syncingFriends = false;
        friendsSynced = true;
        List<EMValueCallBack> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(pendingFetches);
            pendingFetches.clear();
        }
        for (EMValueCallBack cb : waiting) {
            cb.onSuccess(new ArrayList<>(contacts.keySet()));
        }
        for (ContactListener l : contactListeners) {
            l.onContactsSynced(true);
        }
        for (ContactListener l : changeListeners) {
            l.onContactsSynced(true);
        }
    }

    void handleNoticeList(ImageListResponse response) {
        notices.clear();
        if (response.getItems() != null) {
            notices.addAll(response.getItems());
        }
        syncingNotices = false;
        noticesSynced = true;
    }

    /** 900002: the named friend ("friend") is gone; the list is reloaded either way. */
    void handleDeleteUser(EMMessage message) {
        try {
            deleteContact(message.getStringAttribute("friend"), true);
        } catch (HyphenateException e) {
            LogUtil.log(TAG, "900002 without friend");
        }
        asyncFetchContacts(null);
    }

    /** 900004: friends or friend requests changed on the server. */
    void handleRefreshContacts(EMMessage message) {
        contactState.setEnabled(true);
        asyncFetchContacts(null);
    }

    /** 900001: the server ended this chat login. */
    void handleExitLogin() {
        logout(false, null);
    }

    public void deleteContact(String username, boolean deleteConversation) {
        if (username == null) {
            return;
        }
        contacts.remove(username);
        if (deleteConversation) {
            removeConversation(username, true);
        }
        for (ContactListener l : changeListeners) {
            l.onContactsSynced(true);
        }
    }

    public void removeConversation(String username, boolean deleteMessages) {
        EMClient.getInstance().chatManager().deleteConversation(username, deleteMessages);
    }

    /** After the chat logout: nothing of the last user stays. */
    synchronized void reset() {
        contacts.clear();
        notices.clear();
        pendingFetches.clear();
        syncingFriends = false;
        friendsSynced = false;
        syncingNotices = false;
        noticesSynced = false;
        isCalling = false;
        contactState.setEnabled(false);
        if (notifier != null) {
            notifier.reset();
        }
    }
}
