/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.controller.EaseUI), not served: the kit's entry point,
 * which starts the chat client and holds the settings and user-profile providers and the visible activities. */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {

    /** Whether a message may notify, sound or vibrate. */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /** The app's user info for a chat account. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private Context appContext;
    private boolean sdkInited;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;
    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the chat client once; false when it was already started. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (sdkInited) {
            return false;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(appContext, options == null ? new EMOptions() : options);
        sdkInited = true;
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    public boolean hasForegroundActivies() {
        synchronized (activityList) {
            return !activityList.isEmpty();
        }
    }

    public void pushActivity(Activity activity) {
        synchronized (activityList) {
            if (!activityList.contains(activity)) {
                activityList.add(0, activity);
            }
        }
    }

    public void popActivity(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        this.settingsProvider = provider;
    }

    /** The app's provider, or one that allows everything but the speaker. */
    public EaseSettingsProvider getSettingsProvider() {
        if (settingsProvider == null) {
            settingsProvider = new EaseSettingsProvider() {
                @Override
                public boolean isMsgNotifyAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgSoundAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgVibrateAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isSpeakerOpened() {
                    return false;
                }
            };
        }
        return settingsProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        this.userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
