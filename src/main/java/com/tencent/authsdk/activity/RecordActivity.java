/*
 * Checks a face on the camera preview, then records a video. Each preview frame goes through
 * YoutuFaceTrack, and the result drives a state machine that updates the tips, the mask icon and
 * an eye animation. Every state change goes through handleStateChange, called either directly from
 * the frame callback or through delayed messages on a main-looper Handler, so those delays set the
 * timing. Holding a good face for 2 s leads to the reading prompt, and 4 s later recording starts,
 * while 10 s without a good face raises an error dialog. Recording uses a MediaRecorder on the
 * CameraManager camera, and finishWithVideo stops it and passes the video path and verification
 * code to LiveDetectActivity.
 */
package com.tencent.authsdk.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.authsdk.manager.CameraManager;
import com.tencent.authsdk.manager.DeviceUtil;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.common.DialogCallback;
import com.tencent.authsdk.util.DialogUtils;
import com.tencent.authsdk.util.FileUtil;
import com.tencent.authsdk.util.ResourceHelper;
import com.tencent.authsdk.util.ScreenUtil;
import com.tencent.authsdk.widget.SongTextView;
import com.tencent.youtufacetrack.YoutuFaceTrack;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity implements Camera.PreviewCallback, Handler.Callback,
        SurfaceHolder.Callback {

    // 活体检测状态
    private static final int STATE_IDLE = -1;
    /**
     * The numeric order matters. isRecognizing treats values 1 to 6, other than
     * STATE_ERROR_DIALOG, as detection states, and detectFaces compares against STATE_FACE_OK
     * numerically.
     */
    private static final int STATE_PREPARE = 0;
    private static final int STATE_GET_READY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_FACE_WRONG = 3;
    private static final int STATE_ERROR_DIALOG = 4;
    private static final int STATE_FACE_OK = 5;
    private static final int STATE_PREPARE_READ = 6;
    private static final int STATE_RECORDING = 7;
    private static final int STATE_RELEASE = 8;

    // Handler消息
    private static final int MSG_GET_READY = 100;
    /**
     * Each message maps to one state in handleMessage. MSG_FACE_OK and MSG_LOADING_DOT both lead
     * to STATE_PREPARE_READ: the first starts the reading phase and later ones add dots.
     */
    private static final int MSG_SHOW_ERROR = 110;
    private static final int MSG_FACE_OK = 120;
    private static final int MSG_LOADING_DOT = 130;
    private static final int MSG_START_RECORD = 140;

    /**
     * stopTimers resets timeout to this value.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView maskImage;
    private ImageView eyeGif;
    private LinearLayout tipsLayout;
    private TextView trackTips;
    private TextView tipsGetReady;
    SongTextView verityCodeView;
    private SensorManager sensorManager;
    Sensor accelerometer;
    // 相机
    private Camera camera;
    Camera.Size previewSize;
    /**
     * Registered in onResume at SENSOR_DELAY_UI and unregistered in onPause.
     */
    private SensorEventListener sensorListener = new RecordSensorListener(this);
    boolean running = false;
    private RecordPrepareTask liveTask;
    MediaRecorder mediaRecorder;
    private File videoFile;
    private String videoPath;
    private String verificationCode;

    private int previewWidth;
    private int previewHeight;
    private YoutuFaceTrack faceTrack = YoutuFaceTrack.getInstance();
    /**
     * Latest detection result, with element 0 taken as the face. It is null when the last
     * processed frame had no detection, and getEyePosition and the error block after the switch
     * both read it.
     */
    private YoutuFaceTrack.FaceStatus[] faceStatuses = null;
    Timer timer;
    TimerTask timerTask;
    int timeout = DEFAULT_TIMEOUT;
    float progress = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed. STATE_IDLE only reopens the camera while
     * it is true.
     */
    private boolean surfaceReady = false;
    private int state;
    boolean paused = false;

    private boolean frontCamera = true;
    private Handler handler;
    private int failIcon;
    private int successIcon;
    private int waitIcon;
    private int whiteColor;
    private int redColor;
    private int blueColor;

    Dialog errorDialog;
    /**
     * Makes "recognizing.first" be reported once per activity instance.
     */
    private boolean firstRecognize = false;
    private DialogCallback errorDialogData;

    /**
     * Rotation passed to DoDetectionProcess with every frame.
     */
    double angle = 0;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_READY:
                handleStateChange(STATE_GET_READY, null);
                break;
            case MSG_SHOW_ERROR:
                handleStateChange(STATE_ERROR_DIALOG, msg);
                break;
            case MSG_FACE_OK:
                handleStateChange(STATE_PREPARE_READ, null);
                break;
            case MSG_LOADING_DOT:
                // Re-entering STATE_PREPARE_READ appends a dot. The hasMessages check there keeps
                // MSG_START_RECORD from being rescheduled, so recording still starts 4 s after the
                // first entry.
                handleStateChange(STATE_PREPARE_READ, null);
                break;
            case MSG_START_RECORD:
                handleStateChange(STATE_RECORDING, null);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(context, "layout", "sdk_activity_record"));
        setTitleRes(ResourceHelper.getResourceId(context, "string", "sdk_identity_title"));
        int bgColor = ResourceHelper.getResourceId(context, "color", "black");
        getWindow().setBackgroundDrawableResource(bgColor);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        faceTrack.init(this, "LD_identity.licence", 0, true);

        // The main looper makes every delayed state change run on the UI thread, where the views
        // are touched.
        handler = new Handler(Looper.getMainLooper(), this);
        initViews();
        if (DeviceUtil.hasFrontCamera()) {
            frontCamera = true;
        } else {
            frontCamera = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveTask != null) {
            liveTask = null;
        }
        // onPause normally already moved to STATE_RELEASE, so this cleanup runs only when that did
        // not happen.
        if (state != STATE_RELEASE) {
            handleStateChange(STATE_RELEASE, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        sensorManager.unregisterListener(sensorListener);
        // Stops the timers and the recording, and releases the camera. paused stays true so
        // STATE_IDLE cannot reopen the camera before onResume.
        handleStateChange(STATE_RELEASE, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // When the surface survived a pause, surfaceCreated will not fire again, so STATE_IDLE
        // reopens the camera itself.
        handleStateChange(STATE_IDLE, null);
    }

    /**
     * The single callback object is reused and only its texts are rewritten, but a new Dialog is
     * created on every call.
     */
    private void showErrorDialog(final int titleId, final int msgId) {
        if (errorDialogData == null) {
            errorDialogData = new RecordDialogCallback(this);
        }
        errorDialogData.title = getResources().getString(titleId);
        errorDialogData.message = getResources().getString(msgId);
        errorDialogData.cancelText = getResources().getString(
                ResourceHelper.getResourceId(context, "string", "sdk_error_exit"));
        errorDialogData.confirmText = getResources().getString(
                ResourceHelper.getResourceId(context, "string", "sdk_error_retry"));
        errorDialog = DialogUtils.createDialog(this, errorDialogData);
        errorDialog.show();
    }

    /**
     * The new state is stored before acting, so previousState != this.state marks the first entry
     * into a state. Repeated entries from successive frames skip the one-time UI changes but still
     * reposition the eye animation.
     */
    void handleStateChange(int state, Message msg) {
        int previousState = this.state;
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                // Dropping every pending message stops a delayed error dialog or recording start
                // from surviving a restart.
                handler.removeCallbacksAndMessages(null);
                resetTips();
                // 为了保护activity重启时没有重新初始化相机
                if (surfaceReady && !paused && camera == null) {
                    recognizeRunnable.run();
                }
                return;
            case STATE_PREPARE:
                // STATE_PREPARE becomes STATE_GET_READY 2 s later.
                handler.sendEmptyMessageDelayed(MSG_GET_READY, 2000L);
                return;
            case STATE_GET_READY:
                tipsGetReady.setTextColor(redColor);
                handler.removeMessages(MSG_SHOW_ERROR);
                return;
            case STATE_ERROR:
                // A lost face cancels the pending 2 s and 4 s steps, so the countdown restarts
                // from the next STATE_FACE_OK.
                handler.removeMessages(MSG_FACE_OK);
                showEyeGif(false);
                handler.removeMessages(MSG_START_RECORD);
                updateLoadingText(false);
                if (previousState != this.state) {
                    // The pending check keeps the 10 s error timer from restarting on every bad
                    // frame. arg1 and arg2 carry string resource ids that STATE_ERROR_DIALOG
                    // passes on to showErrorDialog.
                    if (!handler.hasMessages(MSG_SHOW_ERROR)) {
                        Message message = handler.obtainMessage(MSG_SHOW_ERROR);
                        message.arg1 = ResourceHelper.getResourceId(context, "string", "sdk_error_title");
                        message.arg2 = ResourceHelper.getResourceId(context, "string", "sdk_error_no_face");
                        handler.sendMessageDelayed(message, 10000L);
                    }
                    maskImage.setImageDrawable(getResources().getDrawable(failIcon));
                    if (tipsGetReady != null && tipsGetReady.getVisibility() == View.VISIBLE) {
                        tipsGetReady.setTextColor(redColor);
                        tipsGetReady.setText(ResourceHelper.getResourceId(context, "string", "sdk_record_track_tips"));
                    }
                }
                break;
            // STATE_FACE_WRONG breaks out of the switch, so the shared block below runs and picks
            // a light or pose message.
            case STATE_FACE_WRONG:
                break;
            case STATE_ERROR_DIALOG:
                // msg must be non-null here, and only the MSG_SHOW_ERROR path through
                // handleMessage supplies one.
                showErrorDialog(msg.arg1, msg.arg2);
                return;
            case STATE_FACE_OK:
                // Any good frame cancels the 10 s error timer.
                handler.removeMessages(MSG_SHOW_ERROR);
                if (previousState != this.state) {
                    maskImage.setImageDrawable(getResources().getDrawable(successIcon));
                    if (tipsGetReady != null && tipsGetReady.getVisibility() == View.VISIBLE) {
                        tipsGetReady.setTextColor(blueColor);
                        tipsGetReady.setText(ResourceHelper.getResourceId(context, "string", "sdk_record_track_tips"));
                    }
                }
                showEyeGif(true);
                // The first good frame starts the 2 s timer, and later good frames do not push it
                // back.
                if (!handler.hasMessages(MSG_FACE_OK)) {
                    handler.sendEmptyMessageDelayed(MSG_FACE_OK, 2000L);
                }
                return;
            case STATE_PREPARE_READ:
                showEyeGif(false);
                updateLoadingText(true);
                if (!handler.hasMessages(MSG_START_RECORD)) {
                    handler.sendEmptyMessageDelayed(MSG_START_RECORD, 4000L);
                }
                return;
            case STATE_RECORDING:
                updateLoadingText(false);
                // isRecognizing is false from this state on, so frames are no longer run through
                // detection.
                startRecognition();
                return;
            case STATE_RELEASE:
                handler.removeCallbacksAndMessages(null);
                resetTips();
                // Stops the timers and the recording, which also releases the camera and sets
                // camera to null so STATE_IDLE can reopen it.
                cancelAll();
                return;
            default:
                return;
        }
        // 人脸角度或光线不合格
        handler.removeMessages(MSG_FACE_OK);
        showEyeGif(false);
        handler.removeMessages(MSG_START_RECORD);
        updateLoadingText(false);
        if (previousState != this.state) {
            if (!handler.hasMessages(MSG_SHOW_ERROR)) {
                Message message = handler.obtainMessage(MSG_SHOW_ERROR);
                message.arg1 = ResourceHelper.getResourceId(context, "string", "sdk_error_title");
                // Uses the same threshold as detectFaces. For example, an illumination score of 55
                // picks the light message, while a score of 80 with a yaw of 50 picks the pose
                // message.
                if (Math.abs(faceStatuses[0].illumination_score) < 70) {
                    message.arg2 = ResourceHelper.getResourceId(context, "string", "sdk_error_light_wrong");
                } else {
                    message.arg2 = ResourceHelper.getResourceId(context, "string", "sdk_error_pose_wrong");
                }
                handler.sendMessageDelayed(message, 10000L);
            }
            maskImage.setImageDrawable(getResources().getDrawable(failIcon));
            if (tipsGetReady != null && tipsGetReady.getVisibility() == View.VISIBLE) {
                tipsGetReady.setTextColor(redColor);
                tipsGetReady.setText(ResourceHelper.getResourceId(context, "string", "sdk_record_track_tips"));
            }
        }
    }

    /**
     * Called directly, not posted, from surfaceCreated and STATE_IDLE.
     */
    private Runnable recognizeRunnable = new RecordCameraStartTask(this);

    /**
     * Does nothing for a null frame. A null result means no face and enters STATE_ERROR. Otherwise
     * face 0 passes only if pitch, yaw and roll are each within ±45 and the illumination magnitude
     * is at least 70. For example, pitch 10, yaw -30, roll 5 and illumination 80 give
     * STATE_FACE_OK, but yaw 50 gives STATE_FACE_WRONG.
     */
    private void detectFaces(byte[] data) {
        if (data != null) {
            int width = previewSize.width;
            int height = previewSize.height;
            faceStatuses = faceTrack.DoDetectionProcess(data, width, height, angle, true, true);
            // The frame size is kept for getEyePosition's scaling.
            previewHeight = height;
            previewWidth = width;
            if (faceStatuses == null) {
                handleStateChange(STATE_ERROR, null);
            } else {
                if (firstRecognize == false) {
                    ReportManager.getInstance(context).report("recognizing.first", 4);
                    firstRecognize = true;
                }
                if (Math.abs(faceStatuses[0].pitch) <= 45 && Math.abs(faceStatuses[0].yaw) <= 45
                        && Math.abs(faceStatuses[0].roll) <= 45
                        && Math.abs(faceStatuses[0].illumination_score) >= 70) {
                    // 尚未进入读数阶段时，才切换为人脸正常状态
                    if (this.state <= STATE_FACE_OK) {
                        handleStateChange(STATE_FACE_OK, null);
                    }
                } else {
                    handleStateChange(STATE_FACE_WRONG, null);
                }
            }
        }
    }

    /**
     * Views and resources are looked up by name through ResourceHelper. The cached colors and icon
     * ids are reused by every state handler, and the intent's verification code is later forwarded
     * to LiveDetectActivity.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(ResourceHelper.getResourceId(context, "id", "surface_view"));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are required for camera preview on older Android versions and are ignored
        // on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        maskImage = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "mask_img"));
        tipsLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "tips_layout"));
        tipsGetReady = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tips_get_ready"));
        verityCodeView = (SongTextView) findViewById(ResourceHelper.getResourceId(context, "id", "verity_code"));
        verificationCode = getIntent().getStringExtra("verification_code");
        if (!TextUtils.isEmpty(verificationCode)) {
            verityCodeView.setText(verificationCode);
        }

        trackTips = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "track_tips"));
        whiteColor = getResources().getColor(ResourceHelper.getResourceId(context, "color", "white"));
        redColor = getResources().getColor(ResourceHelper.getResourceId(context, "color", "red"));
        blueColor = getResources().getColor(ResourceHelper.getResourceId(context, "color", "sdk_blue_btn_color"));
        successIcon = ResourceHelper.getResourceId(context, "drawable", "sdk_record_mark_suc");
        failIcon = ResourceHelper.getResourceId(context, "drawable", "sdk_record_mark_fail");
        waitIcon = ResourceHelper.getResourceId(context, "drawable", "sdk_record_mark_wait");
        eyeGif = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "eye_gif"));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Re-queues the only buffer allocated in startCamera. With setPreviewCallbackWithBuffer,
        // frames stop arriving when no buffer is queued.
        this.camera.addCallbackBuffer(data);
        if (isRecognizing()) {
            detectFaces(data);
        }
    }

    /**
     * Fits the preview's aspect ratio inside width x height. In portrait the preview's long side
     * runs vertically. For example, width 1080, height 1600 and a 1280x720 preview first give
     * height 1080*1280/720 = 1920, which exceeds 1600, so height becomes 1600 and width
     * 720*1600/1280 = 900.
     */
    private void adjustPreviewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        Camera.Size previewSize = CameraManager.getInstance().getPreviewSize();
        double previewWidth = previewSize.width;
        double previewHeight = previewSize.height;
        if (width > height) {
            layoutParams.width = Math.round((float) (height * previewWidth / previewHeight));
            layoutParams.height = height;
            if (layoutParams.width > width) {
                layoutParams.width = width;
                layoutParams.height = Math.round((float) (previewHeight * width / previewWidth));
            }
        } else {
            layoutParams.width = width;
            layoutParams.height = Math.round((float) (width * previewWidth / previewHeight));
            if (layoutParams.height > height) {
                layoutParams.height = height;
                layoutParams.width = Math.round((float) (previewHeight * height / previewWidth));
            }
        }
        int screenWidth = ScreenUtil.getScreenSize(context).x;
        Rect rc = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
        surfaceView.setLayoutParams(layoutParams);
        // The mask gets the computed preview height but the full screen width.
        layoutParams.width = screenWidth;
        maskImage.setLayoutParams(layoutParams);
        // The tips area fills the visible frame less the action bar, status bar and preview. For
        // example, 1800 - 150 - 60 = 1590, and minus a 1200 preview that leaves 390.
        int tipsHeight = rc.bottom - rc.top - getActionBar().getHeight()
                - ScreenUtil.getStatusBarHeight(context);
        ViewGroup.LayoutParams tipsLayoutParams = tipsLayout.getLayoutParams();
        tipsLayoutParams.height = tipsHeight - layoutParams.height;
        tipsLayout.setLayoutParams(tipsLayoutParams);
    }

    /**
     * With true, it first shows "准备读数", then each MSG_LOADING_DOT adds one dot. Once the text
     * reaches three dots no further tick is scheduled. With false, it cancels the tick and hides
     * the text.
     */
    private void updateLoadingText(boolean isLoading) {
        if (isLoading) {
            String tips = this.trackTips.getText().toString();
            if (trackTips.getVisibility() != View.VISIBLE) {
                trackTips.setVisibility(View.VISIBLE);
                tips = "准备读数";
                trackTips.setText(tips);
            } else {
                tips += ".";
                trackTips.setText(tips);
            }
            if (!tips.equals("准备读数...")) {
                handler.sendEmptyMessageDelayed(MSG_LOADING_DOT, 1000);
            }
        } else {
            this.handler.removeMessages(MSG_LOADING_DOT);
            this.trackTips.setVisibility(View.GONE);
        }
    }

    /**
     * The position is refreshed on every call, but Glide loads the 50 dp gif, uncached, only when
     * the view goes from hidden to visible. Any exception, including a null position when there is
     * no face data, is printed and leaves the gif as it was.
     */
    private void showEyeGif(boolean show) {
        if (show) {
            try {
                Point eye = getEyePosition();
                eyeGif.setX(eye.x);
                eyeGif.setY(eye.y);
                if (eyeGif.getVisibility() != View.VISIBLE) {
                    eyeGif.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(Integer.valueOf(ResourceHelper.getResourceId(this, "drawable", "sdk_eye"))).asGif()
                            .override(ScreenUtil.dpToPx(context, 50.0F), ScreenUtil.dpToPx(context, 50.0F))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(eyeGif);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            eyeGif.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the tips, mask icon and code view back to the waiting look and hides the eye and
     * loading text.
     */
    private void resetTips() {
        tipsGetReady.setTextColor(whiteColor);
        tipsGetReady.setText(ResourceHelper.getResourceId(context, "string", "sdk_record_track_tips"));
        tipsGetReady.setVisibility(View.VISIBLE);
        maskImage.setImageDrawable(getResources().getDrawable(waitIcon));
        verityCodeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(verificationCode)) {
            verityCodeView.setText(verificationCode);
        }
        showEyeGif(false);
        updateLoadingText(false);
    }

    /**
     * Creates the timer and task only if they are missing. stopTimers nulls both, so each run gets
     * fresh objects, since a cancelled Timer cannot be reused.
     */
    private void initTimers() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new RecordProgressTask(this);
        }
    }

    /**
     * Switches the tip to the recording text, shows the verification code, and starts a new
     * RecordPrepareTask.
     */
    private void startRecognition() {
        if (tipsGetReady != null && tipsGetReady.getVisibility() == View.VISIBLE) {
            tipsGetReady.setTextColor(blueColor);
            tipsGetReady.setText(ResourceHelper.getResourceId(context, "string", "sdk_record_tips"));
        }

        verityCodeView.setVisibility(View.VISIBLE);
        tipsGetReady.setVisibility(View.VISIBLE);
        initTimers();
        startLiveTask();
    }

    /**
     * The frame's width and height are swapped against the view because the frame is landscape
     * while the view is portrait. The integer scale is the smaller ratio: a 1080x1440 view and a
     * 640x480 frame give min(1080/480, 1440/640) = 2. Landmark values at xys indices 176 and 177
     * are scaled and shifted, with dp offsets on 720x1280 screens and -20 px elsewhere. Returns
     * null when there are no face statuses.
     */
    private Point getEyePosition() {
        Point eye = null;
        if (faceStatuses != null) {
            int scale = surfaceView.getWidth() / previewHeight;
            int verticalScale = surfaceView.getHeight() / previewWidth;
            if (scale > verticalScale) {
                scale = verticalScale;
            }
            eye = new Point();
            eye.x = (int) (faceStatuses[0].xys[176]) * scale - 20;
            eye.y = (int) (faceStatuses[0].xys[177]) * scale + tipsLayout.getHeight() - 20;
            Point size = ScreenUtil.getScreenSize(context);
            if (size.x == 720 && size.y == 1280) {
                eye.x = (int) (faceStatuses[0].xys[176]) * scale + ScreenUtil.dpToPx(context, 20.0F);
                eye.y = (int) (faceStatuses[0].xys[177]) * scale + tipsLayout.getHeight()
                        + ScreenUtil.dpToPx(context, 50.0F);
            }
        }
        return eye;
    }

    /**
     * Returns false if any step throws. The preview must start before the camera and preview size
     * are read back.
     */
    final boolean startCamera() {
        boolean takeIdCard = true;
        try {
            if (frontCamera) {
                CameraManager.getInstance().openFrontCamera();
            } else {
                CameraManager.getInstance().openCamera(true);
            }
            int degree = getWindowManager().getDefaultDisplay().getRotation();
            CameraManager.getInstance().startPreview(surfaceHolder, surfaceView.getWidth(), surfaceView.getHeight(),
                    degree, true);
            adjustPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
            camera = CameraManager.getInstance().getCamera();
            previewSize = CameraManager.getInstance().getPreviewSize();
            // The buffer holds one frame: width * height * bits per pixel / 8, so a 640x480 NV21
            // frame at 12 bits takes 460800 bytes.
            camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height
                    * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8]);
            camera.setPreviewCallbackWithBuffer(this);
            ReportManager.getInstance(context).report("recognizing", 3);
        } catch (Exception e) {
            e.printStackTrace();
            takeIdCard = false;
        }
        return takeIdCard;
    }

    private void startLiveTask() {
        liveTask = new RecordPrepareTask(this);
        // A new task is created each time because an AsyncTask instance can only be executed once.
        liveTask.execute(null, null, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("QQFace", "surfaceChanged=>");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // surfaceReady is set first so a later STATE_IDLE knows the surface exists.
        recognizeRunnable.run();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is released first because releaseRecorder relocks the camera, which must
        // happen before CameraManager releases it.
        releaseRecorder();
        CameraManager.getInstance().release();
        surfaceReady = false;
    }

    final void finishWithVideo() {
        // Stopping first finalizes the video file before LiveDetectActivity gets its path.
        stopRecording();
        startLiveDetect();
        finish();
    }

    private void cancelAll() {
        stopTimers();
        stopRecording();
    }

    private void stopTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeout = DEFAULT_TIMEOUT;
        progress = 0;
        verityCodeView.setProgress(progress);
        verityCodeView.setVisibility(View.GONE);
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, and the
     * partial file is then deleted. The outer catch swallows failures while releasing, and setting
     * camera to null lets STATE_IDLE reopen the camera.
     */
    private void stopRecording() {
        try {
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                videoFile.delete();
            }
            liveTask = null;
            running = false;
            this.releaseRecorder();
            CameraManager.getInstance().release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Takes back the camera that prepareRecorder unlocked for the recorder.
            camera.lock();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final boolean prepareRecorder() {
        boolean prepared = false;
        mediaRecorder = new MediaRecorder();
        // The camera has to be unlocked before setCamera so the recorder process can use it.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        if (frontCamera) {
            mediaRecorder.setOrientationHint(270);
        } else {
            mediaRecorder.setOrientationHint(90);
        }

        // On two specific manufacturer and model pairs, the front camera uses a 90 degree hint
        // instead of 270.
        if ((Build.MANUFACTURER.equalsIgnoreCase("motorola") && Build.MODEL.equalsIgnoreCase("Nexus 6"))
                || (Build.MANUFACTURER.equalsIgnoreCase("Huawei") && Build.MODEL.equalsIgnoreCase("Nexus 6P"))) {
            if (frontCamera) {
                mediaRecorder.setOrientationHint(90);
            }
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        try {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoSize(640, 480);

            // If any setter in this block throws, the catch below applies the camera profile's
            // values instead.
            if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") && (Build.MODEL.startsWith("PE") || Build.MODEL.startsWith("H60"))) {
                CamcorderProfile profile = getCamcorderProfile();
                if (profile != null) {
                    mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                    mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                    mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
                    mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
                    mediaRecorder.setAudioChannels(profile.audioChannels);
                }
            } else {
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.setAudioSamplingRate(44100);
                mediaRecorder.setAudioEncodingBitRate(64000);
                mediaRecorder.setAudioChannels(1);
            }
            if (Build.VERSION.SDK_INT > 7) {
                // On API levels above 7 this sets the bit rate to 640000, replacing the one taken
                // from a profile in the branch above.
                mediaRecorder.setVideoEncodingBitRate(640000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CamcorderProfile profile = getCamcorderProfile();
            if (profile != null) {
                mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
                mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
                mediaRecorder.setAudioChannels(profile.audioChannels);
            }
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // A null file skips prepare and leaves prepared false.
        videoFile = FileUtil.getOutputMediaFile(2);
        if (videoFile != null) {
            videoPath = videoFile.getPath();
            mediaRecorder.setOutputFile(videoPath);
            try {
                mediaRecorder.prepare();
                prepared = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseRecorder();
            } catch (IOException e) {
                e.printStackTrace();
                releaseRecorder();
            }
        }
        return prepared;
    }

    // 前置摄像头(id为1)的录像参数
    private CamcorderProfile getCamcorderProfile() {
        // Tries 480P, then 720P, then the low-quality profile, and returns null if camera 1 has
        // none of them.
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(1, CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(1, CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(1, CamcorderProfile.QUALITY_LOW)) {
            profile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_LOW);
        }
        return profile;
    }

    private boolean isRecognizing() {
        // True for STATE_GET_READY, STATE_ERROR, STATE_FACE_WRONG, STATE_FACE_OK and
        // STATE_PREPARE_READ.
        return this.state > STATE_PREPARE
                && this.state <= STATE_PREPARE_READ && this.state != STATE_ERROR_DIALOG;
    }

    /**
     * Passes the recorded file path and the verification code taken from this activity's intent.
     */
    private void startLiveDetect() {
        Intent intent = new Intent(this, LiveDetectActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("verification_code", verificationCode);
        startActivity(intent);
    }
}
