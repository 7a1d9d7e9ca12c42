/*
 * Collects a resident "clue" for one face record and sends it to the server. The face record, a
 * lock-grant holder and earlier clues arrive as Intent extras, and the earlier clues fill three
 * rows of tappable chips for name, phone and address. The user marks the person as a resident or a
 * non-resident and picks a tag, and a resident also needs a name, phone and address. Picking the
 * trailing "其他" address chip runs a chain: fetch lock groups, choose one, fetch its floors, then
 * choose a room, and the room replaces that chip. Submit shows a confirm dialog, then posts the
 * answer, and success returns RESULT_OK and finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.model.FaceClueBean;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.FlowLayout;
import com.jalrivik.ui.citychoose.GroupChooseDialog;
import com.jalrivik.ui.citychoose.RoomChooseDialog;
import com.jalrivik.ui.dialogs.FaceInfoDialog;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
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
 * Handles its own clicks and is also the callback for every request it sends; onCallBack tells the
 * replies apart by their endpoint path.
 */
public class CSFaceInfoActivity extends UIActivity implements View.OnClickListener,CallBackListener {
    private static final String TAG=CSFaceInfoActivity.class.getSimpleName();
    //返回键
    private LinearLayout linear_left;
    private TextView title_text;
    private RoundImageView image_head;
    private TextView text_user,text_unuser;
    private LinearLayout lin_user,lin_unuser;
    private TextView text_yz,text_zk,text_bm,text_other;
    private TextView text_zdg,text_kd,text_zj,text_wx;
    private TextView text_bj,text_fphs,text_zx,text_xs;
    private TextView text_wg,text_other2;
    private FlowLayout flowLayout_name,flowLayout_phone,flowLayout_address;
    /**
     * Chip labels for the name row; initData appends "其他" last, after any names from earlier
     * clues.
     */
    private ArrayList<String> names=new ArrayList<String>();
	private ArrayList<String> phones=new ArrayList<String>();
    /**
     * Rooms behind the address chips, in display order; the last entry is always the "其他"
     * placeholder, because chooseRoom writes over it and then appends a new one.
     */
    private ArrayList<RoomBean> addresss=new ArrayList<RoomBean>();
    private EditText edit_livetype,edit_livetag,edit_name,edit_phone,edit_address;
    private Button btn_submit,btn_unsubmit;

    /**
     * Set only from the "cs" extra; setConfir reads its lock-grant id when it builds the confirm
     * request.
     */
    private CSBean authInfo=null;
    private FaceBean faceBean=null;
    /**
     * The chosen address entry; btn_submit accepts it only when it has a non-empty id, and
     * chooseGroup clears it to null.
     */
    private RoomBean roomBean;
    //租户小区
    private LockGroupBean lockGroupBean=null;
    /**
     * Package id of the group picked in the group dialog; the floor query and the room dialog use
     * it.
     */
    private String lockpackageId="";
    //楼号
    private List<FloorBean> floors=new ArrayList<FloorBean>();

    /**
     * Despite its name this holds the label of the selected address chip (package name plus room
     * text), which setTextView compares with each chip's text to decide the highlight.
     */
    private String roomid="";
    /**
     * 1 after text_user is tapped, 0 after text_unuser; it starts at 0 and is sent as confirm_type
     * whichever button submits.
     */
    private int livetype=0;
    /**
     * Text of the tapped tag chip in the lin_user group; an empty value blocks btn_submit.
     */
    private String livetag="";
    /**
     * Text of the tapped tag chip in the lin_unuser group; an empty value blocks btn_unsubmit.
     */
    private String unlivetag="";
    /**
     * Selected name and phone chip texts; a value of "其他" means the matching EditText supplies the
     * real value.
     */
    private String livename="";
    private String livemobile="";

