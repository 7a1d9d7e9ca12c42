/*
 * Collects a registrant's details and binds a card-reader card to a chosen room, then submits them
 * in one request. Name and ID number come from an OCR result or a real-name record passed in the
 * intent. The unit list, floor list, room check and final bind are server requests sent through
 * RequestUtil with this activity as the callback; onCallBack routes each reply by its endpoint
 * path. The selected unit, cached floors, floor and room are shared fields, so a unit must be
 * chosen before a room, and choosing a new unit clears the room. Submit stays disabled until a
 * card comes back from CSECChooseActivity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.model.CardBean;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.OCRBean;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.GroupChooseDialog;
import com.jalrivik.ui.citychoose.RoomChooseDialog;
import com.jalrivik.ui.dialogs.ECRealInfoDialog;
import com.jalrivik.ui.dialogs.ECRealPhoneDialog;
import com.jalrivik.ui.dialogs.ECRealRoomDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.dialogs.ResultHintDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 企业绑定卡(刷卡器)
 */
public class ECRealInfoActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Submit reads name, ID number and phone back from these views, so whatever they display is
     * what gets validated and sent.
     */
    private TextView text_truename;
    private TextView text_cardno;
    private TextView text_group;
    private TextView text_room;
    private TextView text_phone;
    private TextView text_ecbind;

    private Button btn_submit;

    /**
     * Set only in onActivityResult; once it is non-null the submit button becomes clickable.
     */
    private CardBean cardBean;

    /**
     * Loaded in initData from the "neworgId" preference, defaulting to an empty string, and sent
     * as org_id for the unit query and as orgId in both bind requests.
     */
    private String orgId = null;

    /**
     * The selected unit; its lockpackageId drives the floor query and the bind request, and
     * replacing it clears the floors, floorBean and roomBean fields.
     */
    private LockGroupBean lockGroupBean = null;
    private RoomBean roomBean = null;
    private FloorBean floorBean;
    /**
     * Floor list cached for the current unit so later room taps reopen the chooser without a
     * request; chooseGroup sets it to null so the next room tap fetches again.
     */
    private List<FloorBean> floors = new ArrayList<FloorBean>();

    /**
     * Whichever of realNameBean and ocrBean is non-null decides which bind endpoint submit uses,
     * with ocrBean checked first.
     */
    private RealNameBean realNameBean;
    private OCRBean ocrBean;
    /**
     * Read from the intent and only passed on to the phone dialog.
     */
    private boolean isNoPhone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData writes into those
        // views, so the order of these three calls matters.
        setContentView(R.layout.activity_ecreal_info);
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("用户登记信息");

        // Every tappable row and the submit button share this activity's onClick, which switches
        // on the view id.
        findViewById(R.id.linear_left).setOnClickListener(this);

        findViewById(R.id.text_change_info).setOnClickListener(this);
        findViewById(R.id.relative_truename).setOnClickListener(this);
        findViewById(R.id.relative_cardno).setOnClickListener(this);
        findViewById(R.id.relative_group).setOnClickListener(this);
        findViewById(R.id.relative_room).setOnClickListener(this);
        findViewById(R.id.relative_phone).setOnClickListener(this);
        findViewById(R.id.relative_ecbind).setOnClickListener(this);

        text_truename = (TextView) findViewById(R.id.text_truename);
        text_cardno = (TextView) findViewById(R.id.text_cardno);
        text_group = (TextView) findViewById(R.id.text_group);
        text_room = (TextView) findViewById(R.id.text_room);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_ecbind = (TextView) findViewById(R.id.text_ecbind);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // setClickable(false) has to come after setOnClickListener, because attaching a listener
        // makes the view clickable again; swapped, submit would be active before a card is bound.
        btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
        btn_submit.setClickable(false);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is optional; a missing key leaves the bean null or isNoPhone false.
        if (bundle != null && bundle.containsKey("ocrBean")) {
            ocrBean = (OCRBean) bundle.getSerializable("ocrBean");
        }
        if (bundle != null && bundle.containsKey("realNameBean")) {
            realNameBean = (RealNameBean) bundle.getSerializable("realNameBean");
        }
        if (bundle != null && bundle.containsKey("isNoPhone")) {
            isNoPhone = bundle.getBoolean("isNoPhone");
        }

        if (ocrBean != null) {
            text_truename.setText(ocrBean.getName());
            text_cardno.setText(ocrBean.getCardno());
        }

        // Applied after the OCR values, so if both beans arrive the real-name values are shown,
        // although submit still takes the OCR path.
        if (realNameBean != null) {
            text_truename.setText(realNameBean.getTruename());
            text_cardno.setText(realNameBean.getCardno());
        }

        orgId = SharedPreUtil.init(mContext).getString("neworgId", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure with a toast. For example,
                // with an empty name and no unit chosen, only the name message appears.
                String truename = text_truename.getText().toString();
                if (StringUtils.isEmpty(truename)) {
                    ToastUtil.MyToast(mContext, "真实姓名不能为空！");
                    return;
                }

                String cardno = text_cardno.getText().toString();
                if (StringUtils.isEmpty(cardno)) {
                    ToastUtil.MyToast(mContext, "身份证号不能为空！");
                    return;
                }

                // Unit and room are checked through their beans, not the text views, so a room
                // label alone cannot pass.
                if (lockGroupBean == null) {
                    ToastUtil.MyToast(mContext, "请选择单元！");
                    return;
                }

                if (roomBean == null) {
                    ToastUtil.MyToast(mContext, "请选择房间号！");
                    return;
                }

                String phone = text_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.MyToast(mContext, "请验证手机号！");
                    return;
                }

                // Also guarded here, although the button only becomes clickable after a card
                // result arrives.
                if (cardBean == null) {
                    ToastUtil.MyToast(mContext, "请绑定刷卡器！");
                    return;
                }

                // If neither bean was passed in, the click passes every check but sends nothing.
                if (ocrBean != null) {
                    bindCardSlotCardInternal(truename, cardno, phone, orgId);
                } else if (realNameBean != null) {
                    bindCardSlotCardAbroad(truename, cardno, phone, orgId);
                }

                break;
            case R.id.text_change_info:
                // Runtime permission prompts exist only from API 23; on older versions the camera
                // screen opens directly.
                if (Build.VERSION.SDK_INT >= 23) {//Build.VERSION_CODES.M
                    String[] requestPermissions = Permission.Group.STORAGE;
                    if (MyDialogPermission.lacksPermission(requestPermissions, mContext)) {
                        // Request code 102 is the only code onRequestPermissionsResult reacts to.
                        ActivityCompat.requestPermissions(this, requestPermissions, 102);
                    } else {
                        nextERealCameraActivity();
                    }
                } else {
                    nextERealCameraActivity();
                }
                break;
            case R.id.relative_truename:
                // The tab value tells the edit dialog and its listener which field is being
                // edited: 0 for the name, 1 for the ID number.
                changeInfo(text_truename.getText().toString(), 0);
                break;
            case R.id.relative_cardno:
                changeInfo(text_cardno.getText().toString(), 1);
                break;
            case R.id.relative_group:
                queryELockPkgPage(orgId);
                break;
            case R.id.relative_room:
                // A room can only be chosen under a unit with a non-empty lockpackageId.
                if (lockGroupBean != null && !StringUtils.isEmpty(lockGroupBean.getLockpackageId())) {
                    // The null check matters because chooseGroup sets floors to null. A cached
                    // list reopens the chooser with the current floor and room preselected;
                    // otherwise the floors are fetched first.
                    if (floors != null && floors.size() > 0) {
                        chooseRoom(floors, floorBean, roomBean, lockGroupBean.getLockpackageId());
                    } else {
                        queryFloorArrayByPackageId(lockGroupBean.getLockpackageId());
                    }
                } else {
                    ToastUtil.MyToast(mContext, "请先选择单元！");
                    return;
                }
                break;
            case R.id.relative_phone:
                checkPhone();
                break;
            case R.id.relative_ecbind:
                Intent intent2 = new Intent(mContext, CSECChooseActivity.class);
                // Uses request code 0, but onActivityResult ignores the request code and looks
                // only at resultCode and the returned extras.
                startActivityForResult(intent2, 0);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // Every requested permission must be granted. The first denial shows the permission
            // dialog and stops; an empty result array shows that dialog with an empty message.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new MyDialogPermission(this, getString(R.string.storege_camero_permission)).show();
                        return;
                    }
                }
                nextERealCameraActivity();
            } else {
                new MyDialogPermission(this, "").show();
            }
        }
    }

    /**
     * 下一步拍照
     */
    private void nextERealCameraActivity() {
        // The camera screen replaces this one: finishing right after starting it removes this
        // screen from the back stack, and the entered data is not carried over.
        Intent intent = new Intent(mContext, ECRealCameraActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        ((Activity) mContext).finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and 1000 are handled the same way: a returned cardBean marks the row bound and
        // enables submit. Without that key, or with any other result code, nothing changes.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("cardBean")) {
                cardBean = (CardBean) bundle.getSerializable("cardBean");
                text_ecbind.setText("已绑定");
                btn_submit.setBackgroundResource(R.drawable.submit_btn);
                btn_submit.setClickable(true);
            }
        } else if (resultCode == 1000) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("cardBean")) {
                cardBean = (CardBean) bundle.getSerializable("cardBean");
                text_ecbind.setText("已绑定");
                btn_submit.setBackgroundResource(R.drawable.submit_btn);
                btn_submit.setClickable(true);
            }
        }
    }

    /**
     * The captured tab picks the field to overwrite, and only a dialog result with type 0 is
     * applied. Any other type leaves both fields as they were.
     */
    private void changeInfo(String text, int tab) {
        ECRealInfoDialog.OnECRealInfoClickListener onClickListener = new ECRealInfoDialog.OnECRealInfoClickListener() {
            @Override
            public void getText(String text, int type) {
                if (type == 0) {
                    if (tab == 0) {
                        text_truename.setText(text);
                    } else if (tab == 1) {
                        text_cardno.setText(text);
                    }
                }
            }
        };

        ECRealInfoDialog authDialog = new ECRealInfoDialog(mContext, onClickListener, R.style.auth_dialog, text, tab);
        authDialog.setCancelable(true);
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.show();
    }

    /**
     * Picking a unit clears the room label, cached floors, floor and room. That way a room from
     * the old unit cannot be submitted, and the next room tap fetches floors for the new unit.
     */
    private void chooseGroup(List<LockGroupBean> lockGroupBeen) {
        GroupChooseDialog.OnGroupChooseClickListener onClickListener = new GroupChooseDialog.OnGroupChooseClickListener() {
            @Override
            public void getText(LockGroupBean lockGroupBean) {
                ECRealInfoActivity.this.lockGroupBean = lockGroupBean;
                text_group.setText(lockGroupBean.getName());
                text_room.setText("");
                floors = null;
                floorBean = null;
                roomBean = null;
            }
        };
        GroupChooseDialog groupChooseDialog = new GroupChooseDialog(mContext, onClickListener, R.style.auth_dialog, lockGroupBeen, lockGroupBean);
        Window window = groupChooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        groupChooseDialog.show();
    }

    /**
     * The listener copies the dialog's floor list, floor and room back into the fields, so
     * reopening the chooser restores the last selection.
     */
    private void chooseRoom(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean, String lockpackageId) {
        RoomChooseDialog.OnRoomChooseClickListener onClickListener = new RoomChooseDialog.OnRoomChooseClickListener() {
            @Override
            public void getText(List<FloorBean> floorslist, FloorBean floorBean, RoomBean roomBean) {
                ECRealInfoActivity.this.floors = floorslist;
                ECRealInfoActivity.this.floorBean = floorBean;
                ECRealInfoActivity.this.roomBean = roomBean;

                // The floor name is prefixed unless it is the "@@@@" entry. For example, floor "3"
                // with room "02" shows "302", while the "@@@@" floor shows just "02".
                String room = roomBean.getRoom();
                if (!floorBean.getName().equals("@@@@")) {
                    room = floorBean.getName() + roomBean.getRoom();
                }
                text_room.setText(room);

                // Each room pick is checked against the current ID number; the reply is handled in
                // onCallBack.
                validRoomCert(roomBean.getId());
            }
        };
        RoomChooseDialog roomChooseDialog = new RoomChooseDialog(mContext, onClickListener, R.style.auth_dialog, floors, floorBean, roomBean, lockpackageId);
        Window window = roomChooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        roomChooseDialog.show();
    }

    /**
     * Shown only when validRoomCert returns validresult 1. Choosing tab 0 opens ECInfoActivity
     * with the room id and the displayed ID number, and this screen stays open.
     */
    private void roomInfo() {
        ECRealRoomDialog.OnECRealRoomClickListener onClickListener = new ECRealRoomDialog.OnECRealRoomClickListener() {
            @Override
            public void getText(String text, int tab) {
                if (tab == 0) {
                    Intent intent = new Intent(mContext, ECInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", roomBean.getId());
                    bundle.putString("cardno", text_cardno.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
        ECRealRoomDialog roomDialog = new ECRealRoomDialog(mContext, onClickListener, R.style.auth_dialog);
        roomDialog.setCancelable(true);
        roomDialog.setCanceledOnTouchOutside(false);
        roomDialog.show();
    }

    /**
     * 验证手机号
     */
    private void checkPhone() {
        // Only a tab 0 result fills the phone field, and submit requires only that this text is
        // non-empty.
        ECRealPhoneDialog.OnECRealPhoneClickListener onClickListener = new ECRealPhoneDialog.OnECRealPhoneClickListener() {
            @Override
            public void getText(String text, int tab) {
                if (tab == 0) {
                    text_phone.setText(text);
                }
            }
        };

        ECRealPhoneDialog phoneDialog = new ECRealPhoneDialog(mContext, onClickListener, R.style.auth_dialog, isNoPhone);
        // Not cancelable, so back cannot dismiss it; only its own buttons close it.
        phoneDialog.setCancelable(false);
        phoneDialog.setCanceledOnTouchOutside(false);
        phoneDialog.show();
    }

    /**
     * 查询小区单元信息列表
     *
     * @param orgId 组织ID
     */
    private void queryELockPkgPage(String orgId) {
        // Each query shows the loading dialog, and the matching branch in onCallBack dismisses it.
        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", orgId);
        // Asks for page 1 with a page size of 999, so up to 999 units arrive in one reply.
        map.put("_pageSize", String.valueOf(999));
        map.put("_pageNo", String.valueOf(1));

        // The endpoint path is also the key onCallBack matches on, and LockGroupsParser is what
        // lets that branch cast the reply to ResLockGroupList.
        RequestUtil.sendRequest(mContext, map, new LockGroupsParser(), "/elockpackage/queryELockPkgPage.do", this);
    }

    /**
     * 查询楼栋信息
     */
    public void queryFloorArrayByPackageId(String lockpackageId) {
        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> map = new HashMap<String, String>();
        map.put("lockpackageId", lockpackageId);
        // The floor list comes back as a single "floorarray" string in the reply's jsonObject,
        // which onCallBack splits.
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elockpackageroom/queryFloorArrayByPackageId.do", this);
    }

    /**
     * 验证房间是否可绑定证件
     */
    public void validRoomCert(String roomid) {
        // Reads the static CSActivity.authInfo, which must already be set when this runs; the two
        // bind methods do the same.
        String kfgrantid = CSActivity.authInfo.getLockgrantId();
        String kfuserid = SharedPreUtil.init(mContext).getString("userId", "");
        // The ID number is taken from the displayed text, so edits made through changeInfo are the
        // ones that get checked.
        String certno = text_cardno.getText().toString();

        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> map = new HashMap<String, String>();
        map.put("kfgrantid", kfgrantid);
        map.put("kfuserid", kfuserid);
        map.put("certno", certno);
        // The fixed certtype "111" is also sent by the OCR bind; the real-name bind sends the
        // bean's own certtype.
        map.put("certtype", "111");
        map.put("roomid", roomid);

        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/wy/validRoomCert.do", this);
    }

    /**
     * 绑定通用卡【身份证绑定】
     *
     * @param truename 真实姓名
     * @param cardno   身份证号
     * @param mobile   手机号
     */
    public void bindCardSlotCardInternal(String truename, String cardno, String mobile, String orgId) {
        // Reads ocrBean without a null check; onClick calls this only when ocrBean is non-null.
        String kfgrantid = CSActivity.authInfo.getLockgrantId();
        String kfuserid = SharedPreUtil.init(mContext).getString("userId", "");
        String certsex = ocrBean.getSex();
        String nationality = ocrBean.getFolk();
        String birthdate = ocrBean.getBirthday();
        String peraddress = ocrBean.getAddress();
        String signorg = ocrBean.getIssue_authority();
        String validdate = ocrBean.getValid_period();
        String cardurl1 = ocrBean.getFileurl();
        String cardurl2 = ocrBean.getFileurlback();
        // lockGroupBean, roomBean and cardBean are non-null here because submit checks all three
        // before calling.
        String lockpackageId = lockGroupBean.getLockpackageId();
        String roomid = roomBean.getId();
        int cardStyle = cardBean.getCardStyle();
        String cardUuid = cardBean.getUuid();
        String cardType = cardBean.getCardtype();

        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> map = new HashMap<String, String>();
        map.put("kfgrantid", kfgrantid);
        map.put("kfuserid", kfuserid);
        map.put("cardno", cardno);
        map.put("certtype", "111");
        map.put("mobile", mobile);
        map.put("truename", truename);
        map.put("certsex", certsex);
        map.put("nationality", nationality);
        map.put("birthdate", birthdate);
        map.put("peraddress", peraddress);
        map.put("signorg", signorg);
        map.put("validdate", validdate);
        map.put("cardurl1", cardurl1);
        map.put("cardurl2", cardurl2);

        // addType 3 and an empty userRelation are sent identically by both bind methods.
        map.put("addType", String.valueOf(3));
        map.put("userRelation", "");
        map.put("orgId", orgId);
        map.put("lockpackageId", lockpackageId);
        map.put("roomid", roomid);

        map.put("cardStyle", String.valueOf(cardStyle));
        map.put("cardUuid", cardUuid);
        map.put("cardType", cardType);

        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/wy/bindCardSlotCardInternal.do", this);
    }

    /**
     * 绑定通用卡【港澳台证绑定】
     */
    public void bindCardSlotCardAbroad(String truename, String cardno, String mobile, String orgId) {
        // Same request shape as the OCR bind but filled from realNameBean. It adds English
        // surname, country, local phone and a third image URL, and drops ethnicity, address and
        // issuing authority.
        String kfgrantid = CSActivity.authInfo.getLockgrantId();
        String kfuserid = SharedPreUtil.init(mContext).getString("userId", "");
        String certtype = realNameBean.getCerttype();
        String certsex = realNameBean.getCertsex();
        String surnameen = realNameBean.getSurnameen();
        String country = realNameBean.getCountry();
        String birthdate = realNameBean.getBirthdate();
        String validdate = realNameBean.getValiddate();
        String localtel = realNameBean.getLocaltel();
        String cardurl1 = realNameBean.getCardurl1();
        String cardurl2 = realNameBean.getCardurl2();
        String cardurl3 = realNameBean.getCardurl3();
        String lockpackageId = lockGroupBean.getLockpackageId();
        String roomid = roomBean.getId();
        int cardStyle = cardBean.getCardStyle();
        String cardUuid = cardBean.getUuid();
        String cardType = cardBean.getCardtype();

        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> map = new HashMap<String, String>();
        map.put("kfgrantid", kfgrantid);
        map.put("kfuserid", kfuserid);
        map.put("mobile", mobile);
        map.put("cardno", cardno);
        map.put("certtype", certtype);
        map.put("truename", truename);
        map.put("certsex", certsex);
        map.put("surnameen", surnameen);
        map.put("birthdate", birthdate);
        map.put("localtel", localtel);
        map.put("country", country);
        map.put("validdate", validdate);
        map.put("cardurl1", cardurl1);
        map.put("cardurl2", cardurl2);
        map.put("cardurl3", cardurl3);

        map.put("addType", String.valueOf(3));
        map.put("userRelation", "");
        map.put("orgId", orgId);
        map.put("lockpackageId", lockpackageId);
        map.put("roomid", roomid);

        map.put("cardStyle", String.valueOf(cardStyle));
        map.put("cardUuid", cardUuid);
        map.put("cardType", cardType);

        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/wy/bindCardSlotCardAbroad.do", this);
    }

    @Override
    public void onCallBack(String closecmd, ResponseBase response) {
        // Replies are routed by endpoint path. Every matched branch dismisses the loading dialog
        // before anything else, and an unmatched path is ignored.
        if (closecmd.equals("/elockpackage/queryELockPkgPage.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // The cast holds because queryELockPkgPage used LockGroupsParser. A null or empty
                // unit list shows nothing, not even a toast.
                ResLockGroupList resLockGroupList = (ResLockGroupList) response;
                List<LockGroupBean> lockGroupBeen = resLockGroupList.getLockGroupBeen();
                if (lockGroupBeen != null && lockGroupBeen.size() > 0) {
                    chooseGroup(lockGroupBeen);
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (closecmd.equals("/elockpackageroom/queryFloorArrayByPackageId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                try {
                    boolean isDefault = false;
                    // getString throws if "floorarray" is missing; the catch only logs, so no
                    // chooser opens.
                    String floorarray = response.jsonObject.getString("floorarray");

                    // The cache is replaced before parsing, so after an exception floors is an
                    // empty list and the next room tap queries again.
                    floors = new ArrayList<FloorBean>();
                    if (StringUtils.isValidString(floorarray)) {
                        // Every path adds an "@@@@" entry if it is not already there. For example,
                        // "A,B" gives A, B, @@@@; "A,@@@@" gives A, @@@@; "A" gives A, @@@@; an
                        // invalid or empty string gives only @@@@.
                        if (floorarray.contains(",")) {// 多楼栋
                            String floor[] = floorarray.split(",");

                            for (int i = 0; i < floor.length; i++) {
                                FloorBean floorBean = new FloorBean();
                                floorBean.setName(floor[i]);
                                floors.add(floorBean);
                                if (floor[i].equals("@@@@")) {
                                    isDefault = true;
                                }
                            }
                            if (!isDefault) {
                                FloorBean floorBean = new FloorBean();
                                floorBean.setName("@@@@");
                                floors.add(floorBean);
                            }
                        } else {
                            FloorBean floorBean = new FloorBean();
                            floorBean.setName(floorarray);
                            floors.add(floorBean);

                            if (!floorarray.equals("@@@@")) {
                                FloorBean floorBean0 = new FloorBean();
                                floorBean0.setName("@@@@");
                                floors.add(floorBean0);
                            }
                        }
                        // Null floor and room open the chooser with nothing preselected.
                        chooseRoom(floors, null, null, lockGroupBean.getLockpackageId());
                    } else {//floorarray为空，表示无楼栋概念
                        FloorBean floorBean0 = new FloorBean();
                        floorBean0.setName("@@@@");
                        floors.add(floorBean0);

                        chooseRoom(floors, null, null, lockGroupBean.getLockpackageId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (closecmd.equals("/accesscard/wy/validRoomCert.do")) {//判断证件是否可用
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                try {
                    // Only validresult 1 opens the room dialog; any other value gives no feedback.
                    int validresult = response.jsonObject.getInt("validresult");
                    if (validresult == 1) {
                        roomInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (closecmd.equals("/accesscard/wy/bindCardSlotCardInternal.do") || closecmd.equals("/accesscard/wy/bindCardSlotCardAbroad.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                showResultHint("", 3);
            } else {
                showResultHint(response.message, 4);
            }
        }
    }

    /**
     * 显示提交结果
     */
    private void showResultHint(String message, int type) {
        ResultHintDialog.OnHintClickListener hintOnClickListener = new ResultHintDialog.OnHintClickListener() {
            @Override
            public void getText(String text, int tab) {
                // Only tab 3 closes anything: it finishes the CSECRealActivity instance if one
                // exists, then this activity.
                if (tab == 3) {
                    if (CSECRealActivity.instance != null) {
                        CSECRealActivity.instance.finish();
                    }
                    ECRealInfoActivity.this.finish();
                }
            }
        };

        ResultHintDialog hintDialog = new ResultHintDialog(mContext, hintOnClickListener, R.style.auth_dialog, message, type);
        // Neither back nor an outside touch dismisses it, so the result is only left through its
        // own buttons.
        hintDialog.setCancelable(false);
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.show();
    }

}
