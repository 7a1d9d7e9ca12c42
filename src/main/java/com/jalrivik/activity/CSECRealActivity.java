/*
 * Offers two identity-verification routes: scanning an ID with the camera screen, or manual entry
 * in RealNameOutActivity. On API 23 and later, the scan route first checks the storage permission
 * group and requests it with code 102 if anything is missing. The permission result opens the
 * camera screen only when every permission is granted; otherwise it shows a permission dialog. The
 * static instance refers to the running activity and serves as the target of the permission
 * request.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.Permission;

/**
 * 实名认证
 *
 */
public class CSECRealActivity extends UIActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static CSECRealActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csecreal);
		instance = this;

		initView();
		initDate();
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("选择类型");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.rel_realname).setOnClickListener(this);
		findViewById(R.id.rel_realname_out).setOnClickListener(this);
	}

	private void initDate() {
		
	}

	@Override
	protected void onDestroy() {
		// The check keeps an older instance's destroy from clearing a newer instance set by a
		// later onCreate.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:
				((Activity) mContext).finish();
				break;
			case R.id.rel_realname:// 扫身份证核对本人信息认证
				// Below API 23, no runtime request is made and the camera screen opens directly.
				if (Build.VERSION.SDK_INT >= 23) {
					if (MyDialogPermission.lacksPermission(
							Permission.Group.STORAGE, mContext)) {
						ActivityCompat
								.requestPermissions(
										instance,
										Permission.Group.STORAGE,
										102);
					} else {
						nextERealCameraActivity();
					}
				} else {
					nextERealCameraActivity();
				}
				break;
			case R.id.rel_realname_out:// 手动录入身份证信息认证
				Intent intent = new Intent(mContext, RealNameOutActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("tab", 11);
				intent.putExtras(bundle1);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102) {
			// An empty grantResults array shows the permission dialog with an empty message
			// instead of opening the camera.
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					// Any single denied permission shows the dialog and stops, so the camera opens
					// only when every result is granted.
					if (result != PackageManager.PERMISSION_GRANTED) {
						MyDialogPermission dialog = new MyDialogPermission(this,
								getString(R.string.storege_camero_permission));
						dialog.show();
						return;
					}
				}

				nextERealCameraActivity();

			} else {
				MyDialogPermission dialog = new MyDialogPermission(this, "");
				dialog.show();
			}
		}
	}
	
	private void nextERealCameraActivity() {
		Intent intent = new Intent(mContext, ECRealCameraActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

}
