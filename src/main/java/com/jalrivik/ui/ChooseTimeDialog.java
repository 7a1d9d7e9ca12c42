/*
 * Time-range picker with four cyclic wheels for start hour, start minute, end hour and end minute
 * that returns "HH:mm:00" strings through OnTimeSetListener. bindViews builds the item arrays,
 * two-digit hours 00 to 23 and minutes in 15-minute steps, and attaches them as wheel adapters.
 * onChanged copies each wheel's current label into the matching string field. The OK row requires
 * the end to be strictly later than the start; otherwise it shows a toast and keeps the dialog
 * open. When the range is valid it reports both times and dismisses.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ArrayWheelAdapter;
import com.jalrivik.util.ToastUtils;

public class ChooseTimeDialog extends Dialog implements android.view.View.OnClickListener, OnWheelChangedListener {
	private RelativeLayout  okRow;
	
	private WheelView startHourWheel, endHourWheel;
	private WheelView startMinWheel, endMinWheel;
	
	private String[] startHourItems, endHourItems;
	private String[] startMinItems, endMinItems;
	
	/**
	 * Each default "00" matches its wheel's first item, so an untouched wheel still yields a
	 * usable value. With no wheel moved the check sees 00:00 to 00:00 and rejects it.
	 */
	private String startHour = "00", startMin = "00";
	private String endHour = "00", endMin = "00";
	
	private Context context;
	private OnTimeSetListener listener;

	
	public ChooseTimeDialog(Context context, OnTimeSetListener listener, int theme){
		super(context, theme);
    	this.context = context;
        this.listener = listener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_time);
		bindViews();
		
	}
	
	public void bindViews(){
		okRow = (RelativeLayout) findViewById(R.id.relative_ok);
		okRow.setOnClickListener(this);
		
		startHourWheel = (WheelView) findViewById(R.id.wv_bhour);
		startMinWheel = (WheelView) findViewById(R.id.wv_bmin);
		endHourWheel = (WheelView) findViewById(R.id.wv_ehour);
		endMinWheel = (WheelView) findViewById(R.id.wv_emin);

		startHourWheel.addChangingListener(this);
		startMinWheel.addChangingListener(this);
		endHourWheel.addChangingListener(this);
		endMinWheel.addChangingListener(this);

		startHourWheel.setCyclic(true);
		startMinWheel.setCyclic(true);
		endMinWheel.setCyclic(true);
		endHourWheel.setCyclic(true);
		
		startHourItems = new String[24];
        for (int i = 0; i < startHourItems.length; i++) {
            // Single digits get a leading zero, e.g. 7 becomes "07", keeping hours two characters
            // wide in the "HH:mm:00" result.
            if (i < 10) {
                startHourItems[i] = "0"+String.valueOf(i);
            } else {
                startHourItems[i] = String.valueOf(i);
            }
        }
        
        endHourItems = new String[24];
        for (int i = 0; i < endHourItems.length; i++) {
            if (i < 10) {
                endHourItems[i] = "0"+String.valueOf(i);
            } else {
                endHourItems[i] = String.valueOf(i);
            }
        }
        
        startMinItems = new String[]{"00","15","30","45"};
        // Both minute wheels share one array instance, and neither changes it after this point.
        endMinItems = startMinItems;

		startHourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, (startHourItems)));
		startMinWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, (startMinItems)));
		endHourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, (endHourItems)));
		endMinWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, (endMinItems)));

		startHourWheel.setVisibleItems(7);
		startMinWheel.setVisibleItems(7);
		endHourWheel.setVisibleItems(7);
		endMinWheel.setVisibleItems(7);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_ok:
			// Hours are compared first; on equal hours the end minute must be strictly greater.
			// For example, 09:30 to 09:30 is rejected and 09:30 to 09:45 passes. A range that
			// crosses midnight, such as 22:00 to 01:00, is rejected because the end hour is
			// smaller.
			if(Integer.parseInt(startHour) > Integer.parseInt(endHour)){
				ToastUtils.showToast(context, "结束时间不能小于等于开始时间！");
			}else if( Integer.parseInt(startHour) == Integer.parseInt(endHour) && Integer.parseInt(startMin) >= Integer.parseInt(endMin)){
				ToastUtils.showToast(context, "结束时间不能小于等于开始时间！");
			}else{
				String  beginTime = startHour+":"+startMin+":00";
				String  endTime = endHour+":"+endMin+":00";
				listener.onTimeSet(beginTime, endTime);
				dismiss();
			}
			break;
		}	
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if(wheel == startHourWheel) {
			
			// The position is read from the wheel itself rather than from newValue, then mapped
			// back to its label through the same array the adapter shows.
			int currentItem = startHourWheel.getCurrentItem();
			startHour = startHourItems[currentItem];
			
		}else if(wheel == startMinWheel) {
			
			int currentItem = startMinWheel.getCurrentItem();
			startMin = startMinItems[currentItem];
			
		}else if(wheel == endHourWheel) {
			
			int currentItem = endHourWheel.getCurrentItem();
			endHour = endHourItems[currentItem];
		
		}else if(wheel == endMinWheel) {
			
			int currentItem = endMinWheel.getCurrentItem();
			endMin = endMinItems[currentItem];
			
		}
	}
	
	
	public interface OnTimeSetListener{
		public void onTimeSet(String beginTime, String endTime);
	}
}
