/*
 * Applies WheelScroller callbacks to its WheelView: it sets and clears the scrolling flag with
 * notifications, applies scroll deltas with a clamp, and starts a settling animation when justify
 * is requested.
 */
package com.jalrivik.ui;

class WheelScrollListener implements WheelScroller.ScrollListener
{
   final WheelView wheelView;

   WheelScrollListener(WheelView view)
   {
      wheelView = view;
   }

   @Override
   public void onScrollStart()
   {
      wheelView.isScrolling = true;
      wheelView.notifyScrollingStarted();
   }

   @Override
   public void onScroll(int delta)
   {
      wheelView.doScroll(delta);

      int height = wheelView.getHeight();
      // Limits the offset to plus or minus the view's height and stops the animation. For example,
      // with height 300 an offset of 320 becomes 300.
      if (wheelView.scrollOffset > height)
      {
         wheelView.scrollOffset = height;
         wheelView.scroller.stop();
      }
      else if (wheelView.scrollOffset < -height)
      {
         wheelView.scrollOffset = -height;
         wheelView.scroller.stop();
      }
   }

   @Override
   public void onScrollEnd()
   {
      if (wheelView.isScrolling)
      {
         wheelView.notifyScrollingFinished();
         wheelView.isScrolling = false;
      }
      
      // After every scroll the offset returns to 0 and the view redraws.
      wheelView.scrollOffset = 0;
      wheelView.invalidate();
   }

   @Override
   public void onJustify()
   {
      // Settles only when more than one pixel off. Time 0 selects WheelScroller's 400 ms default,
      // and ScrollHandler's inverted deltas total minus the offset.
      if (Math.abs(wheelView.scrollOffset) > 1)
      {
         wheelView.scroller.startScroll(wheelView.scrollOffset, 0);
      }
   }
}
