/*
 * Takes a photo with the device camera, shows it for confirmation, then compresses it to a JPEG
 * file. When the "tab" extra is 0 it uploads that file and returns the server's file path to the
 * caller. onCreate reads the extra, opens the camera through CameraUtils, picks preview and
 * picture sizes against the screen size, and adds a centered preview surface sized from them. The
 * capture button triggers the jpeg callback, which decodes and rotates the photo, swaps the
 * preview for an image view and releases the camera. Retake and onResume reopen it by calling
 * initCamera before initSurfaceView, because the surface view and its size come from the camera
 * state that initCamera sets.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.camera.CameraUtils;
import com.jalrivik.ui.camera.MySurfaceView;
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
import com.jalrivik.util.request.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends UIActivity implements View.OnClickListener {

    private TextView title_text;
    private FrameLayout camera_preview;
    private RelativeLayout rel_top, rel_restart;
    private ImageView img_camera;
    private String TAG = "CameraActivity";
    private Camera camera;
    private Bitmap bitmapCamera = null;
    private File file;
    private Point mScreenResolution;
    private Point previewSizeOnScreen;
    private Point pictureSizeOnScreen;
    private MySurfaceView cameraSurfaceView;
    /**
     * Target size handed to BitmapUtil.zipBitmap before saving; initdata lowers it to 200 when tab
     * is 1.
     */
    private int imgSize = 500;//压缩尺寸，tab为1时为200

    /**
     * 0 means compress then upload; any other value only compresses and saves, then dismisses the
     * loading dialog.
     */
    private int tab = 0;//为0时拍照后上传
    private TextView text_hint;
    /**
     * Guards against a second takePicture while one is pending: cleared when a capture starts, set
     * back by stopCamera.
     */
    private boolean isFinish = true;
    /**
     * Set only when onPause released an open camera, so onResume knows whether to reopen it.
     */
    private boolean cameraPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initView();
        initdata();
        // Must run before initSurfaceView, which reads previewSizeOnScreen and mScreenResolution
        // computed here.
        initCamera();//设置相机参数
        initSurfaceView();//实例化并添加surfaceview
    }

    private void initdata() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tab"))
                tab = bundle.getInt("tab");
        }
        if (tab == 1) {
            imgSize = 200;
        }
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("上传照片");
        findViewById(R.id.linear_left).setOnClickListener(this);
        camera_preview = (FrameLayout) findViewById(R.id.camera_preview);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        rel_restart = (RelativeLayout) findViewById(R.id.rel_restart);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        text_hint = (TextView) findViewById(R.id.text_hint);

        findViewById(R.id.img_start).setOnClickListener(this);
        findViewById(R.id.text_restart).setOnClickListener(this);
        findViewById(R.id.text_useimg).setOnClickListener(this);
    }

    private void initCamera() {
        camera = CameraUtils.initCamera(mContext, 1);
        // Parameters are read from the camera, changed in place and written back with
        // setParameters at the end.
        setCameraParameters(camera, camera.getParameters());
    }

    private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point theScreenResolution = new Point();
        display.getSize(theScreenResolution);
        // Kept for initSurfaceView, which sizes the preview view against the screen.
        mScreenResolution = theScreenResolution;
        System.out.println(theScreenResolution.x + "," + theScreenResolution.y);

        previewSizeOnScreen = CameraUtils.findBestPreviewSizeValue(parameters, theScreenResolution);
        parameters.setPreviewSize(previewSizeOnScreen.x, previewSizeOnScreen.y);

        pictureSizeOnScreen = CameraUtils.findBestPictureSizeValue(parameters, theScreenResolution);
        parameters.setPictureSize(pictureSizeOnScreen.x, pictureSizeOnScreen.y);

        // The swap below only changes the stored size used for layout; the camera keeps the size
        // already set. Example: a 1080x1920 portrait screen with a 1920x1080 preview gives
        // 1080x1920 for calculateViewSize.
        boolean isScreenPortrait = mScreenResolution.x < mScreenResolution.y;
        boolean isPreviewSizePortrait = previewSizeOnScreen.x < previewSizeOnScreen.y;

        // 预览尺寸方向与屏幕方向不一致时交换宽高
        if (isScreenPortrait != isPreviewSizePortrait) {
            previewSizeOnScreen = new Point(previewSizeOnScreen.y, previewSizeOnScreen.x);
        }

        parameters.setPictureFormat(ImageFormat.JPEG);

        CameraUtils.setFocus(parameters, true, false, true);
        CameraUtils.setBestPreviewFPS(parameters);

        camera.setParameters(parameters);
        // Rotates only the on-screen preview; Camera does not rotate the JPEG bytes for this, so
        // onPictureTaken rotates the decoded bitmap itself.
        camera.setDisplayOrientation(90);
    }

    public void initSurfaceView() {
        // Clears any earlier surface so a retake or resume does not stack a second preview view.
        camera_preview.removeAllViews();
        cameraSurfaceView = new MySurfaceView(mContext, camera);
        Point pointt = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
        System.out.println(pointt.x + "," + pointt.y);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pointt.x, pointt.y);
        params.gravity = Gravity.CENTER;

        cameraSurfaceView.setLayoutParams(params);
        camera_preview.addView(cameraSurfaceView);

        camera_preview.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the background thread: replaces bitmapCamera with the resized copy and writes it as
     * JPEG at quality 100. If FileUtil returns no path, nothing is written and file stays null,
     * which doInBackground reports as failure.
     */
    private void zipBitmap() throws IOException {
        bitmapCamera = BitmapUtil.zipBitmap(bitmapCamera, imgSize);
        file = FileUtil.saveImagePath(mContext, "et", "image");
        if (file != null) {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmapCamera.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_start:
                // After a capture the camera is released and null, so this button does nothing
                // until retake reopens it.
                if (isFinish && camera != null) {
                    isFinish = false;
                    // Only the JPEG callback is supplied; shutter and raw callbacks are null.
                    camera.takePicture(null, null, jpeg);
                }
                break;
            case R.id.text_restart:
                // Retake restores the preview layout, clears the shown photo and reopens the
                // camera, because the capture callback released it.
                camera_preview.setVisibility(View.VISIBLE);
                img_camera.setImageBitmap(null);
                img_camera.setVisibility(View.GONE);
                text_hint.setVisibility(View.VISIBLE);
                rel_top.setBackgroundColor(Color.parseColor("#99000000"));
                rel_restart.setVisibility(View.GONE);

                initCamera();
                initSurfaceView();
                break;
            case R.id.text_useimg:
                useMyAsyncTask();
                break;
        }
    }

    /**
     * Capture result handler: swaps the UI from live preview to the still photo and frees the
     * camera.
     */
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // The full JPEG is decoded, then rotated to match the 90-degree display orientation
            // set on the preview.
            bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
            bitmapCamera = BitmapUtil.rotateImage(bitmapCamera);

            img_camera.setImageBitmap(bitmapCamera);
            img_camera.setVisibility(View.VISIBLE);
            camera_preview.setVisibility(View.GONE);
            text_hint.setVisibility(View.GONE);
            rel_top.setBackgroundColor(Color.parseColor("#000000"));
            rel_restart.setVisibility(View.VISIBLE);
            // Releasing here also resets isFinish, and keeps onPause from flagging a reopen while
            // the photo is shown.
            stopCamera();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The paused flag is set only if a camera was open; after a capture camera is null, so
        // resuming keeps the photo instead of restarting the preview.
        if (camera != null) {
            stopCamera();
            cameraPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPaused) {
            cameraPaused = false;
            initCamera();
            initSurfaceView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopCamera checks for null, so this also works after a capture or pause already released
        // the camera.
        stopCamera();
        if (bitmapCamera != null) {
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
        if (file != null) {
            file = null;
        }
    }

    private void stopCamera() {
        // Reset first so capture is allowed again once a camera is reopened.
        isFinish = true;
        if (camera != null) {
            // Preview is stopped and its callback cleared before release, then the field is nulled
            // so later checks see the camera as closed.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 使用MyAsyncTask压缩图片，成功后上传
     */
    private void useMyAsyncTask() {
        // Pre-step shows the loading dialog, background step compresses and saves, post-step
        // uploads or dismisses. The argument given to start is not read by doInBackground.
        MyAsyncTask.newBuilder()
                .setPreExecute(new IPreExecute() {

                    @Override
                    public void onPreExecute() {
                        DialogUtil.showLoadingDialog(mContext);
                    }
                })
                .setDoInBackground(new IDoInBackground<String, Integer, Boolean>() {

                    @Override
                    public Boolean doInBackground(IPublishProgress<Integer> publish, String... params) {
                        try {
                            zipBitmap();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                        // A null file means no save path was available, which counts as failure.
                        return file != null;
                    }
                })
                .setPostExecute(new IPostExecute<Boolean>() {

                    @Override
                    public void onPostExecute(Boolean result) {
                        // For tab 0 the dialog stays open; the upload's response or error listener
                        // dismisses it.
                        if (result) {
                            switch (tab) {
                                case 0:
                                    uploadfile(file);
                                    break;
                                default:
                                    DialogUtil.dismissDialog();
                                    break;
                            }
                        } else {
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "图片压缩失败！");
                        }
                    }
                })
                .start("");
    }

    public void uploadfile(File file) {
        // Sends the saved image as multipart field "file" with userId and a signature built from
        // those parameters and HttpUtil.token.
        String url = HttpUtil.url + "/etuser/uploadfile.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", MainActivity.userId);
        SignatureUtil util = new SignatureUtil(map, HttpUtil.token);
        // The signature is computed before "sign" is put into the map, so it covers only userId.
        String sign = util.doSignature();
        map.put("sign", sign);
        LogUtil.i(TAG, url);
        MultipartRequest myMultipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
            }
        }, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                DialogUtil.dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("statusCode");
                    // On status 200 the server's filePath is returned to the caller with result
                    // code 3000 and the screen closes; otherwise the server message is shown and
                    // the user stays here.
                    if (statusCode == 200) {
                        JSONObject params = jsonObject.getJSONObject("params");
                        String filePath = params.getString("filePath");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", filePath);
                        intent.putExtras(bundle);
                        setResult(3000, intent);
                        finish();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "上传失败");
                }
            }
        }, "file", file, map);
        // Timeout of 15010 ms and zero retries, so a slow upload is not sent a second time.
        myMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000 + 10,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.addRequest(myMultipartRequest);
    }
}
