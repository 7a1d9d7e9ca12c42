/*
 * A single-choice list dialog: the caller supplies the option labels and the currently selected
 * index, ListAdapter draws one row per label with the selected row highlighted, and a row tap
 * reports that label and index to OnSortClickListener before dismissing. Tapping the linear_pop
 * area instead reports an empty string with index -1.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;

public class ECSortDialog extends Dialog implements android.view.View.OnClickListener{

	private ListView lv_list;
	private Context context;
	private OnSortClickListener mListener;
	private ListAdapter listAdapter;
	private String[] lvData = {"全部照片","手机照片","摄像头照片"};
	/**
	 * Index of the row drawn as selected; only getView reads it, and a tap does not change it.
	 */
	private int position = 0;
	private LinearLayout linear_pop;

	public ECSortDialog(Context context) {
		super(context);
		this.context = context;
	}
	public ECSortDialog(Context context, OnSortClickListener mListener,int theme,String[] lvData,int position) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.lvData = lvData;
		this.position  = position;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ec_sort);
		// Widening the window to full width comes after setContentView, and the values are passed
		// to setLayout so the new size is applied.
		android.view.WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setLayout(layoutParams.width, layoutParams.height);
		init();
	}

	public void init() {
		linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
		linear_pop.setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		listAdapter = new ListAdapter();
		lv_list.setAdapter(listAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the tapped row index, not the field; with labels {A, B, C},
				// tapping the second row sends ("B", 1).
				mListener.getResult(lvData[position],position);		
				dismiss();
			}
		});
	}
	
	
	class  ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lvData.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused as they are, so the text color and check mark are
			// reset below before the selected row is re-highlighted; otherwise a highlight could
			// stay on a reused row.
			if( convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_record_all_img_item, parent, false);
			}

			TextView text_name = (TextView) BaseViewHolder.get(convertView, R.id.text_name);
			ImageView img_choose = (ImageView) BaseViewHolder.get(convertView, R.id.img_choose);
			text_name.setTextColor(Color.parseColor("#303233"));
			img_choose.setVisibility(View.GONE);

			text_name.setText(lvData[position]);
			if ( ECSortDialog.this.position == position){
				text_name.setTextColor(Color.parseColor("#0099FF"));
				img_choose.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
	
	
	

	/**
	 * 回调函数
	 */
	public interface OnSortClickListener{
		public void getResult(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_pop:
				// -1 lies outside every valid row index, so the listener can tell this dismissal
				// apart from a selection.
				mListener.getResult("",-1);
				this.dismiss();
				break;
			default:
				break;
		}
	}
}
