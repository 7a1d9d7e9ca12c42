/*
 * A full-width dialog that shows the given GridDialogBean list in a MyGridView through
 * GridDialogAdapter; tapping an item sends that bean's name and key to OnGridClickListener and
 * then dismisses. It handles no view clicks itself, only grid item clicks.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.GridDialogAdapter;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.ui.views.MyGridView;

import java.util.ArrayList;

public class GridDialog extends Dialog {

	private Context context;
	private OnGridClickListener mListener;
	private GridDialogAdapter gridDAdapter;
	/**
	 * Replaced by the caller's list in the four-argument constructor, and read again by index when
	 * an item is tapped.
	 */
	private ArrayList<GridDialogBean> gdbs = new ArrayList<>();
	private MyGridView grid_home;

	public GridDialog(Context context) {
		super(context);
		this.context = context;
	}
	public GridDialog(Context context, OnGridClickListener mListener,int theme,ArrayList<GridDialogBean> gdbs) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.gdbs = gdbs;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_grid);
		android.view.WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setLayout(layoutParams.width, layoutParams.height);
		init();
	}
	public void init() {
		
		grid_home  = (MyGridView) findViewById(R.id.grid_home);
		gridDAdapter = new GridDialogAdapter(gdbs, context);
		grid_home.setAdapter(gridDAdapter);
		// With fewer than four items the column count equals the item count, so 3 beans give 3
		// columns across the width; with four or more, the layout's own setting applies.
		if (gdbs.size() < 4){
			grid_home.setNumColumns(gdbs.size());
		}
		grid_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean's key, not the position, is sent as the flag, so callers can identify
				// items regardless of their order.
				mListener.getText(gdbs.get(position).getName(), gdbs.get(position).getKey());
				GridDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * 回调函数
	 */
	public interface OnGridClickListener{
		public void getText(String text,int flag);
	}
}
