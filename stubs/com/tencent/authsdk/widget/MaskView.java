// Stand-in for the Tencent AuthSDK: the frame over the camera preview where the ID card goes. Outside the
// frame is dimmed; the frame's corners are drawn in the crop line colour; once a picture is taken it is
// shown inside the frame.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect centerRect;
    private Bitmap preBitmap;
    private boolean captured;
    /** 0 the portrait side of the card, 1 the emblem side. */
    private int type;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6.0F);
        linePaint.setColor(0xFFFFFFFF);
    }

    public void setCropLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setCenterRect(Rect rect) {
        centerRect = rect;
        postInvalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void showCapturedState() {
        captured = true;
    }

    public void showPreviewState() {
        captured = false;
        setPreBitmap(null);
    }

    /** The picture to show inside the frame; null or an unreadable path shows none. */
    public void setPreBitmap(String path) {
        if (preBitmap != null) {
            preBitmap.recycle();
        }
        preBitmap = path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = centerRect;
        if (r == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        if (captured && preBitmap != null && !preBitmap.isRecycled()) {
            canvas.drawBitmap(preBitmap, null, r, null);
        }
        int corner = Math.min(r.width(), r.height()) / 6;
        canvas.drawLine(r.left, r.top, r.left + corner, r.top, linePaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + corner, linePaint);
        canvas.drawLine(r.right, r.top, r.right - corner, r.top, linePaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + corner, linePaint);
        canvas.drawLine(r.left, r.bottom, r.left + corner, r.bottom, linePaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - corner, linePaint);
        canvas.drawLine(r.right, r.bottom, r.right - corner, r.bottom, linePaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - corner, linePaint);
    }
}
