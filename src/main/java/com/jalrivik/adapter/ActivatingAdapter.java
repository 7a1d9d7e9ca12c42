/*
 * Shows a list of bitmaps as square image cells, each with a remove button. A tap on that button
 * goes through RemoveClickListener to the OnRemoveListener given to setListener. The screen width
 * is read once in the constructor and sizes every cell. The first entry of checked decides whether
 * the last cell also shows its remove button.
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
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

/**
 * 激活图片列表适配器
 */
public class ActivatingAdapter extends BaseAdapter {

	private ArrayList<Bitmap> bitmaps;

	private Context context;

	private int screenWidth;

	/**
	 * Only index 0 is read, so the list must hold at least one value whenever rows are bound.
	 */
	private ArrayList<Boolean> checked;

	public ActivatingAdapter(ArrayList<Bitmap> bitmaps,
			ArrayList<Boolean> checked, Context context) {
		super();
		this.bitmaps = bitmaps;
		this.checked = checked;
		this.context = context;
		screenWidth = (((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
				.getWidth();
	}

	public int getCount() {
		return bitmaps.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_activationing, parent, false);
		}

		// Any exception while binding, such as an empty checked list, is only printed, and the
		// view is returned as far as it got bound.
		try {

			ImageView imgadd = ViewHolder2.findCachedView(convertView,
					R.id.img_add);

			ImageView imgremove = ViewHolder2.findCachedView(convertView,
					R.id.image_remove);

			ViewGroup.LayoutParams params = imgadd.getLayoutParams();
			// A quarter of the screen width minus a 15 px margin; for example, 1080 / 4 - 15 gives
			// a 255 px square, and integer division drops any remainder first.
			params.height = (int) ((screenWidth / 4) - 15);
			params.width = (int) ((screenWidth / 4) - 15);
			imgadd.setLayoutParams(params);
			imgadd.setImageBitmap(bitmaps.get(position));

			// The last cell hides its remove button by default.
			if (position == bitmaps.size() - 1) {

				imgremove.setVisibility(View.GONE);
			} else {

				imgremove.setVisibility(View.VISIBLE);
			}
			
			// A true first flag shows the remove button on every cell, including the last.
			if(  checked.get(0)  ){
				
				imgremove.setVisibility(View.VISIBLE);
			}
			
			// A new listener is attached on each bind, so a recycled view reports the position it
			// now shows.
			imgremove.setOnClickListener(new RemoveClickListener(this,
					position));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public interface OnRemoveListener {

		public void onRemove(View v, int potion);
	}

	/**
	 * Package-private so RemoveClickListener can read it; while it is null, remove taps do
	 * nothing.
	 */
	OnRemoveListener listener = null;

	public void setListener(OnRemoveListener listener) {

		this.listener = listener;
	}
}
