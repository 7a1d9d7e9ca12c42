package com.jalrivik.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrivik.activity.CaptureActivity;
import com.jalrivik.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** H3: a QR code in the camera's preview frame is decoded and handed back as the "result" extra. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void scannedCodeIsReturned() throws Exception {
        // the beep: any data source plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        activity.surfaceCreated(preview.getHolder());
        Camera camera = CameraManager.get().camera;
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("EKA1B2C3D4E5F6", size.width, size.height));
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("EKA1B2C3D4E5F6", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** An NV21 preview frame showing the code in the middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] yuv = new byte[width * height * 3 / 2];
        Arrays.fill(yuv, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                yuv[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return yuv;
    }
}
