/*
 * Shows a grid of bitmaps, each sized from the screen width, with a remove button on each cell. A
 * click on that button is passed to an optional listener along with the cell position. The count
 * follows the bitmap list. The first entry of isAdd is a switch: when true it shows the remove
 * button on every cell, the last one included. Recycled rows are refilled, and their children are
 * fetched through BaseViewHolder.get.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ProposalAdapter extends BaseAdapter {
    private ArrayList<Bitmap> bitmap;
    private ArrayList<Boolean> isAdd;
    private Context context;
    private int width;

    /**
     * Null until setOnBtnItemClickListener is called, and clicks are ignored while it is null.
     */
    private onBtnItemClickListener mListener = null;

    public ProposalAdapter(ArrayList<Bitmap> bitmap, ArrayList<Boolean> isAdd, Context context) {
        this.bitmap = bitmap;
        this.isAdd = isAdd;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen width is read once here, and every cell size is computed from this stored
        // value.
        width = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return bitmap.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bitmap.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_activationing, viewGroup, false);
        }

        try {
            ImageView image_add = (ImageView) BaseViewHolder.get(view, R.id.img_add);
            ImageView image_remove = (ImageView) BaseViewHolder.get(view, R.id.image_remove);

            ViewGroup.LayoutParams layoutParams = image_add.getLayoutParams();
            // Example: on a 1080-pixel-wide screen each side is 1080 / 4 - 15 = 255 pixels.
            // Integer division drops any remainder.
            layoutParams.height = (width / 4) - 15;
            layoutParams.width = (width / 4) - 15;
            image_add.setLayoutParams(layoutParams);

            Bitmap picbitmap = bitmap.get(position);
            image_add.setImageBitmap(picbitmap);

            // By default the last cell hides its remove button and every other cell shows one.
            if (position==bitmap.size()-1) {
                image_remove.setVisibility(View.GONE);
            } else {
                image_remove.setVisibility(View.VISIBLE);
            }
            // When the first flag is true, every cell shows the remove button, which overrides the
            // last-cell rule above.
            if (isAdd.get(0)) {
                image_remove.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so that the captured position matches the cell
            // that a recycled view now shows.
            image_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBtnItemClick(view, position);
                    }
                }

            });

        } catch (Exception e) {
            // A failure during binding is only printed, and the view is returned with whatever was
            // set before the failure.
            e.printStackTrace();
        }
        return view;
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        mListener = listener;
    }

    public interface onBtnItemClickListener {
        void onBtnItemClick(View view, int position);
    }
}
