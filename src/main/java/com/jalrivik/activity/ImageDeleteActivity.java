/*
 * Shows the images passed in through the intent extras as swipeable pages, lets the user delete
 * the one on screen after a confirmation dialog, and can report the remaining list back to the
 * caller. initData reads "imageUrls" and "position", then initViewPager inflates one page per URL
 * and wraps that list in a PagerAdapter. The page-change listener keeps slidePosition and the
 * "n/total" indicator in step with the visible page. A confirmed delete removes the entry at
 * slidePosition from both imageUrls and NoticeActivity.noticeImgs, then either rebuilds the pager
 * or, for the last image, returns the empty list and finishes. Leaving via the header's left
 * button or the back key sets result 20000 with the list under "mSelectedImage", but only once
 * isDel is true.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.views.PhotoViewPager;
import com.jalrivik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description app上图片查看器
 */
public class ImageDeleteActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "ImageDeleteActivity";
    /**
     * Holds this activity itself; the dialog and the finish calls use it.
     */
    Context mContext;

    TextView title_text,indicator;

    private LinearLayout linear_left, linear_right2;
    private Button btn_right2;

    /**
     * Starts empty so size() works when no "imageUrls" extra arrives; initData replaces it with
     * the bundle's list.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private PhotoViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * One inflated page per URL, index-aligned with imageUrls, so a pager position is also an
     * index into imageUrls.
     */
    List<View> mViews = new ArrayList<View>();
    private PagerAdapter mAdapter;
    /**
     * Start page from the "position" extra, 0 when absent.
     */
    private int position = 0;

    /**
     * Index of the visible page, written by onPageSelected; the delete handler uses it to choose
     * which entry to remove.
     */
    int slidePosition = 0; // 页面切换

    /**
     * Set after a delete that leaves at least one image, so a plain exit with nothing removed sets
     * no result.
     */
    boolean isDel=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_delete);
        mContext = this;

        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("删除图片");
        indicator = (TextView) findViewById(R.id.indicator);

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        linear_right2 = (LinearLayout) findViewById(R.id.linear_right2);
        linear_right2.setOnClickListener(this);
        linear_right2.setVisibility(View.VISIBLE);

        btn_right2 = (Button) findViewById(R.id.btn_right2);
        btn_right2.setBackgroundResource(R.mipmap.title_image_delete);

        mViewPager = (PhotoViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                slidePosition = position;
                // The indicator is 1-based: page index 2 of 5 images reads "3/5".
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
        // Without the "imageUrls" extra the list stays empty, giving a pager with no pages and an
        // indicator of "1/0".
        if (bundle != null && bundle.containsKey("imageUrls")) {
            imageUrls = bundle.getStringArrayList("imageUrls");
        }
        if (bundle != null && bundle.containsKey("position")) {
            position = bundle.getInt("position");
        }
        System.out.println(imageUrls.size() + "," + position);
        initViewPager(position);
    }

    /**
     * 初始化Viewpager
     */
    void initViewPager(int position) {
        // A fresh list and a new adapter are built on each call, so after a delete the pager gets
        // rid of the old pages by having its adapter replaced, and every remaining image is loaded
        // again.
        mViews = new ArrayList<View>();
        mInflater = LayoutInflater.from(this);
        for (int i = 0; i < imageUrls.size(); i++) {
            // Inflated with no parent; instantiateItem attaches the view to the pager later.
            View view = mInflater.inflate(R.layout.tab_image_delete, null);
            initTab1(view, imageUrls.get(i));
            mViews.add(view);
        }
        System.out.println("mViews" + mViews.size());
        mAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Looks the view up by position in the current mViews; any exception from the
                // lookup or removal is printed and ignored.
                try {
                    System.out.println("position" + position);
                    container.removeView(mViews.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the item key, which isViewFromObject then
                // matches by identity.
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
        ImageView openImage = (ImageView) view.findViewById(R.id.img_image);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, openImage);
    }



    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                // Returns the reduced list only if a delete happened; either way the activity
                // closes.
                if(isDel){
                    Intent intent=new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArrayList("mSelectedImage", imageUrls);
                    intent.putExtras(mBundle);
                    setResult(20000, intent);
                }
                ((Activity) mContext).finish();
                break;
            case R.id.linear_right2:
                HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener()
                {
                    @Override
                    public void getText(String text, int requestCode) {
                        // Acts only when the dialog reports "1"; requestCode is ignored.
                        if (text=="1") {
                            // Deleting the only image would leave the pager empty, so the
                            // now-empty list is returned and the activity finishes at once.
                            if(imageUrls.size()==1){
                                imageUrls.remove(slidePosition);
                                // The same index is removed from NoticeActivity.noticeImgs, so
                                // that list is expected to stay index-aligned with imageUrls.
                                NoticeActivity.noticeImgs.remove(slidePosition);
                                Intent intent=new Intent();
                                Bundle mBundle = new Bundle();
                                mBundle.putStringArrayList("mSelectedImage", imageUrls);
                                intent.putExtras(mBundle);
                                setResult(20000, intent);
                                ((Activity) mContext).finish();
                            }else {
                                imageUrls.remove(slidePosition);
                                NoticeActivity.noticeImgs.remove(slidePosition);
                                // When the deleted page was the last one, step back one: with 4
                                // images, deleting index 3 leaves size 3 and slidePosition becomes
                                // 2. Otherwise the same index now shows the image that followed.
                                if(slidePosition==imageUrls.size()){
                                    slidePosition=slidePosition-1;
                                }
                                // Rebuild the pager from the shortened list and reopen it at the
                                // adjusted index.
                                initViewPager(slidePosition);
                                isDel=true;
                            }

                        }
                    }
                };
                HintDialog mHintDialog = new HintDialog(mContext, listener, R.style.auth_dialog, Gravity.CENTER, "要删除这张图片吗？");
                mHintDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit as the left header button; returning true keeps the default back handling from
        // also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isDel){
                Intent intent=new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("mSelectedImage", imageUrls);
                intent.putExtras(mBundle);
                setResult(20000, intent);
            }
            ((Activity) mContext).finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
