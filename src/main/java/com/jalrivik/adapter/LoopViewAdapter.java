/*
 * Drives an endlessly scrolling banner of native ads. The constructor builds one page per ad up
 * front: it inflates the banner layout, loads the ad image with Glide, and binds the ad to its
 * container with the image as the only clickable view. The pager is then told there are
 * Integer.MAX_VALUE pages, and instantiateItem maps each page index back onto the prebuilt views
 * by remainder, so scrolling cycles through the same few views.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalrivik.activity.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

class LoopViewAdapter extends PagerAdapter {
	private List<View> mViews = new ArrayList<>();
	private LayoutInflater mInflater;

	private List<NativeUnifiedADData> imageViewList;

	public LoopViewAdapter(Context context,
			ArrayList<NativeUnifiedADData> imageViewList) {
		this.imageViewList = imageViewList;

		mViews = new ArrayList<>();
		mInflater = LayoutInflater.from(context);

		for (int i = 0; i < imageViewList.size(); i++) {
			NativeUnifiedADData data = imageViewList.get(i);
			View view = mInflater.inflate(R.layout.image_ad_banner, null);
			NativeAdContainer mContainer = (NativeAdContainer)view.findViewById(R.id.native_ad_container);
			ImageView img_image = (ImageView)view.findViewById(R.id.img_image);

			Glide.with(context)
					.load(data.getImgUrl())
					.into(img_image);

			// 广告图片为可点击的view，不可点击的view列表为空
			List<View> clickableViews = new ArrayList<>();
			ArrayList<View> nonClickableViews = new ArrayList<>();

			clickableViews.add(img_image);

			// 将广告数据绑定到容器上
			data.bindAdToView(context, mContainer, null, clickableViews, nonClickableViews);

			mViews.add(view);
		}
	}

	/**
	 * 移除页面
	 *
	 * @param container
	 * @param position
	 * @param object
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 滑动的页数
	 *
	 * @return
	 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	/**
	 * 判断当前的View是否对应该页面对象
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**实例化布局*/
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three ads, page 7 gives 7 % 3 = 1 and shows the second ad's view; every index lands
		// on one of the prebuilt views.
		int id = position % imageViewList.size();
		View view = mViews.get(id);

		// The same view serves many page indices, and a view may have only one parent, so it is
		// detached from wherever it sits before being added here.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}
}
