/*
 * Runs a barcode scan screen whose camera opens only once the activity is resumed and the preview
 * surface exists, whichever happens last; a CaptureHandler is then built over it with null formats
 * and character set. A decoded Result returns through handleDecode, which beeps and vibrates, puts
 * non-empty text under the "result" extra with RESULT_OK or shows a toast for empty text, then
 * finishes. onPause quits the handler and closes the camera driver, onDestroy shuts down the
 * inactivity timer and releases the beep player, and Back finishes with RESULT_CANCELED.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.zxing.CameraManager;
import com.jalrivik.zxing.CaptureHandler;
import com.jalrivik.zxing.InactivityTimer;
import com.jalrivik.zxing.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 */
public class CaptureActivity extends UIActivity implements SurfaceHolder.Callback {

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether to open the
	 * camera now or wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private Button cancelButton;
	private TextView titleView;
	private LinearLayout leftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		try {
			// Must run before any CameraManager.get() call in onResume, initCamera or onPause.
			CameraManager.init(getApplication());
			viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
			cancelButton = (Button) this.findViewById(R.id.btn_cancel_scan);
			hasSurface = false;
			inactivityTimer = new InactivityTimer(this);
			
			titleView = (TextView) findViewById(R.id.text_title);
			titleView.setText("扫描二维码");
			leftLayout = (LinearLayout) findViewById(R.id.linear_left);
			leftLayout.setOnClickListener(new CaptureCancelClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			// A surface that outlived the pause is reused at once; otherwise surfaceCreated calls
			// initCamera once the surface appears.
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			decodeFormats = null;
			characterSet = null;

			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Silent and vibrate ringer modes suppress the beep, while vibration stays on in every
			// mode.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			initBeepSound();
			vibrate = true;

			cancelButton.setOnClickListener(new CaptureCloseClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Handler is null if the camera never opened; clearing it lets initCamera build a fresh
		// one on the next resume.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the ACTION_DOWN of Back cancels; every other key goes to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(RESULT_CANCELED, new Intent());
			this.finish();
			result=true;
		} else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Handle scan result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// Empty text shows a toast and finishes without setting any result.
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		CaptureActivity.this.finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (RuntimeException e) {
			// On a failed open no handler is made, so getHandler keeps returning null and no
			// decoding starts.
			return;
		} catch (IOException ioe) {
			return;
		}
		// Keeps a single handler across surface recreation until onPause clears it.
		if (handler == null) {
			handler = new CaptureHandler(CaptureActivity.this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated surfaceCreated opening the driver twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera opens and after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initBeepSound() {
		// Built once per activity, so repeated onResume calls reuse the prepared player.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken it; if any step throws
				// IOException, the player is dropped and playBeepAndVibrate skips the sound.
				file.close();
				// Plays at one tenth of the music stream volume.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Instance initializers run before onCreate, so this listener is already set when onResume
	 * calls initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new CapturePlaybackCompletionListener(this);
}