    /**
     * Replaced by the "faceClueBeen" extra when present, so it is never null and an empty list
     * simply adds no clue chips.
     */
    private ArrayList<FaceClueBean> faceClueBeen=new ArrayList<FaceClueBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csface_info);

        // initData fills views found by initView, so the two calls must keep this order.
        initView();
        initData();
    }

    /**
     * Looks up every view and makes this activity the click listener for the back area, both
     * toggle texts, all fourteen tag chips and both buttons; the flow-layout chips get their own
     * listeners in setTextView.
     */
    private void initView(){
        title_text=(TextView) findViewById(R.id.text_title);
        title_text.setText("线索填写");

        linear_left=(LinearLayout)findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        image_head=(RoundImageView) findViewById(R.id.image_head);
        text_user=(TextView) findViewById(R.id.text_user);
        text_user.setOnClickListener(this);
        text_unuser=(TextView) findViewById(R.id.text_unuser);
        text_unuser.setOnClickListener(this);
        lin_user=(LinearLayout) findViewById(R.id.lin_user);
        lin_unuser=(LinearLayout) findViewById(R.id.lin_unuser);

        text_yz=(TextView) findViewById(R.id.text_yz);
        text_zk=(TextView) findViewById(R.id.text_zk);
        text_bm=(TextView) findViewById(R.id.text_bm);
        text_other=(TextView) findViewById(R.id.text_other);
        text_yz.setOnClickListener(this);
        text_zk.setOnClickListener(this);
        text_bm.setOnClickListener(this);
        text_other.setOnClickListener(this);

        text_zdg=(TextView) findViewById(R.id.text_zdg);
        text_kd=(TextView) findViewById(R.id.text_kd);
        text_zj=(TextView) findViewById(R.id.text_zj);
        text_wx=(TextView) findViewById(R.id.text_wx);
        text_bj=(TextView) findViewById(R.id.text_bj);
        text_fphs=(TextView) findViewById(R.id.text_fphs);
        text_zx=(TextView) findViewById(R.id.text_zx);
        text_xs=(TextView) findViewById(R.id.text_xs);
        text_wg=(TextView) findViewById(R.id.text_wg);
        text_other2=(TextView) findViewById(R.id.text_other2);
        text_zdg.setOnClickListener(this);
        text_kd.setOnClickListener(this);
        text_zj.setOnClickListener(this);
        text_wx.setOnClickListener(this);
        text_bj.setOnClickListener(this);
        text_fphs.setOnClickListener(this);
        text_zx.setOnClickListener(this);
        text_xs.setOnClickListener(this);
        text_wg.setOnClickListener(this);
        text_other2.setOnClickListener(this);


        flowLayout_name=(FlowLayout)findViewById(R.id.flowLayout_name);
		flowLayout_phone=(FlowLayout)findViewById(R.id.flowLayout_phone);
        flowLayout_address=(FlowLayout)findViewById(R.id.flowLayout_address);

        edit_livetype=(EditText) findViewById(R.id.edit_livetype);
        edit_livetag=(EditText) findViewById(R.id.edit_livetag);
        edit_name=(EditText) findViewById(R.id.edit_name);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
        edit_address=(EditText) findViewById(R.id.edit_address);

        btn_submit=(Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_unsubmit=(Button) findViewById(R.id.btn_unsubmit);
        btn_unsubmit.setOnClickListener(this);

    }

    /**
     * Reads the extras and builds the three chip rows; faceBean is dereferenced right away, so the
     * caller is expected to pass the "faceBean" extra.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null&&bundle.containsKey("faceBean")) {
            faceBean = (FaceBean) bundle.getSerializable("faceBean");
        }
        if (bundle!= null&&bundle.containsKey("cs")) {
            authInfo = (CSBean) bundle.getSerializable("cs");
        }
        if (bundle!= null&&bundle.containsKey("faceClueBeen")) {
            faceClueBeen = (ArrayList<FaceClueBean>) bundle.getSerializable("faceClueBeen");
        }

        // Image URL is the HttpUtil.url_img prefix joined to the photo URL after
        // StringUtils.stripQuotes is applied, with face_image_loading shown while it loads.
        String imgUrl=HttpUtil.url_img+StringUtils.stripQuotes(faceBean.getPhotourl());
        ImageDownLoader.showLocationImage(mContext, imgUrl,image_head, R.mipmap.face_image_loading);

        // Both toggle texts start in the unselected look, so neither resident nor non-resident
        // appears chosen until tapped.
        text_user.setTextColor(Color.parseColor("#FF303233"));
        text_unuser.setTextColor(Color.parseColor("#FF303233"));

        text_user.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse_n);

        // Each clue adds a name, a phone and an address only when that field passes
        // StringUtils.isValidString; equal texts from different clues become separate chips, and
        // they highlight together because highlighting compares text.
        if (faceClueBeen.size()>0){
            for (int i = 0; i <faceClueBeen.size() ; i++) {
                FaceClueBean faceClueBean=faceClueBeen.get(i);

                if (StringUtils.isValidString(faceClueBean.getLivename())) {
                    names.add(faceClueBean.getLivename());
                }
                if (StringUtils.isValidString(faceClueBean.getLivemobile())) {
                    phones.add(faceClueBean.getLivemobile());
                }

                // An address from a clue keeps the clue's package id, package name and room id,
                // with the clue's floor name stored as the room text, so its chip reads package
                // name followed by floor name.
                if (StringUtils.isValidString(faceClueBean.getRoom_id())) {
                    RoomBean roomBean=new RoomBean();
                    roomBean.setLockpackageId(faceClueBean.getLockpackage_id());
                    roomBean.setLockpackagename(faceClueBean.getLockpackage_name());
                    roomBean.setId(faceClueBean.getRoom_id());
                    roomBean.setRoom(faceClueBean.getFloor_name());

                    addresss.add(roomBean);
                }
            }
        }

        // "其他" is added last to each row so the user can type a value that no clue offers.
        names.add("其他");
        phones.add("其他");

        // The address placeholder has an empty package name, so its chip reads just "其他"; no id is
        // set here, so picking it alone does not pass the submit check.
        RoomBean roomBean=new RoomBean();
        roomBean.setLockpackagename("");
        roomBean.setRoom("其他");
        addresss.add(roomBean);

        // Tab 0 fills the name row and tab 1 the phone row; the room list goes to the two-argument
        // overload.
        initDataFlowLayout(names,mContext,0);
        initDataFlowLayout(phones,mContext,1);
        initDataFlowLayout(addresss,mContext);
    }

    @Override
    public void onClick(View v) {
        // Each group of chips works as a single choice: the group is reset to the unselected look,
        // the tapped chip is highlighted, and its text becomes the tag.
        switch (v.getId()) {
            // Slides out with the base slide animation and closes without setting a result.
            case R.id.linear_left: {
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
            }
            break;
            // Shows the resident panel (lin_user) and hides the non-resident one; only the visible
            // panel's button can submit.
            case R.id.text_user: {
                livetype=1;
                text_user.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_unuser.setTextColor(Color.parseColor("#FF303233"));

                text_user.setBackgroundResource(R.drawable.btn_shape_ellipse);
                text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse_n);

                lin_user.setVisibility(View.VISIBLE);
                lin_unuser.setVisibility(View.GONE);
            }
            break;
            // Returns livetype to 0 and swaps the panels and highlight back.
            case R.id.text_unuser: {
                livetype=0;
                text_user.setTextColor(Color.parseColor("#FF303233"));
                text_unuser.setTextColor(Color.parseColor("#FFFFFFFF"));

                text_user.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
                text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse);

                lin_user.setVisibility(View.GONE);
                lin_unuser.setVisibility(View.VISIBLE);
            }
            break;
            // The three chips before text_other hide edit_livetype, because a fixed tag needs no
            // typed value.
            case R.id.text_yz: {
                setTextBg();
                text_yz.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_yz.setBackgroundResource(R.drawable.btn_shape_ellipse);

                livetag=text_yz.getText().toString();
                edit_livetype.setVisibility(View.GONE);
            }
            break;
            case R.id.text_zk: {
                setTextBg();
                text_zk.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zk.setBackgroundResource(R.drawable.btn_shape_ellipse);

                livetag=text_zk.getText().toString();
                edit_livetype.setVisibility(View.GONE);
            }
            break;
            case R.id.text_bm: {
                setTextBg();
                text_bm.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_bm.setBackgroundResource(R.drawable.btn_shape_ellipse);

                livetag=text_bm.getText().toString();
                edit_livetype.setVisibility(View.GONE);
            }
            break;
            // Choosing "其他" shows edit_livetype; btn_submit then requires it to be non-empty and
            // setConfir sends its text in place of "其他".
            case R.id.text_other: {
                setTextBg();
                text_other.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_other.setBackgroundResource(R.drawable.btn_shape_ellipse);

                livetag=text_other.getText().toString();
                edit_livetype.setVisibility(View.VISIBLE);
            }
            break;
            // Same pattern for the non-resident group through setTextBg2; all nine chips before
            // text_other2 hide edit_livetag.
            case R.id.text_zdg: {
                setTextBg2();
                text_zdg.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zdg.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_zdg.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_kd: {
                setTextBg2();
                text_kd.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_kd.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_kd.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_zj: {
                setTextBg2();
                text_zj.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zj.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_zj.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_wx: {
                setTextBg2();
                text_wx.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_wx.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_wx.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_bj: {
                setTextBg2();
                text_bj.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_bj.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_bj.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_fphs: {
                setTextBg2();
                text_fphs.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_fphs.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_fphs.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_zx: {
                setTextBg2();
                text_zx.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zx.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_zx.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_xs: {
                setTextBg2();
                text_xs.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_xs.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_xs.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            case R.id.text_wg: {
                setTextBg2();
                text_wg.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_wg.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_wg.getText().toString();
                edit_livetag.setVisibility(View.GONE);
            }
            break;
            // Shows edit_livetag, whose text replaces "其他" when btn_unsubmit sends.
            case R.id.text_other2: {
                setTextBg2();
                text_other2.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_other2.setBackgroundResource(R.drawable.btn_shape_ellipse);

                unlivetag=text_other2.getText().toString();
                edit_livetag.setVisibility(View.VISIBLE);
            }
            break;
            // Checks in order tag, name, phone, address, and stops at the first failure with a
            // toast; for each of the first three, "其他" also needs its EditText filled.
            case R.id.btn_submit: {
                if (StringUtils.isEmpty(livetag)){
                    ToastUtil.MyToast(mContext, "请选择住户身份");
                    return;
                }else{
                    String  livetagOther=edit_livetype.getText().toString();
                    if (livetag.equals("其他")){
                        if (StringUtils.isEmpty(livetagOther)){
                            ToastUtil.MyToast(mContext,"请选择住户身份");
                            return;
                        }
                    }
                }

                // livename stays empty until a name chip is tapped; "其他" counts as a choice only
                // when edit_name has text.
                if (StringUtils.isEmpty(livename)){
                    ToastUtil.MyToast(mContext, "请选择住户姓名");
                    return;
                }else{
                    String  livetagOther=edit_name.getText().toString();
                    if (livename.equals("其他")){
                        if (StringUtils.isEmpty(livetagOther)){
                            ToastUtil.MyToast(mContext,"请选择住户姓名");
                            return;
                        }
                    }
                }

                if (StringUtils.isEmpty(livemobile)){
                    ToastUtil.MyToast(mContext, "请选择住户电话");
                    return;
                }else{
                    String  livetagOther=edit_phone.getText().toString();
                    if (livemobile.equals("其他")){
                        if (StringUtils.isEmpty(livetagOther)){
                            ToastUtil.MyToast(mContext,"请选择住户电话");
                            return;
                        }
                    }
                }

                // An address counts only when the chosen RoomBean carries an id, so the
                // placeholder fails until chooseRoom replaces it with a room from the dialog.
                if (roomBean!=null&&!StringUtils.isEmpty(roomBean.getId())){
                    setConfir(1);
                }else{
                    ToastUtil.MyToast(mContext, "请选择所属位置");
                    return;
                }
            }
            break;
            // Only the tag is checked here; setConfir(0) later sends empty name, phone, package
            // and room values.
            case R.id.btn_unsubmit: {
                if (StringUtils.isEmpty(unlivetag)){
                    ToastUtil.MyToast(mContext, "请选择具体身份");
                    return;
                }else{
                    String  livetag2=edit_livetag.getText().toString();
                    if (unlivetag.equals("其他")){
                        if (StringUtils.isEmpty(livetag2)){
                            ToastUtil.MyToast(mContext,"请选择具体身份");
                            return;
                        }
                    }
                }
                setConfir(0);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Resets the four lin_user tag chips to the unselected text colour and background before one
     * is highlighted.
     */
    private void setTextBg(){
        text_yz.setTextColor(Color.parseColor("#FF303233"));
        text_yz.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_zk.setTextColor(Color.parseColor("#FF303233"));
        text_zk.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_bm.setTextColor(Color.parseColor("#FF303233"));
        text_bm.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_other.setTextColor(Color.parseColor("#FF303233"));
        text_other.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
    }

    /**
     * Resets all ten lin_unuser tag chips the same way.
     */
    private void setTextBg2(){
        text_zdg.setTextColor(Color.parseColor("#FF303233"));
        text_zdg.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_kd.setTextColor(Color.parseColor("#FF303233"));
        text_kd.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_zj.setTextColor(Color.parseColor("#FF303233"));
        text_zj.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_wx.setTextColor(Color.parseColor("#FF303233"));
        text_wx.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_bj.setTextColor(Color.parseColor("#FF303233"));
        text_bj.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_fphs.setTextColor(Color.parseColor("#FF303233"));
        text_fphs.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_zx.setTextColor(Color.parseColor("#FF303233"));
        text_zx.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_xs.setTextColor(Color.parseColor("#FF303233"));
        text_xs.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_wg.setTextColor(Color.parseColor("#FF303233"));
        text_wg.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        text_other2.setTextColor(Color.parseColor("#FF303233"));
        text_other2.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
    }

    /**
     * Opens FaceInfoDialog and sends nothing until its listener reports position 1; tab 1 sends
     * the full resident clue and any other tab sends only the non-resident tag. Other positions do
     * nothing.
     */
    private void setConfir(final int tab){
        FaceInfoDialog.OnFaceInfoClickListener onItemClickListener
                = new FaceInfoDialog.OnFaceInfoClickListener() {
            @Override
            public void getText(String value, int position) {
                // Values are read again when the dialog reports, so edits made while it was open
                // are included.
                if (position == 1) {
                    if (tab==1){
                        String  livetagOther=edit_livetype.getText().toString();
                        String confirmTag=livetag;
                        if (livetag.equals("其他")){
                            if (StringUtils.isNotEmpty(livetagOther)){
                                confirmTag=livetagOther;
                            }
                        }

                        String  nameOther=edit_name.getText().toString();
                        String confirmName=livename;
                        if (livename.equals("其他")){
                            if (StringUtils.isNotEmpty(nameOther)){
                                confirmName=nameOther;
                            }
                        }

                        String  phoneOther=edit_phone.getText().toString();
                        String confirmMobile=livemobile;
                        if (livemobile.equals("其他")){
                            if (StringUtils.isNotEmpty(phoneOther)){
                                confirmMobile=phoneOther;
                            }
                        }

                        // These locals shadow the fields of the same names; package and room id
                        // come from the chosen RoomBean, and both stay empty when it is null.
                        String lockpackageId="";
                        String roomid="";
                        if (roomBean!=null){
                            lockpackageId=roomBean.getLockpackageId();
                            roomid=roomBean.getId();
                        }
                        wgyconfirm(authInfo.getLockgrantId(),livetype,
                                confirmTag,confirmName,confirmMobile,lockpackageId,roomid);
                    }else{
                        // A "其他" tag is replaced by the typed text when non-empty; otherwise "其他"
                        // itself is sent.
                        String  livetag2=edit_livetag.getText().toString();
                        String confirmUnTag=unlivetag;
                        if (unlivetag.equals("其他")){
                            if (StringUtils.isNotEmpty(livetag2)){
                                confirmUnTag=livetag2;
                            }
                        }
                        wgyconfirm(authInfo.getLockgrantId(),livetype,confirmUnTag,"",
                                "","","");
                    }
                }
            }
        };
        // The dialog can be closed with back but not by touching outside it.
        FaceInfoDialog dialog = new FaceInfoDialog(mContext, onItemClickListener, R.style.auth_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Rebuilds a whole row so the highlight matches the current livename or livemobile; tab 0 is
     * names, tab 1 is phones, and any other tab adds nothing.
     */
    private void initDataFlowLayout(ArrayList<String> tvStrings, final Context context,final int tab) {
        if (tab==0)flowLayout_name.removeAllViews();
        if (tab==1)flowLayout_phone.removeAllViews();
        for (int i = 0; i < tvStrings.size(); i++) {
            String getStr = tvStrings.get(i);
            TextView textView = null;
            if (tab==0) {
                textView = setTextView(livename, getStr, context,tab,i);
                flowLayout_name.addView(textView);
            }
            if (tab==1) {
                textView = setTextView(livemobile, getStr, context,tab,i);
                flowLayout_phone.addView(textView);
            }
        }
    }

    /**
     * Rebuilds the address row; each chip's text is package name plus room text, compared with
     * roomid for the highlight.
     */
    private void initDataFlowLayout(ArrayList<RoomBean> rooms, final Context context) {
        flowLayout_address.removeAllViews();
        for (int i = 0; i < rooms.size(); i++) {
            RoomBean room=rooms.get(i);
            // For example, package "G" and room "A101" give the chip "GA101", while the
            // placeholder gives "" + "其他" = "其他".
            String getStr=room.getLockpackagename()+room.getRoom();
            TextView textView = setTextView(roomid,getStr, context,2,i);
            flowLayout_address.addView(textView);
        }
    }


    /**
     * Builds one chip whose click stores the selection for its row and rebuilds that row; position
     * is used only by the address row to find the matching RoomBean.
     */
    private TextView setTextView(String value, final String getStr, final Context context,final int tab,final int position) {

        int top= DensityUtil.dip2px(context, 5);
        int left=DensityUtil.dip2px(context, 10);
        // Horizontal padding shrinks as text grows: under three characters it is 20dp, exactly
        // three 15dp, and longer 10dp; for example "其他" has length 2 and gets 20dp per side.
        if (getStr.length()<3){
            left=DensityUtil.dip2px(context, 20);
        }
        if (getStr.length()==3){
            left=DensityUtil.dip2px(context, 15);
        }
        final TextView textView = new TextView(context);
        textView.setText(getStr);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setPadding(left,top,left,top);
        textView.setGravity(Gravity.CENTER);
        // Highlighted when the chip text equals the row's current selection, so the highlight
        // follows text rather than position.
        if (value.equals(getStr)) {
            textView.setBackgroundResource(R.drawable.btn_shape_ellipse);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
            textView.setTextColor(Color.parseColor("#FF303233"));
        }

        // Rebuilding the row makes new chips, so the one tapped here is thrown away; the new chip
        // with equal text is the one shown as selected.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tab==0) {
                    livename = getStr;
                    initDataFlowLayout(names, context,tab);
                    if (livename.equals("其他")){
                        edit_name.setVisibility(View.VISIBLE);
                    }else{
                        edit_name.setVisibility(View.GONE);
                    }
                }
                if (tab==1) {
                    livemobile = getStr;
                    initDataFlowLayout(phones, context,tab);
                    if (livemobile.equals("其他")){
                        edit_phone.setVisibility(View.VISIBLE);
                    }else{
                        edit_phone.setVisibility(View.GONE);
                    }
                }
                // Stores the chip text and its RoomBean; tapping the last chip, always the
                // placeholder, also starts the group query that leads to room selection.
                if (tab==2) {
                    roomid = getStr;
                    roomBean=addresss.get(position);
                    initDataFlowLayout(addresss, context);
                    // the last entry is "其他": pick a new location
                    if (addresss.size()-1==position){
                        queryELockPkgPage();
                    }
                }
            }
        });

        return textView;
    }

    /**
     * Shows the group picker at the bottom of the screen with the current group preselected; a
     * pick starts the floor query for that group.
     */
    private void chooseGroup(List<LockGroupBean> lockGroupBeen) {
        GroupChooseDialog.OnGroupChooseClickListener onGroupChooseClickListener = new GroupChooseDialog.OnGroupChooseClickListener() {
            @Override
            public void getText(LockGroupBean lockGroupBean) {
                CSFaceInfoActivity.this.lockGroupBean = lockGroupBean;
                lockpackageId=CSFaceInfoActivity.this.lockGroupBean.getLockpackageId();
                // Clears the earlier address so submit fails until a room is chosen in the new
                // group; the address row is not redrawn here.
                roomBean=null;
                roomid="";
                queryFloorArrayByPackageId(lockpackageId);
            }
        };
        GroupChooseDialog groupChooseDialog = new GroupChooseDialog(mContext, onGroupChooseClickListener, R.style.auth_dialog,lockGroupBeen,lockGroupBean);
        Window window = groupChooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        groupChooseDialog.show();
    }

    /**
     * Shows the room picker for the given floors and package; its callback turns the pick into an
     * address chip.
     */
    private void chooseRoom(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean, String lockpackageId) {
        RoomChooseDialog.OnRoomChooseClickListener onRoomChooseClickListener = new RoomChooseDialog.OnRoomChooseClickListener() {
            @Override
            public void getText(List<FloorBean> mFloors, FloorBean mFloorBean, RoomBean mRoomBean) {
                // The floor name is prepended unless it is "@@@@"; for example floor "A" and room
                // "101" give "A101", while floor "@@@@" leaves "101".
                roomid = mRoomBean.getRoom();
                if (!mFloorBean.getName().equals("@@@@")){
                    roomid = mFloorBean.getName()+roomid;
                }

                mRoomBean.setLockpackagename(lockGroupBean.getName());
                mRoomBean.setLockpackageId(lockGroupBean.getLockpackageId());
                mRoomBean.setRoom(roomid);
                CSFaceInfoActivity.this.roomBean=mRoomBean;
                // Overwrites the placeholder with the picked room, then appends a new placeholder,
                // so "其他" stays last and earlier picks stay in the row.
                addresss.set(addresss.size()-1,mRoomBean);

                // Makes roomid equal the new chip text, package name plus room, so the rebuilt row
                // highlights the new room; for example group "G" and "A101" give "GA101".
                roomid = lockGroupBean.getName()+ roomid;

                RoomBean roombean2=new RoomBean();
                roombean2.setLockpackagename("");
                roombean2.setRoom("其他");
                addresss.add(roombean2);
                initDataFlowLayout(addresss, mContext);
            }
        };
        RoomChooseDialog groupChooseDialog = new RoomChooseDialog(mContext, onRoomChooseClickListener, R.style.auth_dialog, floors, floorBean, roomBean, lockpackageId);
        Window window = groupChooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        groupChooseDialog.show();
    }

    /**
     * Requests the lock groups of the organisation id stored under "neworgId"; its reply is
     * handled in onCallBack.
     */
    private void queryELockPkgPage(){
        String master_companyid = SharedPreUtil.init(mContext).getString("neworgId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> param = new HashMap<String, String>();
        param.put("org_id",master_companyid);
        // One page of up to 999 groups is requested, so the picker lists only that first page.
        param.put("_pageSize",String.valueOf(999));
        param.put("_pageNo",String.valueOf(1));
        RequestUtil.sendRequest(mContext, param, new LockGroupsParser(), "/elockpackage/queryELockPkgPage.do", this);
    }

    /**
     * Requests the floor list of one lock group; the reply is turned into floors and opens the
     * room picker.
     */
    public void queryFloorArrayByPackageId(String lockpackage_id) {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockpackageId",lockpackage_id);
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elockpackageroom/queryFloorArrayByPackageId.do", this);
    }

    /**
     * Posts the confirmation with the stored user id and the face record's photo id; a success
     * reply ends the activity.
     */
    public void wgyconfirm(String lockgrant_id,int confirm_type,String confirm_livetag,String confirm_name
    ,String confirm_mobile,String confirm_lockpackageid,String confirm_roomid) {
        String user_id = SharedPreUtil.init(mContext).getString("userId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id",user_id);
        param.put("lockgrant_id",lockgrant_id);
        param.put("facefind_id",faceBean.getPhotoid());
        param.put("confirm_type",String.valueOf(confirm_type));
        param.put("confirm_livetag",confirm_livetag);
        param.put("confirm_name",confirm_name);
        param.put("confirm_mobile",confirm_mobile);
        param.put("confirm_lockpackageid",confirm_lockpackageid);
        param.put("confirm_roomid",confirm_roomid);
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/facefind/data/wgyconfirm.do", this);
    }

    /**
     * Every branch first dismisses the loading dialog opened by its request; a status other than
     * 200 shows the server message.
     */
    @Override
    public void onCallBack(String url, ResponseBase base) {
        // An empty or null group list leaves the screen unchanged with no message.
        if (url.equals("/elockpackage/queryELockPkgPage.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode==200){
                List<LockGroupBean> lockGroupBeen=((ResLockGroupList)base).getLockGroupBeen();
                if (lockGroupBeen !=null&&lockGroupBeen.size()>0){
                    chooseGroup(lockGroupBeen);
                }
            }else{
                ToastUtil.MyToast(mContext,base.message);
            }
        }
        // "floorarray" is a comma-separated list of floor names; for example "1,2" gives floors 1,
        // 2, @@@@. A JSONException only prints a stack trace and opens no dialog.
        if (url.equals("/elockpackageroom/queryFloorArrayByPackageId.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode==200){
                try {
                    String floorarray=base.jsonObject.getString("floorarray");
                    floors=new ArrayList<FloorBean>();

                    if (StringUtils.isValidString(floorarray)){

                        // A "@@@@" entry is added when the list lacks one, so the room picker
                        // always has it, and "1,@@@@" is left unchanged.
                        boolean isfloor=false;
                        if (floorarray.contains(",")){
                            String floorzu[]=floorarray.split(",");

                            for (int i = 0; i < floorzu.length; i++) {
                                FloorBean floorBean=new FloorBean();
                                floorBean.setName(floorzu[i]);
                                floors.add(floorBean);

                                if (floorzu[i].equals("@@@@")){
                                    isfloor=true;
                                }
                            }
                        }else{
                            FloorBean floorBean = new FloorBean();
                            floorBean.setName(floorarray);
                            floors.add(floorBean);

                            if (floorarray.equals("@@@@")){
                                isfloor=true;
                            }
                        }
                        if (!isfloor){
                            FloorBean floorBean2=new FloorBean();
                            floorBean2.setName("@@@@");
                            floors.add(floorBean2);
                        }
                        chooseRoom(floors, null, null, lockpackageId);
                    }else{
                        // An invalid or empty floor string leaves only the "@@@@" floor.
                        FloorBean floorBean2=new FloorBean();
                        floorBean2.setName("@@@@");
                        floors.add(floorBean2);
                        chooseRoom(floors, null, null, lockpackageId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtil.MyToast(mContext,base.message);
            }
        }

        // On success the activity returns RESULT_OK with an empty Intent, so the caller gets no
        // data besides the result code.
        if (url.equals("/facefind/data/wgyconfirm.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode==200){
                setResult(RESULT_OK,new Intent());
                finish();
            }else{
                ToastUtil.MyToast(mContext,base.message);
            }
        }
    }
}
