/*
 * Plays back one recorded segment from a camera on a GL monitor and tracks its progress on a seek
 * bar. onCreate reads the segment's start bytes and time bounds from the intent, takes the camera
 * from one of two static fields, and sizes the seek bar in seconds. onResume starts playback and
 * registers both listeners, and onPause stops and unregisters them, so playback runs only while
 * the screen is in front. Camera callbacks do no UI work themselves; they pack their values into
 * messages for the handler.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogHelper;
import com.hichip.base.HiLog;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.control.HiGLMonitor;

/**
 * 回放
 *
 */
public class VideoPlayActivity extends UIActivity implements ICameraIOSessionCallback,
		ICameraPlayStateCallback {
	Context context = this;
	private HiGLMonitor monitor;
	HiCamera camera;
	/**
	 * Holds the first 8 bytes of the "st" extra, used to rebuild the start time on every resume.
	 */
	byte[] startTimeBytes;
	private long playbackTime;
	SeekBar seekBar;
	int durationSeconds;
	private Handler handler = new VideoPlayHandler(this);

	private long videoStartTime, videoEndTime;// 回放文件的开始时间，结束时间
	/**
	 * Zero means no UTC value has arrived yet; the first one becomes the origin for progress.
	 */
	long baseTime;

	int videoHeight, videoWidth;
	/**
	 * Progress messages are not sent while this equals 3.
	 */
	short playState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		Bundle bundle = getIntent().getExtras();
		String uid = bundle.getString("uid");
		byte[] timeBytes = bundle.getByteArray("st");
		startTimeBytes = new byte[8];
		// The "st" extra must hold at least 8 bytes, or arraycopy throws.
		System.arraycopy(timeBytes, 0, startTimeBytes, 0, 8);
		playbackTime = bundle.getLong("pb_time");
		videoStartTime = bundle.getLong("VIDEO START TIME");
		videoEndTime = bundle.getLong("VIDEO END TIME");
		if (VideoPlayListActivity.camera != null) {
			camera = VideoPlayListActivity.camera;
		}
		// Checked second, so this camera wins when both static fields are set; if neither is set,
		// nothing is initialised.
		if (RecordImgVideoActivity.camera != null) {
			camera = RecordImgVideoActivity.camera;
		}
		if (camera != null) {
			initMonitor();
			DialogHelper.showProgress(context);
		}
	}

	/**
	 * 初始化monitor播放界面
	 */
	private void initMonitor() {
		monitor = (HiGLMonitor) findViewById(R.id.himonitor);
		// The monitor is attached here, before onResume passes it to startPlayback.
		camera.setLiveShowMonitor(monitor);
		// Integer division truncates, e.g. start 1000 and end 61500 give 60.
		durationSeconds = (int) ((videoEndTime - videoStartTime) / 1000);
		seekBar = (SeekBar) findViewById(R.id.prs_playing);
		seekBar.setMax(durationSeconds);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera != null) {
			// Each resume restarts from the segment's start time, not from the last position.
			camera.startPlayback(new HiChipDefines.STimeDay(startTimeBytes, 0), monitor);
			camera.registerIOSessionListener(this);
			camera.registerPlayStateListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPlayback();
			camera.unregisterIOSessionListener(this);
			camera.unregisterPlayStateListener(this);

		}
	}


	@Override
	public void receiveIOCtrlData(HiCamera arg0, int arg1, byte[] arg2, int arg3) {
		// Only events from this activity's camera are forwarded; the command code becomes the
		// message code and the payload is dropped.
		if (camera == arg0) {
			Message message = handler.obtainMessage();
			message.what = arg1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void receiveSessionState(HiCamera arg0, int arg1) {

	}

	final void adjustMonitorLayout() {
		// Skipped until both video dimensions are non-zero.
		if (videoWidth != 0 && videoHeight != 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screen_width = dm.widthPixels;
			int screen_height = dm.heightPixels;
			HiLog.e("screen_width" + screen_width + "   screen_height"
					+ screen_height);

			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			int width = screen_width;
			int height = screen_height;
			HiLog.e("width" + width + "   height" + height);
			// The monitor takes the full screen size, so the video's aspect ratio is not kept.
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
					width, height);
			Params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			Params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			monitor.setLayoutParams(Params);
		}

	}

	@Override
	public void callbackPlayUTC(HiCamera arg0, int arg1) {
		if (camera == arg0 && playState != 3) {
			if (baseTime == 0) {
				baseTime = arg1;
			}
			// Elapsed seconds since the first callback, e.g. base 5000 and value 12500 give 7.
			int playTime = (int) ((arg1 - baseTime) / 1000);
			Message message = handler.obtainMessage();
			// A fixed code that marks progress messages; arg1 carries the elapsed seconds.
			message.what = -1879048189;
			message.arg1 = playTime;
			handler.sendMessage(message);
		}
	}

	/**
	 * 播放状态回调
	 */
	@Override
	public void callbackState(HiCamera arg0, int arg1, int arg2, int arg3) {
		if (camera == arg0) {
			HiLog.e("flag:" + arg0 + "   width:" + arg1 + "   heigth:" + arg2);
			Message message = handler.obtainMessage();
			// The state code becomes the message code, and the two values ride in arg1 and arg2.
			message.what = arg1;
			message.arg1 = arg2;
			message.arg2 = arg3;
			handler.sendMessage(message);
		}

	}

}
