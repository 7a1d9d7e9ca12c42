/*
 * Dismisses the popup when a touch lands outside it and consumes that event; every other event
 * returns false and is handled normally.
 */
package com.jalrivik.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener
{
   final BasePopupWindow popup;
   
   OutsideTouchListener(BasePopupWindow popup)
   {
      this.popup = popup;
   }

   @SuppressLint("ClickableViewAccessibility") @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
      {
         popup.dismiss();
         return true;
      }
      return false;
   }
}
