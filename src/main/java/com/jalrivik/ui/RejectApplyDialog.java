/*
 * Dialog with phone, reject and cancel options, where reject is held back by a 10-second
 * countdown. initViews starts a timer whose ticks and finish rewrite the reject label. The click
 * handler treats the final label text as the signal that reject is allowed. onStop cancels the
 * timer.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class RejectApplyDialog extends Dialog implements View.OnClickListener
{
   private TextView phoneText;
   
   private TextView deleteText;
   
   private TextView cancelText;
   
   /**
    * Created and started in initViews; onStop assumes initViews has already run.
    */
   private RejectCountdownTimer countDownTimer;
   
   private Context context;
   
   private OnRejectApplyListener listener;
   
   public RejectApplyDialog(Context context, OnRejectApplyListener listener, int theme)
   {
      super(context, theme);
      
      this.context = context;
      this.listener = listener;
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dialog_card_check);
      initViews();
   }

   public void initViews()
   {
      phoneText = (TextView) findViewById(R.id.text_phone);
      deleteText = (TextView) findViewById(R.id.text_delete);
      cancelText = (TextView) findViewById(R.id.text_cancel);
      
      phoneText.setOnClickListener(this);
      deleteText.setOnClickListener(this);
      cancelText.setOnClickListener(this);
      // 10000 ms total with 1000 ms ticks. onTick shows the remaining whole seconds by truncating
      // division, so 9400 ms left shows 9.
      countDownTimer = new RejectCountdownTimer(10000, 1000);
      countDownTimer.start();   
   }

   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.text_phone:
            // The phone option reports code 0 and closes the dialog.
            listener.onSelected("", 0);
            dismiss();
            break;
            
         case R.id.text_delete:
            // rejecting is only possible once the countdown has finished
        	if(deleteText.getText().toString().equals("拒绝申请"))
        	{
               listener.onSelected("", 1);
               dismiss();
        	}
            break;
            
         case R.id.text_cancel:
            dismiss();
            break;
            
         default:
            break;
      }
   }
   
   public interface OnRejectApplyListener
   {
      void onSelected(String content, int type);
   }
   
   class RejectCountdownTimer extends CountDownTimer
   {
      public RejectCountdownTimer(long millisInFuture, long countDownInterval)
      {
         super(millisInFuture, countDownInterval);
      }

      @Override
      public void onFinish()
      {
         deleteText.setText("拒绝申请");
      }

      @Override
      public void onTick(long millisUntilFinished)
      {
         // Integer division by 1000 truncates, so the label counts down in whole seconds until
         // onFinish replaces it.
         deleteText.setText("拒绝申请（" + (millisUntilFinished / 1000) + "秒）");
      }
   }
   
   @Override
   protected void onStop()
   {
      super.onStop();
      // Stops further ticks from writing to the label once the dialog is no longer visible.
      countDownTimer.cancel();
   }
}
