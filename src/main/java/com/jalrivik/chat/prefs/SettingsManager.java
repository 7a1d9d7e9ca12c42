package com.jalrivik.chat.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The chat settings (notify, tone, vibrate, speaker ...) of the current user, in SharedPreferences.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        prefs = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
    }

    public static synchronized SettingsManager getInstance() {
        return instance;
    }

    public void setCurrentUser(String userId) {
        prefs.edit().putString("currentUser", userId).apply();
    }

    public String getCurrentUser() {
        return prefs.getString("currentUser", null);
    }

    public String getLanguage() {
        return prefs.getString("language", Locale.getDefault().getLanguage());
    }

    public String getRingtoneName() {
        return prefs.getString("ringtone", "");
    }

    public String getVibratePattern() {
        return prefs.getString("vibratePattern", "0,180,80,120");
    }

    public boolean isAllowedUserNotify() {
        return prefs.getBoolean("isAllowedUserNotify", true);
    }

    public boolean isAtNotifyEnabled() {
        return prefs.getBoolean("isAtNotifyEnabled", true);
    }

    public boolean isDisplayNameEnabled() {
        return prefs.getBoolean("isDisplayNameEnabled", true);
    }

    public boolean isMessageNotifyEnabled() {
        return prefs.getBoolean("isMessageNotifyEnabled", true);
    }

    public boolean isNotifyEnabled() {
        return prefs.getBoolean("isNotifyEnabled", true);
    }

    public boolean isPlayToneOn() {
        return prefs.getBoolean("isPlayToneOn", true);
    }

    public boolean isQuietModeOn() {
        return prefs.getBoolean("isQuietModeOn", false);
    }

    public boolean isSettingsSynced() {
        return prefs.getBoolean("isSettingsSynced", false);
    }

    public boolean isSpeakerOn() {
        return prefs.getBoolean("isSpeakerOn", true);
    }

    public boolean isSpeakerOnSaved() {
        return prefs.getBoolean("isSpeakerOnSaved", false);
    }

    public boolean isStealthModeOn() {
        return prefs.getBoolean("isStealthModeOn", false);
    }

    public boolean isVibrateAndPlayToneOn() {
        return prefs.getBoolean("isVibrateAndPlayToneOn", true);
    }

    public boolean isVibrateOn() {
        return prefs.getBoolean("isVibrateOn", true);
    }

    public void setPlayToneOn(boolean on) {
        prefs.edit().putBoolean("isPlayToneOn", on).apply();
    }

    public void setVibrateAndPlayToneOn(boolean on) {
        prefs.edit().putBoolean("isVibrateAndPlayToneOn", on).apply();
    }

    public void setVibrateOn(boolean on) {
        prefs.edit().putBoolean("isVibrateOn", on).apply();
    }
}
