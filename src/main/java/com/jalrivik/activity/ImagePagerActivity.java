/*
 * Displays the images named in the intent extras as swipeable full-screen pages, starting at the
 * "position" extra, with a "n/total" counter, and has no editing. initData reads the extras and
 * calls initViewPager, which inflates one page per entry and serves those views through a
 * PagerAdapter. initTab1 loads each entry as a path under HttpUtil.url_img, with a loading
 * placeholder, and reveals the page's second image view. The left header button closes the viewer
 * without setting a result.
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

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.PhotoViewPager;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description app上图片查看器
 */
public class ImagePagerActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "ImagePagerActivity";
    private Context mContext;

    TextView title_text,indicator;

    private LinearLayout linear_left;

    /**
     * Starts empty so size() works when no "imageUrls" extra arrives; initData replaces it with
     * the bundle's list.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private PhotoViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * One inflated page per entry, index-aligned with imageUrls.
     */
    List<View> mViews = new ArrayList<View>();
    private PagerAdapter mAdapter;
    private int position = 0;

    /**
     * Written by the page listener; nothing else here reads it beyond the indicator text.
     */
    int slidePosition = 0; // 页面切换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mContext = this;

        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("图片预览");
        indicator = (TextView) findViewById(R.id.indicator);

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        mViewPager = (PhotoViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                slidePosition = position;
                // The indicator is 1-based: page index 0 of 3 images reads "1/3".
                indicator.setText((slidePosition + 1) + "/" + imageUrls.size());
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without the "imageUrls" extra the pager has no pages and the indicator reads "1/0".
        if (bundle != null && bundle.containsKey("imageUrls")) {
            imageUrls = bundle.getStringArrayList("imageUrls");
        }
        if (bundle != null && bundle.containsKey("position")) {
            position = bundle.getInt("position");
        }
        System.out.println(imageUrls.size() + "," + position);
        initViewPager();
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        mViews = new ArrayList<View>();
        mInflater = LayoutInflater.from(this);
        for (int i = 0; i < imageUrls.size(); i++) {
            // Inflated with no parent; instantiateItem attaches the view when the pager needs it.
            View view = mInflater.inflate(R.layout.bigimage_pager, null);
            initTab1(view, imageUrls.get(i));
            mViews.add(view);
        }
        mAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    // Any exception from looking up or removing the view is printed and ignored.
                    container.removeView(mViews.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is the item key, matched by identity in isViewFromObject.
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
                return arg0 == arg1;
            }

        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // The indicator for the starting page is set here directly.
        indicator.setText((position + 1) + "/" + imageUrls.size());
    }

    /**
     * 初始化viewPager视图
     */
    private void initTab1(View view, String url) {
        ImageView openImage = (ImageView) view.findViewById(R.id.img_bigimage);
        ImageView imgWm = (ImageView) view.findViewById(R.id.img_wmimage);
        // Each entry is appended to HttpUtil.url_img, so the extras carry paths relative to that
        // base; R.mipmap.realname_loading is passed along with the target view.
        ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + url, openImage, R.mipmap.realname_loading);
        // The second image view on every page is made visible.
        imgWm.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the two slide animations and closes the viewer; no result is set.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }
}
