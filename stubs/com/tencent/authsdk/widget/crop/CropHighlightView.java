// Stand-in for the Tencent AuthSDK: one crop frame over the picture (its rectangle in picture pixels),
// drawn brighter when it has the focus.
package com.tencent.authsdk.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CropHighlightView {
    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();
    private Rect imageRect;
    private RectF cropRect;
    private boolean maintainAspectRatio;
    private boolean focused;

    public CropHighlightView(View parent, Context context) {
        this.parent = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0F);
    }

    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix = new Matrix(matrix);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.maintainAspectRatio = maintainAspectRatio;
    }

    void setMatrix(Matrix matrix) {
        this.matrix = new Matrix(matrix);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        parent.invalidate();
    }

    /** The frame in picture pixels, kept inside the picture. */
    public Rect getCropRect() {
        Rect r = new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
        r.intersect(imageRect);
        return r;
    }

    void draw(Canvas canvas) {
        if (cropRect == null) {
            return;
        }
        RectF onScreen = new RectF();
        matrix.mapRect(onScreen, cropRect);
        paint.setColor(focused ? 0xFFFFFFFF : 0x99FFFFFF);
        canvas.drawRect(onScreen, paint);
    }
}
