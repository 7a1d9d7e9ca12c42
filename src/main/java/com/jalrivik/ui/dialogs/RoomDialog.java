/*
 * Presents a picker of up to four options and hands the chosen label and its position to an
 * OnRoomClickListener. The integer tab decides the title and labels. onCreate inflates the layout
 * and stretches the window to full width, with height fitted to content, then init binds the rows
 * and fills their texts. A tap on a row marks its image visible, reports the row's current label
 * with its index 0 to 3, and dismisses the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class RoomDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnRoomClickListener mListener;
	private RelativeLayout  relative_fucard;
	private RelativeLayout  relative_cicard;
	private RelativeLayout  relative_lincard;
	private RelativeLayout  relative_pincard;
	private ImageView img_fucard;
	private ImageView img_cicard;
	private ImageView img_lincard;
	private ImageView img_pincard;
	private TextView text_title;
	private TextView text_fucard;
	private TextView text_cicard;
	private TextView text_lincard;
	private TextView text_pincard;
	private View view_lincard;
	private View view_pincard;
	
	/**
	 * 0(用途)
	 * 1(使用)
	 * 2(状态)
	 * 3(显示)
	 * */
	private int tab;

	public RoomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDialog(Context context, OnRoomClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_room);
		// Runs after setContentView, so the full-width size applies to the inflated content.
		// Otherwise the window keeps the size its theme sets.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}


	public interface OnRoomClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		text_title= (TextView) findViewById(R.id.text_title);
		text_fucard = (TextView) findViewById(R.id.text_fucard);
		text_cicard = (TextView) findViewById(R.id.text_cicard);
		text_lincard = (TextView) findViewById(R.id.text_lincard);
		text_pincard = (TextView) findViewById(R.id.text_pincard);
		view_lincard = (View) findViewById(R.id.view_lincard);
		view_pincard= (View) findViewById(R.id.view_pincard);
		
		img_fucard = (ImageView) findViewById(R.id.img_fucard);
		img_cicard = (ImageView) findViewById(R.id.img_cicard);
		img_lincard = (ImageView) findViewById(R.id.img_lincard);
		img_pincard = (ImageView) findViewById(R.id.img_pincard);
		
		relative_fucard= (RelativeLayout) findViewById(R.id.relative_fucard);
		relative_cicard= (RelativeLayout) findViewById(R.id.relative_cicard);
		relative_lincard= (RelativeLayout) findViewById(R.id.relative_lincard);
		relative_pincard= (RelativeLayout) findViewById(R.id.relative_pincard);
		relative_fucard.setOnClickListener(this);
		relative_cicard.setOnClickListener(this);
		relative_lincard.setOnClickListener(this);
		relative_pincard.setOnClickListener(this);
		
	
		// Only tab 0 fills all four rows and explicitly shows the fourth. Tab 1 hides the third
		// and fourth rows together with their companion views, so only two choices remain. Tabs 2
		// and 3 set three labels and leave the fourth row as the layout has it.
		if(tab==0){
			text_title.setText("房屋用途");
			text_fucard.setText("居住");
			text_cicard.setText("办公");
			text_lincard.setText("仓库");
			text_pincard.setText("其他");
			relative_pincard.setVisibility(View.VISIBLE);
		}else if(tab==1){
			text_title.setText("房屋使用");
			text_fucard.setText("自住");
			text_cicard.setText("出租");
			relative_lincard.setVisibility(View.GONE);
			view_lincard.setVisibility(View.GONE);
			relative_pincard.setVisibility(View.GONE);
			view_pincard.setVisibility(View.GONE);
		}else if(tab==2){
			text_title.setText("房屋状态");
			text_fucard.setText("使用中");
			text_cicard.setText("可能空置");
			text_lincard.setText("空置");
		}else if(tab==3){
			text_title.setText("房间显示状态");
			text_fucard.setText("不存在");
    		text_cicard.setText("可授权");
    		text_lincard.setText("可申请");
		}
	}

	@Override
	public void onClick(View v) {
		// The index is fixed per row, not per label. For example, under tab 2 the first row sends
		// the text init put there with 0, and under tab 3 the same row also sends 0. The label is
		// read from the TextView at click time. The listener is optional, and the dialog closes
		// either way.
		switch (v.getId()) {
		case R.id.relative_fucard:
			img_fucard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_fucard.getText().toString(), 0);
    		dismiss();
			break;
		case R.id.relative_cicard:
			img_cicard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_cicard.getText().toString(), 1);
    		dismiss();
			break;
		case R.id.relative_lincard:
			img_lincard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_lincard.getText().toString(), 2);
    		dismiss();
			break;
		case R.id.relative_pincard:
			img_pincard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_pincard.getText().toString(), 3);
    		dismiss();
			break;
		}
	}
}
