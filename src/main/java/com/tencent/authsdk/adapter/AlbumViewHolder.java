/*
 * Holds a grid cell's thumbnail view and the position it currently shows.
 */
package com.tencent.authsdk.adapter;

import android.widget.ImageView;

public class AlbumViewHolder {
    public ImageView image;
    public int position;
}
