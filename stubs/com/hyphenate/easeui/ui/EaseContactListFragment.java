/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.ui.EaseContactListFragment), not served: the contact list
 * (title bar, contacts sorted by initial letter, A-Z strip) from the map the subclass sets. Built in code. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EaseContactListFragment extends EaseBaseFragment {
    public ListView listView;
    public FrameLayout contentContainer;
    public EaseSidebar sidebar;
    protected final List<EaseUser> contactList = new ArrayList<>();
    protected Map<String, EaseUser> contactsMap;
    protected EaseContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        titleBar.setTitle("通讯录");
        titleBar.setLeftLayoutVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(getActivity());
        LinearLayout row = new LinearLayout(getActivity());
        listView = new ListView(getActivity());
        sidebar = new EaseSidebar(getActivity());
        row.addView(listView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        row.addView(sidebar, new LinearLayout.LayoutParams(48, LinearLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(row);
        root.addView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initView() {
        sidebar.setListView(listView);
    }

    @Override
    protected void setUpView() {
        loadContactList();
        adapter = new EaseContactAdapter(getActivity(), 0, contactList);
        listView.setAdapter(adapter);
    }

    /** The contacts to show; refresh() rebuilds the list from it. */
    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
    }

    public void refresh() {
        loadContactList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadContactList() {
        contactList.clear();
        if (contactsMap != null) {
            contactList.addAll(contactsMap.values());
        }
        Collections.sort(contactList, (a, b) -> {
            int c = a.getInitialLetter().compareTo(b.getInitialLetter());
            return c != 0 ? c : a.getNick().compareTo(b.getNick());
        });
    }
}
