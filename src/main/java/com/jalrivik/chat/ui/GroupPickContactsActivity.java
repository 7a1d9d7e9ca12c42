/*
 * Lets the user tick contacts from the local contact list, either to create a new group on the
 * server or to hand newly picked members back to the caller. onCreate filters and sorts the
 * contacts into ContactCheckAdapter, whose checked array (one flag per row position) is the
 * selection state read by getSelectedUsernames and buildGroupName. Without a "groupId" extra the
 * activity is in new-group mode, and save calls createGroup, whose server reply reaches onResult
 * and opens the new group's chat. With a groupId, save returns the ticked usernames not already in
 * existMembers as the "newmembers" extra.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.parser.GroupIdHandler;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.NameResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPickContactsActivity extends BaseActivity implements ResponseCallback {
    private final String tag = GroupPickContactsActivity.class.getName();
    private ContactCheckAdapter contactAdapter;
    /**
     * Usernames already in the group. The field is never null once onCreate has run and is empty
     * in new-group mode; rows for these names are drawn greyed and forced checked.
     */
    List<String> existMembers;
    private LinearLayout hintLayout;
    /**
     * Set only when no "groupId" extra is passed, and decides whether save creates a group or
     * returns a result.
     */
    protected boolean newGroupMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
        String groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            newGroupMode = true;
        } else {
            EMClient.getInstance().groupManager().getGroup(groupId);
            existMembers = getIntent().getStringArrayListExtra("existMembers");
        }

        // The intent may carry no "existMembers" list, and both getView and getSelectedUsernames
        // call contains on it, so an empty list is used instead.
        if (existMembers == null) {
            existMembers = new ArrayList<String>();
        }
        List<EaseUser> alluserList = new ArrayList<EaseUser>();
        for (EaseUser user : ChatManager.getInstance().getContactList().values()) {
            // Entries with these fixed usernames are skipped, so only real contacts can be ticked.
            if(user.getUsername().equals("item_new_friends") || user.getUsername().equals("item_groups")
                    || user.getUsername().equals("item_chatroom")||user.getUsername().equals("item_robots"))
                continue;
            alluserList.add(user);
        }
        // The list is sorted before the adapter is built, because the checked array is indexed by
        // position in this final order.
        Comparator<EaseUser> contactLocalComparator = new ContactComparator(this);
        Collections.sort(alluserList, contactLocalComparator);

        ListView listView = (ListView) findViewById(R.id.list);
        hintLayout = (LinearLayout) findViewById(R.id.lin_hint);
        contactAdapter = new ContactCheckAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new PickContactItemClickListener(this));

        // With no pickable contacts, the hint layout replaces the list.
        if (alluserList.size() == 0) {
            hintLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler. In new-group mode the list computed here is not used, because createGroup
     * reads the selection again; otherwise the newly picked usernames go back as a String array
     * with RESULT_OK.
     */
    public void save(View view) {
        final List<String> checkedUsernames = getSelectedUsernames(newGroupMode);
        if (newGroupMode) {
            createGroup();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("newmembers",
                    checkedUsernames.toArray(new String[checkedUsernames.size()])));
            finish();
        }
    }

    /**
     * Walks the checked flags in adapter order and collects the usernames of checked rows. When
     * all is false, names in existMembers are left out, since getView forces those rows checked.
     * Example: rows a, b and c are all checked and existMembers is [b]; the result is [a, c] when
     * all is false and [a, b, c] when true. With nothing checked the result is an empty list,
     * never null.
     */
    private List<String> getSelectedUsernames(boolean all) {
        List<String> usernames = new ArrayList<String>();
        int length = contactAdapter.checked.length;
        if (all) {
            for (int i = 0; i < length; i++) {
                String alias = contactAdapter.getItem(i).getUsername();
                if (contactAdapter.checked[i]) {
                    usernames.add(alias);
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                String alias = contactAdapter.getItem(i).getUsername();
                if (contactAdapter.checked[i] && !existMembers.contains(alias)) {
                    usernames.add(alias);
                }
            }
        }
        return usernames;
    }
    /**
     * Starts from the stored "username", or from "etnum" when that is empty, then appends each
     * checked contact's nick (or its username when the nick is empty), each preceded by "、".
     * Example: owner Li with Wang and Zhao checked gives "Li、Wang、Zhao". If neither key is stored,
     * the name starts with "、".
     */
    private String buildGroupName()
    {
        SharedPreferences userInfoSP = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

        String ownerName = userInfoSP.getString("username", "");
        if(TextUtils.isEmpty(ownerName))
            ownerName= userInfoSP.getString("etnum", "");

        String groupName=ownerName;
        int length = contactAdapter.checked.length;
        for (int i = 0; i < length; i++) {
            String nickName = contactAdapter.getItem(i).getNick();
            if(TextUtils.isEmpty(nickName))
                nickName= contactAdapter.getItem(i).getUsername();
            if (contactAdapter.checked[i]) {
                groupName += "、"+nickName;
            }
        }
        return groupName;
    }
    private void createGroup() {
        SharedPreferences userInfoSP = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

        Map<String, String> params = new HashMap<>();
        params.put("groupname",buildGroupName());
        params.put("groupdesc","");
        params.put("owneraccount",userInfoSP.getString("etnum",""));

        // With nothing selected, a toast is shown and the method returns before the progress
        // dialog or the request, so no empty group is created.
        List<String> checkedUsernames = getSelectedUsernames(newGroupMode);
        if(checkedUsernames == null || checkedUsernames.size() == 0){
            ToastUtils.showToast(GroupPickContactsActivity.this,"请选择联系人");
            return;
        }
        // Puts a comma between names but none after the last: the counter is compared with the
        // list size, so [a, b, c] becomes "a,b,c".
        StringBuffer members=new StringBuffer();
        int i=0;
        for(String username:checkedUsernames){
            members.append(username);
            i++;
            if(i<checkedUsernames.size())
                members.append(",");
        }
        params.put("memberaccounts",members.toString());//群成员
        params.put("invitemessage","邀请加入群聊");

        // The progress dialog shown here is dismissed in onResult on both success and failure.
        DialogHelper.showProgress(this);
        ApiClient.request(this, params, new GroupIdHandler(), "/chat/group/create.do", this);
    }

    /**
     * Callback for the create request. Only code 200 counts as success, and any other code shows
     * the server's message. On success the response is cast to NameResponse, whose text is the new
     * group id.
     */
    @Override
    public void onResult(String requestType, BaseResponse response) {
        DialogHelper.dismissProgress();
        if(response.code==200) {
            if (requestType.equals("/chat/group/create.do")) {
                NameResponse data= (NameResponse) response;
                LogUtil.info(tag,"---创建的groupId = "+data.getText());
                openChatActivity(data);
            }
        }else{
            ToastUtils.showToast(GroupPickContactsActivity.this,response.message);
        }
    }

    /**
     * Opens ChatActivity for the new group, with the returned id as "userId" and a name rebuilt by
     * buildGroupName from the current checkboxes. It then finishes, so back does not return to the
     * picker.
     */
    private void openChatActivity(NameResponse data)
    {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("chatExtType", 4);
        intent.putExtra("userId", data.getText());

        intent.putExtra("chatExtTo", buildGroupName());
        intent.putExtra("newCreatedGroup", true);
        startActivity(intent);
        finish();
    }
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * ArrayAdapter over the sorted contacts. The checked array is sized once, in the constructor,
     * to the list's length, so the list must not change size afterwards or the indexes go out of
     * step.
     */
    class ContactCheckAdapter extends ArrayAdapter<EaseUser> {
        final GroupPickContactsActivity activity = GroupPickContactsActivity.this;

        private int layoutId;
        boolean[] checked;

        public ContactCheckAdapter(Context context, int resource, List<EaseUser> objects) {
            super(context, resource, objects);
            layoutId = resource;
            checked = new boolean[objects.size()];
        }

        /**
         * Reuses row views through the ViewHolder kept in the view's tag, then draws the nick and
         * avatar and sets the checkbox from the checked array.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CheckBox checkBox = holder.checkBox;
            String name = getItem(position).getUsername();

            EaseUserUtils.setUserNick(name, holder.nameView);
            EaseUserUtils.setUserAvatar(getItem(position).getAvatar(), holder.avatar);

            // Existing members get the grey checkbox drawable to show that they can't be picked
            // again.
            if (existMembers != null && existMembers.contains(name)) {
                checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
            } else {
                checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
            }

            // A new listener for this position is attached before setChecked below, so a recycled
            // row's old listener, which belongs to another position, never sees this row's state
            // change.
            checkBox.setOnCheckedChangeListener(new PickContactCheckListener(this, name, checkBox, position));

            // Existing members are always drawn checked, and their flag is written back so
            // getSelectedUsernames and buildGroupName see them as checked.
            if (existMembers.contains(name)) {
                checkBox.setChecked(true);
                checked[position] = true;
            } else {
                checkBox.setChecked(checked[position]);
            }

            return convertView;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView nameView;
        CheckBox checkBox;
    }
}
