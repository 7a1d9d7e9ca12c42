/*
 * Inflates the pass-application layout and sets its title; it registers no listeners and loads no
 * data.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * 
	 * @Description: 办理通行证
 */
public class LRCApplyActivity extends UIActivity {

	private TextView text_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lrcapply);
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("办理通行证");
		
		
	}
	
}
