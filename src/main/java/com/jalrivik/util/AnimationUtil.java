/*
 * Builds two view animations: an endless blink attached to an ImageView, and a one-second scale-in
 * returned for the caller to start.
 */
package com.jalrivik.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class AnimationUtil {
	
	
	   public static void setFlickerAnimation(ImageView iv) {  
	        final Animation anim = new AlphaAnimation(1.0f, 0.0f);  
	        anim.setDuration(200);// 闪烁时间间隔  
	        anim.setInterpolator(new LinearInterpolator());  
	        anim.setRepeatCount(Animation.INFINITE);// 闪烁次数  
	        // REVERSE with INFINITE repeats makes each cycle fade from 1 to 0 over 200 ms and then
	        // back, so the image blinks until cleared.
	        anim.setRepeatMode(Animation.REVERSE);// 闪烁模式  
	        iv.setAnimation(anim);  
	    }  
	   

	   public static Animation  getScaleAnimation()
	   {
		   Animation scaleAnimation=null;
		   // Both axes grow from 0 to 1 around pivot 0.5/0.5 relative to the view itself, i.e. its
		   // centre.
		   scaleAnimation = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		   
		   DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		   scaleAnimation.setInterpolator(decelerateInterpolator);
		   scaleAnimation.setDuration(1000);// 动画持续时间，目前是1秒
		   return scaleAnimation;
	   }
	   
	   
	   
	   
}
