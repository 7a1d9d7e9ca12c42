/*
 * Converts touches into scroll callbacks for a wheel. Finger drags are reported directly on
 * ACTION_MOVE. Flings go through the GestureDetector to FlingGestureListener, which starts a
 * Scroller animation that ScrollHandler steps via handler messages. After a fling, or on release
 * without one, justify runs a settling animation. The scrolling flag makes onScrollStart and
 * onScrollEnd fire once per scroll.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller
{
   private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);

   private GestureDetector gestureDetector;
  
   Scroller scroller;
   
   private float lastTouchY;
   
   int lastScrollY;
   
   private Context context;
   
   ScrollListener listener;

   public WheelScroller(Context context, ScrollListener listener) {
      this.gestureDetector = new GestureDetector(context, gestureListener);
      // With long press disabled, holding a finger still does not stop later scroll and fling
      // detection.
      this.gestureDetector.setIsLongpressEnabled(false);

      this.scroller = new Scroller(context);

      this.listener = listener;
      this.context = context;
   }
   
   public static interface ScrollListener
   {
      void onScrollStart();
      
      void onScroll(int delta);
      
      void onScrollEnd();
      
      void onJustify();
   }
   
   public void setInterpolator(Interpolator interpolator){
      // The current animation is finished before the field is replaced, because ScrollHandler
      // always reads this field.
      scroller.forceFinished(true);
      scroller = new Scroller(context, interpolator);
   }
   
   public void startScroll(int distance, int time){
      scroller.forceFinished(true);
      lastScrollY = 0;
      // Animates Y from 0 to distance; a time of 0 means 400 ms.
      scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
      scheduleMessage(0);
      beginScroll();
   }
   
   public void stop(){
      scroller.forceFinished(true);
   }
   
   public boolean onTouchEvent(MotionEvent event){
      switch(event.getAction()){
         case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            // On touch-down, any running animation and any queued messages stop, so the finger
            // takes over.
            scroller.forceFinished(true);
            cancelMessages();
            break;
            
         case MotionEvent.ACTION_MOVE:
            // For example, moving from Y 100 to 112 reports 12; lastTouchY updates only when the
            // distance is nonzero.
            int distance = (int)(event.getY() - lastTouchY);
            if (distance != 0){
               beginScroll();
               listener.onScroll(distance);
               lastTouchY = event.getY();
            }
            
            break;
      }
      
      // onFling returns true, so a fling skips this and justifies through ScrollHandler when it
      // ends; a plain release justifies here.
      if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP){
         justify();
      }
      
      return true;
   }
   
   //////////////////// Privates //////////////////////////////////////////
   
   private final int flingMessage = 0;
   private final int justifyMessage = 1;
   
   Handler handler = new ScrollHandler(this);
   
   void scheduleMessage(int msg){
      // Clears both message kinds first, so only one stepping loop runs at a time.
      cancelMessages();
      handler.sendEmptyMessage(msg);
   }
   
   private void cancelMessages(){
      handler.removeMessages(flingMessage);
      handler.removeMessages(justifyMessage);
   }
   
   final void justify(){
      // If onJustify starts an animation, startScroll queues message 0. The scheduleMessage call
      // after it replaces that with 1, so the animation runs as a justify and ends in endScroll.
      listener.onJustify();
      scheduleMessage(justifyMessage);
   }
   
   private boolean scrolling;
   
   /**
    * Sends onScrollStart only on the first call of each scroll; endScroll resets the flag.
    */
   private void beginScroll(){
      if (!scrolling){
         scrolling = true;
         listener.onScrollStart();
      }
   }
   
   void endScroll(){
      if (scrolling){
         listener.onScrollEnd();
         scrolling = false;
      }
   }
}
