package com.jalrivik.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.jalrivik.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives scanning for CaptureActivity: asks the camera for a frame, decodes it on a worker thread,
 * and on success hands the result to CaptureActivity.handleDecode; a frame with no code asks for the next.
 */
public final class CaptureHandler extends Handler {

	static final int AUTO_FOCUS = 1;
	static final int RESTART_PREVIEW = 2;
	static final int DECODE = 3;
	static final int DECODE_SUCCEEDED = 4;
	static final int DECODE_FAILED = 5;
	static final int RESULT_POINT = 6;

	private enum State { PREVIEW, SUCCESS, DONE }

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		Vector<BarcodeFormat> formats = decodeFormats;
		if (formats == null || formats.isEmpty()) {
			formats = new Vector<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
			formats.add(BarcodeFormat.DATA_MATRIX);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.CODE_39);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				obtainMessage(RESULT_POINT, point).sendToTarget();
			}
		});
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case AUTO_FOCUS:
				// Keeps focusing while scanning; the next request comes 1.5 s after each focus.
				if (state == State.PREVIEW) {
					CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
				}
				break;
			case RESTART_PREVIEW:
				restartPreviewAndDecode();
				break;
			case DECODE_SUCCEEDED:
				if (state != State.DONE) {
					state = State.SUCCESS;
					activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
				}
				break;
			case DECODE_FAILED:
				if (state == State.PREVIEW) {
					CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
				}
				break;
			case RESULT_POINT:
				if (activity.getViewfinderView() != null) {
					activity.getViewfinderView().addPossibleResultPoint((ResultPoint) message.obj);
				}
				break;
			default:
				break;
		}
	}

	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}

	/** Decodes frames on the worker thread. */
	private static final class DecodeHandler extends Handler {
		private final Handler captureHandler;
		private final MultiFormatReader reader = new MultiFormatReader();

		DecodeHandler(Looper looper, Handler captureHandler, Map<DecodeHintType, Object> hints) {
			super(looper);
			this.captureHandler = captureHandler;
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what != DECODE) {
				return;
			}
			PlanarYUVLuminanceSource source = CameraManager.get()
					.buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2);
			Result result = null;
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				reader.reset();
			}
			if (result == null) {
				captureHandler.obtainMessage(DECODE_FAILED).sendToTarget();
				return;
			}
			Message success = captureHandler.obtainMessage(DECODE_SUCCEEDED, result);
			int[] pixels = source.renderThumbnail();
			Bitmap bitmap = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			success.getData().putParcelable("barcode_bitmap", bitmap);
			success.sendToTarget();
		}
	}
}
