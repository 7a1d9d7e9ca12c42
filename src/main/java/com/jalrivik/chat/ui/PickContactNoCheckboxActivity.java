/*
 * Lets the user pick a single contact and returns its username. onCreate creates the users list,
 * fills and sorts it in loadContacts, then wraps that same list in an EaseContactAdapter.
 * returnUsername takes a row position, puts that row's username in the "username" extra with
 * RESULT_OK and finishes.
 */
package com.jalrivik.chat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressLint("Registered")
public class PickContactNoCheckboxActivity extends BaseActivity {
    protected EaseContactAdapter adapter;
    private List<EaseUser> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_pick_contact_no_checkbox);

        ListView contactListView = (ListView) findViewById(R.id.list);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(contactListView);
        users = new ArrayList<EaseUser>();
        // loadContacts must run after users is created, since it clears and refills that list.
        loadContacts();
        adapter = new EaseContactAdapter(this, R.layout.ease_row_contact, users);
        contactListView.setAdapter(adapter);

        contactListView.setOnItemClickListener(new PickContactNoCheckboxItemClickListener(this));

    }

    /**
     * position is an adapter index, and the username at that index is returned.
     */
    protected void returnUsername( int position) {
        Intent intent = new Intent().putExtra("username", adapter.getItem(position).getUsername());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The local map named users hides the field, which is why the field is written as this.users.
     * The four fixed keys are skipped, and the rest are sorted in place.
     */
    private void loadContacts() {
        users.clear();
        Map<String, EaseUser> users = ChatManager.getInstance().getContactList();
        for (Map.Entry<String, EaseUser> entry : users.entrySet()) {
            if(!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots"))
                this.users.add(entry.getValue());
        }
        Comparator<EaseUser> contactLocalComparator = new PickContactNoCheckboxComparator(this);
        Collections.sort(this.users, contactLocalComparator);
    }
}
