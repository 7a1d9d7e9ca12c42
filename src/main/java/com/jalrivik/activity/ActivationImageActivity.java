/*
 * Shows a swipeable gallery of images whose relative paths arrive in the "urls" extra. onCreate
 * binds the views, reads the list, then builds one pre-inflated page per path and hands the pages
 * to a ViewPager through an inline PagerAdapter. When there is more than one image, a row of dot
 * ImageViews mirrors the current page. portImg holds those dots in page order, and preSelImgIndex
 * records which dot is lit so the page-change listener swaps exactly two images on each selection.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：激活图片
 *
 */
public class ActivationImageActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "ActivationImageActivity";

	// title
	private LinearLayout linear_left;
	private TextView title_text;

	private Context mContext;

	ViewPager mViewPager;
	private PagerAdapter mAdapter;// 滑动页面适配器
	List<View> mViews = new ArrayList<View>();
	private LayoutInflater mInflater;

	/**
	 * Index i in this list is the dot for page i; onPageSelected relies on that order.
	 */
	ArrayList<ImageView> portImg = new ArrayList<ImageView>();// 焦点position

	private ArrayList<String> urls=new ArrayList<String>();

	/**
	 * Starts at 0, so the pager opens on the first image and dot 0 is lit.
	 */
	int preSelImgIndex =0;// 上次选中的图片索引

	private LinearLayout ll_focus_indicator_container = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_image);

		mContext = this;
		// initView must run first because initViewPager uses mViewPager. initData must run before
		// initViewPager so urls is filled when the pages are built.
		initView();
		initData();
		initViewPager();
	}

	/**
	 * 组件初始化
	 */
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("图片");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		ll_focus_indicator_container = (LinearLayout)findViewById(R.id.ll_focus_indicator_container);

		mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				int i = mViewPager.getCurrentItem();
				// Dims the previously lit dot and lights the new one. For example, moving from
				// page 0 to page 2 sets dot 0 to rounding_h and dot 2 to rounding, then stores 2.
				portImg.get(preSelImgIndex).setImageResource(R.mipmap.rounding_h);
				portImg.get(arg0).setImageResource(R.mipmap.rounding);
				preSelImgIndex = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("urls")) {
				// Without this extra, urls stays the empty list from its initializer and no pages
				// are created.
				urls = (ArrayList<String>) bundle.getSerializable("urls");
			}
		}
	}

	/**
	 * 图片适配器
	 */
	private void initViewPager() {
		mViews = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);

		// Each path gets its own inflated tab04 view up front; the adapter below only attaches and
		// detaches these same objects.
		for (int i = 0; i < urls.size(); i++) {
			View view = mInflater.inflate(R.layout.tab04, null);
			initTab1(view, urls.get(i));
			mViews.add(view);
		}

		//初始化小圆点
		if(urls.size()>1){
			InitFocusIndicatorContainer(preSelImgIndex);
		}

		mAdapter = new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				try{
					// Any failure while removing the page is printed and otherwise ignored.
					container.removeView(mViews.get(position));
				}catch(Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The identity comparison works because instantiateItem returns the page view
				// itself as the key object.
				return arg0 == arg1;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(preSelImgIndex);
		LogUtil.i(TAG, "**************" + preSelImgIndex);
	}

	//图片
	private void initTab1(View view, String url) {
		ImageView img_activation = (ImageView) view.findViewById(R.id.img_activation);

		// An invalid path only shows a toast; the page keeps whatever the tab04 layout displays by
		// default.
		if (StringUtils.isValidString(url)) {
			// The stored path is passed through StringUtils.stripQuotes and appended to
			// HttpUtil.url_img; image_loading is the placeholder given to the loader.
			String img_url = HttpUtil.url_img + StringUtils.stripQuotes(url);
			ImageDownLoader.showLocationImage(this, img_url, img_activation, R.mipmap.image_loading);
		}else{
			ToastUtil.MyToast(this, "图片路径不能为空");
		}

	}

	//初始化小圆点
	private void InitFocusIndicatorContainer(int selectPage) {
		// Clearing both the list and the container lets repeated calls rebuild the dots without
		// duplicates.
		if (portImg.size() > 0)
			portImg.clear();
		if (ll_focus_indicator_container.getChildCount() > 0)
			ll_focus_indicator_container.removeAllViews();

		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			// The page index doubles as the view id.
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(5, 5, 5, 5);
			if (i == selectPage){
				imageView.setImageResource(R.mipmap.rounding);
			}else {
				imageView.setImageResource(R.mipmap.rounding_h);
			}

			portImg.add(imageView);
			ll_focus_indicator_container.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.linear_left:// 返回
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
				((Activity) mContext).finish();
				break;

			default:
				break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
