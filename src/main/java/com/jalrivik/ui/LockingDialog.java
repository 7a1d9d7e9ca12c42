/*
 * Collects a lock request from three single-choice groups (reason, finish type and execution time)
 * plus an optional free-text reason, and hands them to LockingListener as a string map. A tap in a
 * group resets that group's backgrounds to btn3_shape through its reset method, highlights the
 * tapped option with btn4_shape and stores its code. Submit checks that each group has a choice
 * and shows a toast for the first one missing. Otherwise it sends the map with action 1 and
 * dismisses. The title depends on the lockScope given at construction.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LockingDialog extends Dialog implements View.OnClickListener {
	private LockingListener listener;
	private TextView reasonFirst;
	private TextView reasonSecond;
	private TextView reasonThird;
	private TextView reasonFourth;
	private TextView reasonOther;
	private EditText otherReasonInput;

	private TextView finishFirst;
	private TextView finishSecond;
	private TextView finishThird;

	private TextView execFirst;
	private TextView execSecond;
	private TextView execThird;
	private TextView execFourth;

	private String otherReason = "";
	/**
	 * -1 means no choice has been made in that group yet, and submit is refused while any of the
	 * three is -1. Once a choice is made it stays set, because no code here puts these back to -1.
	 */
	private int selectedReason = -1;
	private int selectedFinish = -1;
	private int selectedExec = -1;
	/**
	 * 0 and 1 select the first two titles; any other value, including negatives, falls to the
	 * third.
	 */
	private int lockScope = 0;
	private TextView submitButton;

	private TextView titleText;

	private Context context;

	public LockingDialog(Context context, LockingListener listener, int theme,
			int lockscope) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.lockScope = lockscope;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locking);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		initViews();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);
		if (lockScope == 0) {
			titleText.setText("锁定全部");
		} else if (lockScope == 1) {
			titleText.setText("锁定房间");
		}else{
			titleText.setText("锁定个人");
		}
		
		reasonFirst = (TextView) findViewById(R.id.text_qf);
		reasonSecond = (TextView) findViewById(R.id.text_yz);
		reasonThird = (TextView) findViewById(R.id.text_zh);
		reasonFourth = (TextView) findViewById(R.id.text_sf);
		reasonOther = (TextView) findViewById(R.id.text_other);
		finishFirst = (TextView) findViewById(R.id.text_zj);
		finishSecond = (TextView) findViewById(R.id.text_tp);
		finishThird = (TextView) findViewById(R.id.text_gl);
		execFirst = (TextView) findViewById(R.id.text_zx);
		execSecond = (TextView) findViewById(R.id.text_12);
		execThird = (TextView) findViewById(R.id.text_24);
		execFourth = (TextView) findViewById(R.id.text_48);
		submitButton = (TextView) findViewById(R.id.text_submit);
		otherReasonInput = (EditText) findViewById(R.id.edit_other);

		// All options and submit share this dialog as their click listener, and onClick tells them
		// apart by view id.
		reasonFirst.setOnClickListener(this);
		reasonSecond.setOnClickListener(this);
		reasonThird.setOnClickListener(this);
		reasonFourth.setOnClickListener(this);
		reasonOther.setOnClickListener(this);
		finishFirst.setOnClickListener(this);
		finishSecond.setOnClickListener(this);
		finishThird.setOnClickListener(this);
		execFirst.setOnClickListener(this);
		execSecond.setOnClickListener(this);
		execThird.setOnClickListener(this);
		execFourth.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reason codes do not follow field order: first 0, second 4, third 1, fourth 2, other 3.
		case R.id.text_qf:
			resetReasonStyles();
			reasonFirst.setBackgroundResource(R.drawable.btn4_shape);
			selectedReason = 0;
			break;
		case R.id.text_yz:
			resetReasonStyles();
			reasonSecond.setBackgroundResource(R.drawable.btn4_shape);
			selectedReason = 4;
			break;
		case R.id.text_zh:
			resetReasonStyles();
			reasonThird.setBackgroundResource(R.drawable.btn4_shape);
			selectedReason = 1;
			break;
		case R.id.text_sf:
			resetReasonStyles();
			reasonFourth.setBackgroundResource(R.drawable.btn4_shape);
			selectedReason = 2;
			break;
		// The reset hides the text box, so the box must be shown after the reset call. Swapping
		// the two calls would leave it hidden.
		case R.id.text_other:
			resetReasonStyles();
			otherReasonInput.setVisibility(View.VISIBLE);
			reasonOther.setBackgroundResource(R.drawable.btn4_shape);
			selectedReason = 3;
			break;
		case R.id.text_zj:
			resetFinishStyles();
			finishFirst.setBackgroundResource(R.drawable.btn4_shape);
			selectedFinish = 0;
			break;
		case R.id.text_tp:
			resetFinishStyles();
			finishSecond.setBackgroundResource(R.drawable.btn4_shape);
			selectedFinish = 1;
			break;
		case R.id.text_gl:
			resetFinishStyles();
			finishThird.setBackgroundResource(R.drawable.btn4_shape);
			selectedFinish = 2;
			break;
		case R.id.text_zx:
			resetExecStyles();
			execFirst.setBackgroundResource(R.drawable.btn4_shape);
			selectedExec = 0;
			break;
		case R.id.text_12:
			resetExecStyles();
			execSecond.setBackgroundResource(R.drawable.btn4_shape);
			selectedExec = 1;
			break;
		case R.id.text_24:
			resetExecStyles();
			execThird.setBackgroundResource(R.drawable.btn4_shape);
			selectedExec = 1;
			break;
		case R.id.text_48:
			resetExecStyles();
			execFourth.setBackgroundResource(R.drawable.btn4_shape);
			selectedExec = 2;
			break;
		case R.id.text_submit:
			// The box is read only when other is chosen. Otherwise reasonother is sent empty.
			if (selectedReason == 3) {
				otherReason = otherReasonInput.getText().toString();
			} else {
				otherReason = "";
			}
			// The checks run in the order reason, finish, exec, so with nothing chosen only the
			// reason toast appears. Each later submit then reveals the next missing group.
			if (!(selectedReason == -1)) {
				if (!(selectedFinish == -1)) {
					if (!(selectedExec == -1)) {
						System.out.println("&&&&&&&&&&&&&&&&&&"+selectedExec);
						// Example: second reason, first finish and fourth exec give reasonother
						// "", reason "4", finishtype "0" and exectype "2". The values are stored
						// as strings.
						Map<String, String> infoMap = new HashMap<String, String>();
						infoMap.put("reasonother", otherReason);
						infoMap.put("reason", String.valueOf(selectedReason));
						infoMap.put("finishtype", String.valueOf(selectedFinish));
						infoMap.put("exectype",String.valueOf(selectedExec));
						listener.onLockingSubmit(infoMap, 1);
						this.dismiss();
					} else {
						ToastUtils.showToast(context, "执行时间不能为空！");
					}
				} else {
					ToastUtils.showToast(context, "验证机制不能为空！");
				}
			} else {
				ToastUtils.showToast(context, "锁定原因不能为空！");
			}
			break;
		}

	}

	/**
	 * Hides the other-reason box too, so picking any reason closes the box. Its typed text stays
	 * in the EditText but is ignored at submit unless "other" is picked again.
	 */
	public void resetReasonStyles() {
		otherReasonInput.setVisibility(View.GONE);
		reasonFirst.setBackgroundResource(R.drawable.btn3_shape);
		reasonSecond.setBackgroundResource(R.drawable.btn3_shape);
		reasonThird.setBackgroundResource(R.drawable.btn3_shape);
		reasonFourth.setBackgroundResource(R.drawable.btn3_shape);
		reasonOther.setBackgroundResource(R.drawable.btn3_shape);
	}

	public void resetFinishStyles() {
		finishFirst.setBackgroundResource(R.drawable.btn3_shape);
		finishSecond.setBackgroundResource(R.drawable.btn3_shape);
		finishThird.setBackgroundResource(R.drawable.btn3_shape);
	}

	public void resetExecStyles() {
		execFirst.setBackgroundResource(R.drawable.btn3_shape);
		execSecond.setBackgroundResource(R.drawable.btn3_shape);
		execThird.setBackgroundResource(R.drawable.btn3_shape);
		execFourth.setBackgroundResource(R.drawable.btn3_shape);
	}

	public interface LockingListener {
		public void onLockingSubmit(Map<String, String> infoMap, int action);
	}
	
}
