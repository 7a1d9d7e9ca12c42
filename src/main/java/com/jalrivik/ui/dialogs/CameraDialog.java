package com.jalrivik.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.MySurfaceView;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dialog that opens the front camera once its surface exists, takes one picture a second after
 * preview starts, saves it as JPEG and then dismisses itself.
 */
public class CameraDialog extends Dialog {

    int screenWidth;
    int screenHeight;
    private Context context;
    Camera camera;
    MySurfaceView sView;
    SurfaceHolder surfaceHodler;
    boolean isPreview = false;

    public CameraDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CameraDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        init();
    }

    public void init() {
        // The context must be an Activity, or this cast throws ClassCastException. The screen size
        // in pixels is used later as the preview and picture size.
        Display currDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();//获取和当前屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        sView = findViewById(R.id.sView);
        sView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceHodler = sView.getHolder();

        surfaceHodler.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("释放摄像头");
                if (camera != null) {
                    if (isPreview)
                        camera.stopPreview();
                    camera.release();
                    camera = null;
                    isPreview = false;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                System.out.println("打开摄像头");
                initCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                System.out.println("摄像头改变");
            }
        });
        sView.setVisibility(View.VISIBLE);
    }

    private void initCamera() {

        // isPreview stops a second open while a preview is already running.
        if (!isPreview) {
            // The runtime permission check only runs above API 23. On 23 and below the camera
            // opens directly.
            if (Build.VERSION.SDK_INT > 23) {
                String[] perms = {Manifest.permission.CAMERA};
                if (ContextCompat.checkSelfPermission(context, perms[0]) == PackageManager.PERMISSION_GRANTED) {
                    //发现有权限
                    camera = openFrontFacingCameraGingerbread();
                } else {
                    //请求权限
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                    // Without permission, camera stays null, so the block below starts no preview.
                    // The result for request code 1 goes to the Activity, not to this dialog.
                    sView.setVisibility(View.GONE);

                }
            } else {
                camera = openFrontFacingCameraGingerbread();
            }
        }
        if (!isPreview && camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // The setPreviewSize(800, 480) call below replaces this screen-sized value.
            parameters.setPreviewSize(screenWidth, screenHeight); // 设置预览照片的大小
            parameters.setPreviewFpsRange(4, 10); // 每秒显示4~10帧
            parameters.setPictureFormat(ImageFormat.JPEG);// 设置照片的输出格式:jpg
            parameters.setPreviewSize(800, 480);
            parameters.set("jpeg-quality", 100);// 设置照片质量
            parameters.setPictureSize(screenWidth, screenHeight);// 设置照片的大小
            try {
                camera.setPreviewDisplay(surfaceHodler);
                // This rotates only the on-screen preview, not the JPEG bytes. That is why the
                // jpeg callback rotates the bitmap itself.
                camera.setDisplayOrientation(90);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            isPreview = true;
            // Capture runs one second after the preview starts. The null check covers the surface
            // being destroyed within that second.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (camera != null) {
                        System.out.println("控制摄像头自动对焦后才拍摄");
                        setCameraSound(true);
                        camera.takePicture(new Camera.ShutterCallback() {
                            @Override
                            public void onShutter() {

                            }
                        }, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                            }
                        }, jpeg);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns the last front-facing camera that opened. Returns null when there is no front camera
     * or every open throws.
     */
    private Camera openFrontFacingCameraGingerbread() {

        int cameraCount = 0;
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        System.out.println("cameraCount = " + cameraCount);
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(camIdx);
                } catch (RuntimeException e) {
                    Log.e("", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
        System.out.println("获取摄像头");
        if (cam == null) {
            System.out.println("摄像头获取失败");
        }
        return cam;
    }

    /**
     * Runs on a background thread. true mutes STREAM_SYSTEM and false unmutes it, so the capture
     * mutes it and the jpeg callback restores it.
     */
    private void setCameraSound(final boolean isSound) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, isSound);
            }
        }).start();
    }

    // 对焦成功后拍照
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // A picture is taken only when focus succeeds; on failure the preview keeps running.
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                setCameraSound(true);
                System.out.println("拍照");
                CameraDialog.this.camera.takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                }, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                    }
                }, jpeg);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 1000);
            } else {
                System.out.println("对焦失败，不拍照");
            }
        }
    };
    // 创建jpeg图片回调数据对象
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            //保存图片
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // Order matters: postScale runs after the rotation, so the rotated image is
                // mirrored along x.
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                Bitmap nbmp2 = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                nbmp2 = BitmapUtil.zipBitmap(nbmp2, 100);//图片压缩
                File fileFolder = FileUtil.saveImagePath(context);
                try {
                    FileOutputStream fos = new FileOutputStream(fileFolder);
                    nbmp2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();//关闭输出流
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.stopPreview();
                camera.startPreview();
                // The bitmap is recycled after it is written and must not be used after this.
                nbmp2.recycle();
                isPreview = true;
                //设置camera_sview不可见
                sView.setVisibility(View.GONE);
                //恢复提示音
                setCameraSound(false);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
