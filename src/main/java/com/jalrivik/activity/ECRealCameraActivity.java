/*
 * Runs a two-step ID card capture: the user photographs or picks from the gallery the front side
 * (phototype "1") and then the back side ("2"), and each image goes to an OCR endpoint. The camera
 * is opened by startCamera, shown through a SurfaceView added to camera_preview, and released by
 * stopCamera after a capture, a gallery pick or onPause. An accepted image is compressed to a JPEG
 * file on a background task, then sent as a signed multipart Volley request. Parsed fields build
 * up in one OCRBean across both uploads. After the back side is confirmed, the bean goes to
 * ECRealInfoActivity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.model.OCRBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.camera.CameraUtils;
import com.jalrivik.ui.citychoose.ApplyAuthDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.asynctask.IDoInBackground;
import com.jalrivik.util.asynctask.IPostExecute;
import com.jalrivik.util.asynctask.IPreExecute;
import com.jalrivik.util.asynctask.IPublishProgress;
import com.jalrivik.util.asynctask.MyAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//文字识别
public class ECRealCameraActivity extends UIActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private String TAG = ECRealCameraActivity.class.getSimpleName();
    private SurfaceView cameraSurfaceView;
    /**
     * Non-null only while the camera is open; startCamera and stopCamera both test this field to
     * decide whether to open or release it.
     */
    private Camera camera = null;
    private SurfaceHolder mHolder;
    private FrameLayout camera_preview;                        //相机预览
    //预览尺寸
    private Point previewSizeOnScreen;
    //图片尺寸
    private Point pictureSizeOnScreen;
    //屏幕分辨率
    private Point mScreenResolution;
    private Bitmap bitmapCamera = null;                      //拍照的Bitmap
    private ImageView img_bitmap_camera;                   //放置Bitmap的ImageView
    private ImageView img_face;                            //身份证框
    private RelativeLayout rel_top;                          //栏内容
    private RelativeLayout rel_restart;                      //拍照后的显示界面
    private TextView text_hint;                            //提示 请将证件放入框内，并保持平整
    private TextView text_right;
    private String phototype = "1";                     //上传图片传入的值，1 表示身份证照片，2表示，身份证反面照片
    /**
     * JPEG written by zipBitmap on the background task and read in onPostExecute for the upload;
     * it stays null if FileUtil returns no path.
     */
    private File file;
    private RequestQueue mQueue;
    /**
     * Created lazily on the first successful response and kept for the whole activity, so
     * front-side fields survive while the back side is uploaded.
     */
    private OCRBean ocrBean;
    /**
     * True when no capture is pending; takePicture sets it false, and only stopCamera sets it
     * back, which blocks a second takePicture before the first callback.
     */
    private boolean isFinish = true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecreal_camera);
        mQueue = Volley.newRequestQueue(mContext);
        phototype = "1";
        initView();
        // The SurfaceView is only created here; it joins the layout later, when
        // setCameraParameters adds it to camera_preview.
        initSurfaceView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("用户认证");
        findViewById(R.id.linear_left).setOnClickListener(this);
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("相册");
        text_right.setVisibility(View.VISIBLE);
        camera_preview = (FrameLayout) findViewById(R.id.camera_preview);
        camera_preview.setOnClickListener(this);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        rel_restart = (RelativeLayout) findViewById(R.id.rel_restart);
        img_bitmap_camera = (ImageView) findViewById(R.id.img_bitmap_camera);
        img_face = (ImageView) findViewById(R.id.img_face);
        text_hint = (TextView) findViewById(R.id.text_hint);
        findViewById(R.id.img_start).setOnClickListener(this);
        findViewById(R.id.text_restart).setOnClickListener(this);
        findViewById(R.id.text_useimg).setOnClickListener(this);
    }

    private void initSurfaceView() {
        cameraSurfaceView = new SurfaceView(mContext);
        mHolder = cameraSurfaceView.getHolder();
        // Registers this activity for surface lifecycle callbacks, so the preview can be bound
        // once the surface exists.
        mHolder.addCallback(this);
    }

    /**
     * Does nothing if a camera is already open, so a repeated call from onResume or restartCamera
     * never opens it twice.
     */
    private void startCamera() {
        if (camera == null) {
            initCamera();
            if (camera != null && mHolder != null) {
                bindSurfaceView(camera, mHolder);
            }
        }
    }

    private void initCamera() {
        // Opens camera id 0 through CameraUtils, then sizes it to the screen before any preview
        // starts.
        camera = CameraUtils.initCamera(mContext, 0);  //打开相机
        setCameraParameters(camera, camera.getParameters());
    }

    private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point screenResolution = new Point();
        display.getSize(screenResolution);
        mScreenResolution = screenResolution;//然后设置预览图像的大小
        //app是竖屏，所以要仔细设置
        previewSizeOnScreen = CameraUtils.findBestPreviewSizeValue(parameters, screenResolution);
        parameters.setPreviewSize(previewSizeOnScreen.x, previewSizeOnScreen.y);
        pictureSizeOnScreen = CameraUtils.findBestPictureSizeValue(parameters, screenResolution);
        parameters.setPictureSize(pictureSizeOnScreen.x, pictureSizeOnScreen.y);
        // Example: a 1080x1920 portrait screen with a 1920x1080 preview size gives isPortrait true
        // and isPreviewSizePortrait false, so the point becomes 1080x1920 to match the screen.
        boolean isPortrait = mScreenResolution.x < mScreenResolution.y;
        boolean isPreviewSizePortrait = previewSizeOnScreen.x < previewSizeOnScreen.y;
        if (isPortrait != isPreviewSizePortrait) previewSizeOnScreen = new Point(previewSizeOnScreen.y, previewSizeOnScreen.x);

        parameters.setPictureFormat(ImageFormat.JPEG);
        // 设置所有需要的属性
        CameraUtils.setFocus(parameters, true, false, true);
        CameraUtils.setBestPreviewFPS(parameters);
        camera.setParameters(parameters);    //设置相机
        // The app runs in portrait, so the preview is rotated 90 degrees; onPictureTaken rotates
        // the captured bitmap to match.
        camera.setDisplayOrientation(90);
        //设置surfaceview的布局
        Point point = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
        System.out.println(point.x + "," + point.y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
        layoutParams.gravity = Gravity.CENTER;
        cameraSurfaceView.setLayoutParams(layoutParams);
        // Clears the container first because this runs each time the camera is reopened, and a
        // view that still has a parent cannot be added again.
        camera_preview.removeAllViews();
        camera_preview.addView(cameraSurfaceView);
        camera_preview.setVisibility(View.VISIBLE);
    }

    private void bindSurfaceView(Camera camera, SurfaceHolder mHolder) {
        // setPreviewDisplay throws IOException if the surface cannot be used; the error is only
        // printed, and the preview stays stopped.
        try {
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        if(isFinish) {
            if (camera != null) {
                this.isFinish=false;
                // Only the JPEG callback is given, so no shutter, raw or postview callback runs.
                camera.takePicture(null, null, jpeg);
            }
        }
    }

    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // data holds the JPEG bytes from takePicture; the decoded bitmap is rotated to the
            // portrait orientation used for the preview.
            bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
            bitmapCamera = BitmapUtil.rotateImage90(bitmapCamera);
            img_bitmap_camera.setImageBitmap(bitmapCamera);
            img_bitmap_camera.setVisibility(View.VISIBLE);
            // Switches the screen to review mode: the captured image is shown, the live preview
            // and guide frame are hidden, and the Retake/Use bar appears.
            camera_preview.setVisibility(View.GONE);
            img_face.setBackground(null);
            text_hint.setVisibility(View.GONE);
            rel_top.setBackgroundColor(Color.parseColor("#" + "000000"));
            rel_restart.setVisibility(View.VISIBLE);
            // The camera is released right after capture; it is reopened only through
            // restartCamera or onResume.
            stopCamera();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.text_right:
                try {
                    // Opens the gallery picker; the result comes back to onActivityResult with
                    // request code 200.
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.camera_preview:
                if (camera != null) {
                    // A tap on the preview only triggers a refocus; the null callback means the
                    // result is ignored.
                    camera.autoFocus(null);
                }
                break;
            case R.id.img_start:
                takePicture();
                break;
            case R.id.text_restart:
                // The guide frame for a retake matches the current side: the face icon for "1" and
                // the back icon for "2".
                if (phototype.equals("1")) {
                    restartCamera(R.mipmap.activity_ecreal_camera_face_icon);
                }
                if (phototype.equals("2")) {
                    restartCamera(R.mipmap.activity_ecreal_camera_back_icon);
                }
                break;
            case R.id.text_useimg:
                useMyAsyncTask();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", camera + "");
        // The camera is opened in onResume and released in onPause. Because camera is null after a
        // pause, startCamera reopens it here unless an image is being reviewed.
        if (rel_restart.getVisibility() != View.VISIBLE) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", camera + "");
        // Besides freeing the camera, this resets isFinish, so a capture that was pending when
        // paused does not block later ones.
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stops the request queue's dispatchers, so an upload still in flight at destroy time
            // is not delivered to this activity.
            mQueue.stop();
        }
        if (bitmapCamera != null) {
			// Frees the pixel memory of the last captured or picked bitmap, which ImageView may
			// still reference until the views are torn down.
			bitmapCamera.recycle();
            bitmapCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("surfaceCreated", camera + "");
        // Covers the case where the camera opened before the surface existed; the preview is bound
        // once the surface is ready.
        if (camera != null && mHolder != null) {
            bindSurfaceView(camera, mHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("surfaceChanged", camera + "");
        if (camera != null && mHolder != null) {
            // The preview must be stopped before it is bound again to the resized or reformatted
            // surface.
            camera.stopPreview();
            bindSurfaceView(camera, mHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only logs; the camera is released in onPause, not here.
        Log.e("surfaceDestroyed", camera + "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (data != null) {
                try {
                    //拿到Uri的图片
                    Bitmap imageBitmap = BitmapUtil.getPicFromUri(data.getData(), null, mContext);
                    // If decoding fails, the exception is printed and the current screen stays as
                    // it is.
                    setPicToView(imageBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 相册图片回显
     *
     * @param imageBitmap
     */
    private void setPicToView(Bitmap imageBitmap) {
        // A null bitmap is ignored, so the live preview keeps running; otherwise the same review
        // state as after a capture is shown.
        if (imageBitmap != null) {
            bitmapCamera = imageBitmap;
            img_bitmap_camera.setImageBitmap(bitmapCamera);
            img_bitmap_camera.setVisibility(View.VISIBLE);
            camera_preview.setVisibility(View.GONE);
            img_face.setBackground(null);
            text_hint.setVisibility(View.GONE);
            rel_top.setBackgroundColor(Color.parseColor("#" + "000000"));
            rel_restart.setVisibility(View.VISIBLE);
            stopCamera();
        }
    }

    //重新拍摄
    private void restartCamera(int img_face_background) {
        // Reopens the camera, which stopCamera released after the capture or pick, then restores
        // the capture layout.
        startCamera();
        img_bitmap_camera.setImageBitmap(null);
        img_bitmap_camera.setVisibility(View.GONE);
        camera_preview.setVisibility(View.VISIBLE);
        text_hint.setVisibility(View.VISIBLE);
        // #99000000 is ARGB, a semi-transparent black top bar for live capture, while review mode
        // uses opaque #000000.
        rel_top.setBackgroundColor(Color.parseColor("#" + "99000000"));
        rel_restart.setVisibility(View.GONE);
        img_face.setBackgroundResource(img_face_background);
    }

    //对图片进行压缩
    private void zipBitmap() throws IOException {
        // Replaces the displayed bitmap with the result of BitmapUtil.zipBitmap using the value
        // 500, before the file is written.
        bitmapCamera = BitmapUtil.zipBitmap(bitmapCamera, 500);
        file = FileUtil.saveImagePath(mContext,"et","image");
        if (file != null){
            FileOutputStream fos = new FileOutputStream(file);
            // Written at JPEG quality 100, since any reduction is left to the zipBitmap step
            // above.
            bitmapCamera.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        }
    }

    //图片压缩
    private void useMyAsyncTask(){
        // The loading dialog opened here is closed either in the failure branch below or by the
        // upload listeners in uploadfile.
        MyAsyncTask.newBuilder()
                .setPreExecute(new IPreExecute() {
                    @Override
                    public void onPreExecute() {
                        DialogUtil.showLoadingDialog(mContext);
                    }
                })
                .setDoInBackground(new IDoInBackground<String, Integer, Boolean>() {
                    @Override
                    public Boolean doInBackground(IPublishProgress<Integer> iPublishProgress, String... strings) {
                        try {
                            // Runs off the main thread, so compression and the file write do not
                            // block the UI; an IOException becomes a false result.
                            zipBitmap();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                })
                .setPostExecute(new IPostExecute<Boolean>() {
                    @Override
                    public void onPostExecute(Boolean should) {
                        if (should) {
                            // Reads the file field set in doInBackground, so this depends on the
                            // background step finishing first, which the task order ensures.
                            uploadfile(file);
                        } else {
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "图片压缩失败！");
                        }
                    }
                })
                .start("");
    }

    //上传图片
    public void uploadfile(File file) {
        String url = HttpUtil.url + "/accesscard/wy/certocr.do";
        Map<String, String> params = new HashMap<>();
        params.put("phototype", phototype);
        // The signature covers only phototype; sign is added after it is computed, so it never
        // signs itself.
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        params.put("sign", sign);
        LogUtil.i(TAG, url);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.i(TAG, "连接失败：" + volleyError);
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
            }
        };
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                DialogUtil.dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("statusCode");
                    // Only statusCode 200 counts as success; any other code shows the server's
                    // message, and a missing message key leads to the JSONException toast.
                    if (statusCode == 200) {
                        if (ocrBean == null)
                            ocrBean = new OCRBean();
                        // The same fileurl key goes to the front or back setter depending on which
                        // side was uploaded.
                        if (!jsonObject.isNull("fileurl")) {
                            if (phototype.equals("1")) {
                                ocrBean.setFileurl(jsonObject.getString("fileurl"));
                            } else if (phototype.equals("2")) {
                                ocrBean.setFileurlback(jsonObject.getString("fileurl"));
                            }
                        }
                        // Each field is set only when present and not JSON null, so a value read
                        // from the front side stays unless the back-side response supplies it
                        // again.
                        if (!jsonObject.isNull("name")) {
                            ocrBean.setName(jsonObject.getString("name"));
                        }
                        if (!jsonObject.isNull("cardno")) {
                            ocrBean.setCardno(jsonObject.getString("cardno"));
                        }
                        if (!jsonObject.isNull("sex")) {
                            ocrBean.setSex(jsonObject.getString("sex"));
                        }
                        if (!jsonObject.isNull("folk")) {
                            ocrBean.setFolk(jsonObject.getString("folk"));
                        }
                        if (!jsonObject.isNull("birthday")) {
                            ocrBean.setBirthday(jsonObject.getString("birthday"));
                        }
                        if (!jsonObject.isNull("address")) {
                            ocrBean.setAddress(jsonObject.getString("address"));
                        }
                        if (!jsonObject.isNull("issue_authority")) {
                            ocrBean.setIssue_authority(jsonObject.getString("issue_authority"));
                        }
                        if (!jsonObject.isNull("valid_period")) {
                            ocrBean.setValid_period(jsonObject.getString("valid_period"));
                        }
                        // The dialog decides the next step: move to the back side, or leave with
                        // the collected data.
                        showApplySuc("");
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "服务器返回数据异常，请重试！");
                }
            }
        };
        MultipartRequest request = new MultipartRequest(url, errorListener, listener, "file", file, params);
        // 15010 ms timeout, 0 retries and backoff multiplier 1.0, so a failed or slow upload is
        // reported once and never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(15010, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * Safe to call when the camera is already null; the flag is still reset.
     */
    private void stopCamera(){
        this.isFinish=true;
        if (camera != null) {
            // Detaches any preview callback before stopping and releasing, then clears the field
            // so startCamera opens a new camera next time.
            camera.setPreviewCallback(null);
            camera.stopPreview(); //stop预览
            camera.release();//释放相机资源
            camera = null;
        }
    }

    private void showApplySuc(String msg) {
        ApplyAuthDialog.OnApplyAuthClickListener listener = new ApplyAuthDialog.OnApplyAuthClickListener() {
            @Override
            public void getText(String text, int click) {
                // Only a click value of 1 acts; other values do nothing and leave the review
                // screen showing.
                if (click == 1) {
                    if (phototype.equals("1")) {
                        // After a front-side success the activity switches to the back side, and
                        // the next upload sends phototype "2".
                        phototype = "2";
                        restartCamera(R.mipmap.activity_ecreal_camera_back_icon);
                    } else if (phototype.equals("2")) {
                        Intent intent = new Intent(mContext, ECRealInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The bean now holds both sides' results and is passed as a Serializable
                        // extra; this activity then finishes so Back does not return to capture.
                        bundle.putSerializable("ocrBean", ocrBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        finish();
                    }
                }
            }
        };
        ApplyAuthDialog applyAuthDialog = new ApplyAuthDialog(mContext, listener, R.style.auth_dialog, msg, 2);
        // Back can dismiss the dialog but an outside touch cannot; dismissing it leaves the review
        // screen with Retake/Use.
        applyAuthDialog.setCancelable(true);
        applyAuthDialog.setCanceledOnTouchOutside(false);
        applyAuthDialog.show();
    }
}
