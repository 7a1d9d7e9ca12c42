/*
 * Collects a new resident's name, phone account, floor, room and card type, then posts them to the
 * grant insert endpoint and, on success, returns result 200 to the caller and closes. Floor and
 * room are picked in ChooseRoomActivity, started for a result, and the chosen floor and room id
 * are read from the public static floor and id fields. Room selection is refused until floor is
 * non-empty, and card selection until id is non-empty. Picking a card in AuthCardDialog sets
 * cardtype, and the confirm button needs it before addAndChangeAuth validates and sends the
 * request, whose reply arrives in onCallBack.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.channel.ChannelApp;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.AuthCardDialog;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**授权新增修改界面2**/
public class AddAuth2Activity extends UIActivity implements View.OnClickListener, CallBackListener{
	
	/**
	 * Public and static so they can be reached without a reference to this activity; onDestroy
	 * clears them only while they still point at this instance's views.
	 */
	public static EditText edit_name;
	public static EditText edit_userNum;
	public static EditText edit_floor;
	public static EditText edit_roomNum;
	private EditText edit_status;
	private EditText edit_vaildTime;

	private RelativeLayout relative_phone;
	private RelativeLayout relative_floor;
	private RelativeLayout relative_roomnum;
	private RelativeLayout relative_status;
	private RelativeLayout relative_vaildTime;
	
	private TextView title_text;
	private LinearLayout linear_left;
	private TextView text_right;
	private TextView text_croom;
	private TextView text_authStatement;
	private LinearLayout linear_isAgree;
	
	/**
	 * Read from the launching intent's extras and forwarded to every chooser screen and to the
	 * insert request; stays null when the extra is absent.
	 */
	private String lockpackageId = null;
	/**
	 * roomuse and roomstate are never changed in the shown code, so the request always sends -1
	 * for both.
	 */
	private int roomuse = -1;
	private int roomstate = -1;
	/**
	 * -1 means no card type chosen yet; the confirm button refuses to submit while it is -1, and
	 * either handled activity result resets it to -1.
	 */
	private int cardtype = -1;
	/**
	 * Days the chosen card stays valid, multiplied out to seconds and added to the current time to
	 * build the expiry text.
	 */
	private int vaildTime = 0;
	/**
	 * Passed to AuthCardDialog and tested in the card listener; nothing shown here changes it from
	 * 2.
	 */
	private int authtype = 2;
	
