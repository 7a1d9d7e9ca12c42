/*
 * Builds an auto-advancing banner carousel. Server banner entries and native ad entries are merged
 * into one list of TwoBannerImageBean, which is shown through ImageLocationAdapter in a
 * NoScorllViewPager. One indicator dot per entry is added to llFatherInside. While more than one
 * entry exists, a Timer posts a message whose what is UPDATE_VIEWPAGER to the caller's Handler,
 * and whoever handles that message moves the page. Callers construct the object, call setValue
 * (which rebuilds through initLv), and call clear to stop the timer and any pending messages.
 */
package com.jalrivik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ImageLocationAdapter;
import com.jalrivik.model.HttpServiceImageBean;
import com.jalrivik.model.TwoBannerImageBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollImageView {
    private NoScorllViewPager viewPager;
    private LinearLayout llFatherInside;
    private int UPDATE_VIEWPAGER;
    private Handler handler;
    /**
     * Read on the Timer thread before each send; it is true only while more than one entry is
     * shown and clear has not run.
     */
    private boolean isLoop = false;
    private List<NativeUnifiedADData> views = new ArrayList<>();
    private List<TwoBannerImageBean> allImageViews = new ArrayList<>();
    private Context mContext;

    public ScrollImageView(Context context) {
        mContext = context;

    }

    /**
     * Stores the pager, dot container, message code, handler and both source lists by reference,
     * then rebuilds everything through initLv.
     */
    public void setValue(NoScorllViewPager viewPager, LinearLayout llFatherInside, int UPDATE_VIEWPAGER, Handler handler,
                         List<NativeUnifiedADData> views, List<HttpServiceImageBean.DataBean> serviceBannerImageList) {
        this.viewPager = viewPager;
        this.llFatherInside = llFatherInside;
        this.UPDATE_VIEWPAGER = UPDATE_VIEWPAGER;
        this.handler = handler;
        this.views = views;
        this.serviceBannerImageList = serviceBannerImageList;
        initLv();
    }

    private List<HttpServiceImageBean.DataBean> serviceBannerImageList = new ArrayList<>();


    public void initLv() {
        // Drops the pager's current child views before a new adapter is set, so repeated calls
        // start from an empty pager.
        viewPager.removeAllViews();
        allImageViews.clear();
        // Server banners are added first, so they come before ads in page order; each one keeps
        // its image path and web path.
        if (serviceBannerImageList != null && serviceBannerImageList.size() > 0) {
            for (int i = 0; i < serviceBannerImageList.size(); i++) {
                TwoBannerImageBean twoBannerImageBean = new TwoBannerImageBean();
                twoBannerImageBean.httpServiceImagePath = serviceBannerImageList.get(i).imgUrl;
                twoBannerImageBean.webViewPath = serviceBannerImageList.get(i).webUrl;
                allImageViews.add(twoBannerImageBean);
            }
        }

        // Each native ad becomes an entry that holds only the ad object and is appended after the
        // server banners.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                TwoBannerImageBean twoBannerImageBean = new TwoBannerImageBean();
                twoBannerImageBean.addData = views.get(i);
                allImageViews.add(twoBannerImageBean);
            }
        }

        // Swiping is enabled only with more than one entry; zero or one entry locks the pager.
        if (allImageViews.size() > 1) {
            viewPager.setNoScroll(false);
        } else {
            viewPager.setNoScroll(true);
        }

        viewPager.setAdapter(new ImageLocationAdapter(mContext, allImageViews));

        // The previous timer is stopped on every rebuild, so repeated initLv calls do not leave
        // two timers posting messages.
        isLoop = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        // With no entries, the dots are cleared and the method returns before any listener or
        // current item is set.
        if (allImageViews.size() <= 0) {
            llFatherInside.removeAllViews();
            return;
        }
        if (allImageViews.size() > 1) {
            isLoop = true;
            setScoll();
        }
        llFatherInside.removeAllViews();
        // Adds one dot per entry, each starting with the unselected drawable as its background.
        for (int i = 0; i < allImageViews.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_radio_false));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            llFatherInside.addView(imageView);
        }
        // The listener is registered only with several entries, so a single entry never gets a
        // highlighted dot.
        if (allImageViews.size() > 1) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Maps the pager position onto a dot by remainder; with 3 dots, page 199
                    // selects dot 1 and page 200 selects dot 2.
                    int corrent = i % llFatherInside.getChildCount();
                    for (int j = 0; j < llFatherInside.getChildCount(); j++) {
                        ImageView iv = (ImageView) llFatherInside.getChildAt(j);
                        if (j == corrent) {
                            iv.setImageResource(R.mipmap.ic_radio_true);
                        } else {
                            iv.setImageResource(R.mipmap.ic_radio_false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        // The starting position is set for any non-empty list; through the remainder rule above,
        // it corresponds to dot 199 % count.
        viewPager.setCurrentItem(199);
    }

    private Timer mTimer;

    /*****************************************************自动轮播开始**************************************************/
    private void setScoll() {
        // A running timer is cancelled before its replacement is created, because a cancelled
        // Timer cannot schedule again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = new Timer();
        } else {
            mTimer = new Timer();
        }
        // The first message is sent after 1000 ms, then one every 3000 ms until the timer is
        // cancelled.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; the Handler delivers the message on its
                // own looper.
                Message msg = new Message();
                msg.what = UPDATE_VIEWPAGER;
                // The local copy makes the null check and the send use one reference, even if
                // clear nulls the field in between.
                Handler h = handler;
                if (isLoop && h != null) {
                    h.sendMessage(msg);
                }
            }
        }, 1000, 3000);
    }

    /**
     * Clears the loop flag, cancels the timer, removes queued UPDATE_VIEWPAGER messages and drops
     * the handler; a later setValue supplies a new handler.
     */
    public void clear() {
        isLoop = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (handler != null) {
            handler.removeMessages(UPDATE_VIEWPAGER);
            handler = null;
        }
    }
}
