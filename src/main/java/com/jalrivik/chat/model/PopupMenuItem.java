package com.jalrivik.chat.model;

import android.content.Context;

/**
 * One row of the title bar's "+" menu: an icon and a text.
 */
public class PopupMenuItem {
    public int icon;
    public CharSequence text;

    public PopupMenuItem(Context context, CharSequence text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
