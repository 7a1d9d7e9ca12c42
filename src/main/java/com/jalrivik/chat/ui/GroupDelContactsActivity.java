/*
 * Lets the user tick group members to delete and returns their accounts. The ChatUser list arrives
 * as the serialized "contactsList" extra; without it the activity finishes. The adapter keeps a
 * boolean array parallel to the list, which ContactCheckListener updates, and save gathers the
 * accounts at checked positions into a String array returned under "delmembers" with RESULT_OK.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群组成员
 * 
 */
public class GroupDelContactsActivity extends BaseActivity {
	private ContactCheckAdapter adapter;
	private List<ChatUser> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);

		// The serialized extra is cast to List<ChatUser> without a type check.
		contacts = (List<ChatUser>) getIntent().getSerializableExtra("contactsList");
		if(contacts == null){
		    finish();
		}else{
		    ListView listView = (ListView) findViewById(R.id.list);
            adapter = new ContactCheckAdapter(this, R.layout.em_row_contact_with_checkbox, contacts);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ContactItemClickListener(this));
		}
	}

	class ContactCheckAdapter extends ArrayAdapter<ChatUser> {

		private int layoutId;
		/**
		 * One flag per list item, indexed by position and sized once in the constructor. Checked
		 * state lives here rather than in the recycled CheckBox views, so it survives scrolling.
		 */
		boolean[] checkedStates;

		public ContactCheckAdapter(Context context, int textViewResourceId, List<ChatUser> objects) {
			super(context, textViewResourceId, objects);
			layoutId = textViewResourceId;
			checkedStates = new boolean[objects.size()];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
				holder.checkBox = (CheckBox) convertView.findViewById(top.zibin.luban.R.id.checkbox);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CheckBox checkBox = holder.checkBox;
			ChatUser contact = getItem(position);
			// Shows the nickname, or the account when the nickname is empty.
			if(TextUtils.isEmpty(contact.getNickname())){
			    holder.nameText.setText(contact.getAccount());
			}else{
			    holder.nameText.setText(contact.getNickname());
			}
			checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
			// The old listener is cleared before setChecked; otherwise a recycled box's listener
			// from another position would fire and write this row's state into that position's
			// slot.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(checkedStates[position]);
            checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position));
			return convertView;
		}

	}
	
	/**
	 * Cached through setTag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
        ImageView avatar;
        TextView nameText;
        CheckBox checkBox;
    }
	
	public void save(View view) {
	    List<String> checkedMembers = getCheckedMembers();
		// The array is sized to the checked count; with nothing checked an empty array is
		// returned.
		setResult(RESULT_OK, new Intent().putExtra("delmembers", checkedMembers.toArray(new String[checkedMembers.size()])));
		finish();
	}
	
	private List<String> getCheckedMembers(){
	    List<String> checkedMembers = new ArrayList<String>();
	    // The length equals the size of the list passed to the adapter, so every position has a
	    // matching item.
	    int len = adapter.checkedStates.length;
        for (int position = 0; position < len; position++) {
            // Members are identified by their account, the same value the row shows when the
            // nickname is empty.
            String username = adapter.getItem(position).getAccount();
            if(adapter.checkedStates[position]){
                checkedMembers.add(username);
            }
        }
        return checkedMembers;
	}
}
