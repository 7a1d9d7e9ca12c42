/*
 * Dialog with two account-binding choices and a dismiss row. initViews copies two label fields
 * into the text views. Tapping a choice returns the same label with code 1 or 2; the dismiss row
 * closes without notifying. The content view must be set before initViews, which looks up views
 * inside it.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class WithdrawalsChoiceDialog extends Dialog implements View.OnClickListener
{
   private LinearLayout manLayout;
   
   private LinearLayout womanLayout;
   
   private LinearLayout dismissLayout;
   
   private TextView manText;
   
   private TextView womanText;
   
   /**
    * Both labels are shown on screen and sent to the listener, so editing one of them changes both
    * uses.
    */
   private String alipayLabel = "绑定支付宝帐号";
   
   private String wechatLabel = "绑定微信帐号";
   
   private Context context;
   
   private OnChoiceSelectedListener listener;
   
   private LinearLayout alphaLayout;
   
   public WithdrawalsChoiceDialog(Context context, OnChoiceSelectedListener listener, int theme)
   {
      super(context, theme);
      
      this.context = context;
      this.listener = listener;
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dialog_sex);
      initViews();
   }
   
   /**
    * 初始化界面控件的显示
    */
   public void initViews()
   {
      alphaLayout = (LinearLayout) findViewById(R.id.linear_text_alpha);
      // Alpha 80 out of 255 makes this background about 31 percent opaque.
      alphaLayout.getBackground().setAlpha(80);
      
      manLayout = (LinearLayout) findViewById(R.id.linear_sexman);
      womanLayout = (LinearLayout) findViewById(R.id.linear_sexwoman);
      dismissLayout = (LinearLayout) findViewById(R.id.linear_sexdismiss);
      manText = (TextView) findViewById(R.id.text_sexman);
      womanText = (TextView) findViewById(R.id.text_sexwoman);
      
      manLayout.setOnClickListener(this);
      womanLayout.setOnClickListener(this);
      dismissLayout.setOnClickListener(this);
      
      manText.setText(alipayLabel);
      womanText.setText(wechatLabel);
      
   }

   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.linear_sexman:
        	// The first row returns alipayLabel with code 1; the second row returns wechatLabel
        	// with code 2.
        	listener.onSelected(alipayLabel, 1);
        	dismiss();
            break;
            
         case R.id.linear_sexwoman:
            listener.onSelected(wechatLabel, 2);
            dismiss();
            break;
            
         case R.id.linear_sexdismiss:
            // Closes the dialog without calling the listener.
            dismiss();
            break;
            
         default:
            break;
      }
   }
   
   public interface OnChoiceSelectedListener
   {
      void onSelected(String content, int type);
   }
}
