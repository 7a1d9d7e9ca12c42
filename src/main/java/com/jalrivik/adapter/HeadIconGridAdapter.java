/*
 * Adapts a list of image paths to a grid of round head icons, loading each one through
 * ImageLoaderHelper from AppConfig.attachmentsUrl plus the path.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrivik.activity.R;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class HeadIconGridAdapter extends BaseAdapter {
	private ArrayList<String> urls;
	private Context context;

	public HeadIconGridAdapter(ArrayList<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		// There is one cell per path; getItem and getItemId return the position, not the path.
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused, so the steps below run again on every bind.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_roomauth_item, parent, false);
		}
		
		RoundImageView img_headicon = ViewHolder2.findCachedView(view,
				R.id.img_headicon);
		// Clears any background resource left on a reused view.
		img_headicon.setBackgroundResource(0);
		// The path goes through StringUtils.stripQuotes before concatenation, and
		// auth_people_image_head is passed as the drawable id.
		ImageLoaderHelper
		.displayImage2(AppConfig.attachmentsUrl
				+ StringUtils.stripQuotes(urls.get(position)),
				img_headicon, R.mipmap.auth_people_image_head);
		
		return view;
	}
}
