/*
 * Runs once after the notice text is laid out and first removes itself, so later layouts do not
 * trigger it again. It gives the text view a height of at least 200 dp, converted to pixels with
 * DensityUtil: taller text keeps wrap_content and shorter text is padded to exactly 200 dp.
 * Example: where 200 dp is 400 px, a measured 300 px becomes 400 px, while 500 px becomes
 * wrap_content.
 */
package com.jalrivik.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jalrivik.util.DensityUtil;

class NoticeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final NoticeDialog dialog;
	NoticeLayoutListener(NoticeDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onGlobalLayout() {
			dialog.noticeText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int height = dialog.noticeText.getMeasuredHeight();
        System.out.println("****************************"+DensityUtil.pxToDp(dialog.context, height));
        ViewGroup.LayoutParams light = dialog.noticeText.getLayoutParams();  
        if(height > DensityUtil.dpToPx(dialog.context, 200.0F)) {
        	light.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
        	light.height = DensityUtil.dpToPx(dialog.context, 200.0F);
        }
        dialog.noticeText.setLayoutParams(light);   
        
	}

}
