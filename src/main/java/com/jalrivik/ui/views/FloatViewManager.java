package com.jalrivik.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 人脸识别结果浮窗：WindowFloatService 把它放到系统窗口上，显示最近通行次数与时间
 */
public class FloatViewManager {
	private final Context mContext;
	private WindowManager mWindowManager;
	private WindowFloatBigView mBigView;

	public FloatViewManager(Context context) {
		mContext = context;
	}

	/** 建好浮窗并加到 windowManager 上（先隐藏） */
	public void setUp(WindowManager windowManager) {
		removeView();
		mWindowManager = windowManager;
		mBigView = new WindowFloatBigView(mContext);
		mBigView.setOrientation(LinearLayout.VERTICAL);
		mBigView.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
		LinearLayout valueView = new LinearLayout(mContext);
		valueView.setId(R.id.llValueView);
		valueView.setOrientation(LinearLayout.VERTICAL);
		TextView tvVisitCount = new TextView(mContext);
		tvVisitCount.setId(R.id.tvVisitCount);
		tvVisitCount.setTextColor(Color.WHITE);
		TextView tvNewTime = new TextView(mContext);
		tvNewTime.setId(R.id.tvNewTime);
		tvNewTime.setTextColor(Color.WHITE);
		valueView.addView(tvVisitCount);
		valueView.addView(tvNewTime);
		mBigView.addView(valueView);
		// 代码建的视图不经 inflate，手动取子视图
		mBigView.onFinishInflate();
		mBigView.setVisibility(View.GONE);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowManager.addView(mBigView, params);
	}

	/** state：识别状态；value：近期通行次数；time：最近通行时间 */
	public void setUpdateValue(int state, int value, String time) {
		if (mBigView != null) {
			mBigView.showMsg(state, value, time);
		}
	}

	public void showView() {
		if (mBigView != null) {
			mBigView.show();
		}
	}

	public void hideView() {
		if (mBigView != null) {
			mBigView.hide();
		}
	}

	/** 把浮窗从 windowManager 上移除（服务停止时调用） */
	public void removeView() {
		if (mBigView != null && mBigView.getParent() != null) {
			mWindowManager.removeView(mBigView);
		}
		mBigView = null;
	}
}
