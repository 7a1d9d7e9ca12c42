/*
 * Extends the base conversation list with a notice header row, a connection-error banner, a title
 * popup menu and a collapsible panel for picking an organization. The chosen organization's id and
 * name are kept in the "UserLogin" preferences. initOrgPanel loads them, asks for that
 * organization's latest notice, and registers a receiver that switches organization or re-fetches
 * notices when an "action.update_cl" broadcast arrives. Opening the panel while the shared org
 * list is empty, or tapping the location row, starts a location client, and its fix triggers an
 * org query by coordinates. Both server replies come back through onResult. Tapping a conversation
 * leads to startChat, which reads type attributes on the last message to choose the extras for
 * ChatActivity.
 */
package com.jalrivik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.adapter.OrgAdapter;
import com.jalrivik.chat.db.ChatDao;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.chat.ui.ChatNoticeListActivity;
import com.jalrivik.chat.widget.ConfirmDialog;
import com.jalrivik.chat.widget.ConversationItemView;
import com.jalrivik.chat.widget.TitlePopupWindow;
import com.jalrivik.chat.model.PopupMenuItem;
import com.jalrivik.model.NoticeItem;
import com.jalrivik.parser.ChatMessageSync;
import com.jalrivik.parser.OrganizationParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.CategoryListResponse;
import com.jalrivik.response.ImageListResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.MsgCountUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener,ResponseCallback {
	/**
	 * Built in initPopupMenu and shown when linear_right is tapped.
	 */
	TitlePopupWindow popupMenu;
	private TextView errorText;
	//notice layout
	private ConversationItemView noticeItem;
//top layout
	
	private OrgAdapter orgAdapter;
	//动画对象
    Animation rotateAnim;
    /**
     * collapseAnim and expandAnim play on lin_choose_org as the org panel is hidden or shown.
     */
    Animation collapseAnim;
    private Animation expandAnim;
    /**
     * Assigned in initOrgPanel. The receiver is registered and unregistered on this same context,
     * and requests and DAO calls use it too.
     */
    Context context;
    private SharedPreferences prefs;
    
	/**
	 * orgName and orgId are loaded from preferences and reloaded by UpdateReceiver; orgId scopes
	 * the notice requests and the unread counts.
	 */
	String orgName;
	String orgId;
    private LocationClient locationClient;

    /**
     * True means the org panel is hidden, so the next title tap opens it and sets this to false.
     */
    boolean orgListExpanded = true;
    /**
     * Kept as "0" until the first location fix, and sent as strings in requestOrgList.
     */
    private String longitude = "0";
    private String latitude = "0";
    private LocationListener locationListener = new LocationListener();
    /**
     * Created when the field is initialised, so it exists before initPopupMenu attaches it to the
     * popup.
     */
    TitlePopupWindow.OnMenuItemClickListener popupItemListener = new ConversationMenuListener(this);

	@Override
	protected void initView() {
		super.initView();
		View headerView = View.inflate(getActivity(), R.layout.em_conversation_header, null);
		noticeItem = (ConversationItemView) headerView.findViewById(R.id.notice_item);
		conversationListView.addHeaderView(headerView);
		// The whole header is one click target, handled by ConversationHeaderClickListener.
		headerView.setOnClickListener(new ConversationHeaderClickListener(this));
		
		// 底部联网
		LinearLayout errorItemContainer = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		// "this." is needed because the local variable of the same name hides the inherited
		// container field.
		this.errorItemContainer.addView(errorItemContainer);
		errorText = (TextView) errorItemContainer.findViewById(R.id.tv_connect_errormsg);
		initPopupMenu();
	}



	/**
	 * initOrgPanel must run before showWelcomeMessage, because it assigns the prefs that the
	 * welcome text reads.
	 */
	@Override
	protected void setUpView() {
		super.setUpView();
		initOrgPanel();
		titleBar.setRightImageResource(R.drawable.em_add);
		titleBar.setOnClickListener(new ConversationAddClickListener(this));
		showWelcomeMessage();
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new ConversationItemClickListener(this));
	}

	/**
	 * Sets context and prefs first, because requestNotices and everything after it depend on them.
	 * With no saved org name, the title and panel show placeholder strings and the "add" link
	 * appears. The adapter wraps the static FragmentLife.orgList, so filling that list in place is
	 * enough for it to show new items.
	 */
	private void initOrgPanel() {
		context = getActivity();
        prefs = getActivity().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        orgName = prefs.getString("neworgname", "");
        orgId = prefs.getString("neworgId","");
		requestNotices(orgId);
        if(StringUtils.isEmpty(orgName)){
            text_title.setText(getString(R.string.choose_orgname));
			text_orgname.setText(getString(R.string.null_orgname));
            text_org_add.setVisibility(View.VISIBLE);
        }else{
			text_title.setText(orgName);
			text_orgname.setText(orgName);
		}
        linear_right.setOnClickListener(this);
        rel_title.setOnClickListener(this);
        rel_org_location.setOnClickListener(this);
        lin_new_org.setOnClickListener(this);
        text_org_add.setOnClickListener(this);
        //小区列表
        orgAdapter = new OrgAdapter(FragmentLife.orgList,getActivity());
        lv_orglv.setAdapter(orgAdapter);
        lv_orglv.setOnItemClickListener(new ConversationOrgSelectListener(this));
        //动画
        rotateAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.rotate0to180);
        //设置动画匀速运动
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        rotateAnim.setFillAfter(true);
        collapseAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.collapse);
        expandAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.expand);
        locationClient = new LocationClient(context.getApplicationContext());     //声明LocationClient类
        locationClient.registerLocationListener(locationListener);    //注册监听函数
        //设置参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks the location SDK for its own latitude and longitude coordinate type; the
        // 1000 ms scan span keeps delivering fixes until LocationListener stops the client.
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("action.update_cl");
        updateReceiver = new UpdateReceiver();
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED restricts delivery of this
        // action to the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(updateReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(updateReceiver,itFilter);
        }
    }

	/**
	 * A null notice is ignored. The unread count comes from ChatDao for the current orgId, not
	 * from the notice itself.
	 */
	private void showLastNotice(NoticeItem notice){
		if(notice != null){
			int count = ChatDao.countUnreadByOrg(context,orgId);
			noticeItem.setUnreadCount(count);
			noticeItem.setMsgContent(notice.getContent());
			noticeItem.setMsgSendTime(notice.getSendTime());
		}
	}
	/**
	 * Resets the notice row to zero unread, a welcome line ending in the saved org name, and the
	 * current time.
	 */
	private void showWelcomeMessage(){
		noticeItem.setUnreadCount(0);
		noticeItem.setMsgContent("欢迎入住" + prefs.getString("neworgname", ""));
		noticeItem.setMsgSendTime(System.currentTimeMillis());
	}
	/**
	 * Marks the org's notices read before opening the list, then sets the isUpdateConversation
	 * flag; commit writes it synchronously.
	 */
	final void  openNoticeList(){
		ChatDao.markOrgRead(context,orgId);
		startActivity(new Intent(getActivity(), ChatNoticeListActivity.class));
		noticeItem.setUnreadCount(0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isUpdateConversation",true);
		editor.commit();
	}

	/**
	 * Chat rooms get chatType 3 and no ext extras. Other groups get chatType 2 plus ext type, from
	 * and to, and single chats get the ext extras without chatType. When participants can't be
	 * read, the empty map makes chatExtFrom and chatExtTo null. For example, a group whose last
	 * message has type 4 gets chatExtType 4, with from and to both set to the group name.
	 */
	void startChat(String userId,EMConversation conversation){
		EMMessage message = conversation.getLastMessage();
		Intent intent = new Intent(getActivity(),ChatActivity.class);
		Map<String, String> chatParticipants;
		if(conversation.isGroup()){
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				intent.putExtra("chatType", 3);
			}else {
				chatParticipants = getChatParticipants(message);
				if (chatParticipants == null) chatParticipants = new HashMap<String, String>();
				intent.putExtra("chatType", 2);
				intent.putExtra("chatExtType", getChatExtType(message));
				intent.putExtra("chatExtFrom", chatParticipants.get("from"));
				intent.putExtra("chatExtTo", chatParticipants.get("to"));
			}
		}else{
			chatParticipants = getChatParticipants(message);
			if (chatParticipants == null) chatParticipants = new HashMap<String, String>();
			intent.putExtra("chatExtType",getSingleChatType(message));
			intent.putExtra("chatExtFrom", chatParticipants.get("from"));
			intent.putExtra("chatExtTo", chatParticipants.get("to"));
		}
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * Type 4 maps to 4. Types 5 and 6 both map to 5 if owner.account is the current user and to 6
	 * otherwise. For example, type 6 sent under the current user's owner account gives 5. Any
	 * other type, a missing attribute or a null message gives -1 through the catch.
	 */
	private int getChatExtType(EMMessage message){
		int type = -1;
		try {
			int msgType = message.getIntAttribute("type");
			if (msgType == 4) { //company
				type = 4;
			} else if (msgType == 5) { //owner
				String staffAccount = message.getJSONObjectAttribute("owner").getString("account");
				type = staffAccount.equals(EMClient.getInstance().getCurrentUser())?5:6;
			} else if (msgType == 6) {
				String staffAccount = message.getJSONObjectAttribute("owner").getString("account");
				type = staffAccount.equals(EMClient.getInstance().getCurrentUser())?5:6;
			}
		}catch (Exception e){
			type = -1;
		}
		return type;
	}

	/**
	 * Type 1 maps to 1. Type 3 stays 3 when the current user sent it and becomes 2 otherwise, and
	 * type 2 is mirrored the same way; for example, a received type 3 message gives 2. Every other
	 * case gives -1.
	 */
	private int getSingleChatType(EMMessage message){
		int chatType = -1;
		try{
			int type = message.getIntAttribute("type");
			if(type == 1){
				chatType = 1;
			}else if(type == 3){
				String from = message.getFrom();
				chatType = from.equals(EMClient.getInstance().getCurrentUser())?3:2;
			}else if(type == 2){
				String from = message.getFrom();
				chatType = from.equals(EMClient.getInstance().getCurrentUser())?2:3;
			}
		}catch (Exception e){
			chatType = -1;
		}
		return chatType;
	}

	/**
	 * For types 2 and 3 the JSON "from" and "to" are swapped when someone else sent the message,
	 * so "from" always holds the current user's side. Type 4 puts the group name in both entries,
	 * types 5 and 6 map owner to from and member to to, and any other type leaves two empty
	 * strings. Any exception returns null, which callers replace with an empty map.
	 */
	private Map<String, String> getChatParticipants(EMMessage message) {
		String from = "";
		String to = "";
		Map<String, String> chatParticipants = new HashMap<String, String>();
		try {
			int type = message.getIntAttribute("type");
			if (type == 4) {
				from = message.getStringAttribute("groupname");//企业名称
				to = from;
			} else if (type == 2) {
				String sender = message.getFrom();
				if (sender.equals(EMClient.getInstance().getCurrentUser())) {
					from = message.getJSONObjectAttribute("from").toString();
					to = message.getJSONObjectAttribute("to").toString();
				} else {
					from = message.getJSONObjectAttribute("to").toString();
					to = message.getJSONObjectAttribute("from").toString();
				}
			} else if (type == 3) {
				String sender = message.getFrom();
				if (sender.equals(EMClient.getInstance().getCurrentUser())) {
					from = message.getJSONObjectAttribute("from").toString();
					to = message.getJSONObjectAttribute("to").toString();
				} else {
					from = message.getJSONObjectAttribute("to").toString();
					to = message.getJSONObjectAttribute("from").toString();
				}
			} else if (type == 6 || type == 5) { //5 owner 6 staff
				from = message.getJSONObjectAttribute("owner").toString();
				to = message.getJSONObjectAttribute("member").toString();
			}
			chatParticipants.put("from", from);
			chatParticipants.put("to", to);
		}catch (Exception e){
			chatParticipants = null;
		}
		return chatParticipants;
	}


	/**
	 * Items appear in the order they are added here; clicks go to popupItemListener.
	 */
	private void initPopupMenu(){
        popupMenu = new TitlePopupWindow(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupMenu.addItem(new PopupMenuItem(getActivity(), "发起群聊", R.drawable.em_bulid_group));
        popupMenu.addItem(new PopupMenuItem(getActivity(), "添加朋友", R.drawable.em_add_friend));
        popupMenu.addItem(new PopupMenuItem(getActivity(), "邻居沟通", R.drawable.em_contact_neighbour));
        popupMenu.addItem(new PopupMenuItem(getActivity(), "联系青禾", R.drawable.em_contact_xiaoshi));
        popupMenu.setOnMenuItemClickListener(popupItemListener);
	}
	
	/**
	 * With a network present the server is reported as unreachable; otherwise the lack of network
	 * is reported.
	 */
	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		if (NetUtils.hasNetwork(getActivity())) {
			errorText.setText(R.string.em_can_not_connect_chat_server);
		} else {
			errorText.setText(R.string.em_can_not_connect_network);
		}

	}

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.delete_conversation){
			
		}
		
		// One is subtracted because the notice header takes list position 0.
		EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position-1);
		if(tobeDeleteCons == null){
			return true;
		}
		if(tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat){
			// Group conversations also drop their @-me marker before the conversation is deleted.
			EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.getUserName());
		}
		try {
			// delete conversation
			EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), false);
		} catch (Exception e) {
		    // A failed delete is only logged, and the list is refreshed anyway.
		    e.printStackTrace();
		}
		
		refresh();
		
		return true;
	}

    /**
     * Package-private and final so the fragment's listener classes can open this dialog; the
     * result goes to ConversationCallListener.
     */
    final void showCustomerServiceDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.auth_dialog, "青禾客服\n联系电话：000-0000-0000");
        confirmDialog.setOkText("拨打");
        confirmDialog.setOnResultListener(new ConversationCallListener(this));
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rel_title:
                // Opening with an empty shared org list shows a progress dialog and starts
                // location; onResult dismisses it later. With orgs already loaded, it refreshes
                // their unread counts and redraws instead.
                if(orgListExpanded){
                    img_log.setBackgroundResource(R.mipmap.fragment_lift_top_down);
                    orgListExpanded = false;
                    img_log.startAnimation(rotateAnim);
                    lin_choose_org.startAnimation(expandAnim);
                    lin_choose_org.setVisibility(View.VISIBLE);
                    if(FragmentLife.orgList.size() == 0){
                        DialogHelper.showProgress(context);
                        locationClient.start();
                    }else{
                        MsgCountUtil.refreshLifeUnread(context);
                        orgAdapter.notifyDataSetChanged();
						text_orgname.setText(orgName);
                    }
                }else{
                    img_log.setBackgroundResource(R.mipmap.fragment_lift_top_up);
                    orgListExpanded = true;
                    img_log.startAnimation(rotateAnim);
                    lin_choose_org.startAnimation(collapseAnim);
                    lin_choose_org.setVisibility(View.GONE);
                }
                break;
            case R.id.linear_right:
                popupMenu.show(view);
                break;
            // Forces a fresh location fix and org query even when the list is already filled.
            case R.id.rel_org_location:
                //测量位置
                DialogHelper.showProgress(context);
                locationClient.start();
                break;
            // Only collapses the panel, the same as the close branch of the title tap.
            case R.id.lin_new_org:
                img_log.setBackgroundResource(R.mipmap.fragment_lift_top_up);
                orgListExpanded = true;
                img_log.startAnimation(rotateAnim);
                lin_choose_org.startAnimation(collapseAnim);
                lin_choose_org.setVisibility(View.GONE);
                break;
            case R.id.text_org_add:
                startActivity(new Intent(context, ApplyAuthActivity.class));
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
        }
    }
    private UpdateReceiver updateReceiver;
    /**
     * A null extras bundle is ignored, and "update" wins over "notice" if both keys are present.
     * On "update" the org is reloaded from prefs and switchOrg writes those same values back while
     * it redraws.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle b = intent.getExtras();
			if(b == null) return;
			if(b.containsKey("update")){
				orgName = prefs.getString("neworgname", "");
				orgId = prefs.getString("neworgId","");
				switchOrg(orgId,orgName);
			}else if(b.containsKey("notice")){
				requestNotices(orgId);
			}
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Unregisters on the same context that initOrgPanel registered on.
		context.unregisterReceiver(updateReceiver);
    }
    /**
     * Stops the client after the first fix, so each start() leads to one org query; any exception
     * is only logged.
     */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            try{
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                locationClient.stop();
                requestOrgList();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends nothing when no userId is saved. Page size 999 on page 1 asks for up to 999 orgs at
     * once, located by the current coordinates, which are "0","0" before any fix.
     */
    public void requestOrgList() {
        String userId = prefs.getString("userId", "");
        if (!StringUtils.isEmpty(userId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("qrytype","2");
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("_pageSize",String.valueOf(999));
            params.put("_pageNo",String.valueOf(1));
            ApiClient.request(context, params, new OrganizationParser(), "/et2/grant/queryOrgByUserId.do", this);
        }
    }
	/**
	 * A page size of 1 asks only for the newest notice of the given org.
	 */
	private void requestNotices(String orgId) {
		SharedPreferences prefs = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("userId", prefs.getString("userId", ""));
		params.put("_pageSize", "1");
		params.put("_pageNo", "1");
		ApiClient.request(context, params, new ChatMessageSync(), "/et2/notice/queryNoticePageByUserOrg.do", this);
	}
    @Override
    public void onResult(String url, BaseResponse response) {
        // The progress dialog is dismissed for every reply, notice replies included, and any
        // non-200 code shows the server's message instead.
        DialogHelper.dismissProgress();
        if (response.code == 200) {
            if (url.equals("/et2/grant/queryOrgByUserId.do")) {
                CategoryListResponse res = (CategoryListResponse) response;
                if(FragmentLife.orgList.size() > 0){
                    // Replaces the shared FragmentLife.orgList in place. OrgAdapter holds that
                    // same list, so notifyDataSetChanged() shows the new items.
                    FragmentLife.orgList.clear();
                }
                FragmentLife.orgList.addAll(res.getItems());
                orgAdapter.notifyDataSetChanged();
            }else if(url.equals("/et2/notice/queryNoticePageByUserOrg.do")){
             	ImageListResponse res = (ImageListResponse)response;
				if (res != null && res.getItems().size() != 0) {
					// Only the first item is used, cast to NoticeItem.
					showLastNotice((NoticeItem) res.getItems().get(0));
				}
			}
        }else{
            ToastUtils.showToast(context, response.message);
        }
    }

    /**
     * Persists the new org before updating the title and panel, resetting the notice row,
     * re-fetching notices and refreshing the list. The static badge in MainActivity then shows
     * this org's unread count when it is above zero, for example "3" for three unread, and is made
     * invisible at zero; when that view is null, the badge step is skipped.
     */
    void switchOrg(String newOrgId,String newOrgName){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("neworgId",newOrgId);
        editor.putString("neworgname",newOrgName);
        editor.commit();
        text_title.setText(newOrgName);
        text_orgname.setText(newOrgName);
		text_org_add.setVisibility(View.GONE);
		showWelcomeMessage();
		requestNotices(newOrgId);
		refresh();
		int unreadCount = ChatDao.countUnread(context,newOrgId);
		if(unreadCount > 0 && MainActivity.msgMsgNumber != null){
			MainActivity.msgMsgNumber.setText(String.valueOf(unreadCount));
			MainActivity.msgMsgNumber.setVisibility(View.VISIBLE);
		}else if(MainActivity.msgMsgNumber != null){
			MainActivity.msgMsgNumber.setVisibility(View.INVISIBLE);
		}
    }
}
