/*
 * Full-screen viewer that pages through image URLs passed in the intent, starting at a given
 * index. initViewPager inflates and binds one view per URL up front. The PagerAdapter only
 * attaches and detaches those prebuilt views, and the page listener keeps the "n/total" indicator
 * in step. The title comes from the tap extra, and tapping an image or the back area closes the
 * screen.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.PhotoViewPager;
import com.jalrivik.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图显示
 */
public class ImageBigActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ImageBigActivity";
    private Context mContext;
    private TextView text_title;
    private LinearLayout linear_left;

    TextView indicator;
    ArrayList<String> imageUrls = new ArrayList<String>();
    private PhotoViewPager pager;// 照片展示
    private PagerAdapter mAdapter;
    List<View> mViews = new ArrayList<View>();
    private LayoutInflater mInflater;
    /**
     * position is the zero-based start index from the intent; tap picks the title and stays 0 when
     * absent.
     */
    private int position = 0, tap = 0;
    /**
     * Updated on each page change and used for the one-based indicator.
     */
    int slidePosition = 0;//滑动返回位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big);
        mContext = ImageBigActivity.this;

        // Hides the status bar so images use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
    }

    private void initView() {

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_title = (TextView) findViewById(R.id.text_title);
        indicator = (TextView) this.findViewById(R.id.indicator);
        pager = (PhotoViewPager) this.findViewById(R.id.id_viewpager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                slidePosition = pageIndex;
                // Example: moving to page index 3 of 6 images shows "4/6".
                indicator.setText(slidePosition + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("imageUrls")) {
            // If the extra is missing, imageUrls stays an empty list, so the pager has no pages
            // and the indicator reads "1/0".
            imageUrls = bundle.getStringArrayList("imageUrls");
        }

        if (bundle != null && bundle.containsKey("position")) {
            position = bundle.getInt("position");
        }
        if (bundle != null && bundle.containsKey("tap")) {
            tap = bundle.getInt("tap");
        }
        // Values 1 to 4 each pick their own title; any other value, including a missing extra,
        // gets the generic one.
        if (tap == 1) {
            text_title.setText("申请登记");
        } else if (tap == 2) {
            text_title.setText("物业公告");
        } else if (tap == 3) {
            text_title.setText("开门照片");
        } else if (tap == 4) {
            text_title.setText("图像采集");
        } else {
            text_title.setText("图片");
        }
        initViewPager();
    }

    private void initViewPager() {
        // Rebuilt on every call with one view per URL in the same order, so adapter position i
        // always shows imageUrls.get(i).
        mViews = new ArrayList<View>();
        mInflater = LayoutInflater.from(this);
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = mInflater.inflate(R.layout.image_big, null);
            initTab1(view, imageUrls.get(i));
            mViews.add(view);
        }


        mAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                try {
                    // Errors from removing a page view are caught and printed rather than thrown.
                    container.removeView(mViews.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which is why isViewFromObject compares
                // by identity.
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }
        };
        pager.setAdapter(mAdapter);
        // The indicator is one-based: start position 2 with 5 URLs shows "3/5".
        pager.setCurrentItem(position);
        indicator.setText(position + 1 + "/" + imageUrls.size());
    }

    private void initTab1(View mView, String mypic_url) {
        ImageView img_image = (ImageView) mView.findViewById(R.id.img_image);
        // Binds the URL to this page's image view, passing a loading drawable resource along with
        // it.
        ImageDownLoader.showLocationImage(mContext, mypic_url, img_image, R.mipmap.image_loading);
        img_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any image closes the viewer, the same as the back area.
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
        }
    }
}
