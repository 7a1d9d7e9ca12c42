/*
 * Shows a live camera preview, takes one JPEG still, and lets the user retake it or confirm it; on
 * confirm the still is compressed and saved, and when tab is 0 it is uploaded. onCreate reads the
 * "type" extra to choose which camera id to open, configures preview and picture sizes, and builds
 * the preview view. A capture arrives in the jpeg callback, which shows the rotated bitmap and
 * releases the camera. Retake and onResume reopen the camera through initCamera and then
 * initSurfaceView, in that order, because the view is built around the camera and the sizes that
 * initCamera stores. A successful upload returns the server's filePath under result code 3000.
 */
package com.jalrivik.activity.household;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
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

public class CameraBehindActivity extends UIActivity implements View.OnClickListener {
	
	private FrameLayout camera_preview;
	private LinearLayout rel_restart;
	private ImageView img_camera;
	private LinearLayout llSure;
	private TextView img_start;
	
	private Camera camera;
	private MySurfaceView cameraSurfaceView;
	/** 图片输出尺寸  */
	private Point pictureSizeOnScreen;
	/** 预览尺寸 */
	private Point previewSizeOnScreen;
	
	/**
	 * Screen size in pixels from Display.getSize; it is compared with the preview size to decide
	 * whether to swap width and height, and it bounds the preview view's size.
	 */
	private Point mScreenResolution;

	private String TAG = "CameraActivity";
	
	private Bitmap bitmapCamera = null;// 相机拍摄图片bitmap
	/**
	 * Target passed to BitmapUtil.zipBitmap; initdata lowers it to 200 when the tab extra is 1.
	 */
	private int imgSize = 500;// 默认500k
	
