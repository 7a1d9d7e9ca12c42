/*
 * Inflates a list row once and reuses it, caching child view lookups so adapters can fill rows by
 * id. get either inflates a new row and stores this holder in its tag, or takes the holder back
 * from a recycled row's tag and updates its position. The setter methods then find views through
 * the cache and return this for chaining.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.util.ImageLoader;

/**
 * ListView公用ViewHolder
 */
public class ViewHolder {


    private final SparseArray<View> views;
    protected int position;
    private View convertView;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes the recycled view came from this class; if its tag is not a ViewHolder, this
            // cast throws.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // The first lookup of an id searches the row and stores the result, so later calls for the
        // same id skip findViewById.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder loadImage(int viewId, String imageUrl) {
        ImageView view = findView(viewId);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(imageUrl, view);
        return this;
    }

}
