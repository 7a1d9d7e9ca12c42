/*
 * Collects a lock request in three single-choice groups (reason, verification method and execution
 * delay) and hands the choices to OnLockingClickListener as a string map. Each tap in a group
 * resets that group's backgrounds through its helper, highlights the tapped item and records its
 * code in reason, finishtype or exectype. Submit checks the three fields in the order reason,
 * verification, execution and shows a toast for the first one missing. Only when all three are set
 * does it build the map, notify the listener and dismiss. tab changes only the title.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LockingDialog extends Dialog implements OnClickListener {

	//0.全部 1.房间 2.个人

	public interface OnLockingClickListener {
		/**
		 * The only call passes type 1; the map keys are reasonother, reason, finishtype and
		 * exectype, all with string values.
		 */
		public void getText(Map<String, String> text, int type);  
	} 
	private Context context;
	private OnLockingClickListener mListener;
	private TextView text_title, text_qf, text_yz, text_zh, text_sf, text_other, 
	text_zj, text_tp, text_gl,text_zx, text_12,text_24,text_48, text_submit;
	private EditText edit_other;
	private String reasonother = "";
	/**
	 * Each of these three starts at -1, meaning nothing is chosen yet, and submit refuses while
	 * any of them is still -1.
	 */
	private int reason = -1;//0.欠费 1.帐号异常 2.身份失效 3. 其他 4.严重遗忘
	private int finishtype = -1;//0.物业端拍照 1.身份证拍照 2.管理员验证
	private int exectype = -1;//0.立即执行 1.12或24小时后执行 2.48小时后执行
	private int tab = 0;
	public LockingDialog(Context context){
		super(context);
		this.context = context;
		 
	}
	public LockingDialog(Context context, OnLockingClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locking);
		getWindow().setLayout(
				LayoutParams.MATCH_PARENT,  
				LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		
		
		text_title = (TextView) findViewById(R.id.text_title);
		// Tabs 0 and 1 have their own titles; every other value, not just 2, falls through to the
		// personal title.
		if(tab == 0){
			text_title.setText("锁定全部");
		}else if(tab == 1){
			text_title.setText("锁定房间");
		}else{
			text_title.setText("锁定个人");
		}
		
		text_qf = (TextView) findViewById(R.id.text_qf);
		text_yz = (TextView) findViewById(R.id.text_yz);
		text_zh = (TextView) findViewById(R.id.text_zh);
		text_sf = (TextView) findViewById(R.id.text_sf);
		text_other = (TextView) findViewById(R.id.text_other);
		text_zj = (TextView) findViewById(R.id.text_zj);
		text_tp = (TextView) findViewById(R.id.text_tp);
		text_gl = (TextView) findViewById(R.id.text_gl);
		text_zx = (TextView) findViewById(R.id.text_zx);
		text_12 = (TextView) findViewById(R.id.text_12);
		text_24 = (TextView) findViewById(R.id.text_24);
		text_48 = (TextView) findViewById(R.id.text_48);
		text_submit = (TextView) findViewById(R.id.text_submit);
		edit_other = (EditText) findViewById(R.id.edit_other);
		text_qf.setOnClickListener(this);
		text_yz.setOnClickListener(this);
		text_zh.setOnClickListener(this);
		text_sf.setOnClickListener(this);
		text_other.setOnClickListener(this);
		text_zj.setOnClickListener(this);
		text_tp.setOnClickListener(this);
		text_gl.setOnClickListener(this);
		text_zx.setOnClickListener(this);
		text_12.setOnClickListener(this);
		text_24.setOnClickListener(this);
		text_48.setOnClickListener(this);
		text_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//欠费
		case R.id.text_qf:
			setLockingBg();
			text_qf.setBackgroundResource(R.drawable.btn4_shape);
			reason = 0;
			break;
		//严重遗忘
		case R.id.text_yz:
			setLockingBg();
			text_yz.setBackgroundResource(R.drawable.btn4_shape);
			reason = 4;
			break;
		//帐号异常
		case R.id.text_zh:
			setLockingBg();
			text_zh.setBackgroundResource(R.drawable.btn4_shape);
			reason = 1;
			break;
		//身份失效
		case R.id.text_sf:
			setLockingBg();
			text_sf.setBackgroundResource(R.drawable.btn4_shape);
			reason = 2;
			break;
		//其他	
		case R.id.text_other:
			setLockingBg();
			// Only the other-reason choice shows the free-text field; setLockingBg hides it again
			// when a different reason is picked.
			edit_other.setVisibility(View.VISIBLE);
			text_other.setBackgroundResource(R.drawable.btn4_shape);
			reason = 3;
			break;
		//物业端拍照	
		case R.id.text_zj:
			setValidateBg();
			text_zj.setBackgroundResource(R.drawable.btn4_shape);
			finishtype = 0;
			break;
		//身份证拍照
		case R.id.text_tp:
			setValidateBg();
			text_tp.setBackgroundResource(R.drawable.btn4_shape);
			finishtype = 1;
			break;
		//管理员验证
		case R.id.text_gl:
			setValidateBg();
			text_gl.setBackgroundResource(R.drawable.btn4_shape);
			finishtype = 2;
			break;
		//执行当前	
		case R.id.text_zx:
			setExecuteBg();
			text_zx.setBackgroundResource(R.drawable.btn4_shape);
			exectype = 0;
			break;
		//12小时	
		case R.id.text_12:
			setExecuteBg();
			text_12.setBackgroundResource(R.drawable.btn4_shape);
			exectype = 1;
			break;
		//24小时	
		case R.id.text_24:
			setExecuteBg();
			text_24.setBackgroundResource(R.drawable.btn4_shape);
			// Shares code 1 with the 12-hour choice, as the exectype field comment lists, so the
			// map carries no separate hour count.
			exectype = 1;
			break;
		//48小时	
		case R.id.text_48:
			setExecuteBg();
			text_48.setBackgroundResource(R.drawable.btn4_shape);
			exectype = 2;
			break;	
		//确定	
		case R.id.text_submit:
			// The typed text is read only at submit time and kept only for reason 3; otherwise an
			// empty string is sent, so text left in the hidden field is dropped.
			if (reason == 3) {
				reasonother = edit_other.getText().toString();
			} else {
				reasonother = "";
			}
			// Example: with a reason and a verification picked but no delay, the third check
			// fails, only the execution-time toast appears and the dialog stays open.
			if (reason != -1) {
				if (finishtype != -1) {
					if (exectype != -1) {
						System.out.println("&&&&&&&&&&&&&&&&&&" + exectype );
						Map<String, String> map = new HashMap<String, String>();
						map.put("reasonother", reasonother);
						// String.valueOf turns each code into text, so reason 4 is sent as "4".
						map.put("reason", String.valueOf(reason));
						map.put("finishtype", String.valueOf(finishtype));
						map.put("exectype", String.valueOf(exectype));
						mListener.getText(map, 1);

						dismiss();
					} else {
						ToastUtil.MyToast(context, "执行时间不能为空！");
					}
				} else {
					ToastUtil.MyToast(context, "验证机制不能为空！");
				}
			} else {
				ToastUtil.MyToast(context, "锁定原因不能为空！");
			}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Called before a reason is highlighted, so afterwards only the tapped reason has the btn4
	 * background; it also hides the other-reason text field.
	 */
	public void setLockingBg(){
		edit_other.setVisibility(View.GONE);
		text_qf.setBackgroundResource(R.drawable.btn3_shape);
		text_yz.setBackgroundResource(R.drawable.btn3_shape);
		text_zh.setBackgroundResource(R.drawable.btn3_shape);
		text_sf.setBackgroundResource(R.drawable.btn3_shape);
		text_other.setBackgroundResource(R.drawable.btn3_shape);
	}
	/**
	 * Does the same reset for the verification group, which has no extra field to hide.
	 */
	public void setValidateBg(){
		text_zj.setBackgroundResource(R.drawable.btn3_shape);
		text_tp.setBackgroundResource(R.drawable.btn3_shape);
		text_gl.setBackgroundResource(R.drawable.btn3_shape);
	}
	/**
	 * Resets all four delay buttons, including both that map to code 1.
	 */
	public void setExecuteBg(){
		text_zx.setBackgroundResource(R.drawable.btn3_shape);
		text_12.setBackgroundResource(R.drawable.btn3_shape);
		text_24.setBackgroundResource(R.drawable.btn3_shape);
		text_48.setBackgroundResource(R.drawable.btn3_shape);
	}
}
