/*
 * Shows a list of checkpoints backed by `LRCardAdapter` over `lockInfos`, filled with ten locally
 * generated entries. Tapping any row opens a bottom grid dialog with four actions, and only the
 * edit action opens `LRCardInfoActivity` titled "修改卡口". The right header button opens the same
 * screen titled "增加卡口", and the left one finishes the activity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.LRCardAdapter;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.GridDialog;
import com.jalrivik.ui.views.MyListView;

import java.util.ArrayList;

/**
 * 
	 * @Description: 卡口界面
 */
public class LRCardActivity extends UIActivity implements View.OnClickListener {


	private TextView text_title;
	private MyListView lv_locklist;
	private LRCardAdapter lrCardAdapter;
	private ArrayList<LockInfoBean> lockInfos= new ArrayList<LockInfoBean>();
	private LinearLayout linear_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lrcard);
		
		initView();
		initData();
	}

	private void initView(){
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("卡口列表");
		
		findViewById(R.id.linear_left).setOnClickListener(this);
		
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);	// 新增按钮
		
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		
		lrCardAdapter = new LRCardAdapter(lockInfos, mContext);
		lv_locklist.setAdapter(lrCardAdapter);
		lv_locklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same dialog; the tapped position is not used.
				OnItemFunction();
			}
		});
	}
	
	private void initData(){
		
		// Generates ten entries numbered 0 to 9, then notifies the adapter once for all of them.
		for (int i = 0; i < 10; i++) {
			LockInfoBean lockInfo = new LockInfoBean();
			lockInfo.setName("卡口名称"+i);
			lockInfo.setAddress("锁名称"+i);
			lockInfos.add(lockInfo);
		}
		lrCardAdapter.notifyDataSetChanged();
	}
	
	
	private void OnItemFunction(){	
		ArrayList<GridDialogBean> list=new ArrayList<GridDialogBean>();
		// The third argument is the index the handler below checks; 1 is given to the 修改 entry,
		// which is the one it acts on.
		list.add(new GridDialogBean("二维码",R.drawable.lockmanage_ewm_btn,0));
		list.add(new GridDialogBean("修改",R.drawable.lockmanage_edit_btn,1));
		list.add(new GridDialogBean("删除",R.drawable.lockmanage_delete_btn,2));
		list.add(new GridDialogBean("同行记录",R.drawable.lockmanage_jihuo_btn,3));
		
		GridDialog.OnGridClickListener m = new GridDialog.OnGridClickListener() {
			
			@Override
			public void getText(String text, int i) {
				// 只处理“修改”
				if (i == 1) {
					Intent intent=new Intent(mContext, LRCardInfoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("title", "修改卡口");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
		GridDialog dialog = new GridDialog(mContext, m, R.style.auth_dialog, list);
		// Gravity and animation are set on the window before `show` so the dialog appears at the
		// bottom with that animation.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
		
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) 
		{
		case R.id.linear_left:
			((Activity)mContext).finish();
			break;
		case R.id.linear_right:
			// Opens the same target as the edit action; only the title extra differs.
			Intent intent=new Intent(mContext, LRCardInfoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("title", "增加卡口");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

}
