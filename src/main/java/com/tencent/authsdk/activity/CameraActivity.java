/*
 * Captures a photo of an ID card from the camera preview or the album, crops it to a centred card
 * frame, uploads it for OCR and gathers the results into an IDCardInfo. onCreate checks
 * permissions and wires the views. surfaceCreated and onResume run startPreviewTask, and
 * startPreview sizes the preview and the mask's crop rectangle. handlePicture and handleOcrResult
 * are the package-level ways into cropBitmap and parseOcrResult. setCaptureMode switches between
 * the live preview and a review of the captured image. advanceOrFinish either prepares the next
 * side or opens IdcardOcrResultActivity once currentStep reaches totalSteps.
 */
package com.tencent.authsdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.config.DialogConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.manager.CameraManager;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.DialogUtils;
import com.tencent.authsdk.util.FileUtil;
import com.tencent.authsdk.util.ImageUtils;
import com.tencent.authsdk.util.PermissionChecker;
import com.tencent.authsdk.util.ResourceHelper;
import com.tencent.authsdk.util.ScreenUtil;
import com.tencent.authsdk.widget.MaskView;

import org.json.JSONObject;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Size in pixels that adjustPreviewSize last gave the surface; computeCropRect and
     * computeCropSize read it.
     */
    private int previewWidth;
    private int previewHeight;
    private MaskView maskView;
    /**
     * Crop frame size in preview pixels, set by computeCropRect.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Crop size in picture pixels. It is computed on the first shutter press and reused for every
     * later capture.
     */
    private Point cropSize = null;
    /**
     * 0 is the portrait side and 1 the emblem side; it picks the JSON keys parsed, the tip text
     * and the report event names.
     */
    int ocrSide;
    private String imagePath = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume restarts the preview only while
     * it is true.
     */
    private boolean surfaceReady = false;
    /**
     * Set in onPause and cleared in onResume; startPreview does nothing while it is true.
     */
    private boolean paused;
    /**
     * Created on the first OCR result and kept across both sides, so the front and back fields end
     * up in one IDCardInfo.
     */
    private IDCardInfo.Builder infoBuilder = null;
    private PermissionChecker permissionChecker;
    private ImageView shutterButton;//拍照按钮
    private TextView tipText;

    /**
     * Package-visible. advanceOrFinish compares it with totalSteps, and for two-step check types
     * it maps step 0 to side 0 and step 1 to side 1.
     */
    int currentStep;
    private int totalSteps;

    //上传的按钮
    private Button uploadButton;
    //从相册重选与重新拍照的按钮
    private TextView retryButton;

    private Dialog loadingDialog;
    /**
     * False while a captured image is under review or the album is open; startPreview is skipped
     * then.
     */
    private boolean previewEnabled = true;
    /**
     * True when imagePath came from the camera and false after an album pick; retry deletes the
     * file only in the first case.
     */
    private boolean fromCamera = true;
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"};

    /**
     * Fits the camera preview's aspect ratio into the given area and applies that size to both the
     * surface and the mask. Preview sizes are treated as landscape, so in portrait the height is
     * width * previewWidth / previewHeight: a 1080 x 1920 area with a 1920 x 1080 preview gives
     * 1080 x 1920. If the result overflows the area, the other dimension becomes the limit.
     */
    private void adjustPreviewSize(int screenWidth, int screenHeight) {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Camera.Size previewSize = CameraManager.getInstance().getPreviewSize();
        double previewWidth = previewSize.width;
        double previewHeight = previewSize.height;
        if (screenWidth > screenHeight) {//横屏
            //根据高度计算宽度
            params.width = Math.round((float) (screenHeight * previewWidth / previewHeight));
            params.height = screenHeight;

            if (params.width > screenWidth) {//宽度超出，按宽度缩放
                params.width = screenWidth;
                params.height = Math.round((float) (screenWidth * previewHeight / previewWidth));
            }
        } else {//竖屏
            //根据宽度计算高度
            params.width = screenWidth;
            params.height = Math.round((float) (screenWidth * previewWidth / previewHeight));
            if (params.height > screenHeight) {//高度超出，按高度缩放
                params.height = screenHeight;
                params.width = Math.round((float) (screenHeight * previewHeight / previewWidth));
            }
        }
        surfaceView.setLayoutParams(params);
        this.previewWidth = params.width;
        this.previewHeight = params.height;
        maskView.setLayoutParams(params);
    }

    /**
     * Scales the crop frame from preview pixels to picture pixels. The picture's width and height
     * are swapped because cropBitmap first rotates the picture by 90 degrees. Example: a picture
     * height of 3000, a preview width of 1080 and a crop width of 980 give 3000 / 1080 * 980 ≈
     * 2722. This needs computeCropRect to have set cropWidth and cropHeight first.
     */
    private Point computeCropSize() {
        int w = this.previewWidth;
        int h = this.previewHeight;
        int pw = CameraManager.getInstance().getPictureSize().height;
        int ph = CameraManager.getInstance().getPictureSize().width;
        int cx = (int) ((float) pw / w * cropWidth);
        int cy = (int) ((float) ph / h * cropHeight);
        return new Point(cx, cy);
    }

    /**
     * Centres a frame in the preview whose height is 0.65 of its width. The width is the full
     * preview width when the preview is narrower than the screen, and 100 px less otherwise.
     * Example: a 1080 x 1920 preview on a 1080-wide screen gives cropWidth 980, cropHeight 637 and
     * the rect (50, 642, 1030, 1279).
     */
    private Rect computeCropRect() {
        Point screenPoint = ScreenUtil.getScreenSize(context);
        int screenWidth = screenPoint.x;
        if (previewWidth < screenWidth) {
            cropWidth = previewWidth;
        } else {
            cropWidth = previewWidth-100;
        }
        cropHeight = (int) (cropWidth * 0.65);

        int l = previewWidth / 2 - cropWidth / 2;
        int t = previewHeight / 2 - cropHeight / 2;
        int r = cropWidth + l;
        int b = cropHeight + t;
        return new Rect(l, t, r, b);
    }

    /**
     * Rotates the picture by 90 degrees, cuts a centred region of cropSize, saves it and stores
     * the file path in imagePath. If the crop is wider or taller than the rotated picture, that
     * axis uses the whole picture starting at 0. The rotated, cropped and original bitmaps are
     * recycled when not already recycled, so the caller's bitmap is unusable afterwards.
     */
    private void cropBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int w = cropSize.x;
            int h = cropSize.y;
            Bitmap rotated = ImageUtils.rotateBitmap(bitmap, 90.0F);
            int x = rotated.getWidth() / 2 - w / 2;
            int y = rotated.getHeight() / 2 - h / 2;
            if (x < 0) {
                w = rotated.getWidth();
                x = 0;
            }
            if (y < 0) {
                h = rotated.getHeight();
                y = 0;
            }

            Bitmap cropped = Bitmap.createBitmap(rotated, x, y, w, h);
            if (cropped != null) {
                imagePath = FileUtil.saveBitmap(cropped);
            }
            if (!rotated.isRecycled()) {
                rotated.recycle();
            }
            if (!cropped.isRecycled()) {
                cropped.recycle();
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Shows the loading dialog before sending, so that dismissLoading has a dialog to close; a
     * null bitmap only shows a short failure toast.
     */
    private void uploadBitmap(Bitmap bitmap, int ocrFace) {
        try {
            if (bitmap != null) {
                showLoading();
                ApiClient.uploadOcrImage(bitmap, ocrFace, ReportManager.getInstance(this).getSessionId(), uploadCallback);
            } else {
                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level way into the private cropBitmap for code outside this class.
     */
    static void handlePicture(CameraActivity activity, Bitmap bitmap) {
        activity.cropBitmap(bitmap);
    }

    static void handleOcrResult(CameraActivity activity, JSONObject result) {
        activity.parseOcrResult(result);
    }

    /**
     * Reads the side 0 keys IDcard, name and IDcard_address, or the side 1 keys authority and
     * valid_date, into the shared builder. Every key of a side is read before any builder call, so
     * a missing key throws JSONException, which is printed, and leaves that side's fields unset. A
     * null result is ignored.
     */
    private void parseOcrResult(JSONObject result) {
        if (result != null) {
            try {
                if (infoBuilder == null) {
                    infoBuilder = new IDCardInfo.Builder();
                }
                if (ocrSide == 0) {
                    String idCard = result.getString("IDcard");
                    String name = result.getString("name");
                    String address = result.getString("IDcard_address");
                    infoBuilder.IDcard(idCard).name(name).IDcard_address(address);
                } else if (ocrSide == 1) {
                    String authority = result.getString("authority");
                    String validDate = result.getString("valid_date");
                    infoBuilder.authority(authority).valid_date(validDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the PermissionChecker reports a missing permission through either check,
     * and false otherwise; onCreate treats true as a reason to finish.
     */
    private boolean initActionBar() {
        permissionChecker = new PermissionChecker(this);
        if (permissionChecker.lacksPermissions(PERMISSIONS)) {
        }else if (permissionChecker.lacksPermissionFor(0)) {
        }else {
            return false;
        }
        return true;
    }

    /**
     * true shows the captured image with the retry and upload buttons and a white frame line.
     * false returns to the live preview, re-enables the shutter and rebuilds the tip. Neither
     * branch starts the camera, so after switching to false the callers run startPreviewTask.
     */
    final void setCaptureMode(boolean captureMode) {
        if (captureMode) {
            previewEnabled = false;
            retryButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            maskView.setCropLineColor(getResources().getColor(ResourceHelper.getResourceId(context, "color", "white")));
            maskView.showCapturedState();
            maskView.postInvalidate();
        } else {
            previewEnabled = true;
            retryButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            shutterButton.setVisibility(View.VISIBLE);
            shutterButton.setEnabled(true);
            maskView.showPreviewState();
            maskView.postInvalidate();
            tipText.setVisibility(View.VISIBLE);

            String tips = null;
            if (ocrSide == 0){
                // The side's label fills the format argument of sdk_shutter_tips.
                tips = context.getResources().getString(ResourceHelper.getResourceId(context,"string", "sdk_shutter_tips"), "人像面");
                ReportManager.getInstance(this).report("ocrface", 3);
            } else if (ocrSide == 1){
                tips = context.getResources().getString(ResourceHelper.getResourceId(context,"string", "sdk_shutter_tips"), "国徽面");
                ReportManager.getInstance(this).report("ocrback", 3);
            }
            SpannableString SpanString = new SpannableString(tips);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(ResourceHelper.getResourceId(context,"color", "sdk_blue_btn_color")));
            // Colours the tip from character 6 to its end; setSpan throws if the formatted text is
            // shorter than 6 characters.
            SpanString.setSpan(span, 6, tips.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipText.setText(SpanString);


            maskView.setCropLineColor(getResources().getColor(ResourceHelper.getResourceId(context,"color", "sdk_blue_bg_color")));
        }
    }

    /**
     * Check types 0 and 5 need both sides, front first; 1 and 2 need only the front, and 4 only
     * the back. Any other value leaves totalSteps at 0.
     */
    private void initViews() {
        this.currentStep = 0;
        if (AuthSdkConfig.getOcrCheckType() == 0
                || AuthSdkConfig.getOcrCheckType() == 5) {
            //人像面 + 国徽面
            totalSteps = 2;
            ocrSide = 0;
        } else if (AuthSdkConfig.getOcrCheckType() == 1
                || AuthSdkConfig.getOcrCheckType() == 2) {
            //人像面
            totalSteps = 1;
            ocrSide = 0;
        } else if (AuthSdkConfig.getOcrCheckType() == 4) {
            //国徽面
            totalSteps = 1;
            ocrSide = 1;
        }

        tipText = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_tip"));

        surfaceView = (SurfaceView) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_camera_surfaceview"));
        shutterButton = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_shutter_btn"));
        maskView = (MaskView) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_mask_view"));
        surfaceHolder = surfaceView.getHolder();
        // The first preview starts from surfaceCreated, not from onCreate, because the camera
        // needs a ready surface.
        surfaceHolder.addCallback(this);
        surfaceView.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        shutterButton.setOnClickListener(this);

        retryButton = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_retry_btn"));
        retryButton.setOnClickListener(this);

        uploadButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "sdk_activity_camera_upload_btn"));
        uploadButton.setOnClickListener(this);

        // Starts in preview mode, which also sets the first tip and sends its report.
        setCaptureMode(false);
    }

    private SdkCallback uploadCallback = new UploadCallback(this);

    /**
     * Any exception while decoding or uploading is printed, and the screen stays in its current
     * mode.
     */
    private void uploadCurrentImage(){
        try {
            Bitmap bitmap = ImageUtils.decodeBitmap(imagePath, 1000, 1000);
            uploadBitmap(bitmap, ocrSide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        DialogConfig config = new DialogConfig();
        config.message = getResources().getString(ResourceHelper.getResourceId(context, "string", "sdk_loading_tips"));
        loadingDialog = DialogUtils.showDialog(this, config, false);
    }

    /**
     * Clears the reference only when the dialog was showing, so calling this twice does no harm.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * While steps remain, two-step check types take the side from currentStep and the screen
     * returns to the preview. Once currentStep reaches totalSteps, the collected fields go to
     * IdcardOcrResultActivity and this screen closes. If no OCR result was ever parsed, the
     * builder is null and nothing happens.
     */
    final void advanceOrFinish() {
        if (currentStep < totalSteps) {
            if (AuthSdkConfig.getOcrCheckType() == 0
                    || AuthSdkConfig.getOcrCheckType() == 5) {
                if (currentStep == 0){
                    ocrSide = 0;
                } else if (currentStep == 1){
                    ocrSide = 1;
                }
            }
            setCaptureMode(false);
            startPreviewTask.run();
        } else {
            if (infoBuilder != null) {
                IDCardInfo info = infoBuilder.build();
                Intent intent = new Intent(this, IdcardOcrResultActivity.class);
                intent.putExtra("idcard_info", info);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns true without doing anything while the preview is disabled or the activity is paused,
     * and returns false only if opening or starting the camera throws. The surface's current size
     * goes both to the camera and to adjustPreviewSize. The crop rectangle has to be computed
     * after that resize because it reads previewWidth and previewHeight.
     */
    final boolean startPreview() {
        boolean success = true;
        if (previewEnabled && !paused) {
            try {
                //开启预览
                CameraManager.getInstance().openCamera(false);
                int orientation = getWindowManager().getDefaultDisplay().getRotation();
                CameraManager.getInstance().startPreview(surfaceHolder, surfaceView.getWidth(), surfaceView.getHeight(), orientation, false);
                adjustPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
                if (maskView != null) {
                    Rect cropRect = computeCropRect();
                    maskView.setCenterRect(cropRect);
                    maskView.setType(ocrSide);
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Run on surfaceCreated, on onResume with a ready surface, on retry and from advanceOrFinish.
     */
    private Runnable startPreviewTask = new MultipartUploader(this);

    private Camera.PictureCallback takePictureCallback = new TakePictureCallback(this);

    //点击右上角相册控件的回调，用于拿到对应的图片路径
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 0x65 is the request code onClick uses to open AlbumActivity. Android delivers the result
        // before onResume, so restoring previewEnabled on cancel lets onResume restart the
        // preview.
        if (requestCode == 0x65) {
            if (this.uploadButton.getVisibility() != View.VISIBLE) {
                if (resultCode == RESULT_OK) {
                    // Outside review mode, a picked image is uploaded at once with no review step.
                    imagePath = data.getStringExtra("url");
                    uploadCurrentImage();
                } else {
                    previewEnabled = true;
                }
            } else {
                // 替换图片
                if (resultCode == RESULT_OK) {
                    // In review mode only the path is replaced; onResume then draws the new image
                    // into the mask through setPreBitmap.
                    imagePath = data.getStringExtra("url");
                }
            }
        }
    }

    public void onClick(View view) {
        if (view == shutterButton) {
            fromCamera = true;
            // Stays disabled until setCaptureMode(false) enables it again, so repeated taps cannot
            // start a second capture.
            shutterButton.setEnabled(false);
            // Computed on the first capture only; later preview layouts do not change it.
            if (cropSize == null) {
                cropSize = computeCropSize();
            }
            CameraManager.getInstance().takePicture(takePictureCallback);
        } else if (view == uploadButton) {//上传
            uploadCurrentImage();
            if(ocrSide == 0){
                ReportManager.getInstance(this).report("ocrface.upload",4);
            }else{
                ReportManager.getInstance(this).report("ocrback.upload",4);
            }
        } else if (view == retryButton) {//重拍
            // Album images are not deleted, because only camera captures are files that cropBitmap
            // saved.
            if (fromCamera) {
                FileUtil.deleteFile(this.imagePath);
                imagePath = null;
            }
            setCaptureMode(false);
            startPreviewTask.run();
            if(ocrSide == 0){
                ReportManager.getInstance(this).report("ocrface.reshoot",4);
            }else{
                ReportManager.getInstance(this).report("ocrback.reshoot",4);
            }
        } else if (view == funcText) {
            // Setting previewEnabled to false keeps onResume and surfaceCreated from restarting
            // the camera while the album is on screen.
            fromCamera = false;
            previewEnabled = false;
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("ocr_type", ocrSide);
            startActivityForResult(intent, 0x65);
            if(ocrSide == 0){
                ReportManager.getInstance(this).report("ocrface.album",4);
            }else{
                ReportManager.getInstance(this).report("ocrback.album",4);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 第一步： 权限检查
        boolean hasPermission = initActionBar();

        // hasPermission is true when a permission is missing. finish() does not return from this
        // method, so the rest of onCreate still runs.
        if(hasPermission){
            Toast.makeText(this, "没有权限导致该功能无法使用，请在设置中开启权限", Toast.LENGTH_LONG).show();
            finish();
        }

        // 第二步：初始化View
        setContentView(ResourceHelper.getResourceId(context, "layout", "sdk_activity_camera"));
        setTitleRes(ResourceHelper.getResourceId(context, "string", "sdk_identity_ocr_title"));
        setBackVisible(true);
        setFuncButton(ResourceHelper.getResourceId(context, "string", "sdk_album_txt"), this);
        setFuncVisible(true);

        // 第三步：设置背景
        final int color = ResourceHelper.getResourceId(context, "color", "sdk_ocr_camera_bg");
        getWindow().setBackgroundDrawableResource(color);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        permissionChecker = null;
        CameraManager.getInstance().release();
    }

    protected void onPause() {
        super.onPause();
        // The camera is released here and reopened by startPreview on resume, provided the surface
        // still exists.
        paused = true;
        CameraManager.getInstance().release();
    }

    protected void onResume() {
        super.onResume();
        paused = false;
        if (surfaceReady) {
            startPreviewTask.run();
        }
        // Redraws the image under review, including one just swapped in from the album.
        if (this.uploadButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(imagePath)) {
            this.maskView.setPreBitmap(imagePath);
            this.maskView.postInvalidate();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewTask.run();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks the surface as gone so that onResume does not start a preview without it.
        surfaceReady = false;
        CameraManager.getInstance().release();
    }
}
