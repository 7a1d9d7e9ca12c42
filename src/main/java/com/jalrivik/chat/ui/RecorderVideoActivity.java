package com.jalrivik.chat.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.jalrivik.util.MyImageUtil;

import java.io.File;

/**
 * Records a short video (through the camera app) for the chat; asks to send it, then returns its uri.
 */
public class RecorderVideoActivity extends BaseActivity {
    private static final int REQUEST_RECORD = 1;
    String videoPath;
    MediaScannerConnection mediaScannerConnection;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir("video");
        File file = new File(dir == null ? getFilesDir() : dir, System.currentTimeMillis() + ".mp4");
        videoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MyImageUtil.outputUri(this, file, intent));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_RECORD);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        if (resultCode != RESULT_OK) {
            new RecorderCancelClickListener(this).onClick(new AlertDialog.Builder(this).create(), 0);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("是否发送？")
                .setPositiveButton("确定", new RecorderSendClickListener(this))
                .setNegativeButton("取消", new RecorderCancelClickListener(this))
                .setCancelable(false).show();
    }

    /** Adds the video to the media store; the scan's end returns its uri. */
    public void sendVideo(View view) {
        if (videoPath == null || !new File(videoPath).exists()) {
            finish();
            return;
        }
        if (mediaScannerConnection == null) {
            mediaScannerConnection = new MediaScannerConnection(this, new VideoScannerConnectionClient(this));
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        mediaScannerConnection.connect();
    }
}
