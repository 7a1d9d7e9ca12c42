/*
 * Shows the contact list built by the base fragment, with a header of shortcut rows and a loading
 * view added in initView. setUpView and refresh both hand the base class a copy of ChatManager's
 * contact map before delegating to it, so the list draws from a snapshot. The two listeners
 * registered in setUpView move onto the UI thread and call refresh when a sync succeeds, and
 * onDestroy unregisters them. Header taps go through ContactItemClickListener, which opens other
 * screens or a call dialog.
 */
package com.jalrivik.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.ui.CommunicationUserActivity;
import com.jalrivik.chat.ui.CommunityListActivity;
import com.jalrivik.chat.ui.GroupsListActivity;
import com.jalrivik.chat.ui.NewFriendsMsgActivity;
import com.jalrivik.chat.ui.VisitNeighborActivity;
import com.jalrivik.chat.widget.ConfirmDialog;
import com.jalrivik.chat.widget.ContactItemView;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseContactListFragment;
import com.hyphenate.util.EMLog;

import java.util.Hashtable;
import java.util.Map;

/**
 * contact list
 * 
 */
public class ContactListFragment extends EaseContactListFragment {

	private static final String TAG = ContactListFragment.class.getSimpleName();
	private ContactSyncListener contactSyncListener;
	private ContactChangeListener contactChangeListener;
	private ContactItemView newFriendsItem;
	/**
	 * Added to contentContainer in initView, shown while contacts are loading and hidden once
	 * ContactSyncListener hears back, whether the sync succeeded or not.
	 */
	View loadingView;

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		super.initView();
		// Inflated with a null parent, so the root's layout params from the XML are not applied;
		// the SuppressLint on this method covers that lint warning.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.em_contacts_header, null);
		//添加顶部几个条目
		ContactItemClickListener clickListener = new ContactItemClickListener();
		// 好友消息
		newFriendsItem = (ContactItemView) headerView.findViewById(R.id.new_friends_item);
		newFriendsItem.setOnClickListener(clickListener);
		// 找朋友
		headerView.findViewById(R.id.find_neighbor_item).setOnClickListener(clickListener);
		// 邻居沟通
		headerView.findViewById(R.id.community_communication_item).setOnClickListener(clickListener);

		// Forced visible here whatever visibility the layout gives this row.
		headerView.findViewById(R.id.room_communication_item).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.room_communication_item).setOnClickListener(clickListener);
		headerView.findViewById(R.id.customer_service_agent_item).setOnClickListener(clickListener);
		headerView.findViewById(R.id.group_chat_item).setOnClickListener(clickListener);
		// The header takes list position 0, so list positions are one ahead of the contacts they
		// show.
		listView.addHeaderView(headerView);
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.em_layout_loading_data,null);
		contentContainer.addView(loadingView);
		registerForContextMenu(listView);
	}

	@Override
	public void refresh() {
		// A Hashtable is cloned so the base class gets its own map; the clone is shallow, so the
		// EaseUser objects are still shared, and any other Map type is passed on uncopied.
		Map<String, EaseUser> m = ChatManager.getInstance().getContactsMap();
		if (m instanceof Hashtable<?, ?>) {
			m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
		}
		setContactsMap(m);
		super.refresh();
		// The new-friends badge follows the contact state's isSynced flag: it is shown when that
		// is true and hidden otherwise, on every refresh.
		if(ChatManager.getInstance().getContactState().isSynced()) {
			newFriendsItem.showBadge();
		} else {
			newFriendsItem.hideBadge();
		}
	}

	@Override
	protected void setUpView() {
		Map<String, EaseUser> m = ChatManager.getInstance().getContactsMap();
		if(m instanceof Hashtable<?, ?>){
			m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
		}
		setContactsMap(m);
		super.setUpView();
		// 列表setOnItemClickListener
		listView.setOnItemClickListener(new com.jalrivik.fragment.ContactItemClickListener(this));
		contactSyncListener = new ContactSyncListener();
		ChatManager.getInstance().addContactListener(contactSyncListener);
		contactChangeListener = new ContactChangeListener();
		ChatManager.getInstance().addContactChangeListener(contactChangeListener);
		// If contacts are neither synced nor loading, the loading view keeps the visibility it had
		// when it was inflated.
		if(ChatManager.getInstance().isContactsSynced()){
			loadingView.setVisibility(View.GONE);
		}else if(ChatManager.getInstance().isContactsLoading()){
			loadingView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(contactSyncListener != null) {
			ChatManager.getInstance().removeContactListener(contactSyncListener);
			contactSyncListener = null;
		}
		if(contactChangeListener != null) {
			ChatManager.getInstance().removeContactChangeListener(contactChangeListener);
		}
	}

	/**
	 * Logs the result, then on the UI thread refreshes only on success but hides the loading view
	 * in both cases, so a failed sync still removes it.
	 */
	class ContactSyncListener implements ChatManager.ContactListener {
		@Override
		public void onContactsSynced(final boolean success) {
			EMLog.d(TAG, "on contact list sync success:" + success);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (success) {

						refresh();
					}
					loadingView.setVisibility(View.GONE);
				}

			});
		}
	}

	/**
	 * Registered through addContactChangeListener; on success it only refreshes and leaves the
	 * loading view alone.
	 */
	class ContactChangeListener implements ChatManager.ContactListener {

		@Override
		public void onContactsSynced(final boolean success) {
			getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (success) {
								refresh();
							}
						}

					});
		}
	}
	
	/**
	 * The customer-service row opens a dialog, and every other known header row starts an
	 * activity.
	 */
	protected class ContactItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.new_friends_item:
				startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
				break;
			case R.id.find_neighbor_item:
				startActivity(new Intent(getActivity(), VisitNeighborActivity.class));
				break;
			case R.id.community_communication_item:
				startActivity(new Intent(getActivity(), CommunityListActivity.class));
				break;
			case R.id.room_communication_item:
				startActivity(new Intent(getActivity(), CommunicationUserActivity.class));
				break;
			case R.id.customer_service_agent_item:
				showCustomerServiceDialog();
				break;
			case R.id.group_chat_item:
				startActivity(new Intent(getActivity(), GroupsListActivity.class));
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Builds a confirm dialog whose OK button reads "dial"; the result goes to
	 * ContactCallListener, which is given this fragment.
	 */
	private void showCustomerServiceDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.auth_dialog, "青禾客服\n联系电话：000-0000-0000");
		confirmDialog.setOkText("拨打");
		confirmDialog.setOnResultListener(new ContactCallListener(this));
		confirmDialog.show();
	}
}
