/*
 * Shows a lock dialog where the user picks one option in each of three groups (reason, validation
 * mechanism, execution time) and submits them to a callback. Each option click resets every button
 * in its group to btn3_shape, marks the clicked one with btn4_shape and stores that option's code
 * in reason, finishtype or exectype. Those fields start at -1 and hold the selection state. Submit
 * checks them in a fixed order and only builds the result map and calls the listener once all
 * three are set.
 */
package com.jalrivik.ui;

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

//锁定类型
public class LockingTypeDialog extends Dialog implements OnClickListener{

	/**
	 * Used as the context for validation toasts.
	 */
	private Context context;
	/**
	 * Set only by the four-argument constructor; submit hands the result map to it.
	 */
	private OnSureTypeClickListener mListener;
	/**
	 * Reason options are text_qf, text_yz, text_zh, text_sf and text_other; finishtype options are
	 * text_zj, text_tp and text_gl; exectype options are text_zx, text_12, text_24 and text_48.
	 */
	private TextView text_title,text_qf,text_yz,text_zh,text_sf,text_other,text_zj,text_tp,text_gl,
	   text_zx,text_12,text_24,text_48,text_submit;
	/**
	 * Visible only while the "other" reason is selected.
	 */
	private EditText edit_other;
	
	/**
	 * Read from edit_other at submit time, and only when reason is 3; otherwise it keeps whatever
	 * it held before.
	 */
	private String reasonother="";
	/**
	 * -1 means "not chosen yet"; tab only selects the title text in init.
	 */
	private int reason=-1,finishtype=-1,exectype=-1,tab=0;
	
	public LockingTypeDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * tab is stored here so init, which runs later from onCreate, can read it.
	 */
	public LockingTypeDialog(Context context, OnSureTypeClickListener listener,int theme,int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
		this.tab=tab;
	}
	
