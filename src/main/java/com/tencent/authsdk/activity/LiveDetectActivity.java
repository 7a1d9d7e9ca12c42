/*
 * Uploads the recorded liveness video and shows an animated wait screen until the server answers,
 * then passes the outcome to DetectResultActivity. onCreate reads the verification code and video
 * path from the intent, starts the upload with this activity as the SdkCallback, and schedules a
 * repeating LiveDetectTimerTask with a LiveDetectHandler created alongside it. Type 6 uses the
 * token upload. onSuccess and onFailure check the finished flag that onDestroy sets: after
 * destruction they skip the result screen but still delete the video file.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.FileUtil;
import com.tencent.authsdk.util.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * <p/>
 * 活体检测出结果
 */
public class LiveDetectActivity extends BaseActivity implements SdkCallback {
    private static final String TAG = LiveDetectActivity.class.getName();
    private Timer progressTimer;
    private TimerTask progressTask;
    //页面销毁后不再处理回调
    private boolean finished = false;
    private ImageView detectImage;


    private ProgressBar progressBar;

    private String verificationCode;
    private String videoPath;

    /**
     * Stores the token from the response's "data" JSON, marked successful only when errorCode is
     * 0. A null response, or data that fails to parse or has no "token", stores an empty failed
     * token. A response with empty data leaves the stored token result untouched.
     */
    private void handleTokenResult(int errorCode, JSONObject jsonObject) {
        if (jsonObject != null) {
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    String token = dataObj.getString("token");
                    if (errorCode == 0) {
                        AuthSdkConfig.setTokenResult(token, true);
                    } else {
                        AuthSdkConfig.setTokenResult(token, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AuthSdkConfig.setTokenResult("", false);
                }
            }
        } else {
            AuthSdkConfig.setTokenResult("", false);
        }
    }

    /**
     * 更新进度条，最多到90
     */
    final void updateProgress() {
        // progress is a fraction turned into a percentage and capped at 90, so the bar never shows
        // completion while waiting. Example: 0.5 gives 50, and 0.97 gives 97, which is capped to
        // 90.
        int value = (int) (progress * 100) <= 90 ? (int) (progress * 100) : 90;
        progressBar.setProgress(value);
    }


    LiveDetectHandler detectHandler;

    /**
     * 结果页面
     */
    private void showResult(int error, String reason, JSONObject jsonObject) {
        // The token result is stored before the result screen opens. finish() removes this screen
        // so the back stack cannot return to it.
        handleTokenResult(error, jsonObject);
        Intent intent = new Intent(LiveDetectActivity.this, DetectResultActivity.class);
        intent.putExtra("error_code", error);
        intent.putExtra("error_reason", reason);
        startActivity(intent);
        finish();
    }

    /**
     * 开启进度条Timer
     */
    private void startProgressTimer() {
        // Each piece is created only if absent, so stopTimers and a later call can rebuild them.
        if (detectHandler == null) {
            detectHandler = new LiveDetectHandler(this);
        }
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new LiveDetectTimerTask(this);
        }
        // The first run comes after 100 ms and then one every 100 ms, on the Timer's own
        // background thread rather than the UI thread.
        progressTimer.schedule(progressTask, 100, 100);
    }

    /**
     * 解析录制Extra数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        verificationCode = intent.getStringExtra("verification_code");
        videoPath = intent.getStringExtra("video_path");
    }

    /**
     * 上传文件
     */
    private void uploadLiveness() {
        // Returns with no request when either value is empty, and then no callback arrives.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(verificationCode)) {
            return;
        }
        // Type 6 uses the token upload; every other type uses the plain upload. Both report back
        // to this activity.
        if (AuthSdkConfig.getAuthType() != 6) {
            ApiClient.uploadLiveVideo(verificationCode, videoPath, ReportManager.getInstance(this).getSessionId(), this);
        } else {
            ApiClient.uploadLiveVideoForToken(verificationCode, videoPath, ReportManager.getInstance(this).getSessionId(), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_live_detect"));
        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_title"));
        setBackgroundRes(ResourceHelper.getResId(context, "color", "sdk_ocr_bg"));
        // Extras must be read before uploadLiveness, which uses both values.
        readIntentExtras();
        detectImage = (ImageView) findViewById(ResourceHelper.getResId(context, "id", "detect_img"));
        progressBar = (ProgressBar) findViewById(ResourceHelper.getResId(context, "id", "record_progress"));
        int id = ResourceHelper.getResId(this, "drawable", "sdk_dectect_loading_white");
        // The GIF skips both the disk and the memory cache, so it is loaded fresh on every
        // creation.
        Glide.with(this).load(Integer.valueOf(id)).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(detectImage);
        uploadLiveness();
        startProgressTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finished is set first, so a callback that arrives later skips showResult.
        finished = true;
        resetProgress();
        stopTimers();
    }

    /**
     * 屏蔽返回键，只走固定的流程
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 恢复默认值
     */
    private void resetProgress() {
        // Restores the 5000 ms default and zero progress, and clears the bar.
        timeoutMillis = 5000;
        progress = 0.0f;
        progressBar.setProgress((int) (progress * 100));
    }

    /**
     * 停止计时器
     */
    private void stopTimers() {
        // Cancelling both the Timer and the task stops further runs. Pending messages with what 1
        // are also removed so a queued update cannot reach the handler after destruction.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (detectHandler != null) {
            detectHandler.removeMessages(1);
        }
    }

    @Override
    public void onFailure(int error_code, String reason, JSONObject jsonObject) {
        // The video file is deleted whether or not the result screen is shown.
        if (!finished) {
            showResult(error_code, reason, jsonObject);
        }
        FileUtil.deleteFile(videoPath);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!finished) {
            showResult(0, "", jsonObject);
        }
        FileUtil.deleteFile(videoPath);
    }


    /**
     * 进度相关的值，时长单位毫秒
     */
    int timeoutMillis = 5000;
    /**
     * Fraction from 0 to 1 that updateProgress turns into a percentage; package-visible and reset
     * to 0 by resetProgress.
     */
    float progress = 0.f;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
