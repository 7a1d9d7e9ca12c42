/*
 * Shows a group's blacklist fetched from the Hyphenate server and lets the user remove entries
 * through a long-press context menu. The group id comes from the "groupId" extra. The fetch and
 * each removal run on a new thread, and every view change is posted back with runOnUiThread. The
 * adapter field stays null until the fetch succeeds.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class GroupBlacklistActivity extends BaseActivity {
	
	BlacklistAdapter adapter;
	ListView listView;
	String groupId;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_blacklist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list);
		groupId = getIntent().getStringExtra("groupId");
		
		// Long-pressing a row of this list opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		
		// The error text is resolved on the main thread before the worker starts, and the worker
		// only captures the final value.
		final String st3 = getResources().getString(R.string.get_failed_please_check);
		new Thread(new Runnable() {
			public void run() {
				try {
					// This call goes to the server and blocks, which is why it runs on its own
					// thread.
					final List<String> names = EMClient.getInstance().groupManager().getBlackListFromServer(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
						    progressBar.setVisibility(View.GONE);
							adapter = new BlacklistAdapter(GroupBlacklistActivity.this, R.layout.ease_row_contact,
									names);
							listView.setAdapter(adapter);
						}
					});
					
				} catch (HyphenateException e1) {
					e1.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							progressBar.setVisibility(View.GONE);
							Toast.makeText(GroupBlacklistActivity.this, st3, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.remove) {
			// The menu info's position indexes the adapter, so the removed name is the one on the
			// long-pressed row.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String tobeRemoveUser = adapter.getItem(menuInfo.position);
			// remove user from black list
			removeFromBlacklist(tobeRemoveUser);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * unblockUser runs on a worker thread. The row is removed on the main thread only if the
	 * server call does not throw.
	 */
	void removeFromBlacklist(final String username) {
		final String st2 = getResources().getString(R.string.Removed_from_the_failure);
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager().unblockUser(groupId, username);
					runOnUiThread(new Runnable() {
						public void run() {
							adapter.remove(username);
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					// On failure a toast is posted and the row stays in the list.
					runOnUiThread(new ToastMessageRunnable(GroupBlacklistActivity.this, st2));
				}
			}
		}).start();
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Rows reuse convertView when given one, and each row shows the blacklisted name in the name
	 * view of ease_row_contact.
	 */
	class BlacklistAdapter extends ArrayAdapter<String> {
		public BlacklistAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = View.inflate(getContext(), R.layout.ease_row_contact, null);
			} else {
				view = convertView;
			}
			TextView textView = (TextView) view.findViewById(R.id.name);
			textView.setText(getItem(position));
			return view;
		}

	}

}
