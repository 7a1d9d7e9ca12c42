/*
 * Builds each notice row: the poster's avatar from the image server, their name and text, and,
 * when the notice carries photos, a grid of thumbnails backed by a new NoticelistImgAdapter.
 * Tapping a thumbnail opens ImageBigActivity with every photo path of that notice and the tapped
 * index. Work inside getView is wrapped in a try block, so a failure is printed and the row is
 * returned as far as it got.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.ImageBigActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.NoticeBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.MyGridView;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 通知列表适配器
 * 
 */
public class NoticelistAdapter extends BaseAdapter {
	private static final String TAG = "KeyAdapter";

	private Context context;
	private ArrayList<NoticeBean> noticeBeans;

	private NoticelistImgAdapter adapter;

	public NoticelistAdapter(ArrayList<NoticeBean> noticeBeans, Context context) {
		this.noticeBeans = noticeBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return noticeBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_noticelist, parent, false);
		}

		try {
			RoundImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
			TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
			TextView text_content = BaseViewHolder.get(convertView, R.id.text_content);
			final MyGridView grid_image = BaseViewHolder.get(convertView, R.id.grid_image);

			NoticeBean bean = noticeBeans.get(position);

			img_headicon.setBackgroundResource(0);
			String url1 = HttpUtil.url_img + StringUtils.stripQuotes(bean.getUserimg());

			ImageDownLoader.showLocationImage(context, url1, img_headicon, R.mipmap.auth_people_image_head);

			text_name.setText(bean.getUsername());
			text_content.setText(bean.getText_content());

			// Rows are recycled, so the grid is hidden again for notices without photos rather
			// than left showing the previous row's images.
			if (StringUtils.isValidString(bean.getPhoto_url())) {

				grid_image.setVisibility(View.VISIBLE);//显示图片

				final ArrayList<String> imgs = new ArrayList<String>();
				String photo_url = bean.getPhoto_url();
				// 单张图片时为1，多张时为0
				int num = 0;
				// A comma splits photo_url into several paths shown three per row; String.split
				// drops trailing empty parts, so "a.jpg,b.jpg," yields two paths. A single path
				// gets one column and num 1, which tells NoticelistImgAdapter to draw it at half
				// the screen width instead of a quarter.
				if (photo_url.contains(",")) {
					String[] arr = photo_url.split(",");
					for (String s : arr) {
						imgs.add(s);
					}
					grid_image.setNumColumns(3);
				} else {
					imgs.add(photo_url);
					grid_image.setNumColumns(1);
					num = 1;
				}

				adapter = new NoticelistImgAdapter(imgs, context, num);
				grid_image.setAdapter(adapter);
				grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, ImageBigActivity.class);
						Bundle bundle = new Bundle();
						// The listener captures this row's own imgs list, so each grid opens its
						// own photos; position here is the tapped cell, not the row.
						bundle.putStringArrayList("imageUrls", imgs);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});

			} else {
				grid_image.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
