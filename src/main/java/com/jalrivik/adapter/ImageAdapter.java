/*
 * Shows each path string as an image in a row inflated from adapter_image, with rows recycled as
 * in the other adapters. A path that passes StringUtils.isValidString is loaded from
 * AppConfig.attachmentsUrl plus the path with its quotes stripped. Any other path shows the
 * default head image instead.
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

public class ImageAdapter  extends BaseAdapter{
	private ArrayList<String> paths;
	private Context context;

	public ImageAdapter(ArrayList<String> paths, Context context) {
		this.paths=paths;
		this.context = context;
	}
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_image, arg2, false);
		}
		try {
			RoundImageView headIcon=(RoundImageView)ViewHolder2.findCachedView(convertView,R.id.img_headicon);

			String item=paths.get(position);
			// Reset to no resource, so a recycled row does not keep the default background that
			// the else branch set for an earlier item.
			headIcon.setBackgroundResource(0);
			if (StringUtils.isValidString(item)) {
				ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl+ StringUtils.stripQuotes(item), headIcon, R.mipmap.auth_people_image_head);
			} else {
				headIcon.setBackgroundResource(R.mipmap.auth_people_image_head);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
