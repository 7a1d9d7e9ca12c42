// Stand-in for Baidu Push: the look of push notifications (layout, ids, icon, flags, sound).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    final int layoutId;
    final int layoutIconId;
    final int layoutTitleId;
    final int layoutTextId;
    int notificationFlags;
    int statusbarIcon;
    int layoutDrawable;
    String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }

    public void setNotificationSound(String sound) {
        notificationSound = sound;
    }
}
