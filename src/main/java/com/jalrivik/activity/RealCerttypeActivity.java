/*
 * Lists travel-document types for the user to pick from. A tap writes the chosen label and its
 * numeric code into static fields of RealNameOutActivity and then closes this screen, so that
 * activity reads the choice from those fields once it is shown again. Labels and codes live in two
 * parallel lists that share one index.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RealCerttypeAdapter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;

import java.util.ArrayList;

/**
 * 证件类型
 * */

public class RealCerttypeActivity extends UIActivity implements View.OnClickListener{

	private static final String TAG = "RealCerttypeActivity";

	/**
	 * mContext 上下文
	 * title_text 标题栏文字
	 * linear_left 标题栏返回按钮
	 */
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private MyListView mylv;
	private RealCerttypeAdapter adapter;
	
	/**
	 * Parallel to certtypes: entry n of certtypeNames is the label shown for code n, so both lists must
	 * be edited together and keep the same length.
	 */
	ArrayList<String> certtypeNames = new ArrayList<String>();
	ArrayList<String> certtypes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_certtype);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择楼层");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		mylv = (MyListView) findViewById(R.id.mylv);
		// The adapter receives the certtypeNames list while it is still empty; initData fills it
		// afterwards and refreshes the adapter.
		adapter = new RealCerttypeAdapter(certtypeNames, mContext);
		mylv.setAdapter(adapter);
		mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes both lists, so the displayed label and the code stored
				// for the request always come from the same entry.
				RealNameOutActivity.edit_certtype.setText(certtypeNames.get(position));
				RealNameOutActivity.certtype = certtypes.get(position);
				RealCerttypeActivity.this.finish();
			}
		});
	}

	/**
	 * The adds must stay in this order in both lists, because the position of each entry is the
	 * only link between a label and its code.
	 */
	private void initData() {
		//"411","412","413","414","416","420","421","511","512","513","516"对应下面
		certtypeNames.add("外交护照");
		certtypeNames.add("公务护照");
		certtypeNames.add("因公普通护照");
		certtypeNames.add("普通护照");
		certtypeNames.add("出入境通行证");
		certtypeNames.add("香港特别行政区护照");
		certtypeNames.add("澳门特别行政区护照");
		certtypeNames.add("台湾居民来往大陆通行证");
		certtypeNames.add("台湾居民来往大陆通行证（一次有效）");
		certtypeNames.add("来往港澳通行证");
		certtypeNames.add("港澳同胞回乡证（通行卡）");
		
		//"411","412","413","414","416","420","421","511","512","513","516"对应上面
		certtypes.add("411");
		certtypes.add("412");
		certtypes.add("413");
		certtypes.add("414");
		certtypes.add("416");
		certtypes.add("420");
		certtypes.add("421");
		certtypes.add("511");
		certtypes.add("512");
		certtypes.add("513");
		certtypes.add("516");
		// Both lists are complete before the refresh; the adapter holds only certtypeNames, and certtypes
		// is read on click.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Back closes with the same slide transition as the other form screens, and the
			// previously chosen type is left unchanged.
			case R.id.linear_left:
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
						R.anim.base_slide_right_in);
				((Activity) mContext).finish();
				break;
		}
	}
}
