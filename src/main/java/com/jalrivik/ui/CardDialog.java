/*
 * Card-type picker dialog built on the dialog_card layout. The constructor only stores the
 * listener, authType and displayMode. onCreate sets the content view, widens the window, and calls
 * initViews; initViews binds each card row and adjusts visibility. Because initViews uses
 * findViewById, it depends on setContentView having run first. A tap on a row notifies the
 * listener with a label and a code between 3 and 9, then dismisses the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class CardDialog extends Dialog implements View.OnClickListener
{
   private RelativeLayout zhuCardLayout;     //主卡布局
   
   private RelativeLayout fuCardLayout;      //副卡布局
   
   private RelativeLayout zuCardLayout;      //租客卡布局
   
   private RelativeLayout duanCardLayout;    //短期卡布局
   
   private RelativeLayout ciCardLayout;      //次卡布局
   
   private RelativeLayout linCardLayout;     //临时卡布局
   
   private RelativeLayout pinCardLayout;     //频次卡布局
   
   private ImageView fuCardImage;            //副卡 选中图片
   
   private ImageView ciCardImage;            //次卡 选中图片
   
   private ImageView linCardImage;           //临时卡 选中图片
   
   private TextView validityText;            //临时提醒 文字
   
   private Context context;
   
   private OnCardSelectedListener listener;
   
   /**
    * initViews branches only on the values 2 to 5; for any other value every row keeps its
    * layout-defined visibility.
    */
   private int authType;                     //授权类型
   
   private int displayMode;                  //显示模式，为1时不显示副卡
   
   public CardDialog(Context context, OnCardSelectedListener listener, int theme, int authType, int displayMode)
   {
      super(context, theme);
      
      this.context = context;
      this.listener = listener;
      this.authType = authType;
      this.displayMode = displayMode;
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dialog_card);
      // Full-width window with content-wrapping height; without this the dialog keeps the theme's
      // default size.
      getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      initViews();
   }

   /**
    * 初始化界面控件的显示
    */
   public void initViews()
   {
      fuCardImage = (ImageView) findViewById(R.id.img_fucard);
      ciCardImage = (ImageView) findViewById(R.id.img_cicard);
      linCardImage = (ImageView) findViewById(R.id.img_lincard);
      
      zhuCardLayout = (RelativeLayout) findViewById(R.id.relative_zhucard);
      fuCardLayout = (RelativeLayout) findViewById(R.id.relative_fucard);
      zuCardLayout = (RelativeLayout) findViewById(R.id.relative_zucard);
      duanCardLayout = (RelativeLayout) findViewById(R.id.relative_duancard);
      ciCardLayout = (RelativeLayout) findViewById(R.id.relative_cicard);
      linCardLayout = (RelativeLayout) findViewById(R.id.relative_lincard);
      pinCardLayout = (RelativeLayout) findViewById(R.id.relative_pincard);
      
      zhuCardLayout.setOnClickListener(this);
      fuCardLayout.setOnClickListener(this);
      zuCardLayout.setOnClickListener(this);
      duanCardLayout.setOnClickListener(this);
      ciCardLayout.setOnClickListener(this);
      linCardLayout.setOnClickListener(this);
      pinCardLayout.setOnClickListener(this);
      
      validityText = (TextView) findViewById(R.id.text_lincard);
      System.out.println("authtype = " + authType);
	  // Case by case: 2 shows zhu, fu and zu, hides ci and lin, and sets the tip text. 3 shows fu
	  // and zu and sets the tip. 4 hides fu and sets the tip. 5 hides fu and zu without changing
	  // the tip. Rows not named in a branch keep their layout visibility.
	  if(authType == 2){
		      zhuCardLayout.setVisibility(View.VISIBLE);
		      fuCardLayout.setVisibility(View.VISIBLE);
		      zuCardLayout.setVisibility(View.VISIBLE);
		      ciCardLayout.setVisibility(View.GONE);
		      linCardLayout.setVisibility(View.GONE);
		      //7天内有效的提示语
		      validityText.setText("7天内有效");
	  }else if(authType == 3){
		  fuCardLayout.setVisibility(View.VISIBLE);
		      zuCardLayout.setVisibility(View.VISIBLE);
		      validityText.setText("7天内有效");
		  
	  }else if(authType == 4){
		  fuCardLayout.setVisibility(View.GONE);
		      validityText.setText("7天内有效");
		  
	  }else if(authType == 5){
		  fuCardLayout.setVisibility(View.GONE);
		  zuCardLayout.setVisibility(View.GONE);
		  
	  }
	  
	  // Checked last, so it overrides the authType branch: displayMode 1 hides fu even when
	  // authType 2 or 3 made it visible.
	  if(displayMode == 1){
		  fuCardLayout.setVisibility(View.GONE);
	  }
      
   }

   @Override
   public void onClick(View v)
   {
      // Codes sent to the listener are zhu 3 (label from a string resource), fu 4, zu 5, duan 6,
      // lin 7, ci 8 and pin 9. The fu, lin and ci cases make their check image visible before
      // notifying. Every case ends with dismiss.
      switch (v.getId())
      {
         case R.id.relative_zhucard:
            listener.onSelected(context.getString(R.string.card3), 3);
            dismiss();
            break;
            
         case R.id.relative_fucard:
            fuCardImage.setVisibility(View.VISIBLE);
            listener.onSelected("业主卡", 4);
            dismiss();
            break;
            
         case R.id.relative_zucard:
            listener.onSelected("租客卡", 5);
            dismiss();
            break;
            
         case R.id.relative_duancard:
            listener.onSelected("短期卡", 6);
            dismiss();
            break;
            
         case R.id.relative_lincard:
            linCardImage.setVisibility(View.VISIBLE);
            listener.onSelected("临时卡", 7);
            dismiss();
            break;
            
         case R.id.relative_cicard:
            ciCardImage.setVisibility(View.VISIBLE);
            listener.onSelected("单次卡", 8);
            dismiss();
            break;
            
         case R.id.relative_pincard:
            listener.onSelected("频次卡", 9);
            dismiss();
            break;
         default:
            break;
      }
   }
   
   /**
    * Called once per tap, with the label text and the card code.
    */
   public interface OnCardSelectedListener
   {
      void onSelected(String content, int type);
   }
}
