/*
 * Caches child-view lookups in a SparseArray kept as the parent view's tag, so each id is searched
 * once per parent. The parent's tag must not hold anything else, or the cast fails with
 * ClassCastException.
 */
package com.jalrivik.ui;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder2
{
   @SuppressWarnings("unchecked")
   public static <T extends View> T findCachedView(View view, int id)
   {
      SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
      if(viewHolder == null)
      {
         viewHolder = new SparseArray<View>();
         view.setTag(viewHolder);
      }
      
      View childView = viewHolder.get(id);
      // A null lookup result is stored as null, so a missing id is searched again on every call.
      if(childView == null)
      {
         childView = view.findViewById(id);
         viewHolder.put(id, childView);
      }
      
      return (T) childView;
   }
}
