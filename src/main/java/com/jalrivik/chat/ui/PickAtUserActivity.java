/*
 * Lets the user pick a group member, for example to mention them. onCreate looks up the group
 * named by the "groupId" extra, turns its member ids into EaseUser entries, sorts them and shows
 * them with an alphabet sidebar. If the current user owns the group, an all-members header row is
 * added, and the click listener is told about it, since a header makes list positions one ahead of
 * the member list's indexes.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickAtUserActivity extends BaseActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_at_user);
        String groupId = getIntent().getStringExtra("groupId");
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.list);
        sidebar.setListView(listView);

        // Each member id becomes the EaseUser that EaseUserUtils returns for it, in member order,
        // before sorting.
        List<String> members = group.getMembers();
        List<EaseUser> easeUsers = new ArrayList<>();
        for (String userId : members){
            EaseUser user = EaseUserUtils.getUserInfo(userId);
            easeUsers.add(user);
        }
        Comparator<EaseUser> comparator = new PickAtUserComparator(this);
        Collections.sort(easeUsers, comparator);

        // 判断自己是否是群主，若是，在添加全体成员项
        boolean isCurrentUserOwner = EMClient.getInstance().getCurrentUser().equals(group.getOwner());
        if(isCurrentUserOwner){
            // The header is added before setAdapter is called below.
            addAllMembersHeader();
        }
        listView.setAdapter(new MemberAdapter(this, 0, easeUsers));
        listView.setOnItemClickListener(new PickAtUserItemClickListener(this,isCurrentUserOwner));
    }

    /**
     * 显示全体成员
     */
    private void addAllMembersHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.ease_row_contact, listView, false);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(getString(R.string.all_members));
        avatarView.setImageResource(R.drawable.ease_groups_icon);
        listView.addHeaderView(view);
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Passes everything to EaseContactAdapter, including a resource id of 0.
     */
    private class MemberAdapter extends EaseContactAdapter{
        public MemberAdapter(Context context, int resource, List<EaseUser> objects) {
            super(context, resource, objects);

        }
    }

}
