package com.jalrivik.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalrivik.activity.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

  private int cornerLength;

  /**
   * Static, so the density from the most recently constructed view applies to every instance.
   */
  private static float density;
  private final int    maskColor;
  private final int    resultColor;
  private final int    pointColor;

  private Paint paint;
  private Bitmap resultBitmap;
  private int scanLineY;
  private Collection<ResultPoint> possibleResultPoints;
  private Collection<ResultPoint> lastPossibleResultPoints;
  
  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = context.getResources().getDisplayMetrics().density;
    //将dp转换成像素
    cornerLength = (int) (20 * density);
    
    // Initialize these once for performance rather than calling them every time in onDraw().
    paint = new Paint(); 
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    pointColor = resources.getColor(R.color.possible_result_points);
    possibleResultPoints = new HashSet<ResultPoint>(5);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Returns before scheduling the next redraw, so nothing animates until the framing rect exists
    // and something invalidates the view.
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return;
    }
    // The scan line start is taken from the first frame that has a rect; later changes to the rect
    // do not reset it.
    if(!initialized) {
    	initialized = true;
    	scanLineY = frame.top;
    	frameBottom = frame.bottom;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    
    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // Above, left, right and below the frame. The +1 keeps the frame's right and bottom pixel rows
    // unmasked.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
        // Draw the four green corners of the frame
    	paint.setColor(0xff00ff00);
        // Each corner is two bars: cornerLength long and 10 px thick. The thickness is in raw
        // pixels and is not scaled by density.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);  
        canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);  
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);  
        canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);  
        canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);  
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);  
        canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);  
        canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
        
        // Draw the moving scan line, wrapping back to the top at the bottom of the frame
        scanLineY += 5;
    	if(scanLineY >= frame.bottom) {
    		scanLineY = frame.top;
    	}
        // A 6 px tall bar centred on scanLineY, inset 5 px from each side.
        canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint); 
        
        paint.setColor(0xffffffff);
        paint.setTextSize(16.0f * density);
        paint.setAlpha(64);
        paint.setTypeface(Typeface.create("System", Typeface.BOLD));

      // Points collected since the last draw are shown large now, then small and faded on the next
      // draw, then dropped. A fresh set takes new points.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints;
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        possibleResultPoints = new HashSet<ResultPoint>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(255);
        paint.setColor(pointColor);
        for (ResultPoint point : currentPossible) {
          // Point coordinates are relative to the frame, so they are offset by its top-left
          // corner.
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
      }
      if (currentLast != null) {
        paint.setAlpha(127);
        paint.setColor(pointColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(10L, frame.left, frame.top,	frame.right, frame.bottom);
    }
  }

  /**
   * Brings the mask colour back to maskColor and resumes the corner and scan-line drawing.
   */
  public void clearResultBitmap() {
    resultBitmap = null;
    invalidate();
  }
  
  boolean initialized;
  private int frameBottom;

  /**
   * Points accumulate until the next onDraw swaps in a new set.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

}
