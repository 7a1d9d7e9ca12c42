/*
 * Lists the service contacts of the selected organization and opens a chat with the one tapped.
 * initData reads the "UserLogin" preferences. Without a "neworgId" only a hint is shown; otherwise
 * queryKfInfo posts the org id, user id and linkopentype "1" to the grant endpoint, and onResult,
 * this activity's ResponseCallback, fills the list from the parsed MemberListResponse. Tapping a
 * row builds a JSON extension from the Company fields and starts ChatActivity with extension type
 * 2. A change-org link offers the status-1 organizations from FragmentLife.orgList in a bottom
 * dialog.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.R;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.parser.LockGrantListHandler;
import com.jalrivik.model.Company;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.MemberListResponse;
import com.jalrivik.ui.ChooseAuthTypeDialog;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallback {

	private final String TAG = "CommunityListActivity";
	private ListView listView;
	private EaseTitleBar titleBar;

	TextView orgText;
	private LinearLayout hintLayout;
	private LinearLayout contentLayout;
	Context context;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_lay_community_list);
		context = this;
		initViews();
		initData();
	}

	private void initViews() {
		titleBar = (EaseTitleBar) findViewById(R.id.community_title_bar);
		listView = (ListView) findViewById(R.id.list_community);

		titleBar.setTitle(getResources().getString(R.string.em_contact_community));
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.txt_change_org).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeOrgDialog();
			}
		});
		orgText = (TextView) findViewById(R.id.txt_org);
		hintLayout = (LinearLayout) findViewById(R.id.lin_hint);
		contentLayout = (LinearLayout) findViewById(R.id.lin_content);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ApplyAuthActivity.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});

	}

	private void initData() {
		preferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// A missing key falls back to "", so an absent or empty org id shows only the hint and
		// sends no request.
		if (StringUtils.isEmpty(preferences.getString("neworgId", ""))) {
			hintLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			hintLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			orgText.setText("您当前小区为：" + preferences.getString("neworgname", ""));
			queryKfInfo();
		}
	}

	final void queryKfInfo() {
		// The progress dialog opened here is dismissed at the top of onResult on both the success
		// path and the error path.
		DialogHelper.showProgress(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", preferences.getString("neworgId", ""));
		params.put("userId", preferences.getString("userId", ""));
		params.put("linkopentype", "1");
		// LockGrantListHandler parses the reply. The path passed here is compared in onResult, so
		// the two strings must stay identical or the list never fills.
		ApiClient.request(this, params, new LockGrantListHandler(), "/et2/grant/queryKfInfoByOrgIdAndOpentype.do", this);
	}

	final void showChangeOrgDialog() {
		// An empty shared list gives a toast, as does a list in which no entry has status 1; only
		// status-1 entries reach the dialog.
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
				CommunityOrgSelectListener orgSelectListener = new CommunityOrgSelectListener(this, orgInfoList);
				ChooseAuthTypeDialog chooseTimeDialog = new ChooseAuthTypeDialog(context, orgSelectListener,
						R.style.auth_dialog, orgInfoList);
				Window dialogWindow = chooseTimeDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
				chooseTimeDialog.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Company contact = (Company) parent.getAdapter().getItem(position);

		// A row whose name equals the logged-in user's id is refused with a toast and no chat
		// opens.
		if (contact.getName().equals(preferences.getString("userId", ""))) {
			ToastUtils.showToast(context, getString(R.string.not_chat_with_myself));
			return;
		}
		Intent intent = new Intent(this, ChatActivity.class);
		// The chat target id is the row's address, the same value sent as "account" in the
		// extension JSON.
		intent.putExtra("userId", contact.getAddress());
		intent.putExtra("chatExtType", 2);
		intent.putExtra("chatExtTo", buildChatExtJson(contact));
		// This screen is not finished, so leaving the chat returns to the list.
		startActivity(intent);
	}

	/**
	 * Each Company field goes out under its JSON key; for example, address is sent as "account",
	 * name as "userId" and email as "usermemo". If any exception occurs the method returns "",
	 * never partial JSON.
	 */
	private String buildChatExtJson(Company com) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("account", com.getAddress());
			json.put("userId", com.getName()); // name
			json.put("photourl", com.getPhone()); // phone
			json.put("username", com.getMobile()); // mobile
			json.put("lockgrantId", com.getWebsite()); // website
			json.put("usermemo", com.getEmail()); // email
			result = json.toString();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onResult(String url, BaseResponse response) {
		DialogHelper.dismissProgress();
		// Only code 200 counts as success; any other code shows the server's message and leaves
		// the list as it was.
		if (response.code == 200) {
			// The path check guards the cast, so only this request's response is treated as a
			// MemberListResponse.
			if(url.equals("/et2/grant/queryKfInfoByOrgIdAndOpentype.do")){
				MemberListResponse res = (MemberListResponse) response;
				listView.setAdapter(new CommunityListAdapter(this, this, R.layout.em_row_community, res.getMemberList()));
				// The click listener is attached only once data has arrived.
				listView.setOnItemClickListener(this);
			}
		} else {
			ToastUtils.showToast(this, response.message);
		}
		
	}

}
