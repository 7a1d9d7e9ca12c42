package com.jalrivik.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.jalrivik.activity.ImageBigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a community notice; a tap shows them full size.
 */
public class NoticeNineGridLayout extends NineGridLayout {

    public NoticeNineGridLayout(Context context) {
        super(context);
    }

    public NoticeNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void displayOneImage(RatioImageView imageView, String url, int parentWidth) {
        ImageLoader.getInstance().displayImage(url, imageView, new NoticeImageLoadingListener(this, parentWidth, imageView));
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    public void setImageSize(RatioImageView imageView, int width, int height) {
        super.setImageSize(imageView, width, height);
    }

    @Override
    protected void onImageClick(int position, String url, List<String> urlList) {
        Intent intent = new Intent(getContext(), ImageBigActivity.class);
        intent.putStringArrayListExtra("imageUrls", new ArrayList<>(urlList));
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
