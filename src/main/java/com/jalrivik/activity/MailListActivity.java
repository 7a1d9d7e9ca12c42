/*
 * Lists the device's contacts, sorted, with a letter index bar for jumping through the list.
 * onCreate sets up the views and then starts LoadContactsTask, which shows a progress dialog. The
 * task reads phone contacts and then SIM contacts into the shared contacts list on a background
 * thread and sorts them. Back on the UI thread, it hands the list to a new MailPeopleAdapter.
 * Letter jumps go through that adapter, so they depend on the load having finished.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.MailPeopleAdapter;
import com.jalrivik.model.MailContact;
import com.jalrivik.ui.QuickindexBar;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MailListActivity extends UIActivity implements View.OnClickListener {

	private TextView titleText;
	private LinearLayout backLayout;
	
	Context context;
	private MailPeopleAdapter contactAdapter;
	ListView contactListView;

	TextView letterHintText;
	private QuickindexBar quickIndexBar;
	private Handler handler;
	
	/**
	 * Handed to the adapter together with the contacts; this class never reads or changes it.
	 */
	private ArrayList<Integer> selectedIndexes = new ArrayList<>();

	ArrayList<MailContact> contacts = new ArrayList<>();
	/**
	 * Normalized numbers of phone-book entries, collected so that loadSimContacts can skip SIM
	 * entries already shown.
	 */
	private ArrayList<String> phoneNumbers = new ArrayList<>();
	
	int tab = 0;

	/**
	 * Cursors are read by position, so this order fixes the indexes: 0 is the name, 1 the number,
	 * 2 the photo id and 3 the contact id.
	 */
	private static final String[] PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_list);
		context = this;
		
		initView();
		initData();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("通讯录");
		
		backLayout = (LinearLayout) findViewById(R.id.linear_left);
		backLayout.setOnClickListener(this);
		
		contactListView = (ListView) findViewById(R.id.lv_maillist);
		contactListView.setOnItemClickListener(new MailListItemClickListener(this));
		
		letterHintText = (TextView) findViewById(R.id.tv_zimu);
		handler = new Handler();
		
		quickIndexBar = (QuickindexBar) findViewById(R.id.slideBar);
		quickIndexBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {
			
			@Override
			public void onLetterSelect(String word) {
				showLetterHint(word);
				// A result of -1 means the adapter found no entry for the letter, so the list
				// stays where it is.
				int selectedPosition = MailListActivity.this.contactAdapter.getSelectedPosition(word);
				if (selectedPosition != -1)
					contactListView.setSelection(selectedPosition);
			}
		});
	}
	
	private void initData() {
		
		Bundle bun = this.getIntent().getExtras();
		// Without a "tab" extra, tab keeps its default of 0.
		if (bun != null && bun.containsKey("tab")) {
			tab = bun.getInt("tab");
		}
		
		try {
			new LoadContactsTask(context).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class LoadContactsTask extends AsyncTask<String, Void, Boolean> {
		
		private Context context;
		
		public LoadContactsTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			DialogHelper.showProgress(this.context);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			return loadContacts(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			updateAdapter(result);
		}
		
		/**
		 * Phone contacts must load before SIM contacts, because the SIM pass filters against
		 * phoneNumbers. Sorting uses MailContact's natural order. Only an SQLException yields
		 * false; other exceptions are not caught here.
		 */
		protected Boolean loadContacts(String... params) {
			Boolean success = false;
			try {
				loadPhoneContacts();
				loadSimContacts();	

				Collections.sort(contacts);
				success = true;

			} catch (SQLException e) {
				e.printStackTrace();
			}
			return success;
		}
		
		/**
		 * Runs on the UI thread. The adapter is built even when loading failed, using whatever
		 * contacts were gathered before the exception.
		 */
		protected void updateAdapter(Boolean result) {
			super.onPostExecute(result);

			DialogHelper.dismissProgress();

			contactAdapter = new MailPeopleAdapter(contacts, 
					selectedIndexes, MailListActivity.this.context);
			contactListView.setAdapter(contactAdapter);
			
			if (!result) {
				ToastUtils.showToast(this.context, "读取通讯录超时！");
			}
		}
	}
	
	private void loadPhoneContacts() {
		Cursor phoneCursor = context.getContentResolver().query(
				Phone.CONTENT_URI, PROJECTION, null, null, null);
		
		if (phoneCursor != null) {

			while (phoneCursor.moveToNext()) {
				// Index 1 is Phone.NUMBER in PROJECTION. Rows without a number are dropped before
				// any other work.
				String phoneNumber = phoneCursor.getString(1);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				
				String contactName = phoneCursor.getString(0);
				Long contactid = phoneCursor.getLong(3);
				// Every contact gets the same default head image; the photo id column is never
				// used.
				Bitmap contactPhoto = BitmapFactory.decodeResource(
						getResources(), R.mipmap.image_head);
				
				if (!StringUtils.isNotEmpty(phoneNumber))
					continue;
				
				// The normalized number goes into phoneNumbers, while the contact itself keeps the
				// number as read.
				phoneNumbers.add(PhoneUtil.MobileNum(phoneNumber));
				contacts.add(new MailContact(contactName, phoneNumber, 
						contactPhoto));
			}
			phoneCursor.close();
		}
	}
	
	private void loadSimContacts() {
		// SIM phone-book provider, queried with the same projection and read by the same column
		// positions.
		Uri simUri = Uri.parse("content://icc/adn");
		Cursor simCursor = context.getContentResolver().query(
				simUri, PROJECTION, null, null, null);
		
		if (simCursor != null) {

			while (simCursor.moveToNext()) {
				String phoneNumber = simCursor.getString(1);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				
				String contactName = simCursor.getString(0);
				Bitmap contactPhoto = BitmapFactory.decodeResource(
						getResources(), R.mipmap.image_head);
				
				String normalPhoneNum = PhoneUtil.MobileNum(phoneNumber);
				// For example, if a phone contact's number normalizes to the same string as this
				// SIM entry's number, the SIM entry is skipped. SIM contacts that remain are
				// stored with the normalized number.
				if (phoneNumbers.contains(normalPhoneNum))
					continue;
				
				if (!StringUtils.isNotEmpty(normalPhoneNum))
					continue;
				
				contacts.add(new MailContact(contactName, normalPhoneNum, 
						contactPhoto));
			}
			simCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area closes the screen with a slide transition.
		case R.id.linear_left:
			((Activity) context).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) context).finish();
			break;
		}
	}

	final void showLetterHint(String word) {
		letterHintText.setVisibility(View.VISIBLE);
		letterHintText.setText(word);
		// Dropping any pending hide keeps the hint visible while letters change quickly; it
		// disappears 1500 ms after the last selection.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				letterHintText.setVisibility(View.GONE);
			}
		}, 1500);
	}

}
