/*
 * Feeds a GridView with image file paths and draws each one as a square, centre-cropped thumbnail,
 * three to a row. setItems replaces the list and refreshes the grid. getView inflates a cell once,
 * sizes it, and attaches the shared click listener and an AlbumViewHolder tag. On every bind it
 * then loads the path with Glide and records the position in the holder.
 */
package com.tencent.authsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.authsdk.util.ResourceHelper;
import com.tencent.authsdk.util.ScreenUtil;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    private Context context;

    private int selectedPosition = -1;

    private View.OnClickListener itemClickListener;

    private ArrayList items = new ArrayList();

    public AlbumAdapter(Context context, View.OnClickListener itemClickListener){
        this.context=context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * null is ignored and the current list is kept; any other value replaces the list with a copy
     * of its elements.
     */
    public void setItems(ArrayList items) {
        if (items != null){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null){
            view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout", "sdk_item_view_album"), null);
            AlbumViewHolder holder = new AlbumViewHolder();
            holder.image = (ImageView) view.findViewById(ResourceHelper.getResourceId(context,"id", "sdk_album_item_image"));
            int screenWidth = ScreenUtil.getScreenSize(context).x;
            int imageWidth = ScreenUtil.pxToDp(context, screenWidth);
            // Cell side: screen width in dp, minus 4 dp for gaps, divided by 3 with integer
            // division, then converted back to px. Example: 360 dp gives (360 - 4) / 3 = 118 dp.
            int dpWidth = ScreenUtil.dpToPx(context, (imageWidth - 2 * 2 + 0) / 3);

            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = dpWidth;
            layoutParams.height=dpWidth;
            view.setOnClickListener(itemClickListener);
            view.setTag(holder);
        }
        AlbumViewHolder imageHolder = (AlbumViewHolder)view.getTag();
        if (items != null && items.size() > 0){
            String path = (String) items.get(position);
            // No disk cache is used for these thumbnails, and each is centre-cropped to the square
            // cell.
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageHolder.image);
        }
        // Set on every bind, because a recycled view keeps the holder of the position it showed
        // before.
        imageHolder.position=position;
        return view;
    }
}
