/*
 * Handles fling gestures for its WheelScroller: it starts a Scroller fling from Y 0 and sends
 * message 0, which makes ScrollHandler step the animation.
 */
package com.jalrivik.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
   final WheelScroller owner;

   FlingGestureListener(WheelScroller scroller)
   {
      owner = scroller;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
         float distanceY)
   {
      // Returns true, consuming scroll gestures; drag movement is applied by
      // WheelScroller.onTouchEvent on ACTION_MOVE instead.
      return true;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY)
   {
      // lastScrollY is reset to the fling's start Y of 0, so ScrollHandler's first delta is
      // measured from the same origin.
      owner.lastScrollY = 0;
      // Velocity is negated and the Y range is effectively unbounded, so a fling is stopped only
      // by deceleration or by WheelScrollListener's clamp.
      owner.scroller.fling(0, owner.lastScrollY, 0, (int) -velocityY, 0, 0,
            -Integer.MAX_VALUE, Integer.MAX_VALUE);
      owner.scheduleMessage(0);
      return true;
   }
}
