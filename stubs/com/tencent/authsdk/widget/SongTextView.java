// Stand-in for the Tencent AuthSDK: the digits the user reads aloud while recording; the part already
// read (progress 0..1) is drawn in the highlight colour over the plain text.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class SongTextView extends TextView {
    private static final int HIGHLIGHT = 0xFF1E88E5;

    private float progress;

    public SongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0.0F, Math.min(1.0F, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0.0F || getLayout() == null) {
            return;
        }
        int color = getCurrentTextColor();
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * progress, getHeight());
        getPaint().setColor(HIGHLIGHT);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
        getPaint().setColor(color == 0 ? Color.BLACK : color);
    }
}
