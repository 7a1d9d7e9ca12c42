/*
 * Shows the details of one key authorization passed in through the intent, then asks the server
 * for the highest-level grant record behind it, which fills in the other party's profile and
 * enables calling and chat. onCreate looks up the views and then calls bindData, which reads the
 * "authInfo" extra, sends the request and fills the fields that come from the extra. onResult sets
 * grantInfo when the reply arrives; until then the phone and chat clicks only show an error toast.
 * Which status row is shown depends on the grant's needreal flag and on the certstatus stored in
 * login prefs.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CsInfo;
import com.jalrivik.parser.SingleGrantParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.DetailResponse;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.UserLoginPrefs;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 授权管理详情
 */
public class AuthingActivity extends UIActivity implements View.OnClickListener,
		ResponseCallback {

	/**
	 * Log tag used when the avatar URL is logged in onResult.
	 */
	private final String tag = "AuthingActivity";
	private RoundImageView imgAuthhead;
	private TextView textRealname;
	/**
	 * Points at the live screen from onCreate until onDestroy clears it.
	 */
	public static AuthingActivity instance = null;
	private TextView textCheck;
	private TextView textName;
	private TextView textTime;
	private TextView textAddress;
	private TextView textUsermemo;
	private TextView textUsername;
	private RelativeLayout relativeCheck;
	private RelativeLayout relRealname;
	private RelativeLayout relCheck;
	private RelativeLayout relativeChat;
	private RelativeLayout relativeRealname;
	/**
	 * Grant read from the "authInfo" extra in bindData; it is later used for the verification
	 * launch and the delete dialog.
	 */
	private AuthInfoBean authInfo = null;
	/**
	 * Stays null until onResult gets a 200 reply that carries a detail; the phone and chat
	 * handlers check it before use.
	 */
	private CsInfo grantInfo = null;
	/**
	 * Created in bindData and stopped in onDestroy.
	 */
	RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authing);
		instance = this;
		// initViews has to run before bindData, because bindData writes into the views it looks
		// up.
		initViews();
		bindData();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.text_title);
		tvTitle.setText("详情");
		findViewById(R.id.linear_left).setOnClickListener(this); // 左上角返回按钮

		textName = (TextView) findViewById(R.id.text_name);
		textTime = (TextView) findViewById(R.id.text_time);
		textAddress = (TextView) findViewById(R.id.text_address);
		textCheck = (TextView) findViewById(R.id.text_check);
		textRealname = (TextView) findViewById(R.id.text_realname);
		textUsermemo = (TextView) findViewById(R.id.text_usermemo);
		textUsername = (TextView) findViewById(R.id.text_username);

		relCheck = (RelativeLayout) findViewById(R.id.rel_check);
		relRealname = (RelativeLayout) findViewById(R.id.rel_realname);
		imgAuthhead = (RoundImageView) findViewById(R.id.img_authhead);
		relativeRealname = (RelativeLayout) findViewById(R.id.relative_realname);// 实名跳转
		relativeRealname.setOnClickListener(this);
		relativeCheck = (RelativeLayout) findViewById(R.id.relative_check);// 验证跳转
		relativeCheck.setOnClickListener(this);
		findViewById(R.id.relative_name).setOnClickListener(this);
		relativeChat = (RelativeLayout) findViewById(R.id.relative_chat);// 聊天跳转
		relativeChat.setOnClickListener(this);
		findViewById(R.id.relative_phone).setOnClickListener(this);
		findViewById(R.id.text_submit).setOnClickListener(this);// 删除
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("authInfo")) {
			authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
		}
		requestQueue = Volley.newRequestQueue(mContext);
		// The reply comes back through onResult with this same URL, so the fields set below show
		// before grantInfo is known.
		requestMaxLevelGrant(MainActivity.userId, authInfo.getId());
		textName.setText(authInfo.getUsername());
		textTime.setText(authInfo.getGrantTime());
		textAddress.setText(authInfo.getLockpackagename() + " " + authInfo.getRoomname());

		// 判断是否需要实名认证
		if (authInfo.getNeedreal() == 1) {
			// 要实名认证
			relCheck.setVisibility(View.GONE);
			// With needreal equal to 1, the real-name row replaces the verification row.
			relRealname.setVisibility(View.VISIBLE);
			// certstatus 2 shows certified and 1 shows in progress; any other value, including the
			// default 0, shows uncertified. Only that last case shows the row that opens the
			// real-name flow.
			int certstatus = UserLoginPrefs.getLoginPrefs(mContext).getInt(
					"certstatus", 0);
			if (certstatus == 2) {
				textRealname.setText("已认证");
				relativeRealname.setVisibility(View.GONE);
			} else if (certstatus == 1) {
				textRealname.setText("认证中");
				relativeRealname.setVisibility(View.GONE);
			} else {
				textRealname.setText("未认证");
				relativeRealname.setVisibility(View.VISIBLE);
			}

		} else {
			// 不需要实名认证
			relCheck.setVisibility(View.VISIBLE);
			relRealname.setVisibility(View.GONE);
			// Counts as submitted when either getCertnosix or getUserphotourl is a valid string;
			// the row that opens verification is then hidden.
			if (StringUtils.isValidString(authInfo.getCertnosix())
					|| StringUtils.isValidString(authInfo.getUserphotourl())) {
				textCheck.setText("已提交");
				relativeCheck.setVisibility(View.GONE);
			} else {
				textCheck.setText("未提交");
				relativeCheck.setVisibility(View.VISIBLE);
			}
		}
	}

	public void requestMaxLevelGrant(String userId, String lockgrantId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lockgrantId", lockgrantId);
		// Paging parameters ask for the first page, with up to 999 entries.
		params.put("_pageSize", "999");
		params.put("_pageNo", "1");
		// The path must match the one compared in onResult, or the reply is ignored.
		ApiClient.request(mContext, params, new SingleGrantParser(),
				"/elock/kfgrant/queryMaxLevelKFGrant.do", this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_phone:// 点击拨打电话
				if (grantInfo == null) {
					ToastUtils.showToast(mContext, "数据异常！");
					return;
				}
				// Prefers the contact phone and falls back to getPhone when the contact phone is
				// not a valid string.
				String phoneNum = grantInfo.getContactPhone();
				if (!StringUtils.isValidString(phoneNum)) {
					phoneNum = grantInfo.getPhone();
				}
				PhoneUtil.callPhone(phoneNum, mContext);
			break;
		case R.id.relative_realname:// 点击跳转至实名认证
			openRealName();
			break;
		case R.id.relative_check:// 点击跳转至验证
			openAuthFast();
			break;
		case R.id.relative_chat: // 点击跳至聊天
			if (grantInfo == null) {
				ToastUtils.showToast(mContext, "数据异常！");
				return;
			}
			openChat();
			break;
		case R.id.text_submit:// 点击删除
			showDeleteDialog(authInfo);
			break;
		// The transition is set before finish so the closing animation applies to this screen.
		case R.id.linear_left:// 返回
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stops the Volley queue created in bindData.
			requestQueue.stop();
		}
		if (instance != null) {
			// Clears the static reference so it no longer holds the destroyed activity.
			instance = null;
		}
	}

	/**
	 * 实名认证
	 */
	private void openRealName() {
		int certStatus;
		String certtype;

		// A certstatus of 0, which is also the default, opens SetRealActivity. Otherwise a
		// certtype of "111" opens RealNameActivity, and any other value opens RealNameOutActivity.
		certStatus = UserLoginPrefs.getLoginPrefs(mContext).getInt(
				"certstatus", 0);
		certtype = UserLoginPrefs.getLoginPrefs(mContext)
				.getString("certtype", "");

		if (certStatus == 0) {
			Intent intent = new Intent(mContext, SetRealActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else {
			if (certtype.equals("111")) {
				Intent intent = new Intent(mContext, RealNameActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				Intent intent = new Intent(mContext, RealNameOutActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}
	}

	/**
	 * 验证
	 */
	private void openAuthFast() {
		// Same submitted check as bindData, so verification is not started again for a grant that
		// already has data.
		if (StringUtils.isValidString(authInfo.getCertnosix())
				|| StringUtils.isValidString(authInfo.getUserphotourl())) {
			return;
		}
		Intent intent = new Intent(mContext, AuthFastActivity.class);
		Bundle bundle = new Bundle();
		// Passes the grant on under the same "authInfo" key that bindData reads.
		bundle.putSerializable("authInfo", authInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(
				R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * 聊天跳转
	 */
	private void openChat() {
		// 不能与自己聊天
		if (grantInfo.getUserId().equals(
				UserLoginPrefs.getLoginPrefs(mContext).getString("userId",
						""))) {
			ToastUtils.showToast(mContext, getString(R.string.not_chat_with_myself));
			return;
		}

		// Reached only when the grant's user id differs from the "userId" stored in login prefs.
		Intent intent = new Intent(this, ChatActivity.class);

		// The chat peer is identified by account, not by userId. chatExtType and the JSON from
		// buildContactJson go along as extras.
		intent.putExtra("userId", grantInfo.getAccount());
		intent.putExtra("chatExtType", 2);

		String ext = buildContactJson(grantInfo);
		intent.putExtra("chatExtTo", ext);
		startActivity(intent);
	}

	/**
	 * Packs six grant fields into a JSON string. If any put throws, it returns ext unchanged, so
	 * the caller gets the initial value instead of partial JSON.
	 */
	private String buildContactJson(CsInfo grantInfo) {
		String ext = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("account", grantInfo.getAccount());
			jsonObject.put("userId", grantInfo.getUserId());
			jsonObject.put("photourl", grantInfo.getPhotourl());
			jsonObject.put("username", grantInfo.getUsername());
			jsonObject.put("lockgrantId", grantInfo.getLockgrantId());
			jsonObject.put("usermemo", grantInfo.getUsermemo());
			ext = jsonObject.toString();

		} catch (Exception e) {
			return ext;
		}
		return ext;
	}

	/**
	 * 删除对话框
	 */
	public void showDeleteDialog(final AuthInfoBean grantInfo) {
		// The prompt joins org name, package name and room name with no separators.
		String message = "您确定要删除" + grantInfo.getOrgname() + grantInfo.getLockpackagename()
				+ grantInfo.getRoomname() + "的钥匙吗？";
		// The listener gets this activity and the grant; what happens on confirm is decided there.
		AuthingDeleteDialogListener listener = new AuthingDeleteDialogListener(
				this, grantInfo);
		HintDialog mDialog = new HintDialog(mContext, listener,
				R.style.auth_dialog, 21, message);
		mDialog.show();
	}

	@Override
	public void onResult(String requestUrl, BaseResponse baseResponse) {
		// Replies for other URLs are ignored.
		if (requestUrl.equals("/elock/kfgrant/queryMaxLevelKFGrant.do")) {
			if (baseResponse.code == 200) {
				// Relies on SingleGrantParser producing a DetailResponse when the code is 200.
				DetailResponse response = (DetailResponse) baseResponse;
				grantInfo = response.getDetail();
				if (grantInfo != null) {
					if (StringUtils.isValidString(grantInfo
							.getPhotourl())) {
						// The image URL is AppConfig.attachmentsUrl followed by photourl with its
						// quotes stripped. Without a valid photourl, the avatar keeps its current
						// image.
						String url = AppConfig.attachmentsUrl
								+ StringUtils.stripQuotes(grantInfo
										.getPhotourl());
						LogUtil.log(tag, url);
						ImageLoaderHelper.displayImage2(url,
								imgAuthhead, R.mipmap.auth_people_image_head);
					}
					textUsermemo.setText(grantInfo.getUsermemo());
					textUsername.setText(grantInfo.getUsername());
					// 是否可以聊天 0不可以 1可以聊天
					if (grantInfo.getCanChat() == 0) {
						relativeChat.setVisibility(View.GONE);
					} else {
						relativeChat.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// On a non-200 code, grantInfo stays null, so later phone or chat clicks show the
				// error toast.
				ToastUtils.showToast(mContext, baseResponse.message);
			}
		}
	}
}
