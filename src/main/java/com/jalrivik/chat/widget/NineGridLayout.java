package com.jalrivik.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures: one alone keeps its own size (displayOneImage), more go in a grid of three columns.
 */
public abstract class NineGridLayout extends ViewGroup {
    protected static final int MAX = 9;
    protected static final int SPACING = 6;
    List<String> urlList = new ArrayList<>();
    private int columns = 3;

    public NineGridLayout(Context context) {
        super(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlList(List<String> urls) {
        urlList = urls == null ? new ArrayList<String>() : new ArrayList<>(urls.subList(0, Math.min(MAX, urls.size())));
        removeAllViews();
        columns = urlList.size() == 4 ? 2 : 3;
        for (int i = 0; i < urlList.size(); i++) {
            RatioImageView iv = new RatioImageView(getContext());
            iv.setOnClickListener(new NineGridClickListener(this, i, urlList.get(i)));
            addView(iv);
            if (urlList.size() == 1) {
                displayOneImage(iv, urlList.get(i), getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            } else {
                displayImage(iv, urlList.get(i));
            }
        }
        requestLayout();
    }

    protected abstract void displayOneImage(RatioImageView imageView, String url, int parentWidth);

    protected abstract void displayImage(RatioImageView imageView, String url);

    protected abstract void onImageClick(int position, String url, List<String> urlList);

    /** The size of the only picture, once it is known. */
    protected void setImageSize(RatioImageView imageView, int width, int height) {
        imageView.setLayoutParams(new LayoutParams(width, height));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int height = 0;
        if (n == 1) {
            View c = getChildAt(0);
            LayoutParams lp = c.getLayoutParams();
            int w = lp != null && lp.width > 0 ? lp.width : width / 2;
            int h = lp != null && lp.height > 0 ? lp.height : w;
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (n > 1) {
            int cell = (width - SPACING * (columns - 1)) / columns;
            for (int i = 0; i < n; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            int rows = (n + columns - 1) / columns;
            height = rows * cell + (rows - 1) * SPACING;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            int col = n == 1 ? 0 : i % columns;
            int row = n == 1 ? 0 : i / columns;
            int left = col * (c.getMeasuredWidth() + SPACING);
            int top = row * (c.getMeasuredHeight() + SPACING);
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }
}
