/*
 * Offers four actions in a full-width dialog: lock or unlock, location, timing and edit. The
 * lockState passed in decides whether the lock button shows the lock or the unlock drawable and
 * label. Each tap reports an action code to LockManageListener and dismisses, and the password
 * argument is an empty string in all four cases.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class LockManageDialog extends Dialog implements View.OnClickListener{
	private LockManageListener listener;
	private ImageView lockIcon;
	private TextView lockText;
	private ImageView locationIcon;
	private ImageView timingIcon;
	private ImageView editIcon;
	private int lockState = 0;
	private Context context;
	public LockManageDialog(Context context,LockManageListener listener,
			int theme,int lockState) {
		super(context, theme);
		this.context=context;
		this.listener=listener;
		this.lockState = lockState;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lock_manage);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		initViews();
	}

	public void initViews() {
		lockIcon = (ImageView) findViewById(R.id.img_lockmanage_lock);
		lockText = (TextView) findViewById(R.id.text_lockmanage_lock);
		// lockState 0 gives the lock look and 1 the unlock look; any other value keeps what the
		// layout defines. The button reports action 1 in both states, so the caller must use its
		// own state to tell lock from unlock.
		if(lockState == 0) {
			lockIcon.setBackgroundResource(R.drawable.lockmanage_lock_btn);
			lockText.setText("锁定");
		} else if(lockState ==1) {
			lockIcon.setBackgroundResource(R.drawable.lockmanage_unlock_btn);
			lockText.setText("解锁");
		}
		locationIcon = (ImageView) findViewById(R.id.img_lockmanage_location);
		editIcon = (ImageView) findViewById(R.id.img_lockmanage_edit);
		timingIcon = (ImageView) findViewById(R.id.img_lockmanage_timing);
		lockIcon.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		timingIcon.setOnClickListener(this);

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Action codes are edit 4, lock 1, location 2 and timing 3.
		case R.id.img_lockmanage_edit:
			listener.onOptionSelected("", 4);
			this.dismiss();
			break;
		case R.id.img_lockmanage_lock:
			listener.onOptionSelected("", 1);
			this.dismiss();
			break;
		case R.id.img_lockmanage_location:
			listener.onOptionSelected("", 2);
			this.dismiss();
			break;
		case R.id.img_lockmanage_timing:
			listener.onOptionSelected("", 3);
			this.dismiss();
			break;
		}

	}
	public interface LockManageListener {
		public void onOptionSelected(String password, int action);
	}
	
	
		
}
