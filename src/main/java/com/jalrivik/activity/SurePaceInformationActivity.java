/*
 * Shows the face photo stored on the user record and lets the user replace it before moving on to
 * SureFaceActivity. The record and grant beans arrive as intent extras. The photo URL is
 * HttpUtil.url_img followed by facePhoto, and it is loaded only when MyImageUtil.isJpgImage
 * accepts the path; otherwise the placeholder is shown. CardFaceChangeImageActivity is opened for
 * a result, and a returned imagePath replaces the current one. Next forwards both beans only when
 * the current path passes the same check.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockForUserBean;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageLoader;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;
import com.jalrivik.util.request.CallBackListener;

//确认人脸信息
public class SurePaceInformationActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private Button btn_left, btn_next;
    private View title;
    private TextView text_title;
    //Popup的Dialog
    private PopupWindowUtil popupWindow;

    private String facePhoto = "";
    /**
     * Public static; reset to 1 each time initLoad runs.
     */
    public static int frequency = 1;
    /**
     * Starts as the server URL built in initLoad and is replaced by any path returned from
     * CardFaceChangeImageActivity; Next checks whichever is current.
     */
    private String imagePath;
    /**
     * Request code for CardFaceChangeImageActivity, matched in onActivityResult.
     */
    private int REQUESTCODE = 1001;
    private LockForUserBean.DataBean itemDatas;
    private AuthInfoBean authInfo = null;
    private ImageView photoImage;
    private LinearLayout llChangeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_pace_information);
        initView();
        initLoad();
    }

    private void initView() {
        title = findViewById(R.id.title);
        text_title = title.findViewById(R.id.text_title);
        text_title.setText("确认人脸信息");

        btn_left = title.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        // Extras are read here in initView, which runs before initLoad uses itemDatas.
        Bundle bundle = getIntent().getExtras();
        itemDatas = (LockForUserBean.DataBean) bundle.getSerializable("LockForUserBean");
        authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        photoImage = (ImageView) findViewById(R.id.photoImage);

        llChangeImage = (LinearLayout) findViewById(R.id.llChangeImage);
        llChangeImage.setOnClickListener(this);
    }


    private void initLoad() {
        //当前状态标识

        frequency = 1;
        if (itemDatas != null) {
            facePhoto = itemDatas.facePhoto;
            // No separator is added: for example, facePhoto "a.jpg" gives url_img followed
            // directly by "a.jpg".
            imagePath = HttpUtil.url_img + facePhoto;

            if (MyImageUtil.isJpgImage(imagePath)) {
                ImageLoader.loadCommodityImage(mContext, R.mipmap.icon_photo_open_face, imagePath, photoImage);
            } else {
                // A path that fails the check is not handed to ImageLoader; an empty path is
                // passed with the placeholder resource instead.
                ImageLoader.loadCommodityImage(mContext, R.mipmap.icon_photo_open_face, "", photoImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.llChangeImage:
                Intent intent = new Intent(mContext, CardFaceChangeImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LockForUserBean", itemDatas);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.btn_next:
                if (MyImageUtil.isJpgImage(imagePath)) {
                    Intent intent2 = new Intent(mContext, SureFaceActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("LockForUserBean", itemDatas);
                    bundle1.putSerializable("authInfo", authInfo);
                    intent2.putExtras(bundle1);
                    startActivity(intent2);
                    // This screen finishes after starting SureFaceActivity, so Back from there
                    // does not return here.
                    finish();
                } else {
                    ToastUtil.showToast("请重新拍照，更换人脸");
                }
                break;
        }

    }

    @Override
    public void onCallBack(String action, ResponseBase response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with this request code is handled; any other result keeps the current
        // photo and path.
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                // A null result intent is swapped for an empty one, so getStringExtra yields null
                // instead of throwing.
                if (data == null) {
                    data = new Intent();
                }
                // The returned path overwrites imagePath even if it fails the check, in which case
                // Next will refuse to continue.
                imagePath = data.getStringExtra("imagePath");
                if (MyImageUtil.isJpgImage(imagePath)) {
                    ImageLoader.loadCommodityImage(mContext, R.mipmap.icon_photo_open_face, imagePath, photoImage);
                } else {
                    ImageLoader.loadCommodityImage(mContext, R.mipmap.icon_photo_open_face, "", photoImage);
                }
            }
        }
    }

}