	public interface OnSureTypeClickListener{
		public void getText(Map<String, String> map,int tab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.locking_type_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		// 自定义弹框初始化
		text_title = (TextView)findViewById(R.id.text_title);
		// 0 gives "lock all", 1 gives "lock room", and any other value, for example 2, gives "lock
		// person".
		if(tab==0){
			text_title.setText("锁定全部");
		}else if(tab==1){
			text_title.setText("锁定房间");
		}else{
			text_title.setText("锁定个人");
		}
		
		text_qf = (TextView)findViewById(R.id.text_qf);
		text_yz = (TextView)findViewById(R.id.text_yz);
		text_zh = (TextView)findViewById(R.id.text_zh);
		text_sf = (TextView)findViewById(R.id.text_sf);
		text_other = (TextView)findViewById(R.id.text_other);
		text_zj = (TextView)findViewById(R.id.text_zj);
		text_tp = (TextView)findViewById(R.id.text_tp);
		text_gl = (TextView)findViewById(R.id.text_gl);
		text_zx = (TextView)findViewById(R.id.text_zx);
		text_12 = (TextView)findViewById(R.id.text_12);
		text_24 = (TextView)findViewById(R.id.text_24);
		text_48 = (TextView)findViewById(R.id.text_48);
		text_submit = (TextView)findViewById(R.id.text_submit);
		
		edit_other = (EditText)findViewById(R.id.edit_other);
		
		// All thirteen views share this dialog's onClick, which tells them apart by view id.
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
	public void onClick(View v) {
		// 监听
		switch (v.getId()) {
		// Reason codes do not follow the view order: qf 0, zh 1, sf 2, other 3, yz 4.
		case R.id.text_qf:
			setLockingBg();
			text_qf.setBackgroundResource(R.drawable.btn4_shape);
			reason=0;
			break;
		case R.id.text_yz:
			setLockingBg();
			text_yz.setBackgroundResource(R.drawable.btn4_shape);
			reason=4;
			break;
		case R.id.text_zh:
			setLockingBg();
			text_zh.setBackgroundResource(R.drawable.btn4_shape);
			reason=1;
			break;
		case R.id.text_sf:
			setLockingBg();
			text_sf.setBackgroundResource(R.drawable.btn4_shape);
			reason=2;
			break;
		case R.id.text_other:
			// setLockingBg hides edit_other, so it must run before the box is shown again below.
			setLockingBg();
			edit_other.setVisibility(View.VISIBLE);
			text_other.setBackgroundResource(R.drawable.btn4_shape);
			reason=3;
			break;
		case R.id.text_zj:
			// finishtype codes: zj 0, tp 1, gl 2.
			setValidateBg();
			text_zj.setBackgroundResource(R.drawable.btn4_shape);
			finishtype=0;
			break;
		case R.id.text_tp:
			setValidateBg();
			text_tp.setBackgroundResource(R.drawable.btn4_shape);
			finishtype=1;
			break;
		case R.id.text_gl:
			setValidateBg();
			text_gl.setBackgroundResource(R.drawable.btn4_shape);
			finishtype=2;
			break;
		case R.id.text_zx:
			// exectype codes: zx 0, text_12 1, text_24 1, text_48 2.
			setExecuteBg();
			text_zx.setBackgroundResource(R.drawable.btn4_shape);
			exectype=0;
			break;
		case R.id.text_12:
			setExecuteBg();
			text_12.setBackgroundResource(R.drawable.btn4_shape);
			exectype=1;
			break;
		case R.id.text_24:
			setExecuteBg();
			text_24.setBackgroundResource(R.drawable.btn4_shape);
			exectype=1;
			break;
		case R.id.text_48:
			setExecuteBg();
			text_48.setBackgroundResource(R.drawable.btn4_shape);
			exectype=2;
			break;
		case R.id.text_submit:
			// The text is copied before validation and is not itself checked.
			if(reason==3){
				reasonother=edit_other.getText().toString();
			}
			// Checks run reason, then finishtype, then exectype, so only the first missing group
			// is reported.
			if(reason!=-1){
				if(finishtype!=-1){
					if(exectype!=-1){
						System.out.println("&&&&&&&&&&&&&&&&&&"+exectype);
						// Example: reason 0, finishtype 2 and exectype 1 give
						// {"reason":"0","finishtype":"2","exectype":"1","reasonother":...}.
						Map<String, String> maps=new HashMap<String, String>();
						maps.put("reasonother", reasonother);
						maps.put("reason", String.valueOf(reason));
						maps.put("finishtype", String.valueOf(finishtype));
						maps.put("exectype", String.valueOf(exectype));
						mListener.getText(maps,1);
						// The dialog closes only after the listener has received the map.
						LockingTypeDialog.this.dismiss();
					}else{
						ToastUtil.MyToast(context, "执行时间不能为空！");
					}
				}else{
					ToastUtil.MyToast(context, "验证机制不能为空！");
				}
			}else{
				ToastUtil.MyToast(context, "锁定原因不能为空！");
			}
			break;
		}
	}
	
	//锁定原因
	public void setLockingBg(){
		// Hiding the box here means picking any reason other than "other" removes it.
		edit_other.setVisibility(View.GONE);
		text_qf.setBackgroundResource(R.drawable.btn3_shape);
		text_yz.setBackgroundResource(R.drawable.btn3_shape);
		text_zh.setBackgroundResource(R.drawable.btn3_shape);
		text_sf.setBackgroundResource(R.drawable.btn3_shape);
		text_other.setBackgroundResource(R.drawable.btn3_shape);
	}
	
	//验证机制
	public void setValidateBg(){
		text_zj.setBackgroundResource(R.drawable.btn3_shape);
		text_tp.setBackgroundResource(R.drawable.btn3_shape);
		text_gl.setBackgroundResource(R.drawable.btn3_shape);
	}
	
	//执行时间
	public void setExecuteBg(){
		text_zx.setBackgroundResource(R.drawable.btn3_shape);
		text_12.setBackgroundResource(R.drawable.btn3_shape);
		text_24.setBackgroundResource(R.drawable.btn3_shape);
		text_48.setBackgroundResource(R.drawable.btn3_shape);
	}

}
