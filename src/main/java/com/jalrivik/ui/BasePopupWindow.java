package com.jalrivik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The constructor calls the hooks in this order: setOptions (only when params are given),
 * initView, initData, bindListeners. They run before the subclass's own field initializers.
 */
public abstract class BasePopupWindow<T> extends PopupWindow
{
   protected List<T> items;
   
   protected Context context;
   
   protected View anchorView;
   
   public BasePopupWindow(View anchor, int width, int height, boolean focus, List<T> list)
   {
      this(anchor, width, height, focus, list, new Object[0]);
   }
   
   public BasePopupWindow(View anchor, int width, int height, boolean focus, List<T> list, Object... params)
   {
      super(anchor, width, height, focus);
      
      anchorView = anchor;
      context = anchor.getContext();
      
      // A null list leaves items null.
      if (list != null)
      {
         items = list;
      }
      
      if (params != null && params.length > 0)
      {
         setOptions(params);
      }
      
      setBackgroundDrawable(new BitmapDrawable());
      setTouchable(true);
      setOutsideTouchable(true);
      
      setTouchInterceptor(new OutsideTouchListener(this));
      
      initView();
      initData();
      bindListeners();
   }
   
   public abstract void initView();
   
   protected abstract void setOptions(Object... params);
   
   public abstract void initData();
   
   public abstract void bindListeners();
   
   /**
    * Searches the anchor view, not the popup's content.
    */
   public View findViewById(int id)
   {
      return anchorView.findViewById(id);
   }
}
