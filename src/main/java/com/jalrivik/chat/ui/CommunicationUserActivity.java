/*
 * Guides the user through a chain of picker screens to open a chat with a resident: a building
 * unit, then a room, then a user, each started for a result and chained together in
 * onActivityResult. Setup reads the "UserLogin" preferences. With no "neworgId" stored, only a
 * hint is shown; otherwise the organization name is shown and a local lockgroupcs query decides
 * whether the building selector or a second hint appears. Each choice is kept in a field so the
 * next step can read it, and the final ChatUser is packed into a JSON extension string for
 * ChatActivity. A change-org link opens a bottom dialog listing the organizations whose status is
 * 1.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.ChooseGroupRoomActivity;
import com.jalrivik.activity.R;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.BuildingInfo;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.RoomBean;
import com.jalrivik.model.ChatUser;
import com.jalrivik.ui.ChooseAuthTypeDialog;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系住户
 * 
 */
public class CommunicationUserActivity extends BaseActivity implements View.OnClickListener{
	
	private final String TAG = CommunicationUserActivity.class.getName();

	private EaseTitleBar titleBar;
	private TextView selectBuildingView;
	/**
	 * The three request codes are distinct so onActivityResult can tell which picker returned, and
	 * each code leads to the next step of the chain.
	 */
	private final int REQUEST_BUILDING = 2001;
	private final int REQUEST_ROOM = 2002;
	private final int REQUEST_CONTACT = 2003;
	private ChatUser contact;

