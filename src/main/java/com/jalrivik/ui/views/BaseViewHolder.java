package com.jalrivik.ui.views;

import android.view.View;

import com.jalrivik.ui.ViewHolder2;

/**
 * Row view lookup for list adapters: the same per-row cache as ViewHolder2, under the name the
 * adapters call.
 */
public class BaseViewHolder extends ViewHolder2 {

    public static <T extends View> T get(View view, int id) {
        return findCachedView(view, id);
    }
}
