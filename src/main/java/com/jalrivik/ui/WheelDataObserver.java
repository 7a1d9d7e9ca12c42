/*
 * Forwards adapter notifications to WheelView.updateItems: false when data changes, true when it
 * is invalidated.
 */
package com.jalrivik.ui;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver
{
   final WheelView wheelView;

   WheelDataObserver(WheelView view)
   {
      super();
      wheelView = view;
   }

   @Override
   public void onChanged()
   {
      wheelView.updateItems(false);
   }

   @Override
   public void onInvalidated()
   {
      wheelView.updateItems(true);
   }
}