	private static final String TAG = "AddAuth2Activity";
	private Context mContext;
	/**
	 * initData resets floor and id to null and roomtype to 0 on each creation, so an earlier
	 * screen's selection does not carry into this one.
	 */
	public static String floor;
	public static int roomtype;
	public static String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_auth2);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drop the static views only when they still belong to this instance.
		if (edit_name != null && edit_name == findViewById(R.id.edit_name)) {
			edit_name = null;
			edit_userNum = null;
			edit_floor = null;
			edit_roomNum = null;
		}
	}

	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("增加住户");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("确定");
		text_right.setVisibility(View.VISIBLE);
		text_authStatement = (TextView) findViewById(R.id.text_authStatement);
		text_authStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linear_isAgree = (LinearLayout) findViewById(R.id.linear_isAgree);
		linear_isAgree.setOnClickListener(this);
		
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_userNum = (EditText) findViewById(R.id.edit_userNum);
		edit_floor = (EditText) findViewById(R.id.edit_floor);
		edit_roomNum = (EditText) findViewById(R.id.edit_roomnum);
		text_croom = (TextView) findViewById(R.id.text_croom);
		text_croom.setOnClickListener(this);
		edit_status = (EditText) findViewById(R.id.edit_status);
		edit_vaildTime = (EditText) findViewById(R.id.edit_vaildTime);

		relative_phone = (RelativeLayout) findViewById(R.id.relative_phone);
		relative_floor = (RelativeLayout) findViewById(R.id.relative_floor);
		relative_roomnum = (RelativeLayout) findViewById(R.id.relative_roomnum);
		relative_status = (RelativeLayout) findViewById(R.id.relative_status);
		relative_vaildTime = (RelativeLayout) findViewById(R.id.relative_vaildTime);
		
		relative_phone.setOnClickListener(this);
		relative_floor.setOnClickListener(this);
		relative_roomnum.setOnClickListener(this);
		relative_status.setOnClickListener(this);
		
		// Hides the disclaimer entry when ChannelApp's channel check returns true; the other
		// fields still work without it.
		if (ChannelApp.isHuaWei()) {
			linear_isAgree.setVisibility(View.GONE);
		}
	}
	
	private void initData() {
		roomtype = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("lockpackageId")) {
		    lockpackageId = bundle.getString("lockpackageId");
		}
		floor = null;
		id = null;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent;
		Bundle bundle;
		switch (arg0.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.text_right:
			// Only the card type is checked here; name, phone and room are validated later inside
			// addAndChangeAuth.
			if (cardtype != -1) {
				addAndChangeAuth();
			} else {
				ToastUtil.MyToast(mContext, "身份不能为空！");
			}
			break;
		case R.id.relative_floor:
			intent=new Intent(mContext, ChooseRoomActivity.class);
			bundle = new Bundle();
			bundle.putString("lockpackageId", lockpackageId);
			bundle.putInt("tab", 2);
			intent.putExtras(bundle);
			// Request code 300; onActivityResult branches on the result code the child returns,
			// not on this request code.
			startActivityForResult(intent, 300);
			break;
		case R.id.relative_phone:
			intent=new Intent(mContext, MailListActivity.class);
			bundle = new Bundle();
			bundle.putInt("tab", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.relative_roomnum:
			// Room choice depends on a floor, so an empty or null floor shows a toast instead of
			// opening the chooser.
			if (!StringUtils.isNotEmpty(floor)) {
				ToastUtil.MyToast(mContext, "请先选择楼层！");
			} else {
				intent=new Intent(mContext, ChooseRoomActivity.class);
				bundle = new Bundle();
				bundle.putString("lockpackageId", lockpackageId);
				bundle.putString("floor", floor);
				bundle.putInt("tab", 3);
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.relative_status:
			// The card dialog receives roomtype and authtype, so it needs a chosen room first; id
			// emptied by result 300 also blocks it.
			if (!StringUtils.isNotEmpty(id)) {
				ToastUtil.MyToast(mContext, "请先选择房间！");
			} else {
				AuthCardDialog.OnCardClickListener listener = new AuthCardDialog.OnCardClickListener() {
					@Override
					public void getText(String str, int cardtype) {
						edit_status.setText(str);
						AddAuth2Activity.this.cardtype = cardtype;
						// Card types 7 and 8 are time-limited and show an expiry date
						if (cardtype == 7) {
							relative_vaildTime.setVisibility(View.VISIBLE);
							// With authtype at 2, type 7 shows the expiry row but leaves vaildTime
							// and the date text unchanged.
							if (authtype == 3 || authtype == 4) {
								vaildTime = 7;
								// Expiry is current epoch seconds plus days times 86400; for 7
								// days at 1,700,000,000 seconds this formats 1,700,604,800.
								String dateToString5 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
								edit_vaildTime.setText(dateToString5);
							} else if (authtype == 5) {
								vaildTime = 3;
								String dateToString5 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
								edit_vaildTime.setText(dateToString5);
							}
						} else if (cardtype == 8) {
							relative_vaildTime.setVisibility(View.VISIBLE);
							vaildTime = 1;
							String dateToString5 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
							edit_vaildTime.setText(dateToString5);
						} else {
							relative_vaildTime.setVisibility(View.GONE);
						}
					}
				};
				AuthCardDialog authCardDialog = new AuthCardDialog(mContext, listener,R.style.auth_dialog, authtype, roomtype);
				Window window = authCardDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				authCardDialog.show();
			}
			break;
		case R.id.text_croom:
			intent=new Intent(mContext, RoomCustomActivity.class);
			bundle = new Bundle();
			bundle.putString("lockpackageId", lockpackageId);
			bundle.putInt("tab", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.linear_isAgree:
			final String url = HttpUtil.url + "/apk/grantrelief.html";
			Intent intent1=new Intent(mContext, DisclaimerActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", url);
			bundle1.putString("title", "授权管理免责声明");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 200 clears only the card choice; result 300 also empties the room id and number
		// and sets roomtype to 1, so both room and card must be chosen again before submit.
		if (resultCode == 200) {
			edit_status.setText("");
			edit_vaildTime.setText("");
			relative_vaildTime.setVisibility(View.GONE);
			cardtype = -1;
		} else if (resultCode == 300) {
			id = "";
			edit_roomNum.setText("");
			roomtype = 1;
			edit_status.setText("");
			edit_vaildTime.setText("");
			relative_vaildTime.setVisibility(View.GONE);
			cardtype = -1;
		}
	}

	/**添加用户**/
	public void addAndChangeAuth() {
		String name = edit_name.getText().toString();
		String userNum = edit_userNum.getText().toString();
		String roomNum = edit_roomNum.getText().toString();
		
		// Phone format is checked before the name and room checks, so only the first failing rule
		// is reported in a toast.
		if (!PhoneUtil.isMobileNum(userNum)) {
			ToastUtil.MyToast(mContext, "帐号格式不正确，请输入11位手机号！");
		} else if (!StringUtils.isNotEmpty(name) || !StringUtils.isNotEmpty(roomNum)) {
			ToastUtil.MyToast(mContext, "用户名，房间号不能为空");
		} else {
			String sDate = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000));
			Map<String, String> map = new HashMap<String, String>();
			map.put("lockpackageId", lockpackageId);
			map.put("useraccount", userNum);
			map.put("username", name);
			map.put("grantTime", sDate);
			// After a result 300 both id and the room number text are emptied, so the empty-room
			// check above stops submission until a room is chosen again.
			map.put("roomid", id);
			map.put("contactway", "");
			map.put("grantway", String.valueOf(1));
			map.put("cardtype", String.valueOf(cardtype));
			// The master user id comes from MainActivity's static field, so it must already be set
			// when this request is sent.
			map.put("masteruserId", MainActivity.userId);
			map.put("roomuse", String.valueOf(roomuse));
			map.put("roomuser", String.valueOf(roomtype));
			map.put("roomstate", String.valueOf(roomstate));
			map.put("roomuseother", "");
			map.put("roomno", "");
			map.put("status", String.valueOf(1));
			// The loading dialog stays up until onCallBack dismisses it for this URL.
			DialogUtil.showLoadingDialog(mContext);
			// This activity is the listener, so the reply comes back through onCallBack with the
			// same endpoint path.
			RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/insertNew.do", this);
		}
	}
	
	@Override
	public void onCallBack(final String url, final ResponseBase responseBase) {
		// Replies for other paths are ignored, and their loading dialog is not dismissed here.
		if(url.equals("/elock/grant/insertNew.do")) {
			if (responseBase.statusCode == 200) {
				// Flags AuthGroupActivity to refresh, and result 200 tells the caller the resident
				// was added.
				AuthGroupActivity.isUpdate = true;
				setResult(200, new Intent());
				((Activity) mContext).finish();
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
			// Runs after both success and failure so the loading dialog never outlives the reply.
			DialogUtil.dismissDialog();
		}
	}
}
