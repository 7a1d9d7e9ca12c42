// Stand-in for the Tencent AuthSDK: the picture being cropped, drawn through a matrix (picture to view),
// with the crop frames over it.
package com.tencent.authsdk.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CropImageView extends ImageView {
    private final ArrayList<CropHighlightView> highlightViews = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        matrix.reset();
        super.setImageBitmap(bm);
        setImageMatrix(matrix);
    }

    public void clearImage() {
        bitmap = null;
        highlightViews.clear();
        super.setImageBitmap(null);
    }

    /** The picture's scale on screen; 1.0 until adjustScale fits it. */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture into the view, centred. */
    public void adjustScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        setImageMatrix(matrix);
        for (CropHighlightView hv : highlightViews) {
            hv.setMatrix(matrix);
        }
        invalidate();
    }

    public Matrix getUnrotatedMatrix() {
        return new Matrix(matrix);
    }

    public void addHighlightView(CropHighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    public List<CropHighlightView> getHighlightViews() {
        return highlightViews;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }
}
