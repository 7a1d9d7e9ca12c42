/*
 * Contract a wheel uses to get its item count, item and empty views, and to register for
 * data-change notifications.
 */
package com.jalrivik.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter 
{
   public int getItemCount();
   
   View getEmptyView(View convertView, ViewGroup parent);
   
   View getItemView(int position, View convertView, ViewGroup parent);
   
   void registerDataSetObserver(DataSetObserver observer);
   
   void unregisterDataSetObserver(DataSetObserver observer);
}
