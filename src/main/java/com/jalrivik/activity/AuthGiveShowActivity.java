/*
 * Shows a confirmation screen for handing the owner-card (administrator) role in a room from the
 * current user (myAuthPep) to another person (authPep), then sends that change to the server.
 * initData copies the intent extras into fields and fills the views. The header's confirm button
 * opens a NewHintDialog, and a positive answer calls chgGrant2otherByUserId. onCallBack handles
 * the reply: on status 200 it broadcasts "action.update" and closes screens, and otherwise it
 * shows the server message. The caller-supplied cardtype chooses the old user's label, the warning
 * wording and which extra screen is closed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.NewHintDialog;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthGiveShowActivity extends UIActivity implements View.OnClickListener,
		CallBackListener {
	private final static String TAG = "AuthGiveShowActivity";

	private TextView text_right;
	private TextView text_address;

	private RoundImageView img_newuserhead;// 头像
	private RoundImageView img_olduserhead;// 头像

	private TextView text_newname;// 用户名
	private TextView text_newcard;// 用户卡号
	private TextView text_oldname;// 用户名
	private TextView text_oldcard;// 用户卡号

	AuthPepBean authPep;// 被授权人
	AuthPepBean myAuthPep;// 自己

	/**
	 * Stays -1 when the "cardtype" extra is absent; only 0, 4 and 5 change text_oldcard, and every
	 * value except 0 gets the administrator-loss warning.
	 */
	int cardtype = -1;
	private String roomname = "";
	private String lockpackageName = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_give_show);
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("管理员变更");
		findViewById(R.id.linear_left).setOnClickListener(this);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("确定");
		text_right.setOnClickListener(this);

		text_address = (TextView) findViewById(R.id.text_address);

		img_newuserhead = (RoundImageView) findViewById(R.id.img_newuserhead);
		img_olduserhead = (RoundImageView) findViewById(R.id.img_olduserhead);

		text_newname = (TextView) findViewById(R.id.text_newname);
		text_newcard = (TextView) findViewById(R.id.text_newcard);
		text_oldname = (TextView) findViewById(R.id.text_oldname);
		text_oldcard = (TextView) findViewById(R.id.text_oldcard);
	}

	/**
	 * Each extra is read under its own guard, so a missing key keeps the field default. authPep
	 * and myAuthPep have no default and are dereferenced below, so the caller must pass both.
	 */
	private void initData() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("authPep")) {
			authPep = (AuthPepBean) getIntent().getExtras().getSerializable(
					"authPep");
		}

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("myAuthPep")) {
			myAuthPep = (AuthPepBean) getIntent().getExtras().getSerializable(
					"myAuthPep");
		}

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("cardtype")) {
			cardtype = getIntent().getExtras().getInt("cardtype");
		}

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("roomname")) {
			roomname = getIntent().getExtras().getString("roomname");
		}

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("lockpackageName")) {
			lockpackageName = getIntent().getExtras().getString(
					"lockpackageName");
		}
		// Package name comes before room name; with both extras absent only the fixed suffix is
		// shown.
		text_address.setText(lockpackageName + roomname + "业主卡（管理员）变更");

		String userheadUrl;
		// An icon is loaded only for a valid icon string, built as HttpUtil.url_img plus the
		// quote-stripped path, with auth_people_image_head passed along; otherwise the view keeps
		// its layout image.
		if (StringUtils.isValidString(authPep.getHeadIcon())) {
			userheadUrl = HttpUtil.url_img
					+ StringUtils.stripQuotes(authPep.getHeadIcon());
			LogUtil.i(TAG, userheadUrl);
			ImageDownLoader.showLocationImage(mContext, userheadUrl,
					img_newuserhead, R.mipmap.auth_people_image_head);
		}
		if (StringUtils.isValidString(myAuthPep.getHeadIcon())) {
			userheadUrl = HttpUtil.url_img
					+ StringUtils.stripQuotes(myAuthPep.getHeadIcon());
			LogUtil.i(TAG, userheadUrl);
			ImageDownLoader.showLocationImage(mContext, userheadUrl,
					img_olduserhead, R.mipmap.auth_people_image_head);
		}

		text_newname.setText(authPep.getUsername());
		text_oldname.setText(myAuthPep.getUsername());

		// The new holder's label follows their own card type: 4 shows owner card and 5 shows
		// tenant card, and any other value leaves the label unchanged.
		if (authPep.getCardtype() == 4) {
			text_newcard.setText("业主卡");
		} else if (authPep.getCardtype() == 5) {
			text_newcard.setText("租客卡");
		}

		// The old user's label follows the passed cardtype, not myAuthPep: 0 means moving out, 4
		// owner card and 5 tenant card. The Html font tag colours the key word blue.
		if (cardtype == 0) {
			text_oldcard.setText(Html.fromHtml("即将“<font color='#00b3ff'>搬离</font>”此房间"));
		} else if (cardtype == 4) {
			text_oldcard.setText(Html.fromHtml("将变更为“<font color='#00b3ff'>业主卡</font>”"));
		} else if (cardtype == 5) {
			text_oldcard.setText(Html.fromHtml("将变更为“<font color='#00b3ff'>租客卡</font>”"));
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.text_right:
			String hintStr;
			// chgtype 0 costs the user door access; any other value removes their administrator
			// status irreversibly.
			if (cardtype == 0) {
				hintStr = "确认此项操作，您将被删除开门权限。";
			} else {
				hintStr = "确认此项操作，您将失去“管理员”的身份，此项操作不可逆转。";
			}
			hint(hintStr);
			break;
		}
	}

	private void hint(final String hintStr) {// 对话框文本提示
		NewHintDialog.OnHintClickListener listener = new NewHintDialog.OnHintClickListener() {
			@Override
			public void getText(final String text, final int id) {
				// A request is sent only when the dialog reports the text "1"; any other result
				// sends nothing.
				if (text == "1") {
					chgGrant2otherByUserId(myAuthPep.getId(), authPep.getId(),
							cardtype);
				}
			}
		};

		new NewHintDialog(mContext, listener, R.style.auth_dialog, 3, hintStr)
				.show();
	}

	/**
	 * Posts the global MainActivity.userId, this user's grant id as old, the other person's as
	 * new, and cardtype as chgtype. The loading dialog shown here is dismissed in onCallBack,
	 * which receives the reply under the same url.
	 */
	public void chgGrant2otherByUserId(final String oldlockgrantId,
			final String newlockgrantId, final int chgtype) {
		String userId = MainActivity.userId;
		String url = "/elock/kfgrant/chgGrant2otherByUserId.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("oldlockgrantId", oldlockgrantId);
		params.put("newlockgrantId", newlockgrantId);
		params.put("chgtype", String.valueOf(chgtype));

		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), url, this);
	}

	@Override
	public void onCallBack(final String url, final ResponseBase response) {
		// The url check keeps replies to other requests out; the loading dialog is dismissed
		// whether or not the request succeeded.
		if (url.equals("/elock/kfgrant/chgGrant2otherByUserId.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				
				//通知主界面数据刷新
				Intent intent = new Intent();  
				intent.setAction("action.update");
				Bundle bundle = new Bundle(); 
				bundle.putString("update", "");
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);  
				
				// On success the screen held in AuthGiveActivity.ins is always closed. Moving out
				// (0) also closes ClientActivity.ins; every other type instead sets
				// FragmentAuth.isUpdate. The last step closes this screen.
				AuthGiveActivity.ins.finish();
				if (cardtype == 0) {
					ClientActivity.ins.finish();
				} else {
					FragmentAuth.isUpdate = true;
				}
				((Activity) mContext).finish();
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
}
