/*
 * Lists ShopInfo items in a full-width dialog and lets the user pick one or cancel. The list given
 * at construction feeds the LockListAdapter. Through the package-visible lockItems and listener
 * fields it also feeds LockListItemClickListener, which reports the picked item and its position
 * and closes the dialog. The cancel text only dismisses.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.LockListAdapter;
import com.jalrivik.model.ShopInfo;

import java.util.ArrayList;

public class LockListDialog extends Dialog implements View.OnClickListener {
	/**
	 * Package-private so the item click listener can read the entry at a clicked position. This
	 * must be the same list the adapter shows, or positions will not match.
	 */
	ArrayList<ShopInfo> lockItems;
	LockListListener listener;
	private Context context;
	private LockListAdapter adapter;
	private ListView lockListView;
	public LockListDialog(Context context,LockListListener listener,ArrayList<ShopInfo> lockItems,int theme) {
		super(context, theme);
		this.context=context;
		this.listener=listener;
		this.lockItems=lockItems;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locklist);
		// Called after setContentView so the window fills the parent's width and wraps its
		// content's height.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		initViews();
	}

	public void initViews() {
		findViewById(R.id.text_cancel).setOnClickListener(this);
		lockListView = (ListView) findViewById(R.id.lv_locklist);
		adapter = new LockListAdapter(lockItems, context);
		lockListView.setAdapter(adapter);
		lockListView.setOnItemClickListener(new LockListItemClickListener(this));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			this.dismiss();
			break;
		}

	}
	
	

	public interface LockListListener {
		public void onLockItemSelected(ShopInfo shopInfo, int position);
	}
}
