// Stand-in for the Baidu Map SDK: a marker icon, from a bitmap or from a resource loaded when first needed.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return getBitmap(SDKInitializer.getContext());
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0 && context != null) {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(b));
            bitmap = b;
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId != 0) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
