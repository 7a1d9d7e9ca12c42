/*
 * Lists every member of a group, using the chat SDK's local copy found by the intent's groupId,
 * and closes at once if no copy is cached. The grid first shows the cached members; loadMembers
 * then starts FetchGroupRunnable on a new thread, and refreshMembers pushes the group's current
 * member list into the adapter.
 */
package com.jalrivik.chat.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.wxue.common.adapter.BaseListAdapter;

public class GroupMembersActivity extends BaseActivity {

    private BaseListAdapter adapter;
    private GridView gridView;

    String groupId;
    EMGroup group;
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        groupId=getIntent().getStringExtra("groupId");
        group= EMClient.getInstance().groupManager().getGroup(groupId);
        if(group==null){
            finish();
            return;
        }
        setContentView(R.layout.em_activity_group_all_members);
        titleView=(TextView)findViewById(R.id.txt_title);
        // The count in the title comes from the group's affiliations count, not the size of the
        // member list.
        titleView.setText(group.getGroupName()+"("+group.getAffiliationsCount()+")");
        gridView=(GridView)findViewById(R.id.grid_group_members);
        adapter=new GroupMemberAdapter(this,this,R.layout.em_grid,group.getMembers());
        gridView.setAdapter(adapter);
        loadMembers();
    }

    protected void loadMembers(){
        new Thread(new FetchGroupRunnable(this)).start();
    }

    /**
     * Notifies the adapter, so it has to be called on the UI thread.
     */
    final void refreshMembers(){
        adapter.setItems(group.getMembers());
        adapter.notifyDataSetChanged();
    }
}
