/*
 * Runs a face-photo replacement flow: a storage permission check, the camera, a second result
 * step, then a multipart upload of the resulting image for the user in the "LockForUserBean"
 * extra. Control moves from the next button through getPermission and goCamera to
 * onActivityResult. There, a result with code 100 stores a URI and a later result with code 200
 * turns that URI into path02 and uploads it. The upload callbacks feed cancelGrantForFacePop,
 * which either returns path02 to the caller or restarts the capture. The static
 * SurePaceInformationActivity.frequency counter, shared with that class, decides the upload type
 * and the success text.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.model.LockForUserBean;
import com.jalrivik.model.facePhotoBean;
import com.jalrivik.model.net.AppUtil;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸识别拍照更换照片
 */
public class CardFaceChangeImageActivity extends UIActivity implements View.OnClickListener {
    private View title;
    private TextView text_title;
    private Button btn_left, btn_next;
    /**
     * Timestamp taken once when the instance is created, so every capture in this activity reuses
     * the same file name.
     */
    private String photoName = System.currentTimeMillis() + ".jpg";
    private File cameraSavePath;//拍照照片路径
    private Uri uri;
    private Uri uritempFile;
    private String path02 = ""; //剪切完图片的路径
    private PopupWindowUtil popupWindow;
    private ImageView photoImage;
    private int type = 1; //上传类型：拍摄次数超过3次时为3，否则为1
    private LockForUserBean.DataBean itemDatas;
    /**
     * Set to true on a successful upload and to false on an upload error.
     */
    private boolean isSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_face_change_image);
        initView();
        initLoad();
    }

    /**
     * If the extra is missing, itemDatas stays null and httpUploadUserPic returns without
     * uploading or showing anything.
     */
    private void initLoad() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemDatas = (LockForUserBean.DataBean) extras.getSerializable("LockForUserBean");
        }
    }

    private void initView() {
        title = findViewById(R.id.title);
        text_title = (TextView) title.findViewById(R.id.text_title);
        text_title.setText("人脸录入须知");
        btn_left = (Button) title.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        photoImage = (ImageView) findViewById(R.id.image);
        // Built from the external storage root and the timestamped name.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + photoName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_next:
                // The camera is reached only through the permission check, here and from the retry
                // button in the error popup.
                getPermission();
                break;
        }
    }

    /**
     * 判断运行时权限
     */
    private void getPermission() {
        // From API 23, storage permissions must be granted at runtime; below that they are granted
        // at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] ps = Permission.Group.STORAGE;
            //先判断是否有权限
            if (MyDialogPermission.lacksPermission(ps, mContext)) {
                // Code 102 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, ps, 102);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }
    }

    /**
     * 运行时权限处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                // A single denied permission shows the explanatory dialog and stops. An empty
                // result array, as when the request is interrupted, shows the dialog with empty
                // text.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            new MyDialogPermission(CardFaceChangeImageActivity.this, getString(R.string.storege_camero_permission)).show();
                            return;
                        }
                    }
                    goCamera();
                } else {
                    new MyDialogPermission(CardFaceChangeImageActivity.this, "").show();
                }
                break;
        }
    }

    /**
     * 打开摄像头拍照
     */
    private void goCamera() {
        MyImageUtil.getCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-stage handling: a code 100 result stores the URI from imageClip, and a code 200
        // result reads that stored URI. If imageClip throws, only the stack trace is printed and
        // uritempFile keeps its earlier value, null on first use. Results other than RESULT_OK are
        // ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                uritempFile = MyImageUtil.imageClip();//剪切之后的uri
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            path02 = MyImageUtil.getImagePath(uritempFile);
            httpUploadUserPic();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把图片路径返回给上一页面
     */
    private void startPreviousActivity() {
        // Reuses the launching intent, so its original extras travel back with imagePath. The
        // caller must check result code 2.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("imagePath", path02);
        setResult(2, intent);
        finish();
    }

    /**
     * 上传人脸图片
     */
    private void httpUploadUserPic() {
        if (itemDatas == null) return;
        if (!AppUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast("当前网络不可用，请检查网络是否连接");
            return;
        }
        String userId = itemDatas.userId;
        // Uses the counter value from before this attempt: frequency 4 gives type 3 and frequency
        // 3 gives type 1.
        if (SurePaceInformationActivity.frequency > 3) {
            type = 3;
        } else {
            type = 1;
        }

        Map<String, String> args = new HashMap<>();
        args.put("userId", userId);
        args.put("type", type + "");
        Map<String, String> params = BaseModel.getParam(mContext, args);
        DialogUtil.showLoadingDialog(mContext);

        // The query parameters come from BaseModel.getParam and the image goes as one multipart
        // part built from path02.
        retrofitUtil.getService()
                .updaterPhoto(params, getFileRequestBody("file", path02))
                .enqueue(new CommonCallback<facePhotoBean>() {
                    @Override
                    public void onSuccess(HttpResult<facePhotoBean> httpResult) {
                        // Uses the same frequency test as the type choice, so a type 3 upload
                        // shows the manual review text instead of the server message.
                        if (SurePaceInformationActivity.frequency > 3) {
                            cancelGrantForFacePop(true, "您的人脸照片已提交人工审核");
                        } else {
                            cancelGrantForFacePop(true, httpResult.getMsg());
                        }
                        isSure = true;
                    }

                    @Override
                    public void onError(HttpResult<facePhotoBean> httpResult) {
                        super.onError(httpResult);
                        isSure = false;
                        // Shows a fixed mismatch message regardless of the server reply, offering
                        // to retake or go back.
                        cancelGrantForFacePop(false, "您拍摄的照片和身份不一致，请重新拍摄");
                    }

                    @Override
                    public void onFinalFail(int Code) {
                        super.onFinalFail(Code);
                        ToastUtil.MyToast(mContext, Code + ":服务器请求失败");
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                        // Incremented here, so the next attempt's type check counts this one.
                        SurePaceInformationActivity.frequency++;
                        DialogUtil.dismissDialog();
                    }
                });

    }

    /**
     * 上传头像要把图片转换为后台能够接收的格式
     *
     * @param imagePath
     * @return
     */
    public static MultipartBody.Part getFileRequestBody(String name, String imagePath) {
        // OkHttp reads the file when the request body is written. The part is named "file" and
        // keeps the file's own name as the filename, with media type image/jpg.
        File f = new File(imagePath);
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpg"), f);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), photo);
        return part;
    }

    /**
     * 默认提示框
     * isContinue 是否可以继续下一步
     */
    private void cancelGrantForFacePop(boolean isContinue, String string) {
        // Dismisses any popup still showing, so successive upload results don't stack popups.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        View layout = getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange = (Button) layout.findViewById(R.id.cancelChange);
        Button sure = (Button) layout.findViewById(R.id.sure);
        TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tvDialogTitle);
        TextView tvHint = (TextView) layout.findViewById(R.id.tvHint);
        ImageView imageLine = (ImageView) layout.findViewById(R.id.imageLine);
        tvDialogTitle.setText("提示");
        tvHint.setText(string + "");
        // On success only one button remains, and it returns path02 to the caller. On failure the
        // user can retake or leave.
        if (isContinue) {
            cancelChange.setVisibility(View.GONE);
            imageLine.setVisibility(View.GONE);
            sure.setText("下一步");
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    startPreviousActivity();
                }
            });
        } else {
            cancelChange.setVisibility(View.VISIBLE);
            cancelChange.setText("返回");
            sure.setText("重新拍摄");
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Re-enters the permission check, so the whole capture, crop and upload
                    // sequence runs again.
                    getPermission();
                }
            });
            cancelChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes without calling setResult, so the caller gets no imagePath.
                    finish();
                }
            });
        }

        // Kept in the field so the next call and the button handlers can dismiss it.
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(layout, CardFaceChangeImageActivity.this, true);
    }
}
