/*
 * Shows one capture record. It reads the captureId extra, fetches the detail once, fills the name,
 * sex, id number, address, times, face quality and confidence, and loads the background picture
 * into the photo view. The face and background picture URLs are kept in imgs, and tapping the
 * photo opens ImageBigActivity on that list once the detail has arrived.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.VipCaptureDetailBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ImageLoader;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarePersonEditeActivity extends UIActivity implements View.OnClickListener {
    private APIService httpObject;
    /**
     * Arrives as a string extra; CarePersonImageActivity turns its int id into text before sending
     * it.
     */
    private String captureId;
    private TextView text_title;
    private VipCaptureDetailBean bean;
    private ImageView bigImage, showBigImage, photo;
    private LinearLayout linear_left;
    private TextView tvName, tvSex, tvAge, tvCardId, tvShowAddress, tvShowTime, tvImageTime, tvFaceValue, tvFace;
    /**
     * Holds the face picture and then the background picture after a successful fetch. Position 0
     * in the viewer is therefore the face picture, while the photo view shows the background.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_person_edite);
        initView();
        initData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("抓拍详情");
        bigImage = (ImageView) findViewById(R.id.bigImage);
        bigImage.setOnClickListener(this);
        showBigImage = (ImageView) findViewById(R.id.showBigImage);
        showBigImage.setOnClickListener(this);
        photo = (ImageView) findViewById(R.id.photo);
        photo.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvCardId = (TextView) findViewById(R.id.tvCardId);
        tvShowAddress = (TextView) findViewById(R.id.tvShowAddress);
        tvShowTime = (TextView) findViewById(R.id.tvShowTime);
        tvImageTime = (TextView) findViewById(R.id.tvImageTime);
        tvFaceValue = (TextView) findViewById(R.id.tvFaceValue);
        tvFace = (TextView) findViewById(R.id.tvFace);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
    }

    private void initData() {
        captureId = getIntent().getStringExtra("captureId");
        httpObject = retrofitUtil.getService2();
        // Called only from onCreate, so the detail is fetched once per screen.
        httpValue();
    }

    private void httpValue() {
        Map<String, String> map = new HashMap<>();
        map.put("captureId", captureId);
        // Dismissed in onFinal, not onSuccess, so the error callbacks also close it.
        DialogUtil.showLoadingDialog(mContext);
        httpObject.getCaptureDetail(map).enqueue(new CommonCallback02<VipCaptureDetailBean>() {
            @Override
            public void onSuccess(HttpResult02<VipCaptureDetailBean> data) {
                bean = data.getParams();
                // With null params nothing is shown and imgs stays empty, so tapping the photo
                // does nothing.
                if (bean != null) {
                    showValue();
                    imgs.add(bean.facePicture);
                    imgs.add(bean.backgroundPicture);
                }
            }

            @Override
            public void onError(HttpResult02<VipCaptureDetailBean> data) {
                super.onError(data);
                ToastUtil.MyToast(mContext, data.getMsg());
            }

            @Override
            public void onFinalFail(int status) {
                super.onFinalFail(status);
                ToastUtil.MyToast(mContext, status + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }

    private void showValue() {
        //设置图片
        ImageLoader.loadCommodityImage(mContext, 0, bean.backgroundPicture, photo);
        // Values are joined to "" so that non-String fields become text; a null field shows as
        // "null".
        tvName.setText("" + bean.personName);
        // Codes 1 and 2 pick the two labels. Any other value leaves tvSex with its layout text.
        if (bean.sex == 1) {
            tvSex.setText("男");
        } else if (bean.sex == 2) {
            tvSex.setText("女");
        }
        // Age is cleared on every load.
        tvAge.setText("");
        tvCardId.setText("" + bean.idNo);
        tvShowAddress.setText("" + bean.captureAddress);
        tvShowTime.setText("" + bean.times);
        tvImageTime.setText("" + bean.captureTime);
        tvFaceValue.setText("" + bean.faceQuality);
        tvFace.setText("" + bean.confidence);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.photo:
                // Empty until the detail loads, which keeps the viewer from opening with no
                // images.
                if (imgs.size() > 0) {
                    Intent intent = new Intent(mContext, ImageBigActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imageUrls", imgs);
                    // Opens on the first URL, which is the face picture.
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}
