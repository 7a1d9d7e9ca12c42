/*
 * Two-button dialog for a direct authorization: delete sends code 1 and edit sends code 2, each
 * with empty text, and both then close the dialog. The window is widened to full width with
 * content height right after the layout is set.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.jalrivik.activity.R;

/**
 * @功能 直接授权弹框
 */
public class AuthDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private OnSureAuthClickListener mListener;
	private ImageView img_lockmanage_delete,img_lockmanage_edit;
	
	public interface OnSureAuthClickListener{
		public void getText(String text,int type);
	}
	
	public AuthDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets the listener that both button taps call.
	 */
	public AuthDialog(Context context,OnSureAuthClickListener mListener,int styleId) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_dialog);
		Window dialogWindow = getWindow();
        // Runs after setContentView so the full-width size applies to the inflated auth_dialog.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		img_lockmanage_delete = (ImageView)findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_edit = (ImageView)findViewById(R.id.img_lockmanage_edit);
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			// The empty text carries nothing, so the receiver acts on the code alone.
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 2);
			dismiss();
			break;
		default:
			break;
		}
	}
}
