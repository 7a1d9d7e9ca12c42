/*
 * Shows one chat group's details (name, description, owner and a member grid), loaded from the
 * app's server by group id. The owner can edit the name and description, add or remove members, or
 * dissolve the group; other members can leave it. Every server call goes through ApiClient with
 * this activity as callback, and onResult routes each reply by its endpoint path. The load fills
 * groupInfo and sets isOwner, which the adapter, click handler and deleteGroup read later. Member
 * changes wait in newMembers/delMembers until the server confirms them, then are applied to
 * groupInfo and the grid is rebuilt. A chat-SDK group listener closes the screen when the user is
 * removed or the group destroyed.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.widget.ConfirmDialog;
import com.jalrivik.model.ChatUser;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.parser.GroupDetailHandler;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.GroupDetailStore;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组详情
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {


	/**
	 * Required intent extra; when empty, onCreate finishes before any view or listener is set up.
	 */
	String groupId;
	EaseSwitchButton blockSwitch ;

	private MembersAdapter membersAdapter;

	private  TextView seeAllView;
	private  TextView signatureView;
	private EaseTitleBar titleBar;
	private  TextView nameView;
	private TextView lordView;
	private  EaseExpandGridView gridView;
	private View exitLayout;
	private View dismissLayout;
	
    /**
     * Null until the first successful queryById reply; the owner is kept apart from its member
     * list, so counts add one and refreshMembers puts the owner in front.
     */
    GroupDetailStore groupInfo;
	private String groupName;
	/**
	 * Accounts sent in the last add/remove request, held until the server replies with success so
	 * the same change can be applied locally.
	 */
	private String[] delMembers;
	private String[] newMembers;
	/**
	 * Starts false and is only ever set to true, in onGroupLoaded; before the group loads,
	 * owner-only clicks are ignored and the adapter shows no extra tiles.
	 */
	private boolean isOwner=false;
	private GroupChangeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getStringExtra("groupId");
		groupName=getIntent().getStringExtra("groupName");
		// An empty id ends the activity here, so initViews and requestGroupInfo never run and
		// listener stays null.
		if(TextUtils.isEmpty(groupId)){
			ToastUtils.showToast(this ,"参数错误！");
			finish();
		}else{
			setContentView(R.layout.em_activity_group_details);
			initViews();
			requestGroupInfo();
		}
	}

	/**
	 * initialize UI
	 */
	private void initViews() {
		titleBar=(EaseTitleBar)findViewById(R.id.title_bar);
		gridView = (EaseExpandGridView)findViewById(R.id.gridview);
		RelativeLayout blockBtn = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		blockSwitch = (EaseSwitchButton) findViewById(R.id.switch_block_group_msg);
		seeAllView=(TextView)findViewById(R.id.txt_see_all);
		signatureView=(TextView)findViewById(R.id.tv_group_signature);
		nameView=(TextView)findViewById(R.id.tv_group_name);
		lordView=(TextView) findViewById(R.id.tv_group_of_lord);
		exitLayout=findViewById(R.id.lay_exit_group);
		dismissLayout=findViewById(R.id.lay_dismiss_group);

		// set click listener
		blockBtn.setOnClickListener(this);
		findViewById(R.id.lay_group_signature).setOnClickListener(this);
		findViewById(R.id.lay_group_name).setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		dismissLayout.setOnClickListener(this);
		seeAllView.setOnClickListener(this);
		
		// Registered with the SDK here and removed in onDestroy, so events stop once the screen is
		// gone.
		listener = new GroupChangeListener();
		EMClient.getInstance().groupManager().addGroupChangeListener(listener);
		//init data
		if(TextUtils.isEmpty(groupName)){
			titleBar.setTitle(groupId);
		}else{
			titleBar.setTitle(groupName);
		}
		titleBar.setLeftLayoutClickListener(new FinishClickListener(this));
	}

	private void requestGroupInfo() {
		DialogHelper.showProgress(this);
		Map<String, String> params=new HashMap<String, String>();
		params.put("groupid",groupId);
		// The reply arrives in onResult with this path as apiname; onGroupLoaded casts the parsed
		// response to GroupDetailStore.
		ApiClient.request(this, params, new GroupDetailHandler(), "/chat/group/queryById.do", this);
	}
	/**
	 * Rebuilds the grid from scratch: a copy of the members with the owner placed first, cut to 8
	 * entries. With 10 members the list has 11, "see all" shows (10 > 7), and the trim keeps the
	 * owner plus the first 7 members.
	 */
	private void refreshMembers(){
		final List<ChatUser> members = new ArrayList<ChatUser>();
		// With 7 members plus the owner, all 8 fit in the grid, so "see all" is needed only above
		// 7.
		if(groupInfo.getMembers().size()>7){
			seeAllView.setVisibility(View.VISIBLE);
		}else{
			seeAllView.setVisibility(View.GONE);
		}

		// Copying keeps the trim below from shrinking groupInfo's own list.
		members.addAll(groupInfo.getMembers());
		// The owner is built with the same field layout as member entries, so the adapter reads
		// both alike.
		ChatUser owner = new ChatUser();
		owner.setUserId(groupInfo.getOwnerName());
		owner.setAccount(groupInfo.getOwnerAccount());
		owner.setNickname(groupInfo.getOwnerNick());
		owner.setAvatar(groupInfo.getOwnerAvatar());
		members.add(0,owner);
		while (members.size()>8){
			members.remove(members.size()-1);
		}
		membersAdapter=new MembersAdapter(this, R.layout.em_grid, members);
		LogUtil.debug("GroupDetailsActivity", "---群成员个数--" + membersAdapter.getCount());
		gridView.setAdapter(membersAdapter);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only RESULT_OK replies are used: code 0 comes from openMemberPicker, and codes 3 and 4
	    // come from the name and description editors opened in onClick.
	    if(resultCode== Activity.RESULT_OK){
	        switch (requestCode) {
            case 0:
                String[] newmembers = data.getStringArrayExtra("newmembers");
                addMembers(newmembers);
                break;
            case 1:
                delMembers = data.getStringArrayExtra("delmembers");
                removeMembers(delMembers);
                break;           	
            case 3:
                String returnData = data.getStringExtra("data");
                updateGroupName(returnData);
                break;
            case 4:
            	returnData = data.getStringExtra("data");
				updateGroupDesc(returnData);
                
            default:
                break;
            }
	    }
	}
	
	/**
	 * Runs only after addmembers.do succeeds. Each account becomes a ChatUser, with nickname and
	 * avatar taken from the local contact map when the account is a contact; otherwise only the
	 * account is set. The new entries are appended to groupInfo's list before the grid is rebuilt.
	 */
	private void addPendingMembers(){
		if(newMembers!=null && newMembers.length>0){
			List<ChatUser> members=new ArrayList<ChatUser>();
			Map<String,EaseUser> contactsMap=ChatManager.getInstance().getContactMap();
			for(String account:newMembers){
				ChatUser info=new ChatUser();
				info.setAccount(account);
				if(contactsMap.containsKey(account)){
					EaseUser user=contactsMap.get(account);
					info.setNickname(user.getNick());
					info.setAvatar(user.getAvatar());
				}
				members.add(info);
			}
			if(members.size()>0){
				groupInfo.getMembers().addAll(members);
				refreshMembers();
			}
		}
	}
	
	/**
	 * Runs after delmembers.do succeeds and matches by account. Matches are collected first and
	 * removed in one removeAll, because removing while the for-each loop walks the list would
	 * throw ConcurrentModificationException.
	 */
	private void removePendingMembers(){
		if(delMembers!=null && delMembers.length>0){
			List<ChatUser> members=groupInfo.getMembers();
			List<ChatUser> removes=new ArrayList<ChatUser>();
			for(String account:delMembers){
				for(ChatUser info:members){
					if(account.equals(info.getAccount())){
					   removes.add(info);
					}
				}
			}
			if(removes.size()>0){
				members.removeAll(removes);
				refreshMembers();
			}
		}
	}

	/**
	 * Refresh the amount of exhibition group member
	 */
	final void refreshMemberCount(){
	       // Counts come from the chat SDK's cached group rather than groupInfo. The adapter is
	       // only notified here, not rebuilt.
	       EMGroup group=EMClient.getInstance().groupManager().getGroup(groupId);
		if(group.getMembers().size()>8){
			seeAllView.setVisibility(View.VISIBLE);
		}else{
			seeAllView.setVisibility(View.GONE);
		}
		membersAdapter.notifyDataSetChanged();
	}
	
	/**
	 * show the dialog when user clicks exit button
	 */
	public void showExitDialog() {
		// Nothing is sent until the user confirms; the choice is handed to
		// LeaveGroupOptionListener.
		ConfirmDialog dialog=new ConfirmDialog(this, R.style.auth_dialog, "您确定要退出该群，退出后将不再接收此群的信息");
		dialog.setOnResultListener(new LeaveGroupOptionListener(this));
		dialog.show();
	}

	/**
	 * show the dialog when user clicks dissolution button
	 */
	public void showDismissDialog() {
		ConfirmDialog dialog=new ConfirmDialog(this, R.style.auth_dialog, "您确定要解散该群吗？");
		dialog.setOnResultListener(new DeleteGroupOptionListener(this));
		dialog.show();
		
	}

	/**
	 * Stores the selection before validating it. The operator account comes from the "UserLogin"
	 * preferences key "etnum" (empty if absent).
	 */
	private void addMembers(String[] members){
		this.newMembers=members;
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("groupid",groupId);
		params.put("operatoraccount", sp.getString("etnum", ""));
		// An empty selection only shows a toast, and no request is sent.
		if(members==null || members.length==0){
			ToastUtils.showToast(this,"请选择联系人");
		}else{
			StringBuffer memBuffer=new StringBuffer();
			// The counter puts commas only between entries: {"a","b","c"} becomes "a,b,c" with no
			// trailing comma.
			int i=0;
			for(String member:members){
				memBuffer.append(member);
				i++;
				if(i<members.length){
					memBuffer.append(",");
				}
			}
			params.put("memberaccounts", memBuffer.toString());
			params.put("invitemessage","invite into group");
			DialogHelper.showProgress(this);
			ApiClient.request(this, params, new BaseParser(), "/chat/group/addmembers.do", this);
		}
	}
	
	private void removeMembers(final String[] members){
		this.delMembers=members;
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("groupid",groupId);
		params.put("operatoraccount", sp.getString("etnum", ""));
		// Same comma join as addMembers; the accounts are kept in delMembers for
		// removePendingMembers.
		StringBuffer memBuffer=new StringBuffer();
		int i=0;
		for(String member:members){
			memBuffer.append(member);
			i++;
			if(i<members.length){memBuffer.append(",");}
		}
		params.put("memberaccounts", memBuffer.toString());
		DialogHelper.showProgress(this);
		ApiClient.request(this, params, new BaseParser(), "/chat/group/delmembers.do", this);
	}
	
	/**
	 * The view and groupInfo are updated before the server answers; if the call fails, onResult
	 * reloads the group and overwrites them. The current description is sent as well, because name
	 * and description share one endpoint.
	 */
	private void updateGroupName(String name){
		nameView.setText(name);
		titleBar.setTitle(name+"("+(groupInfo.getMembers().size()+1)+")");
		groupInfo.setGroupName(name);
		DialogHelper.showProgress(this);
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("groupid",groupId);
		params.put("groupname", name);
		params.put("groupdesc",signatureView.getText().toString().trim());
		params.put("operatoraccount", sp.getString("etnum", ""));
		ApiClient.request(this, params, new BaseParser(), "/chat/group/updatename.do", this);

	}
	
	/**
	 * Mirror of updateGroupName: it updates the view and groupInfo first, then sends the current
	 * name with the new description to the same endpoint.
	 */
	private void updateGroupDesc(String desc){
		signatureView.setText(desc);
		groupInfo.setGroupDesc(desc);
		DialogHelper.showProgress(this);
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("groupid",groupId);
		params.put("groupname", nameView.getText().toString().trim());
		params.put("groupdesc",desc);
		params.put("operatoraccount", sp.getString("etnum", ""));
		ApiClient.request(this, params, new BaseParser(), "/chat/group/updatename.do", this);

	}

	/**
	 * Leaving reuses the member-removal endpoint, with the user's own account as both the operator
	 * and the member to remove.
	 */
	final void exitGroup() {
		LogUtil.debug("GroupDetailsActivity", "---reqExitGroup()--");
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("operatoraccount", sp.getString("etnum", ""));
		params.put("memberaccounts", sp.getString("etnum", ""));
		params.put("groupid", groupId);
		DialogHelper.showProgress(this);
		ApiClient.request(this, params, new BaseParser(), "/chat/group/delmembers.do", this);
	}

	final void deleteGroup() {
		LogUtil.debug("GroupDetailsActivity", "---reqDeleteGroup()--");
		// Only the client-side isOwner flag gates dissolution here; a non-owner gets a toast and
		// no request.
		if(!isOwner){
			ToastUtils.showToast(this, "您不是群主，无权进行该操作！");
		}else{
		SharedPreferences sp=this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String,String> params=new HashMap<String, String>();
		params.put("groupid", groupId);
		params.put("operatoraccount", sp.getString("etnum", ""));
		DialogHelper.showProgress(this);
		ApiClient.request(this, params, new BaseParser(), "/chat/group/delete.do", this);

		}
    }

	@Override
	public void onClick(View v) {
		// Editing the name or description opens EditActivity only for the owner, with request
		// codes matching onActivityResult (3 for the name, 4 for the description); non-owner
		// clicks do nothing.
		switch (v.getId()) {
		case R.id.txt_see_all: //显示群成员列表
			startActivity(new Intent(this,GroupMembersActivity.class).putExtra("groupId",groupId));
			break;
		case R.id.lay_group_signature:
			if(isOwner){
		    Intent intent = new Intent(this,EditActivity.class);
		    intent.putExtra("title", "群签名");
		    intent.putExtra("data", groupInfo.getGroupDesc());
			startActivityForResult(intent, 4);
			}
			break;
		case R.id.lay_group_name: //修改群名称
			if(isOwner){
				Intent intent = new Intent(this,EditActivity.class);
				intent.putExtra("title", "群名");
				intent.putExtra("data",groupInfo.getGroupName());
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.rl_switch_block_groupmsg: //屏蔽群消息
			toggleBlockMessages();
			break;

		case R.id.lay_exit_group: //退出群
			showExitDialog();
			break;
		case R.id.lay_dismiss_group: //解散群
			showDismissDialog();
			break;
		default:
			break;
		}
	}
	
	private void toggleBlockMessages() {
		// The switch's current state picks the action: if it is open, the group is unblocked,
		// otherwise blocked. Either way the work runs on a new thread, off the UI thread.
		if (blockSwitch.isSwitchOpen()) {
			EMLog.d("GroupDetailsActivity", "change to unblock group msg");
			new Thread(new UnblockGroupMessageRunnable(this)).start();
		} else {
			getResources().getString(R.string.group_is_blocked);
			String st10 = getResources().getString(R.string.group_of_shielding);
			new Thread(new BlockGroupMessageRunnable(this,st10)).start();
		}
	}

	@Override
	public void back(View v) {
	    // Both exits report RESULT_OK to the caller, whether or not anything changed.
	    setResult(Activity.RESULT_OK);
		finish();
	}
	
	 @Override
	 public void onBackPressed() {
         setResult(Activity.RESULT_OK);
	     finish();
	 }
	
	
	 /**
	  * Chat-SDK callbacks for group events; most only log. SDK callbacks may arrive off the UI
	  * thread, so the invitation-accepted work is posted with runOnUiThread.
	  */
	 class GroupChangeListener implements EMGroupChangeListener {
	        final GroupDetailsActivity activity = GroupDetailsActivity.this;

	        private GroupChangeListener() {}

	        @Override
	        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	        	 LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onInvitationReceived()");
	        }

	        @Override
	        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onApplicationReceived()");
	         }

	        @Override
	        public void onApplicationAccept(String groupId, String groupName, String accepter) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onApplicationAccept()");
	        }

	        @Override
	        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onApplicationDeclined()");
	        }

	        @Override
	        public void onInvitationAccepted(String groupId, String inviter, String reason) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onInvitationAccepted()");
	        	runOnUiThread(new InvitationAcceptedRunnable(this));
	        }

	        @Override
	        public void onInvitationDeclined(String groupId, String invitee, String reason) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onInvitationDeclined()");
	        }

	        @Override
	        public void onUserRemoved(String groupId, String groupName) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onUserRemoved()");
	        	// Only an event for the group shown closes the screen.
	        	if(GroupDetailsActivity.this.groupId.equals(groupId)){
	        		finish();
	        	}
	        }

	        @Override
	        public void onGroupDestroyed(String groupId, String groupName) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onGroupDestroyed()");
	        	if(GroupDetailsActivity.this.groupId.equals(groupId)){
	        		finish();
	        	}
	        }

	        @Override
	        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
	        	LogUtil.debug("GroupDetailsActivity", "---GroupChangeListener-->onAutoAcceptInvitationFromGroup()");
	        }

	    }
	 
	 @Override
	 protected void onDestroy() {
	        super.onDestroy();
	        // listener is null when onCreate finished early on a missing group id, and then there
	        // is nothing to unregister.
	        if(listener!=null){
	        	EMClient.getInstance().groupManager().removeGroupChangeListener(listener);
	        }
	 }

		/**
		 * Caches a grid cell's two views in the cell's tag, so recycled cells skip findViewById.
		 */
		private static class ViewHolder{
			TextView nameView;
			ImageView avatarView;
		}

		/**
		 * For the owner, getCount adds two trailing tiles: the add tile at count-2 and the minus
		 * tile at count-1. With 8 entries the count is 10: positions 0–7 are people, 8 is add and
		 * 9 is minus.
		 */
		class MembersAdapter extends ArrayAdapter<ChatUser>{
			final GroupDetailsActivity activity = GroupDetailsActivity.this;
			private List<ChatUser> items;
			private int layoutId;
			public MembersAdapter(Context context, int res,
								  List<ChatUser> objects) {
				super(context, res, objects);
				this.items=objects;
				layoutId=res;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView==null){
					holder=new ViewHolder();
					// Inflated with a null parent, so the layout's root layout parameters are not
					// applied.
					convertView= LayoutInflater.from(getContext()).inflate(layoutId,null);
					holder.avatarView=(ImageView)convertView.findViewById(R.id.iv_avatar);
					holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolder)convertView.getTag();
				}

				// The tile checks run before getItem, because those two positions lie past the end
				// of the backing list.
				if((position==getCount()-1) && isOwner){
					holder.nameView.setText("");
					holder.avatarView.setImageResource(R.drawable.em_smiley_minus_btn_nor);
					convertView.setOnClickListener(new OpenContactsClickListener(this));
				}else if((position==getCount()-2) && isOwner){
					holder.nameView.setText("");
					holder.avatarView.setImageResource(R.drawable.em_smiley_add_btn_nor);
					convertView.setOnClickListener(new ClickListener(this));
				}else{
					ChatUser item=getItem(position);
					String name=item.getNickname();
					if(TextUtils.isEmpty(name)){
						name=item.getAccount();
					}
					holder.nameView.setText(name);
					EaseUserUtils.setUserAvatar(item.getAvatar(), holder.avatarView);
					// Recycled cells keep old listeners, so every bind sets a new one for the
					// entry now shown.
					convertView.setOnClickListener(new OpenMemberDetailsClickListener(this,item));
				}

				return convertView;
			}

			@Override
			public int getCount() {
				// The +2 makes room for the add and minus tiles; it depends on isOwner, so the
				// grid has to be rebuilt or notified after that flag changes.
				return isOwner?super.getCount()+2:super.getCount();
			}

			/**
			 * Start member pick activity
			 */
			final void openMemberPicker(){
				// Passes the accounts already in the group as "existMembers"; the owner is not in
				// groupInfo's list, so it is not included. The result returns to onActivityResult
				// as request code 0.
				ArrayList<String> array = new ArrayList<String>();

				for(ChatUser info:groupInfo.getMembers()){
					array.add(info.getAccount());
				}
				Intent intent = new Intent(GroupDetailsActivity.this, GroupPickContactsActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putStringArrayListExtra("existMembers", array);
				startActivityForResult(intent, 0);
			}
		}
	@Override
	public void onResult(String apiname, BaseResponse resp) {
		// The progress dialog is dismissed for every reply, before the code is checked.
		DialogHelper.dismissProgress();
		// 200 means success; anything else shows the server's message, and a failed group edit
		// reloads the group so the shown data matches the server.
		if(resp.code == 200) {
			if (apiname.equals("/chat/group/addmembers.do")) {
				addPendingMembers();
			} else if (apiname.equals("/chat/group/queryById.do")) {
				onGroupLoaded(resp);
			} else if (apiname.equals("/chat/group/delmembers.do")) {
				removePendingMembers();
			}else if(apiname.equals("/chat/group/updatename.do")){
				ToastUtils.showToast(this,"编辑群信息成功！");
			}else if(apiname.equals("/chat/group/delete.do")){
				ToastUtils.showToast(this,"解散群成功！");
				// After dissolution, the open chat screen (if any) is closed along with this one.
				finish();
				if(ChatActivity.instance != null)
					ChatActivity.instance.finish();
			}
		}else{
			ToastUtils.showToast(this,resp.message);
			if(apiname.equals("/chat/group/updatename.do")){
				requestGroupInfo();
			}
		}

	}

	private void onGroupLoaded(BaseResponse resp){
		// Replaces any earlier load; later local edits change this object in place.
		groupInfo=(GroupDetailStore)resp;

		nameView.setText(groupInfo.getGroupName());
		signatureView.setText(groupInfo.getGroupDesc());
		if(!TextUtils.isEmpty(groupInfo.getOwnerNick())){
			lordView.setText(groupInfo.getOwnerNick());
		}else{
			lordView.setText(groupInfo.getOwnerAccount());
		}
		// Plus one for the owner, who is held outside the member list.
		int memberCount=groupInfo.getMembers().size()+1;
		titleBar.setTitle(groupInfo.getGroupName()+"("+memberCount+")");
		// Ownership is decided by comparing the owner's account with the SDK's logged-in user.
		// Owners lose the exit option and non-owners lose the dismiss option.
		if(groupInfo.getOwnerAccount().equals(EMClient.getInstance().getCurrentUser())){
			isOwner=true;
			exitLayout.setVisibility(View.GONE);
		}
		if(!isOwner){
			dismissLayout.setVisibility(View.GONE);
		}
		refreshMembers();
	}
}
