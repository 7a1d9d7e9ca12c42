/*
 * Steps a WheelScroller animation one message at a time. Each message advances the Scroller,
 * reports the change to the listener, and resends the same message until the animation finishes.
 * When it finishes, a fling (0) goes on to justify, and a justify (1) ends the scroll.
 */
package com.jalrivik.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak") class ScrollHandler extends Handler
{
   final WheelScroller owner;

   ScrollHandler(WheelScroller scroller)
   {
      owner = scroller;
   }

   // msg.what: 0 = fling, 1 = justify
   @Override
   public void handleMessage(Message msg)
   {
      owner.scroller.computeScrollOffset();
      int curr = owner.scroller.getCurrY();
      // The sign is inverted: if lastScrollY is 0 and curr is 30, the listener receives -30.
      int delta = owner.lastScrollY - curr;
      owner.lastScrollY = curr;
      if (delta != 0)
      {
         owner.listener.onScroll(delta);
      }

      // Within one pixel of the target, the animation is forced to finish so the loop stops.
      if (Math.abs(curr - owner.scroller.getFinalY()) < 1)
      {
         curr = owner.scroller.getFinalY();
         owner.scroller.forceFinished(true);
      }

      if (!owner.scroller.isFinished())
      {
         owner.handler.sendEmptyMessage(msg.what);
      }
      else if (msg.what == 0)
      {
         // Leads to onJustify, then a justify message; that justify loop eventually reaches
         // endScroll.
         owner.justify();
      }
      else
      {
         owner.endScroll();
      }
   }

}