	/**
	 * Set only from a successful REQUEST_BUILDING result and read by chooseRoom; roomBean is
	 * filled the same way by REQUEST_ROOM and read by chooseUser.
	 */
	private BuildingInfo buildingUnit;
	private RoomBean roomBean;
	private LinearLayout hintLayout;
	private LinearLayout hintLayout2;
	private LinearLayout contentLayout;
	private RelativeLayout selectBuildingNumLayout;
	Context context;
	SharedPreferences preferences;
	TextView orgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_communication_user);
		context = this;
		// initViews must run first because initData toggles layouts and sets text on views that
		// initViews looks up.
		initViews();
		initData();
	}

	private void initViews() {

		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		selectBuildingView = (TextView) findViewById(R.id.txt_select_building);

		titleBar.setTitle(getString(R.string.em_contact_room));
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		selectBuildingView.setOnClickListener(this);

		hintLayout = (LinearLayout) findViewById(R.id.lin_hint);
		hintLayout2 = (LinearLayout) findViewById(R.id.lin_hint2);
		contentLayout = (LinearLayout) findViewById(R.id.lin_content);
		selectBuildingNumLayout = (RelativeLayout) findViewById(R.id.select_building_num);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.txt_change_org).setOnClickListener(this);
		orgText = (TextView) findViewById(R.id.txt_org);

	}

	private void initData() {
		preferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// A missing key falls back to "", so an absent or empty stored org id counts as no
		// organization: the content area stays hidden and no database query runs.
		if (StringUtils.isEmpty(preferences.getString("neworgId", ""))) {
			hintLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			hintLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			orgText.setText("您当前小区为：" + preferences.getString("neworgname", ""));
			refreshLockGroupState();
		}
	}

	/**
	 * 刷新 选择楼栋单元 的布局状态
	 */
	final void refreshLockGroupState() {

		// single quotes are doubled so the values stay inside their SQL string literals
		List<?> grantUsers = DatabaseHelper
				.queryGrantUsers("select * from lockgroupcs where userId = '" + preferences.getString("userId", "").replace("'", "''")
						+ "' and orgId = '" + preferences.getString("neworgId", "").replace("'", "''") + "'", CommunicationUserActivity.this,
						preferences.getString("userId", ""));
		// Zero matching rows for this user and organization shows the second hint in place of the
		// building selector; one or more rows shows the selector.
		if (grantUsers.size() == 0) {
			hintLayout2.setVisibility(View.VISIBLE);
			selectBuildingNumLayout.setVisibility(View.GONE);
		} else {
			hintLayout2.setVisibility(View.GONE);
			selectBuildingNumLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so backing out of a picker stops the chain
		// at that step and keeps the earlier choices in their fields.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_BUILDING:
				// Each case stores the returned object and at once launches the next picker, so
				// one tap on the building selector can lead through all three screens to the chat.
				buildingUnit = (BuildingInfo) data.getSerializableExtra("buildingUnit");
				chooseRoom();
				break;
			case REQUEST_ROOM:
				roomBean = (RoomBean) data.getSerializableExtra("roomBean");
				chooseUser();
				break;
			case REQUEST_CONTACT:
				contact = (ChatUser) data.getSerializableExtra("contact");
				startChat();
				break;
			default:
				break;
			}
		}
	}

	private void startChat() {
		Intent intent = new Intent(this, ChatActivity.class);
		// This screen sends 3 as the extension type; CommunityListActivity sends 2 for its chats.
		intent.putExtra("chatExtType", 3);
		intent.putExtra("chatExtTo", buildChatExtJson());
		// The chat target id is the contact's account, the same value sent as "account" in the
		// extension JSON.
		intent.putExtra("userId", contact.getAccount());
		startActivity(intent);
		// Finishing removes this screen from the back stack, so leaving the chat does not return
		// here.
		finish();
	}

	/**
	 * Each ChatUser field goes out under its JSON key; for example, nickname is sent as
	 * "username" and lockGrantId as "lockgrantId". If any exception occurs, the method returns "" and
	 * never partial JSON.
	 */
	private String buildChatExtJson() {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("account", contact.getAccount());
			json.put("userId", contact.getUserId()); // userId
			json.put("photourl", contact.getAvatar()); // avatar
			json.put("username", contact.getNickname()); // nickname
			json.put("lockgrantId", contact.getLockGrantId()); // lockGrantId
			json.put("lockpackagename", contact.getLockPackageName()); // lockPackageName
			json.put("roomname", contact.getRoomName());
			String contactInfo = contact.getLockPackageName() + contact.getRoomName() + contact.getNickname();
			LogUtil.log(TAG, "---联系住户：" + contactInfo);
			result = json.toString();
		} catch (Exception e) {
		}
		// Holds the JSON text, or "" when any step inside the try throws.
		return result;
	}

	private void chooseRoom() {
		// A null building unit (the result carried no "buildingUnit" extra) shows a toast and
		// stops the chain before the room picker.
		if (buildingUnit == null) {
			ToastUtils.showToast(this, "请先选择楼栋单元");
		} else {
			Intent intent = new Intent(this, ChooseGroupRoomActivity.class);
			// The building's lockpackageId is the only input the room picker receives.
			intent.putExtra("lockpackageId", buildingUnit.getLockpackageId());
			startActivityForResult(intent, REQUEST_ROOM);
		}
	}

	private void chooseUser() {
		// A null room (no "roomBean" extra) shows a toast and stops the chain before the user
		// picker.
		if (roomBean == null) {
			ToastUtils.showToast(this, "请先选择楼栋单元");
		} else {
			Intent intent = new Intent(this, SelectUserActivity.class);
			// The room id is the only input the user picker receives.
			intent.putExtra("roomId", roomBean.getRoomId());
			startActivityForResult(intent, REQUEST_CONTACT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_building:
			// Starting point of the chain; the building picker's result comes back under
			// REQUEST_BUILDING.
			startActivityForResult(new Intent(this, SelectBuildingActivity.class), REQUEST_BUILDING);
			break;
		case R.id.btn_submit:
			// Opens ApplyAuthActivity with the slide-in transition; this screen stays open
			// underneath.
			startActivity(new Intent(context, ApplyAuthActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.txt_change_org:
			showChangeOrgDialog();
			break;
		default:
			break;
		}

	}

	private void showChangeOrgDialog() {
		// FragmentLife.orgList is a static list shared with FragmentLife. An empty list gives a
		// toast, and so does a list in which no entry has status 1.
		if (FragmentLife.orgList.size() == 0) {
			ToastUtils.showToast(context, "你没有可以切换的小区！");
		} else {
			ArrayList<OrgInfo> orgInfoList = new ArrayList<OrgInfo>();
			for (int i = 0; i < FragmentLife.orgList.size(); i++) {
				OrgInfo orgInfo = FragmentLife.orgList.get(i);
				if (orgInfo.getStatus() == 1)
					orgInfoList.add(orgInfo);
			}

			if (orgInfoList.size() == 0) {
				ToastUtils.showToast(context, "你没有可以切换的小区！");
			} else {
				// The listener gets this activity and the same filtered list that the dialog
				// shows.
				CommunicationOrgSelectListener orgSelectListener = new CommunicationOrgSelectListener(this, orgInfoList);
				ChooseAuthTypeDialog chooseTimeDialog = new ChooseAuthTypeDialog(context, orgSelectListener,
						R.style.auth_dialog, orgInfoList);
				// The window is configured before show so the dialog appears at the bottom with
				// the custom animation.
				Window dialogWindow = chooseTimeDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
				chooseTimeDialog.show();
			}
		}
	}
}
