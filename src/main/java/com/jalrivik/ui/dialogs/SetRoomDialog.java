/*
 * Shows a full-width sheet of image actions for a room and reports the tapped one to an
 * OnSetRoomClickListener as a numeric code. onCreate inflates the layout and widens the window
 * before init wires the three images. init also hides or shows the row holding delete, depending
 * on tab. Each tap sends an empty string with the action code and closes the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

public class SetRoomDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnSetRoomClickListener mListener;
	private ImageView img_lockmanage_delete;
	private ImageView img_lockmanage_edit;
	private ImageView img_lockgroup_room;
	private LinearLayout lin_delete;
	/**
	 * 1 hides the delete row, 2 shows it
	 * */
	private int tab;



	public SetRoomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SetRoomDialog(Context context, OnSetRoomClickListener mListener, int theme,int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_set_room);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}


	public interface OnSetRoomClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_lockgroup_room = (ImageView) findViewById(R.id.img_lockgroup_room);
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_lockgroup_room.setOnClickListener(this);
		lin_delete= (LinearLayout) findViewById(R.id.lin_delete);
		// Only 1 and 2 change the row. Other values keep the layout's visibility.
		if(tab==1){
			lin_delete.setVisibility(View.GONE);
		}else if (tab==2){
			lin_delete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Codes are 3 for delete, 2 for edit and 1 for the room image. The listener is called
		// without a null check, so one must be supplied.
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			mListener.getText("", 3);
			dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 2);
			dismiss();
			break;
		case R.id.img_lockgroup_room:
			mListener.getText("", 1);
			dismiss();
			break;
		}
	}
}
