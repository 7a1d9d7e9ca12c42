/*
 * Offers two icons, delete and edit, and reports the tap through OnDialogClickListener with an
 * empty string plus code 1 for delete or 2 for edit, then closes.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

public class RecordVideoImageDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnDialogClickListener mListener;
	private LinearLayout lin_lockmanage_edit;
	private ImageView img_lockmanage_edit;
	private ImageView img_lockmanage_delete;

	/**
	 * Receives an empty string and the action code; callers branch on tab alone.
	 */
	public interface OnDialogClickListener {
        void getContent(String s, int tab);
    }

	public RecordVideoImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RecordVideoImageDialog(Context context, OnDialogClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_record_video_image);
		Window win = this.getWindow();
	    // Full screen width, height sized to the content.
	    win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		lin_lockmanage_edit = (LinearLayout) findViewById(R.id.lin_lockmanage_edit);
        img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
        img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
        // Only the two image views get listeners, so taps elsewhere in the layout do nothing.
        img_lockmanage_delete.setOnClickListener(this);
        img_lockmanage_edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			// Code 1 means delete; the edit case below sends 2.
			mListener.getContent("", 1);
			dismiss();
			break;
        case R.id.img_lockmanage_edit:
        	mListener.getContent("", 2);
			dismiss();
            break;
		}
	}
	

}
