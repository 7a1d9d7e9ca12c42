/*
 * Feeds a banner ViewPager that appears to loop forever by reporting an effectively unbounded page
 * count. It maps each position back onto the ads list by remainder. Each page is freshly inflated.
 * It shows either a native ad bound through the ad SDK, or a server-hosted image that opens a web
 * page when tapped. Pages are added to and removed from the container by instantiateItem and
 * destroyItem.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrivik.activity.R;
import com.jalrivik.activity.WebViewTextActivity;
import com.jalrivik.model.TwoBannerImageBean;
import com.jalrivik.util.GlideUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class ImageLocationAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();
    private LayoutInflater mInflater;
    List<TwoBannerImageBean> ads;
    Context context;



    /**
     * Keeps the caller's list. An empty list makes the remainder in instantiateItem divide by
     * zero.
     */
    public ImageLocationAdapter(Context context, List<TwoBannerImageBean> data) {
        this.context = context;
        this.ads = data;
        mViews = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return Integer.MAX_VALUE;//模拟无限轮播
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps any position into 0..size-1. With 3 ads, position 7 gives 1, and -1 gives -1 and
        // then 2 after the correction.
        int length = position % ads.size();
        if (length < 0) {
            length = length + ads.size();
        }

        final int i = length;
        final NativeUnifiedADData addData = ads.get(i).addData;
        final String httpServiceImagePath = ads.get(i).httpServiceImagePath;
        final String webViewPath = ads.get(i).webViewPath;

        // Inflated with no parent and never reused. The view is attached to the container further
        // down.
        View view = mInflater.inflate(R.layout.image_ad_banner, null);
        NativeAdContainer nativeAdContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.img_image);
        ImageView imageHttpService = (ImageView) view.findViewById(R.id.imageHttpService);

        if(addData != null) {//广点通广告
            nativeAdContainer.setVisibility(View.VISIBLE);
            imageHttpService.setVisibility(View.GONE);

            GlideUtil.showImage(addData.getImgUrl(), bannerImage, R.mipmap.fragment_life_header1, context);
            List<View> clickableViews = new ArrayList<>();
            List<View> customViews = new ArrayList<>();
            clickableViews.add(bannerImage);
            // Only the banner image is registered as clickable for the ad. The server-image view
            // is hidden in this branch.
            addData.bindAdToView(context, nativeAdContainer, null, clickableViews, customViews);
        }else {//http服务器广告
            nativeAdContainer.setVisibility(View.GONE);
            imageHttpService.setVisibility(View.VISIBLE);

            GlideUtil.showImage(httpServiceImagePath,imageHttpService,R.mipmap.fragment_life_header1,context);
        }


        // Set on both branches, but it can only fire when the server image is visible. An empty or
        // null path does nothing.
        imageHttpService.setOnClickListener(new View.OnClickListener() {//这个是跳转到网页的点击事件,根据http服务器的数据
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(webViewPath)){
                    WebViewTextActivity.start(context, webViewPath);
                }

            }
        });


        container.addView(view);//这个是必须的

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem, so only pages near the current one stay
        // attached.
        container.removeView((View) object);//这个是必须的
    }
}
