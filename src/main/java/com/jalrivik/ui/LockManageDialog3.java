/*
 * Dialog with delete, edit and give actions for a lock. lockStatus and userType, set by the
 * constructors, decide whether the edit and give sections show. A tap on an action image notifies
 * the listener with an empty string and a code, then dismisses the dialog. The layout is set in
 * onCreate before initViews looks up views, so that order must be kept.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

public class LockManageDialog3 extends Dialog implements View.OnClickListener
{
   private LinearLayout editLayout;
   
   private LinearLayout giveLayout;
   
   private ImageView deleteImage;
   
   private ImageView editImage;
   
   private ImageView giveImage;
 
   private Context context;
   
   private OnLockManageSelectedListener listener;
   
   /**
    * Both status fields default to 0. The four-argument constructor leaves userType at 0, so that
    * form never shows the give section from initViews.
    */
   private int lockStatus = 0;
   
   private int userType = 0;
   
   public LockManageDialog3(Context context, OnLockManageSelectedListener listener, int theme, int lockStatus)
   {
      super(context, theme);
      
      this.context = context;
      this.listener = listener;
      this.lockStatus = lockStatus;
   }
   
   public LockManageDialog3(Context context, OnLockManageSelectedListener listener, int theme, int lockStatus, int userType)
   {
      super(context, theme);
      
      this.context = context;
      this.listener = listener;
      this.lockStatus = lockStatus;
      this.userType = userType;
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dialog_auth);
      // Full-width window whose height wraps the content.
      getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      initViews();
   }

   /**
    * 初始化界面控件的显示
    */
   public void initViews()
   {
      editLayout = (LinearLayout) findViewById(R.id.lin_lockmanage_edit);
      giveLayout = (LinearLayout) findViewById(R.id.lin_lockmanage_give);
      deleteImage = (ImageView) findViewById(R.id.img_lockmanage_delete);
      editImage = (ImageView) findViewById(R.id.img_lockmanage_edit);
      giveImage = (ImageView) findViewById(R.id.img_lockmanage_give);
      
      // Listeners are attached to the images, not their enclosing layouts, so only taps on an
      // image trigger an action.
      deleteImage.setOnClickListener(this);
      editImage.setOnClickListener(this);
      giveImage.setOnClickListener(this);
      
      // A lockStatus of 10 removes the edit section completely.
      if (lockStatus == 10)
      {
         editLayout.setVisibility(View.GONE);
      }
      
      // The give section is made visible only when userType is 3 and lockStatus is 4 or 5;
      // otherwise it keeps the layout's default visibility.
      if (userType == 3)
      {
         if (lockStatus == 4 || lockStatus == 5)
         {
            giveLayout.setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public void onClick(View v)
   {
      // Codes sent to the listener: delete is 1, edit is 2, give is 3. The content argument is
      // always empty.
      switch (v.getId())
      {
         case R.id.img_lockmanage_delete:            
            listener.onSelected("", 1);
            dismiss();
            break;
            
         case R.id.img_lockmanage_edit:
            listener.onSelected("", 2);
            dismiss();
            break;
            
         case R.id.img_lockmanage_give:
            listener.onSelected("", 3);
            dismiss();
            break;
                        
         default:
            break;
      }
   }
   
   public interface OnLockManageSelectedListener
   {
      void onSelected(String content, int type);
   }
}
