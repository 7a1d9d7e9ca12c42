/*
 * Presents a full-width picker dialog of photo-source labels, highlights the currently chosen
 * entry and reports the user's choice to a listener. The four-argument constructor supplies the
 * labels and the selected index. The adapter and the item click handler read the same lvData
 * array, so a reported label always matches the row tapped. Tapping the surrounding linear_pop
 * area reports an empty label with index -1 instead.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;

public class RecordAllImgDialog extends Dialog implements android.view.View.OnClickListener { 

	public interface OnAllImgClickListener{
		void getResult(String str,int position);
	}
	
	private Context context;
	
	private LinearLayout linear_pop;
	private OnAllImgClickListener mListener;
	
	private ListAdapter listAdapter;
	private ListView lv_list;
	
	/**
	 * Defaults kept only by the single-argument constructor; the other constructor replaces them
	 * with the caller's array.
	 */
	private String[] lvData = new String[]{ "全部照片", "手机照片", "摄像头照片"};
	/**
	 * Index of the highlighted row; a value outside 0 to lvData.length - 1 highlights nothing.
	 */
	private int position = 0;
	
	public RecordAllImgDialog(Context context) {
		super(context);
		this.context = context;
	}
		
	public RecordAllImgDialog(Context context,OnAllImgClickListener mListener,int theme,String[] lvData,int position) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.lvData = lvData;
		this.position = position;
		
	}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_record_all_img);
			Window window = getWindow();
			// Set after setContentView so the window spans the screen width while its height
			// follows the list content.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			init();
		}

		public void init(){
			
			linear_pop = (LinearLayout)findViewById(R.id.linear_pop);
			linear_pop.setOnClickListener(this);
			
			lv_list = (ListView)findViewById(R.id.lv_list);
			listAdapter = new ListAdapter();
			lv_list.setAdapter(listAdapter);
			
			lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					
					// This position parameter is the tapped row and shadows the field; for
					// example, tapping the second row with the default labels reports lvData[1]
					// and 1.
					mListener.getResult(lvData[position], position);
					dismiss();
					
				}
			});
			
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.linear_pop:
				
				// An empty label with -1 tells the listener that nothing was chosen.
				mListener.getResult("", -1);
				dismiss();
				
				break;

			default:
				break;
			}
			
		}
		
		class ListAdapter extends BaseAdapter{
			
			@Override
			public int getCount() {
				return lvData.length;
			}

			@Override
			public Object getItem(int position){
				// Returns the row index itself rather than its label.
				return position;
			}

			@Override
			public long getItemId(int position){
				return position;
			}	

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 
				
				if (convertView == null) {
					
					convertView = LayoutInflater.from(context).inflate(R.layout.dialog_record_all_img_item, parent,false);
					
				}
				
				TextView holder_name  = (TextView) BaseViewHolder.get(convertView, R.id.text_name);
				ImageView img_choose = (ImageView) BaseViewHolder.get(convertView, R.id.img_choose);
				
				// Colour and checkmark are reset on every call because convertView may be a
				// recycled row that was highlighted before; without the reset, several rows could
				// appear selected.
				holder_name.setTextColor(Color.parseColor("#303233"));
				img_choose.setVisibility(View.GONE);
				
				holder_name.setText(lvData[position]);
				
				// RecordAllImgDialog.this is needed because the position parameter hides the field
				// of the same name.
				if(RecordAllImgDialog.this.position == position){
					
					holder_name.setTextColor(Color.parseColor("#0099FF"));
					img_choose.setVisibility(View.VISIBLE);
					
				}
				
		     return convertView;
		}

			
		
	}
	
	
}
