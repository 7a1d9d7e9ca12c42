/*
 * Supplies one round avatar per photo string to the grid inside each room row, turning each string
 * into a URL under the image base and loading it with a placeholder.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class RoomAuthChildAdapter extends BaseAdapter {
	private static final String TAG = "RoomAuthChildAdapter";

	private Context context;
	private ArrayList<String> photostrs;

	public RoomAuthChildAdapter(ArrayList<String> photostrs, Context context) {
		this.photostrs = photostrs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photostrs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the photo string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int do_item_position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the image is loaded again on each bind so the cell shows
		// the photo for this position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_roomauth_item, parent, false);
		}
		RoundImageView roman_img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
		roman_img_headicon.setBackgroundResource(0);
		// Quotes are stripped from the stored string before it is joined to the base URL, the same
		// way the room rows build their avatar URLs.
		String headurl = HttpUtil.url_img + StringUtils.stripQuotes(photostrs.get(do_item_position));
		ImageDownLoader.showLocationImage(context,headurl, roman_img_headicon,R.mipmap.auth_people_image_head);
		return convertView;
	}
}
