/*
 * Shows one room received through the launching intent's extras and lets the user edit its name,
 * number and three coded attributes before posting the change to the server. initData fills the
 * views and the roomuse, roomuser and roomstate codes from the RoomBean. Each attribute row opens
 * a bottom-anchored RoomDialog whose callback overwrites the matching code and label. Tapping the
 * right title text reads the edited text and calls updateRoom, which merges the current codes and
 * edits with the untouched bean fields. A 200 reply sets RoomActivity.isUpdate and closes the
 * screen; any other reply shows the server message and keeps the edits on screen.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.RoomDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class RoomDetailsActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "RoomDetailsActivity";

	private TextView title_text;
	private Context mContext;
	private LinearLayout linear_left;
	private TextView text_right;
	/**
	 * Set only when the extras carry "roomBean"; updateRoom reads its id, floor and other fields,
	 * so the update path relies on it.
	 */
	private RoomBean roomBean = null;

	private EditText edit_roomname;
	private EditText edit_num;
	TextView edit_use;
	TextView edit_usetype;
	TextView edit_state;
	private RelativeLayout relative_use;
	private RelativeLayout relative_usetype;
	private RelativeLayout relative_state;
	/**
	 * Stays empty when the extras lack the key, and is then sent as an empty lockpackageId.
	 */
	private String lockpackageId = "";

	/**
	 * Codes for use, user type and state; -1 means not yet known, and it is what gets sent if
	 * neither the bean nor a dialog sets a code.
	 */
	int roomuse = -1;
	int roomuser = -1;
	int roomstate = -1;
	/**
	 * Filled from edit_num only at submit time, so typing alone never changes what updateRoom
	 * sends.
	 */
	private String roomno = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_details);
		mContext = this;
		initView();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("房间详情");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);

		text_right.setText("修改");
		text_right.setVisibility(View.VISIBLE);

		edit_roomname = (EditText) findViewById(R.id.edit_roomname);
		edit_num = (EditText) findViewById(R.id.edit_num);
		edit_use = (TextView) findViewById(R.id.edit_use);
		edit_usetype = (TextView) findViewById(R.id.edit_usetype);
		edit_state = (TextView) findViewById(R.id.edit_state);

		relative_use = (RelativeLayout) findViewById(R.id.relative_use);
		relative_usetype = (RelativeLayout) findViewById(R.id.relative_usetype);
		relative_state = (RelativeLayout) findViewById(R.id.relative_state);

		relative_use.setOnClickListener(this);
		relative_usetype.setOnClickListener(this);
		relative_state.setOnClickListener(this);

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("lockpackageId")) {
			lockpackageId = bundle.getString("lockpackageId");
		}
		if (bundle != null && bundle.containsKey("roomBean")) {
			roomBean = (RoomBean) bundle.getSerializable("roomBean");
			edit_roomname.setText(roomBean.getRoom());
			edit_num.setText(roomBean.getRoomno());
			roomuse = roomBean.getRoomuse();
			roomuser = roomBean.getRoomuser();
			roomstate = roomBean.getRoomstate();
			// Codes 0 to 3 each map to a use label; any other code leaves the view's existing
			// text, while the raw code is still kept and sent.
			if (roomuse == 0) {
				edit_use.setText("居住");
			} else if (roomuse == 1) {
				edit_use.setText("办公");
			} else if (roomuse == 2) {
				edit_use.setText("仓库");
			} else if (roomuse == 3) {
				edit_use.setText("其他");
			}
			// Only codes 0 and 1 have labels for the user type, while the state below has labels
			// for 0 to 2.
			if (roomuser == 0) {
				edit_usetype.setText("自住");
			} else if (roomuser == 1) {
				edit_usetype.setText("出租");
			}
			if (roomstate == 0) {
				edit_state.setText("使用中");
			} else if (roomstate == 1) {
				edit_state.setText("可能空置");
			} else if (roomstate == 2) {
				edit_state.setText("空置");
			}
			if (roomBean.getRoomtype() == 1) { // 房间类型为1时名称不可修改
				// Turning off touch focus stops taps from opening the keyboard, so the name is
				// shown but cannot be typed into; the else branch turns it back on explicitly.
				edit_roomname.setFocusableInTouchMode(false);
			} else {
				edit_roomname.setFocusableInTouchMode(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.relative_use:
			// The dialog returns both a label and its code; the code goes into roomuse for the
			// request and the label into the view. The last RoomDialog argument differs per row
			// (0, 1, 2), each paired with the field its callback writes.
			RoomDialog.OnRoomClickListener onClickLister = new RoomDialog.OnRoomClickListener() {

				@Override
				public void getText(String use, int type) {
					roomuse = type;
					edit_use.setText(use);
				}
			};
			RoomDialog dialog0 = new RoomDialog(mContext, onClickLister,
					R.style.auth_dialog, 0);
			Window dialogWindow0 = dialog0.getWindow();
			// All three dialogs differ only in listener and final argument; each is anchored at
			// the bottom of the screen with the same animation style.
			dialogWindow0.setGravity(Gravity.BOTTOM);
			dialogWindow0.setWindowAnimations(R.style.mystyle); // 添加动画
			dialog0.show();
			break;
		case R.id.relative_usetype:
			RoomDialog.OnRoomClickListener roomListlist = new RoomDialog.OnRoomClickListener() {

				@Override
				public void getText(String use, int type) {
					roomuser = type;
					edit_usetype.setText(use);
				}
			};
			RoomDialog dialog1 = new RoomDialog(mContext, roomListlist,
					R.style.auth_dialog, 1);
			Window dialogWindow1 = dialog1.getWindow();
			dialogWindow1.setGravity(Gravity.BOTTOM);
			dialogWindow1.setWindowAnimations(R.style.mystyle); // 添加动画
			dialog1.show();
			break;
		case R.id.relative_state:
			RoomDialog.OnRoomClickListener roomListliststate = new RoomDialog.OnRoomClickListener() {

				@Override
				public void getText(String use, int type) {
					roomstate = type;
					edit_state.setText(use);
				}
			};
			RoomDialog dialog2 = new RoomDialog(mContext, roomListliststate,
					R.style.auth_dialog, 2);
			Window dialogWindow2 = dialog2.getWindow();
			dialogWindow2.setGravity(Gravity.BOTTOM);
			dialogWindow2.setWindowAnimations(R.style.mystyle); // 添加动画
			dialog2.show();
			break;
		case R.id.text_right:
			// The name must pass StringUtils.isValidString, but the number is not checked and may
			// be sent as an empty roomno.
			roomno = edit_num.getText().toString();
			String roomname = edit_roomname.getText().toString();
			if (StringUtils.isValidString(roomname)) {
				updateRoom(roomBean, roomname);
			} else {
				ToastUtil.MyToast(mContext, "房间号不能为空！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改房间
	 */
	public void updateRoom(RoomBean roomBean, String roomname) {
		// Fields this screen does not edit (id, floor, show state, type, other-use text, order)
		// are copied from the bean, so the request carries the full room record alongside the
		// edited name, number and codes.
		String id = roomBean.getId();
		String floor = roomBean.getFloor();
		int roomshowstate = roomBean.getRoomshowstate();
		int roomtype = roomBean.getRoomtype();
		String roomuseother = roomBean.getRoomuseother();
		int roomorder = roomBean.getRoomorder();
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		params.put("id", id);
		params.put("floor", floor);
		params.put("room", roomname);
		params.put("roomshowstate", String.valueOf(roomshowstate));
		params.put("roomtype", String.valueOf(roomtype));
		params.put("roomuse", String.valueOf(roomuse));
		params.put("roomuseother", roomuseother);
		params.put("roomuser", String.valueOf(roomuser));
		params.put("roomstate", String.valueOf(roomstate));
		params.put("roomno", roomno);
		params.put("roomorder", String.valueOf(roomorder));
		// The loading dialog is dismissed first in the callback, for both success and failure
		// replies.
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackageroom/updateRoom.do", new CallBackListener() {

					@Override
					public void onCallBack(String url, ResponseBase resp) {
						DialogUtil.dismissDialog();
						if (resp.statusCode == 200) {
							ToastUtil.MyToast(mContext, "修改房间信息成功!");
							// Sets the static RoomActivity.isUpdate flag before finishing and
							// leaves it for RoomActivity to act on.
							RoomActivity.isUpdate = true;
							finish();
						} else {
							ToastUtil.MyToast(mContext, resp.message);
						}
					}
				});
	}
}