	/**
	 * Read from the "tab" extra; only 0 leads to an upload after compression, and 1 also shrinks
	 * imgSize.
	 */
	private int tab = 0;
	/**
	 * Blocks a second takePicture while one is pending; onClick clears it and stopCamera sets it
	 * back to true.
	 */
	private boolean isFinish = true;
	/**
	 * Set only when onPause actually released an open camera, so onResume rebuilds the preview
	 * only in that case.
	 */
	private boolean cameraPaused = false;
	/**
	 * 0 opens camera id 0 through CameraUtils.initCamera; any other value opens id 1.
	 */
	private int type = 1;//打开后置
	private ScaleGestureDetector gestureDetector;//缩放处理类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_behind);
		// 打开后置
		type=getIntent().getIntExtra("type", 1);
		// Order matters: initSurfaceView needs camera_preview from initView and
		// previewSizeOnScreen and mScreenResolution from initCamera.
		initView();
		initdata();
		initCamera(); 
		initSurfaceView();
	}

	private void initdata() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without the key, tab stays 0, which keeps the upload path and the default imgSize.
			if (bundle.containsKey("tab")) {
				tab = bundle.getInt("tab");
			}
		}
		if (tab == 1) {
			imgSize = 200;
		}
	}

	private void initView() {
		camera_preview = (FrameLayout) findViewById(R.id.camera_preview);
		rel_restart = (LinearLayout) findViewById(R.id.rel_restart);
		img_camera = (ImageView) findViewById(R.id.img_camera);
		llSure = (LinearLayout) findViewById(R.id.llSure);
		img_start = (TextView) findViewById(R.id.img_start);

		img_start.setOnClickListener(this);//拍摄
		findViewById(R.id.text_restart).setOnClickListener(this);//重来
		findViewById(R.id.text_useimg).setOnClickListener(this);//确定
	}

	private void initCamera(){
		// Both branches configure parameters right after opening, so the sizes used by
		// initSurfaceView always belong to the camera that was just opened.
		if(type==0){
			//开启前置摄像头	
			camera=CameraUtils.initCamera(mContext, 0);
			setCameraParameters(camera, camera.getParameters());
		}else{
			//开启后置摄像头
			camera=CameraUtils.initCamera(mContext, 1);
			setCameraParameters(camera, camera.getParameters());
		}
	}

	private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
		//获取屏幕显示尺寸
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point theScreenResolution = new Point();
		display.getSize(theScreenResolution);
		mScreenResolution = theScreenResolution;
		System.out.println(theScreenResolution.x+","+theScreenResolution.y);
		
		//设置预览尺寸
		Point previewSize = CameraUtils.findBestPreviewSizeValue(parameters, theScreenResolution);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		previewSizeOnScreen = previewSize;
		//设置图片输出尺寸
		Point pictureSize = CameraUtils.findBestPictureSizeValue(parameters, theScreenResolution);
		parameters.setPictureSize(pictureSize.x, pictureSize.y);
		pictureSizeOnScreen = pictureSize;
		//屏幕方向与预览尺寸方向不一致时，需要将长宽交换，否则会出现预览画面被拉伸的情况
		boolean isScreenPortrait = mScreenResolution.x < mScreenResolution.y;
		boolean isPreviewSizePortrait = previewSizeOnScreen.x < previewSizeOnScreen.y;

		if (isScreenPortrait != isPreviewSizePortrait) {
			previewSizeOnScreen = new Point(previewSizeOnScreen.y,previewSizeOnScreen.x);
		}
		
		parameters.setPictureFormat(ImageFormat.JPEG);//设置拍照图片的编码方式
		CameraUtils.setFocus(parameters, true, false, true);
		CameraUtils.setBestPreviewFPS(parameters);//设置预览帧率
		camera.setParameters(parameters);//设置参数
		// setDisplayOrientation rotates only the preview; the JPEG bytes are not rotated, so
		// onPictureTaken rotates the bitmap by 90 itself.
		camera.setDisplayOrientation(90);//旋转90
	}

	public void initSurfaceView() { 
		// Clears any earlier surface view so a retake or resume does not stack a second preview
		// over the first.
		camera_preview.removeAllViews();
		cameraSurfaceView = new MySurfaceView(mContext, camera);
		//计算画面
		Point matchSize = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
		System.out.println(matchSize.x+","+matchSize.y);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(matchSize.x,	matchSize.y);
		params.gravity=Gravity.CENTER;
		cameraSurfaceView.setLayoutParams(params);
		camera_preview.addView(cameraSurfaceView);
		camera_preview.setVisibility(View.VISIBLE);
	}

	// 拍照回调
	Camera.PictureCallback jpeg = new Camera.PictureCallback() {

		// Decodes the full JPEG, rotates it to match the 90-degree preview, swaps the live preview
		// for the still, and releases the camera; stopCamera also resets isFinish so a retake can
		// shoot again.
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// data是字节数据，将其解析成位图
			bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
			bitmapCamera = BitmapUtil.rotateImage90(bitmapCamera);
			img_camera.setImageBitmap(bitmapCamera);
			img_camera.setVisibility(View.VISIBLE);
			camera_preview.setVisibility(View.GONE);
			
			rel_restart.setVisibility(View.VISIBLE);
			llSure.setVisibility(View.GONE);
			stopCamera();
		}
	};

	// 按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_start: // 拍摄
			// While a capture is pending isFinish is false, and after a capture camera is null, so
			// further taps do nothing until a retake reopens the camera.
			if (isFinish == true) {
				if (camera != null) {
					isFinish = false;
					camera.takePicture(null, null, jpeg);
				}
			}
			break;

		case R.id.text_restart: // 重新拍摄
			camera_preview.setVisibility(View.VISIBLE);
			// Only the view's reference is cleared; bitmapCamera still holds the old still until
			// the next capture replaces it.
			img_camera.setImageBitmap(null);
			img_camera.setVisibility(View.GONE);
			
			rel_restart.setVisibility(View.GONE);
			llSure.setVisibility(View.VISIBLE);
			// The camera was released in onPictureTaken, so it has to be opened and configured
			// again before the new surface view is built.
			initCamera();
			initSurfaceView();
			break;

		case R.id.text_useimg: // 确认
			useMyAsyncTask(); 
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// If a captured still is on screen, the camera is already null, so cameraPaused stays
		// false and the review screen is left as it was on return.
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
		stopCamera();
		if (bitmapCamera != null) {
			bitmapCamera.recycle(); 
			bitmapCamera = null;
		}
		if (file != null) {
			file=null;
		}
	}
	
	/**
	 * Can be called repeatedly: when camera is already null it only resets isFinish. Nulling the
	 * field is what the capture button and onPause test to see that the camera is closed.
	 */
	private void stopCamera(){
		isFinish = true;
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * The loading dialog opens before background work, and every branch of onPostExecute dismisses
	 * it except a tab 0 success, where the upload listeners dismiss it instead.
	 */
	private void useMyAsyncTask() {
		MyAsyncTask.newBuilder().setPreExecute(new IPreExecute() {
					@Override
					public void onPreExecute() {
						DialogUtil.showLoadingDialog(mContext);
					}
				}).setDoInBackground(new IDoInBackground<String, Integer, Boolean>() {
					@Override
					public Boolean doInBackground(
							IPublishProgress<Integer> publishProgress,
							String... strings) {
						try {
							zipBitmap();
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
						// False when FileUtil gave no path, because zipBitmap then leaves file
						// null and writes nothing.
						return file != null;
					}
				}).setPostExecute(new IPostExecute<Boolean>() {

					@Override
					public void onPostExecute(Boolean result) {
						if (result) {
							// Only tab 0 uploads. For any other tab the file is written, the
							// loading dialog closes and nothing further happens here.
							if (tab == 0) {
								uploadfile(file);
							} else {
								DialogUtil.dismissDialog();
							}

						} else {
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "图片压缩失败！");
						}
					}
				}).start("");
	}
	
	/**
	 * Written by zipBitmap on the background thread, then read in onPostExecute and handed to
	 * uploadfile.
	 */
	private File file;

	// 按比例压缩图片，不失真
	private void zipBitmap() throws IOException {
		// Replaces bitmapCamera with the reduced bitmap sized by imgSize; the saved file and any
		// later confirm use this version.
		bitmapCamera = BitmapUtil.zipBitmap(bitmapCamera, imgSize);
		file = FileUtil.saveImagePath(mContext, "et", "image");
		// 图片保存
		if (file != null) {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100, so the size reduction comes from zipBitmap, not from JPEG quality.
			bitmapCamera.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		}
	}

	/**
	 * Sends the saved JPEG as multipart field "file" along with userId and sign. The signature is
	 * computed while the map holds only userId, then stored under "sign".
	 */
	public void uploadfile(File file) {
		String url = HttpUtil.url + "/etuser/uploadfile.do";

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", MainActivity.userId);
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		map.put("sign", signatureUtil.doSignature());
		
		LogUtil.i(TAG, url);
		
		MultipartRequest requst = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext,
								"服务器连接失败，请检查您的网络！");
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.i(TAG, response);
						DialogUtil.dismissDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// statusCode is read as an int and compared as a string; if statusCode
							// or params/filePath is missing, the code throws JSONException and
							// shows the data-error toast.
							String statusCode = jsonObject.getInt("statusCode") + "";
							
							if (statusCode.equals("200")) {
								JSONObject parmes = jsonObject.getJSONObject("params");
								String faceimg = parmes.getString("filePath");
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("filePath", faceimg);
								intent.putExtras(bundle);
								// Returns the server's filePath to the calling activity under
								// result code 3000 and closes this screen.
								setResult(3000, intent);
								finish();
							} else {
								String message = jsonObject.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.MyToast(mContext, "服务器数据异常！");
						}
					}
				}, "file", file, map);

		// 15010 ms timeout with 0 retries, so a slow or failed upload reaches the error listener
		// after a single attempt.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(15010,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		requst.setRetryPolicy(policy);
		RequestManager.addRequest(requst);

	}
}
