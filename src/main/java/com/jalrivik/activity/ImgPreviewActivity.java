/*
 * Previews a single local image given by the "path" extra and lets the user toggle it in or out of
 * the shared static list LocalPictureActivity.mSelectedImage, capped at the "picNum" extra. The
 * select button switches between chosen and unchosen icons and refuses to add once the list holds
 * picNum entries. Back sets result 3000; "完成" adds the current image if there is room and it is
 * not already chosen, then sets result 2000. The selection lives in that static list, not in the
 * result intent.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ImageLoader;
import com.jalrivik.util.ToastUtil;

/**
 * @description app上图片查看器
 */
public class ImgPreviewActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "ImgPreviewActivity";
    private Context mContext;

    private TextView title_text,text_right;
    private ImageButton img_btn_select;
    private ImageView img_image;
    private LinearLayout linear_left;
    /**
     * Stays empty when no "path" extra arrives.
     */
    private String path = "";
    /**
     * Selection cap; with no "picNum" extra it stays 0, and then the size check blocks every add.
     */
    private int picNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);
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

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("完成");
        text_right.setVisibility(View.VISIBLE);

        img_image = (ImageView) findViewById(R.id.img_image);

        img_btn_select = (ImageButton) findViewById(R.id.img_btn_select);
        img_btn_select.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("path")) {
            path = bundle.getString("path");

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, img_image);
            // The starting icon reflects whether this path is already in the shared selection.
            if(LocalPictureActivity.mSelectedImage.contains(path)){
                img_btn_select.setImageResource(R.mipmap.lock_group_choosed);
            }else {
                img_btn_select.setImageResource(R.mipmap.lock_group_nochoose);
            }
        }
        if (bundle != null && bundle.containsKey("picNum")) {
            picNum = bundle.getInt("picNum");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_select:
                // A chosen image is removed without any limit check.
                if(LocalPictureActivity.mSelectedImage.contains(path)){
                    LocalPictureActivity.mSelectedImage.remove(path);
                    img_btn_select.setImageResource(R.mipmap.lock_group_nochoose);
                }else {
                    // With picNum 9 and 9 already chosen, the add is refused with a toast and the
                    // icon stays unchosen.
                    if(LocalPictureActivity.mSelectedImage.size()>=picNum){
                        ToastUtil.MyToast(mContext, "你最多只能选择" + picNum + "张照片");
                        return;
                    }
                    LocalPictureActivity.mSelectedImage.add(path);
                    img_btn_select.setImageResource(R.mipmap.lock_group_choosed);
                }
                break;
            case R.id.linear_left:
                // Back leaves the selection as toggled and sends an empty intent with result 3000.
                setResult(3000, new Intent());
                finish();
                break;
            case R.id.text_right:
                // "完成" also counts the previewed image as chosen: with picNum 9 and 4 chosen, an
                // unchosen path is added, making 5; if 9 are chosen, it is not added.
                if(LocalPictureActivity.mSelectedImage.size() <picNum && !LocalPictureActivity.mSelectedImage.contains(path)){
                    LocalPictureActivity.mSelectedImage.add(path);
                }
                setResult(2000, new Intent());
                finish();
                break;
            default:
                break;
        }
    }
}
