/*
 * Hosts VideoGridFragment as the whole content view. The fragment is added under the tag
 * "ImageGridActivity" only when the fragment manager does not already hold one, so a recreated
 * activity, whose fragments are restored, does not stack a second copy.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("ImageGridActivity");
		if(fragment == null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new VideoGridFragment(), "ImageGridActivity");
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
