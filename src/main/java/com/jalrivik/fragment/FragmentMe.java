/*
 * Shows the signed-in user's profile page: name, account number, avatar, an unread-message badge,
 * a real-name verification badge, and menu rows that open other screens. onCreateView inflates the
 * layout and binds the views in initView. It then fills them from the "UserLogin"
 * SharedPreferences in initData and registers UpdateBroadcastReceiver for ACTION_UPDATE, which
 * repeats the same fill whenever that broadcast arrives. The fields etnum, certstatus and
 * sharedPre are shared by initData, the receiver and logout. onDestroy unregisters the receiver
 * and clears the static view fields.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.LoginOneActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.MsgActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.SetAboutActivity;
import com.jalrivik.activity.SetICActivity;
import com.jalrivik.activity.SetKeyActivity;
import com.jalrivik.activity.SetMyInfoActivity;
import com.jalrivik.activity.SetPurseActivity;
import com.jalrivik.activity.SetSetActivity;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.dialogs.EscDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HintUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FragmentMe extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "FragmentMe";
	public static final String ACTION_UPDATE = "action.updateme";

	/**
	 * Public static, so it can be reached without a fragment instance. It is null until initView
	 * runs and is set back to null in onDestroy.
	 */
	public static TextView text_username;// 用户名称
	private TextView text_userid;// 用户ID
	public static TextView text_msg_number;// 消息
	public static ImageView image_set_head;
	private ImageView img_realname;
	/**
	 * Account value read from preferences (empty string if never stored). logout sends it as
	 * "account", and the receiver reloads it.
	 */
	private String etnum = null;
	/**
	 * Selects the verification badge: 2 shows set_realname_true, 1 shows set_realname_ing, and any
	 * other value, including the default 0, shows set_realname_false.
	 */
	private int certstatus = 0;
	Context mContext;
	SharedPreferences sharedPre;
	private UpdateBroadcastReceiver broadcastReceiver;
	private RelativeLayout relative_purse;
	private TextView tv_set_purse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Taken first because initData reads preferences through it and the receiver is registered
		// on it.
		mContext = getActivity();
		View v = inflater.inflate(R.layout.fragment_me, container, false);
		initView(v);
		// Must follow initView, since initData writes into the views that initView looked up.
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE);
		broadcastReceiver = new UpdateBroadcastReceiver();
		// The Context.RECEIVER_NOT_EXPORTED flag exists only from API 33. It keeps other apps from
		// delivering ACTION_UPDATE to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33 there is no such flag, so the receiver is registered without one.
			mContext.registerReceiver(broadcastReceiver, filter);
		}
		return v;
	}

	/**
	 * Only the views that are refreshed later are kept in fields. The menu rows stay local because
	 * only their clicks matter, and every click goes to this fragment's onClick.
	 */
	private void initView(View v) {
		TextView title = (TextView) v.findViewById(R.id.text_title);
		title.setText("我的");
		tv_set_purse = (TextView) v.findViewById(R.id.tv_set_purse);
		image_set_head = (ImageView) v.findViewById(R.id.image_set_head);
		img_realname = (ImageView) v.findViewById(R.id.img_realname);
		img_realname.setOnClickListener(this);
		text_username = (TextView) v.findViewById(R.id.text_username);
		text_userid = (TextView) v.findViewById(R.id.text_userid);
		text_msg_number = (TextView) v.findViewById(R.id.text_msg_number);

		RelativeLayout relative_my = (RelativeLayout) v.findViewById(R.id.relative_my);
		relative_my.setOnClickListener(this);
		RelativeLayout relative_set = (RelativeLayout) v.findViewById(R.id.relative_set);
		relative_set.setOnClickListener(this);
		RelativeLayout relative_msg = (RelativeLayout) v.findViewById(R.id.relative_msg);
		relative_msg.setOnClickListener(this);
		relative_purse = (RelativeLayout) v.findViewById(R.id.relative_purse);
		relative_purse.setOnClickListener(this);
		RelativeLayout relative_about = (RelativeLayout) v.findViewById(R.id.relative_about);
		relative_about.setOnClickListener(this);
		RelativeLayout relative_key = (RelativeLayout) v.findViewById(R.id.relative_key);
		relative_key.setOnClickListener(this);
		RelativeLayout relative_auth = (RelativeLayout) v.findViewById(R.id.relative_auth);
		relative_auth.setOnClickListener(this);
		RelativeLayout relative_esc = (RelativeLayout) v.findViewById(R.id.relative_esc);
		relative_esc.setOnClickListener(this);
	}

	private void initData() {
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String username = sharedPre.getString("username", "");
		etnum = sharedPre.getString("etnum", "");
		certstatus = sharedPre.getInt("certstatus", 0);
		LogUtil.e(TAG, " certstatus=" + certstatus);

		// The name and account text are replaced only when StringUtils.isNull rejects the stored
		// value; otherwise the layout's own text stays.
		if (!StringUtils.isNull(username)) {
			text_username.setText(username);
		}
		if (!StringUtils.isNull(etnum)) {
			text_userid.setText(etnum);
		}
		String headicon = sharedPre.getString("headicon", "");
		String photourl = sharedPre.getString("photourl", "");
		// photourl wins over headicon. A non-empty photourl is loaded through Glide as a circle,
		// with auth_people_image_head as the fallback image. Only when photourl is empty is the
		// stored headicon string turned into a bitmap. With both empty, the head image keeps its
		// layout default.
		if (StringUtils.isNotEmpty(photourl)) {
			// The stored path goes through StringUtils.stripQuotes and is then appended to the
			// HttpUtil.url_img prefix.
			String url = HttpUtil.url_img+StringUtils.stripQuotes(photourl);
			GlideUtil.showCircleImage(url, image_set_head,R.mipmap.auth_people_image_head,mContext);
		} else if (StringUtils.isNotEmpty(headicon)) {
			Bitmap bitmap = BitmapUtil.convertStringToIcon(headicon);
			Drawable drawable = BitmapUtil.BitmapToDrawable(bitmap);
			image_set_head.setImageDrawable(drawable);
		}
		// The badge is set only when the newMsg flag is true and the msginfo count for the stored
		// userId is non-zero; for example, a count of 3 shows "3". Nothing here makes the badge
		// invisible again.
		boolean newMsg = sharedPre.getBoolean("newMsg", false);
		if (newMsg) {
			int i = SQLHelper.getMsgNum("select num from msginfo where userId = '" + sharedPre.getString("userId", "") + "' ", mContext);
			if (i != 0) {
				text_msg_number.setText(String.valueOf(i));
				text_msg_number.setVisibility(View.VISIBLE);
			}
		}
		if (certstatus == 2) {
			img_realname.setBackgroundResource(R.mipmap.set_realname_true);
		} else if (certstatus == 1) {
			img_realname.setBackgroundResource(R.mipmap.set_realname_ing);
		} else {
			img_realname.setBackgroundResource(R.mipmap.set_realname_false);
		}
		// The check is an exact string match against HttpUtil.url_server, so any other spelling of
		// the address leaves the wallet row visible.
		if (HttpUtil.url_server.equals("https://wallet-server.example:8443")) {// 该服务器下隐藏钱包入口
			tv_set_purse.setText("钱包");
			relative_purse.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:
				((Activity) mContext).finish();
				break;
			case R.id.relative_my:

				startActivity(new Intent(mContext, SetMyInfoActivity.class));
				break;
			case R.id.relative_esc:
				// Exit-dialog callback. "1" runs logout, which makes a server call and then opens
				// the login screen. "2" only finishes MainActivity through its static instance,
				// without logging out. Any other string does nothing.
				EscDialog.OnEscClickListener onEscClickListener = new EscDialog.OnEscClickListener() {
					@Override
					public void getText(String string, int what) {
						if (Objects.equals(string, "1")) {
							logout();
						} else if (Objects.equals(string, "2")) {
							MainActivity.instance.finish();
						}
					}

				};
				EscDialog escDialog = new EscDialog(mContext, onEscClickListener, R.style.auth_dialog);
				escDialog.show();
				break;
			case R.id.relative_msg:
				startActivity(new Intent(mContext, MsgActivity.class));
				break;
			case R.id.relative_purse:
				startActivity(new Intent(mContext, SetPurseActivity.class));
				break;
			case R.id.relative_about:
				startActivity(new Intent(mContext, SetAboutActivity.class));
				break;
			case R.id.relative_key:
				startActivity(new Intent(mContext, SetKeyActivity.class));
				break;
			case R.id.relative_auth:
				startActivity(new Intent(mContext, SetICActivity.class));
				break;
			case R.id.img_realname:
				HintUtil.goToRealName(mContext);
				break;
			case R.id.relative_set:
				startActivity(new Intent(mContext, SetSetActivity.class));
				break;
			default:
				break;
		}

	}

	/**
	 * Sends etnum as the account, with childtype "3", to /etuser/logout.do while a loading dialog
	 * shows. The dialog is dismissed on every reply before the status is checked. On 200, the
	 * login flags, password and headicon are cleared, the login screen opens, and MainActivity
	 * finishes. Any other status only shows the server message, so the stored login state is kept.
	 */
	public void logout() {
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", etnum);
		map.put("childtype", String.valueOf(3));
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/etuser/logout.do", new CallBackListener() {
			@Override
			public void onCallBack(String s, ResponseBase responseBase) {
				DialogUtil.dismissDialog();// 关闭加载对话框
				if (responseBase.statusCode == 200) {
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putBoolean("loginZD", false);
					editor.putBoolean("islogin", false);
					editor.putString("password", "");
					editor.putString("headicon", "");
					// commit writes synchronously, so the cleared values are stored before the
					// next screen is started.
					editor.commit();
					Intent i = new Intent(mContext, LoginOneActivity.class);
					startActivity(i);// 跳转到 重新登录界面
					// The static MainActivity.instance can be null here, hence the check before
					// finishing it.
					if (MainActivity.instance != null) {
						MainActivity.instance.finish();
					}
				} else {
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			}
		});
	}

	// 广播更新UI数据
	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent with no extras is ignored, so a bare ACTION_UPDATE refreshes nothing.
			// certstatus changes only when the key is present; otherwise the previous value is
			// kept.
			if (intent.getExtras() == null) {
				return;
			}
			if (intent.getExtras().containsKey("certstatus")) {
				certstatus = intent.getExtras().getInt("certstatus");
			}
			String truename = "";
			if (intent.getExtras().containsKey("truename")) {
				truename = intent.getExtras().getString("truename");
			}
			// Preferences and etnum are reloaded so the account text reflects any change since
			// onCreateView. From here on, the steps mirror initData.
			sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
			etnum = sharedPre.getString("etnum", "");
			LogUtil.e("aaaaaa", " certstatus=" + certstatus);
			// The name comes from the "truename" extra, not from the stored username. Without that
			// extra, the name text stays as it was.
			if (!StringUtils.isNull(truename)) {
				text_username.setText(truename);
			}
			if (!StringUtils.isNull(etnum)) {
				text_userid.setText(etnum);
			}
			String headicon = sharedPre.getString("headicon", "");
			String photourl = sharedPre.getString("photourl", "");
			if (StringUtils.isNotEmpty(photourl)) {
				String url = HttpUtil.url_img+StringUtils.stripQuotes(photourl);
				GlideUtil.showCircleImage(url, image_set_head,R.mipmap.auth_people_image_head,mContext);
			} else if (StringUtils.isNotEmpty(headicon)) {
				Bitmap bitmap = BitmapUtil.convertStringToIcon(headicon);
				Drawable drawable = BitmapUtil.BitmapToDrawable(bitmap);
				image_set_head.setImageDrawable(drawable);
			}
			boolean newMsg = sharedPre.getBoolean("newMsg", false);
			if (newMsg) {
				int i = SQLHelper.getMsgNum("select num from msginfo where userId = '" + sharedPre.getString("userId", "") + "' ", mContext);
				if (i != 0) {
					text_msg_number.setText(String.valueOf(i));
					text_msg_number.setVisibility(View.VISIBLE);
				}
			}
			if (certstatus == 2) {
				img_realname.setBackgroundResource(R.mipmap.set_realname_true);
			} else if (certstatus == 1) {
				img_realname.setBackgroundResource(R.mipmap.set_realname_ing);
			} else {
				img_realname.setBackgroundResource(R.mipmap.set_realname_false);
			}
			if (HttpUtil.url_server.equals("https://wallet-server.example:8443")) {// 该服务器下隐藏钱包入口
				tv_set_purse.setText("钱包");
				relative_purse.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreateView on the same mContext. Nulling the static
		// views afterwards stops them from holding this fragment's views after destruction.
		mContext.unregisterReceiver(broadcastReceiver);
		if (text_username != null) {
			text_username = null;
		}
		if (text_msg_number != null) {
			text_msg_number = null;
		}
		if (image_set_head != null) {
			image_set_head = null;
		}
	}

}
