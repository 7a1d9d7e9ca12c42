/*
 * Gives chat code one place to reach the current user, the contact list, notification and sound
 * settings, and the disabled group and id lists, using the SettingsManager singleton and a
 * ContactStore. The four sound flags and the two disabled lists go through a per-instance map
 * keyed by SettingKey, so each is loaded once and then served from memory. Every other getter asks
 * SettingsManager again on each call. The constructor calls SettingsManager.init before any
 * getInstance call in this class can run. The three setters write through to SettingsManager and
 * then overwrite the matching cache entry.
 */
package com.jalrivik.chat;

import android.content.Context;

import com.jalrivik.chat.db.ContactStore;
import com.jalrivik.chat.prefs.SettingsManager;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager2 {

    protected Context context = null;
    /**
     * Holds Boolean values for the sound keys and the List objects for the disabled keys; nothing
     * here clears an entry, so a loaded value lasts as long as this object.
     */
    protected Map<SettingKey, Object> cache = new HashMap<SettingKey, Object>();

    /**
     * Created lazily and shared by getDisabledGroups and getDisabledIds; getContacts does not use
     * it.
     */
    ContactStore contactStore = null;

    public ChatManager2(Context context) {
        this.context = context;
        SettingsManager.init(context);
    }

    public Map<String, EaseUser> getContacts() {
        // A fresh store is built on every call, so the contact list is read anew each time and
        // never cached.
        ContactStore store = new ContactStore(context);
        return store.getContactList();
    }

    public void setCurrentUser(String userId) {
        SettingsManager.getInstance().setCurrentUser(userId);
    }

    public String getCurrentUser() {
        return SettingsManager.getInstance().getCurrentUser();
    }


    /**
     * The first value read is kept in the cache for the life of this object. The setters below
     * also update the cache. If no value is found, the result is true.
     */
    public boolean isVibrateAndPlayToneOn() {
        Object val = cache.get(SettingKey.VibrateAndPlayToneOn);
        if (val == null) {
            val = SettingsManager.getInstance().isVibrateAndPlayToneOn();
            cache.put(SettingKey.VibrateAndPlayToneOn, val);
        }

        if (val == null) {
            val = (boolean) true;
        }
        return ((Boolean)val);
    }

    public boolean isPlayToneOn() {
        // Same load-once, default-true rule as isVibrateAndPlayToneOn, for the play-tone flag.
        Object val = cache.get(SettingKey.PlayToneOn);
        if (val == null) {
            val = SettingsManager.getInstance().isPlayToneOn();
            cache.put(SettingKey.PlayToneOn, val);
        }

        if (val == null) {
            val = (boolean) true;
        }
        return ((Boolean)val);
    }

    public boolean isVibrateOn() {
        // Same load-once, default-true rule, for the vibrate flag; setVibrateOn keeps the cached
        // value current.
        Object val = cache.get(SettingKey.VibrateOn);
        if (val == null) {
            val = SettingsManager.getInstance().isVibrateOn();
            cache.put(SettingKey.VibrateOn, val);
        }

        if (val == null) {
            val = (boolean) true;
        }
        return ((Boolean)val);
    }

    public boolean isSpeakerOn() {
        // The SpakerOn key holds the speaker flag; no setter in this class updates it, so the
        // first value read is returned from then on.
        Object val = cache.get(SettingKey.SpakerOn);
        if (val == null) {
            val = SettingsManager.getInstance().isSpeakerOn();
            cache.put(SettingKey.SpakerOn, val);
        }

        if (val == null) {
            val = (boolean) true;
        }
        return ((Boolean)val);
    }

    public List<String> getDisabledGroups() {
        Object val = cache.get(SettingKey.DisabledGroups);
        // The store is created on the first call even when the list is already cached.
        if(contactStore == null) {
            contactStore = new ContactStore(context);
        }

        if (val == null) {
            // After the first load, every call returns the same list object, so a caller that
            // modifies it also changes what later callers get.
            val = (List)contactStore.getDisabledGroups();
            cache.put(SettingKey.DisabledGroups, val);
        }
        return (List<String>) val;
    }

    public List<String> getDisabledIds() {
        Object val = cache.get(SettingKey.DisabledIds);
        if(contactStore == null) {
            contactStore = new ContactStore(context);
        }

        if (val == null) {
            // Same caching as getDisabledGroups, for disabled ids; both lists share one
            // contactStore.
            val = (List)contactStore.getDisabledIds();
            cache.put(SettingKey.DisabledIds, val);
        }
        return (List<String>) val;
    }




    public void setVibrateAndPlayToneOn(boolean b) {
        SettingsManager.getInstance().setVibrateAndPlayToneOn(b);
        // The cache is updated after persisting, so the cached getter returns the new value
        // without reading it back.
        cache.put(SettingKey.VibrateAndPlayToneOn, b);
    }

    public void setPlayToneOn(boolean b) {
        SettingsManager.getInstance().setPlayToneOn(b);
        cache.put(SettingKey.PlayToneOn, b);
    }


    /**
     * Read straight from SettingsManager each time; it is kept apart from the cached SpakerOn
     * value.
     */
    public boolean isSpeakerOnSaved() {
        return SettingsManager.getInstance().isSpeakerOnSaved();
    }

    /**
     * This getter and the ones after it are uncached pass-throughs, so each call sees the current
     * stored value.
     */
    public boolean isNotifyEnabled() {
        return SettingsManager.getInstance().isNotifyEnabled();
    }

    public boolean isDisplayNameEnabled() {
        return SettingsManager.getInstance().isDisplayNameEnabled();
    }
    public boolean isAtNotifyEnabled() {
        return SettingsManager.getInstance().isAtNotifyEnabled();
    }

    public boolean isMessageNotifyEnabled() {
        return SettingsManager.getInstance().isMessageNotifyEnabled();
    }

    public void setVibrateOn(boolean b) {
        SettingsManager.getInstance().setVibrateOn(b);
        cache.put(SettingKey.VibrateOn, b);
    }

    public boolean isAllowedUserNotify() {
        return SettingsManager.getInstance().isAllowedUserNotify();
    }

    public boolean isSettingsSynced() {
        return SettingsManager.getInstance().isSettingsSynced();
    }

    public String getRingtoneName() {
        return SettingsManager.getInstance().getRingtoneName();
    }
    public String getVibratePattern() {
        return SettingsManager.getInstance().getVibratePattern();
    }

    public boolean isQuietModeOn() {
        return SettingsManager.getInstance().isQuietModeOn();
    }

    public boolean isStealthModeOn() {
        return SettingsManager.getInstance().isStealthModeOn();
    }

    public String getLanguage() {
        return SettingsManager.getInstance().getLanguage();
    }

    /**
     * One key per cached value; the disabled keys map to lists, the others to Booleans.
     */
    enum SettingKey {
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }
}
