/*
 * Lets a person attach a clue to a captured face record, either as a user (name, phone, ID card,
 * unit, room, resident tag and remark) or as a non-user (visitor tag and remark), and sends it to
 * the server as a new clue or as an edit of an existing one. initData reads the face record, the
 * auth info, an optional existing clue and a tab flag from the Intent extras. A passed-in clue, or
 * tab 1, which fetches the newest clue through queryClueAndGrant, switches the form to edit mode
 * through setData. Picking a unit and a room chains two requests and two bottom dialogs:
 * queryELockPkgPage feeds chooseGroup, whose choice resets the room state that
 * queryFloorArrayByPackageId and chooseRoom then refill. Every request answers through onCallBack,
 * which dispatches on the request path and, after a successful add or update, finishes with
 * RESULT_OK.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.model.FaceClueBean;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.FaceClueListParser;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResFaceClueList;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.GroupChooseDialog;
import com.jalrivik.ui.citychoose.RoomChooseDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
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

/*
* 添加线索
* */
public class AddFaceClueActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private final static String TAG = "AddFaceClueActivity";
    private TextView title_text; //标题
    private LinearLayout linear_left;//返回

    private ImageView image_head;

    private TextView text_user,text_unuser;//用户身份、非用户身份
    private LinearLayout lin_user,lin_unuser;//用户、非用户布局

    private TextView text_yz,text_zk,text_bm,text_other;//房客标记
    private TextView text_zdg,text_kd,text_zj,text_wx,text_bj,text_fphs,text_zx,text_xs,text_wg,text_other2;//非用户标记
    private EditText edit_livetype;//房客其他标记
    private EditText edit_name,edit_phone,edit_idcard,edit_clue,edit_unclue,edit_livetag;//姓名,手机号，身份证号

    private TextView text_groupname,text_roomnum;//单元，房间号
    private RelativeLayout relative_groupname,relative_roomnum;//单元，房间号布局

    private Button btn_submit,btn_unsubmit;

    /**
     * Read from the "cs" extra; its lockgrant id is sent with every add and query-clue request and
     * is passed to every update call.
     */
    private CSBean authInfo = null;
    /**
     * Read from the "faceBean" extra; its photo URL is shown in image_head and its photo id is
     * sent as facefind_id by addClue and queryClueAndGrant.
     */
    private FaceBean faceBean = null;
    /**
     * Last unit picked in GroupChooseDialog, handed back to the dialog so it can show the current
     * choice.
     */
    private LockGroupBean lockGroupBean = null;
    /**
     * Id of the chosen unit; it must be non-empty before the room picker opens, and it is sent as
     * lockpackage_id on user submits.
     */
    private String lockpackageId = "";//单元Id
    /**
     * Floor and room last picked in RoomChooseDialog, passed back to preselect them when the
     * picker reopens.
     */
    private FloorBean floorBean;
    /**
     * Floors of the current unit, cached so that reopening the room picker does not repeat the
     * floor request; chooseGroup sets it to null so that a new unit forces a fresh fetch.
     */
    private List<FloorBean> floors = new ArrayList<>();//房间号List
    private RoomBean roomBean;
    /**
     * Id of the picked room; together with the phone number it decides keytype on submit, and an
     * empty value counts as "no room".
     */
    private String roomid = ""; //房间号对应的RoomId

    /**
     * Sent by both addClue and updateClue from this field rather than from a parameter, so it must
     * already match the visible panel when a submit starts.
     */
    private int livetype = 0;//线索类型  0非用户，1用户
    private String livetag = "";//用户标记 业主还是租客
    private String unlivetag = "";//非用户标记

    /**
     * Recomputed on every user-panel submit; non-user submits always send 0 instead.
     */
    private int keytype = 0;//0无关键信息，1有关键信息

    /**
     * Non-null means edit mode: its id keys updateClue, and its stored phone and room are compared
     * against the form to decide keytype.
     */
    private FaceClueBean faceClueBean = null; //编辑线索
    /**
     * Read from the "tab" extra; 1 triggers queryClueAndGrant at the end of initData.
     */
    private int tab = 0; //为1时先查询已有线索
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and initView must run before
        // initData, because initData writes into those views.
        setContentView(R.layout.activity_add_face_clue);
        initView();
        initData();
    }
    /**
     * Binds every view and registers this activity as the click listener for the back row, both
     * mode chips, all fourteen tag chips, the unit and room rows and both submit buttons. The edit
     * fields get no listener; their text is read only when a submit button is pressed.
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("线索填写");
        linear_left =  (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        image_head = (ImageView) findViewById(R.id.image_head);

        text_user = (TextView) findViewById(R.id.text_user);
        text_user.setOnClickListener(this);
        text_unuser = (TextView) findViewById(R.id.text_unuser);
        text_unuser.setOnClickListener(this);
        lin_user = (LinearLayout) findViewById(R.id.lin_user);
        lin_unuser = (LinearLayout) findViewById(R.id.lin_unuser);

        text_yz = (TextView) findViewById(R.id.text_yz);
        text_zk = (TextView) findViewById(R.id.text_zk);
        text_bm = (TextView) findViewById(R.id.text_bm);
        text_other = (TextView) findViewById(R.id.text_other);
        text_yz.setOnClickListener(this);
        text_zk.setOnClickListener(this);
        text_bm.setOnClickListener(this);
        text_other.setOnClickListener(this);

        text_zdg = (TextView) findViewById(R.id.text_zdg);
        text_kd = (TextView) findViewById(R.id.text_kd);
        text_zj = (TextView) findViewById(R.id.text_zj);
        text_wx = (TextView) findViewById(R.id.text_wx);
        text_bj = (TextView) findViewById(R.id.text_bj);
        text_fphs = (TextView) findViewById(R.id.text_fphs);
        text_zx = (TextView) findViewById(R.id.text_zx);
        text_xs = (TextView) findViewById(R.id.text_xs);
        text_wg = (TextView) findViewById(R.id.text_wg);
        text_other2 = (TextView) findViewById(R.id.text_other2);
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

        edit_livetype = (EditText) findViewById(R.id.edit_livetype);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_idcard = (EditText) findViewById(R.id.edit_idcard);
        edit_clue = (EditText) findViewById(R.id.edit_clue);
        edit_livetag = (EditText) findViewById(R.id.edit_livetag);

        text_groupname = (TextView) findViewById(R.id.text_groupname);
        text_roomnum = (TextView) findViewById(R.id.text_roomnum);
        relative_groupname = (RelativeLayout) findViewById(R.id.relative_groupname);
        relative_roomnum = (RelativeLayout) findViewById(R.id.relative_roomnum);
        relative_groupname.setOnClickListener(this);
        relative_roomnum.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        edit_unclue = (EditText) findViewById(R.id.edit_unclue);
        btn_unsubmit = (Button) findViewById(R.id.btn_unsubmit);
        btn_unsubmit.setOnClickListener(this);
    }

    /**
     * Each extra is read only if present, so a missing key leaves the field at its default (null
     * or 0).
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("faceBean")) {
            faceBean = (FaceBean) bundle.getSerializable("faceBean");
        }
        if (bundle != null && bundle.containsKey("cs")) {
            authInfo = (CSBean) bundle.getSerializable("cs");
        }
        if (bundle != null && bundle.containsKey("faceClueBean")) {
            faceClueBean = (FaceClueBean) bundle.getSerializable("faceClueBean");
        }
        if (bundle != null && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
        }

        // The image URL is HttpUtil.url_img followed by the photo URL with its quotes stripped.
        // faceBean is used here without a check, so the "faceBean" extra is expected for this
        // screen.
        GlideUtil.showCircleImage(HttpUtil.url_img+ StringUtils.stripQuotes(faceBean.getPhotourl()), image_head, R.mipmap.face_image_loading, mContext);
        if(faceClueBean!=null){
            setData(faceClueBean);
        }else{
            btn_submit.setText("提交线索");
            btn_unsubmit.setText("提交线索");
            text_user.setTextColor(Color.parseColor("#FF303233"));
            text_unuser.setTextColor(Color.parseColor("#FF303233"));
            text_user.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
            text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
        }
        // Runs after the extras are applied, so the first clue returned by the server goes through
        // setData and replaces any clue passed in faceClueBean.
        if(tab==1){
            queryClueAndGrant(authInfo.getLockgrantId());
        }
    }

    /**
     * Switches both buttons to the edit label and copies keytype, livetype, roomid and
     * lockpackageId into fields. A submit that never touches the pickers therefore resends the
     * stored unit and room. The room row shows the stored floor_name text, which a submit then
     * sends back unchanged as floor_name.
     */
    private void setData(FaceClueBean bean){
        btn_submit.setText("提交修改");
        btn_unsubmit.setText("提交修改");
        keytype = bean.getKeytype();
        livetype = bean.getLivetype();
        roomid = bean.getRoom_id();
        lockpackageId = bean.getLockpackage_id();

        // Only livetype 1 shows the user panel; every other value is treated as non-user and shows
        // the non-user panel.
        if(livetype==1){
            //用户
            edit_name.setText(bean.getLivename());
            edit_phone.setText(bean.getLivemobile());
            edit_idcard.setText(bean.getLivecardid());
            edit_clue.setText(bean.getRemark());
            text_groupname.setText(bean.getLockpackage_name());
            text_roomnum.setText(bean.getFloor_name());

            text_user.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_unuser.setTextColor(Color.parseColor("#FF303233"));
            text_user.setBackgroundResource(R.drawable.btn_shape_ellipse);
            text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
            lin_user.setVisibility(View.VISIBLE);
            lin_unuser.setVisibility(View.GONE);
            setLivetag(bean.getLivetag());

        }else{
            //非用户
            edit_unclue.setText(bean.getRemark());
            text_user.setTextColor(Color.parseColor("#FF303233"));
            text_unuser.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_user.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
            text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse);
            lin_user.setVisibility(View.GONE);
            lin_unuser.setVisibility(View.VISIBLE);
            setUnLivetag(bean.getLivetag());
        }
    }

    /**
     * Highlights the resident chip whose label equals the stored tag. Any other non-empty tag
     * counts as custom text: the "other" chip is highlighted and the text is shown in
     * edit_livetype, which is made visible so that the submit step reads it again. A null or
     * invalid tag returns at once and leaves livetag unchanged.
     */
    private void setLivetag(String str){
        if(!StringUtils.isValidString(str))
            return;
        livetag = str;
        if(str.equals("业主")){
            text_yz.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_yz.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("租客")){
            text_zk.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_zk.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("住家保姆")){
            text_bm.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_bm.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else{
            text_other.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_other.setBackgroundResource(R.drawable.btn_shape_ellipse);
            edit_livetype.setVisibility(View.VISIBLE);
            edit_livetype.setText(str);
        }
    }

    /**
     * Same scheme as setLivetag for the nine non-user labels. A tag that matches none of them
     * selects text_other2 and is placed in edit_livetag, made visible. An invalid tag leaves
     * unlivetag as it was.
     */
    private void setUnLivetag(String str){
        if(!StringUtils.isValidString(str))
            return;
        unlivetag = str;

        if(str.equals("钟点工")){
            text_zdg.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_zdg.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("快递")){
            text_kd.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_kd.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("中介")){
            text_zj.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_zj.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("维修")){
            text_wx.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_wx.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("保洁")){
            text_bj.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_bj.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("废品回收")){
            text_fphs.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_fphs.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("装修")){
            text_zx.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_zx.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("推销")){
            text_xs.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_xs.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else if(str.equals("物管")){
            text_wg.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_wg.setBackgroundResource(R.drawable.btn_shape_ellipse);
        }else{
            text_other2.setTextColor(Color.parseColor("#FFFFFFFF"));
            text_other2.setBackgroundResource(R.drawable.btn_shape_ellipse);
            edit_livetag.setVisibility(View.VISIBLE);
            edit_livetag.setText(str);
        }
    }



    @Override
    public void onClick(View v) {
        // One handler for every registered view, chosen by view id.
        switch (v.getId()) {
            // Closes without calling setResult, so the caller receives Android's default
            // RESULT_CANCELED.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            // Switching mode changes only livetype and which panel is visible. Tags and text
            // already entered on the hidden panel are kept, so switching back restores them.
            case R.id.text_user: //用户
                livetype = 1;
                text_user.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_unuser.setTextColor(Color.parseColor("#FF303233"));
                text_user.setBackgroundResource(R.drawable.btn_shape_ellipse);
                text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
                lin_user.setVisibility(View.VISIBLE);
                lin_unuser.setVisibility(View.GONE);
                break;
            case R.id.text_unuser:  //非用户
                livetype = 0;
                text_user.setTextColor(Color.parseColor("#FF303233"));
                text_unuser.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_user.setBackgroundResource(R.drawable.btn_shape_ellipse_n);
                text_unuser.setBackgroundResource(R.drawable.btn_shape_ellipse);
                lin_user.setVisibility(View.GONE);
                lin_unuser.setVisibility(View.VISIBLE);
                break;
            // Each resident chip first resets all four via setTextBg so that only one looks
            // selected. livetag takes the chip's displayed text, so the label set in the layout is
            // the value sent. Hiding edit_livetype also turns off the custom-text override at
            // submit, because that check tests its visibility.
            case R.id.text_yz:
                setTextBg();
                text_yz.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_yz.setBackgroundResource(R.drawable.btn_shape_ellipse);
                livetag = text_yz.getText().toString();
                edit_livetype.setVisibility(View.GONE);
                break;
            case R.id.text_zk:
                setTextBg();
                text_zk.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zk.setBackgroundResource(R.drawable.btn_shape_ellipse);
                livetag = text_zk.getText().toString();
                edit_livetype.setVisibility(View.GONE);
                break;
            case R.id.text_bm:
                setTextBg();
                text_bm.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_bm.setBackgroundResource(R.drawable.btn_shape_ellipse);
                livetag = text_bm.getText().toString();
                edit_livetype.setVisibility(View.GONE);
                break;
            // livetag becomes the "other" chip's own label; the typed text replaces it only at
            // submit, and only if the field is non-empty.
            case R.id.text_other:
                setTextBg();
                text_other.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_other.setBackgroundResource(R.drawable.btn_shape_ellipse);
                livetag = text_other.getText().toString();
                edit_livetype.setVisibility(View.VISIBLE);
                break;

            // The ten non-user chips mirror the resident chips: setTextBg2 clears all of them,
            // unlivetag takes the tapped label, and only text_other2 shows edit_livetag.
            case R.id.text_zdg:
                setTextBg2();
                text_zdg.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zdg.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_zdg.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_kd:
                setTextBg2();
                text_kd.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_kd.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_kd.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_zj:
                setTextBg2();
                text_zj.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zj.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_zj.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_wx:
                setTextBg2();
                text_wx.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_wx.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_wx.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_bj:
                setTextBg2();
                text_bj.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_bj.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_bj.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_fphs:
                setTextBg2();
                text_fphs.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_fphs.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_fphs.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_zx:
                setTextBg2();
                text_zx.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_zx.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_zx.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_xs:
                setTextBg2();
                text_xs.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_xs.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_xs.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_wg:
                setTextBg2();
                text_wg.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_wg.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_wg.getText().toString();
                edit_livetag.setVisibility(View.GONE);
                break;
            case R.id.text_other2:
                setTextBg2();
                text_other2.setTextColor(Color.parseColor("#FFFFFFFF"));
                text_other2.setBackgroundResource(R.drawable.btn_shape_ellipse);
                unlivetag = text_other2.getText().toString();
                edit_livetag.setVisibility(View.VISIBLE);
                break;

            // Fetches the full unit list on every tap; unit results are not cached.
            case R.id.relative_groupname:
                queryELockPkgPage();
                break;
            case R.id.relative_roomnum:
                // Rooms belong to a unit, so the room picker is refused until a unit id is set.
                if (!StringUtils.isValidString(lockpackageId)) {
                    ToastUtil.MyToast(mContext, "请先选择单元！");
                    return;
                }
                // Reuses the cached floors and passes the last floor and room so the dialog can
                // preselect them. After a unit change floors is null, so the request path runs
                // instead.
                if(floors!=null&&floors.size()>0){
                    chooseRoom(floors, floorBean, roomBean, lockpackageId);
                }else{
                    queryFloorArrayByPackageId(lockpackageId);
                }
                break;
            // The room row's displayed text is sent as floor_name, so it must hold the label that
            // chooseRoom built or the floor_name that setData loaded.
            case R.id.btn_submit: //提交操作
                String name = edit_name.getText().toString();
                String phone = edit_phone.getText().toString();
                String idcard = edit_idcard.getText().toString();
                String clue = edit_clue.getText().toString();
                String roomnum = text_roomnum.getText().toString();
                String lt = edit_livetype.getText().toString();


                // While the "other" chip is selected, the tag is replaced by the custom text typed
                // into edit_livetype; with an empty field the current tag is sent. livetag keeps the
                // replaced value after this.
                if(edit_livetype.getVisibility()==View.VISIBLE&&StringUtils.isNotEmpty(lt)){
                    livetag = lt;
                }
                // In edit mode keytype is 0 whenever both phone and roomid are empty. Otherwise a
                // clue that already had keytype 1 keeps 1, and a clue with keytype 0 moves to 1
                // only when the phone or the room differs from the stored clue.
                if(faceClueBean!=null){
                    //修改线索
                    if(keytype==1){
                        if(StringUtils.isEmpty(phone)&&StringUtils.isEmpty(roomid)){
                            keytype = 0;
                        }else{
                            keytype = 1;
                        }
                    }else{
                        // The four branches below together give 1 whenever the entered room or
                        // phone differs from the stored value; if nothing differs, keytype stays
                        // 0. Example: stored phone A and room R1; submitting A with R1 keeps 0,
                        // while submitting A with R2 gives 1.
                        if(StringUtils.isEmpty(phone)&&StringUtils.isEmpty(roomid)){
                            keytype = 0;
                        }else{
                            if(StringUtils.isEmpty(faceClueBean.getLivemobile())&&StringUtils.isEmpty(faceClueBean.getRoom_id())){
                                keytype = 1;
                            }else if(StringUtils.isEmpty(faceClueBean.getLivemobile())&&!roomid.equals(faceClueBean.getRoom_id())){
                                keytype = 1;
                            }else if(StringUtils.isEmpty(faceClueBean.getRoom_id())&&!phone.equals(faceClueBean.getLivemobile())){
                                keytype = 1;
                            }else if(!roomid.equals(faceClueBean.getRoom_id())||!phone.equals(faceClueBean.getLivemobile())){
                                keytype = 1;
                            }
                        }
                    }
                    // The update carries the user-panel values plus the livetype field.
                    updateClue(authInfo.getLockgrantId(),name,phone,idcard,lockpackageId,roomid,roomnum,clue,livetag,keytype);
                }else{
                    //添加线索
                    if (StringUtils.isEmpty(phone)&&StringUtils.isEmpty(roomid)) {
                        keytype = 0;
                    }else{
                        keytype = 1;
                    }
                    addClue(authInfo.getLockgrantId(), name, phone, idcard, lockpackageId, roomid, roomnum, clue, livetag,keytype);
                }
                break;
            // Non-user submit sends empty name, phone, ID card, unit, room and floor_name, and
            // keytype 0, whatever is still entered on the hidden user panel. livetype is still
            // taken from the field.
            case R.id.btn_unsubmit:  //非用户  提交操作

                String uclue =edit_unclue.getText().toString();
                String utag = edit_livetag.getText().toString();
                // This mirrors the user-side rule: with the "other" chip selected, non-empty text
                // typed into edit_livetag is sent in place of the current tag.
                if(edit_livetag.getVisibility()==View.VISIBLE&&StringUtils.isNotEmpty(utag)){
                    unlivetag = utag;
                }
                if(faceClueBean!=null){
                    updateClue(authInfo.getLockgrantId(), "","", "", "", "", "", uclue, unlivetag,0);
                }else{
                    addClue(authInfo.getLockgrantId(), "","", "", "", "", "", uclue, unlivetag,0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four resident chips back to the unselected colour and background before one is
     * highlighted.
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
     * Puts all ten non-user chips back to the unselected colour and background before one is
     * highlighted.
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
     * Shows the unit picker as a bottom dialog, with the last picked unit passed in as the current
     * choice.
     */
    private void chooseGroup(List<LockGroupBean> groups) {

        GroupChooseDialog.OnGroupChooseClickListener listener = new GroupChooseDialog.OnGroupChooseClickListener() {
            @Override
            public void getText(LockGroupBean bean) {
                // A new unit clears the room text, roomid and all cached floor and room state,
                // because those belong to the old unit. Setting floors to null makes the next room
                // tap reload the floors.
                lockGroupBean = bean;
                lockpackageId = bean.getLockpackageId();
                text_groupname.setText(bean.getName());
                text_roomnum.setText("");
                floors = null;
                floorBean = null;
                roomBean = null;
                roomid = "";
            }
        };
        GroupChooseDialog groupDialog = new GroupChooseDialog(mContext, listener, R.style.auth_dialog, groups, lockGroupBean);
        // Gravity and animation are set on the dialog's window before show, so the dialog opens at
        // the bottom with that animation.
        Window window = groupDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        groupDialog.show();
    }

    /**
     * Opens the room picker for unit id. The callback receives the dialog's floor list and
     * selections and caches them in the activity fields.
     */
    private void chooseRoom(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean, String id) {

        RoomChooseDialog.OnRoomChooseClickListener listener = new RoomChooseDialog.OnRoomChooseClickListener() {
            @Override
            public void getText(List<FloorBean> floors, FloorBean floorBean, RoomBean roomBean) {
                AddFaceClueActivity.this.floors = floors;
                AddFaceClueActivity.this.floorBean = floorBean;
                AddFaceClueActivity.this.roomBean = roomBean;

                // Builds the room label. A room of "不清楚" shows the floor name plus "层", or "其他" on
                // the "@@@@" floor. Any other room shows floor name plus room, so floor "3" with
                // room "02" gives "302".
                roomid = roomBean.getId();
                String str = roomBean.getRoom();
                if (roomBean.getRoom().equals("不清楚")) {
                    if (floorBean.getName().equals("@@@@")) {
                        str = "其他";
                    } else {
                        str = floorBean.getName()+"层";
                    }
                } else {
                    // On the "@@@@" floor the room name is shown alone, because str already holds
                    // it.
                    if (floorBean.getName().equals("@@@@")) {

                    } else {
                        str = floorBean.getName() + roomBean.getRoom();
                    }
                }
                text_roomnum.setText(str);
            }
        };
        RoomChooseDialog roomDialog = new RoomChooseDialog(mContext, listener, R.style.auth_dialog, floors, floorBean, roomBean, id, 1);
        Window window = roomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        roomDialog.show();
    }

    /**
     * Requests page 1 with a page size of 999, so every unit of the stored org, up to 999, comes
     * back in one page. The result is parsed by LockGroupsParser and handled in onCallBack.
     */
    private void queryELockPkgPage() {
        android.content.SharedPreferences mSharedPreUtil = SharedPreUtil.init(mContext);
        String neworgId = mSharedPreUtil.getString("neworgId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", neworgId);
        map.put("_pageSize", String.valueOf(999));
        map.put("_pageNo", String.valueOf(1));
        RequestUtil.sendRequest(mContext, map, new LockGroupsParser(), "/elockpackage/queryELockPkgPage.do", this);
    }

    /**
     * Uses the base parser, because onCallBack reads the floorarray string straight from the
     * response JSON.
     */
    public void queryFloorArrayByPackageId(String id) {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("lockpackageId", id);
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elockpackageroom/queryFloorArrayByPackageId.do", this);
    }

    /**
     * The user id comes from shared preferences, and the loading dialog shown here is dismissed in
     * onCallBack. livetype is read from the field, because the method has no livetype parameter.
     */
    public void addClue(String lockgrantId, String livename,String livemobile,String livecardid,String lockpackageId,String room_id,String floor_name,String remark,String livetag,int keytype) {
        android.content.SharedPreferences mSharedPreUtil = SharedPreUtil.init(mContext);
        String userId = mSharedPreUtil.getString("userId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("lockgrant_id", lockgrantId);
        map.put("facefind_id", faceBean.getPhotoid());
        map.put("livename", livename);
        map.put("livemobile", livemobile);
        map.put("livecardid", livecardid);
        map.put("lockpackage_id", lockpackageId);
        map.put("room_id", room_id);
        map.put("floor_name", floor_name);
        map.put("remark", remark);
        map.put("livetype", String.valueOf(livetype));
        map.put("livetag", livetag);
        map.put("keytype", String.valueOf(keytype));
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/facefind/data/addClue.do", this);
    }

    /**
     * Keyed only by the existing clue's id, so faceClueBean must be non-null whenever this method
     * is called.
     */
    public void updateClue(String lockgrantId, String livename,String livemobile,String livecardid,String lockpackageId,String room_id,String floor_name,String remark,String livetag,int keytype) {
        android.content.SharedPreferences mSharedPreUtil = SharedPreUtil.init(mContext);
        mSharedPreUtil.getString("userId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", faceClueBean.getId());
        map.put("livename", livename);
        map.put("livemobile", livemobile);
        map.put("livecardid", livecardid);
        map.put("lockpackage_id", lockpackageId);
        map.put("room_id", room_id);
        map.put("floor_name", floor_name);
        map.put("remark", remark);
        map.put("livetype", String.valueOf(livetype));
        map.put("livetag", livetag);
        map.put("keytype", String.valueOf(keytype));
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/facefind/data/updateClue.do", this);
    }

    /**
     * Asks for the clues of this face and grant in descending order, page 1 with size 999;
     * onCallBack uses only the first entry.
     */
    private void queryClueAndGrant(String lockgrantId){
        android.content.SharedPreferences mSharedPreUtil = SharedPreUtil.init(mContext);
        String userId = mSharedPreUtil.getString("userId", "");
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("lockgrant_id", lockgrantId);
        map.put("facefind_id", faceBean.getPhotoid());
        map.put("sortway", "desc");
        map.put("type", String.valueOf(0));
        map.put("_pageSize", String.valueOf(999));
        map.put("_pageNo", String.valueOf(1));
        RequestUtil.sendRequest(mContext, map, new FaceClueListParser(), "/facefind/data/queryClueAndGrant.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/elockpackage/queryELockPkgPage.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                ResLockGroupList res = (ResLockGroupList) response;
                List<LockGroupBean> lockGruops = res.getLockGroupBeen();
                // An empty or missing unit list opens no dialog and shows no message.
                if (lockGruops != null && lockGruops.size() > 0) {
                    chooseGroup(lockGruops);
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (url.equals("/elockpackageroom/queryFloorArrayByPackageId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {

                try {
                    // floorarray is a comma-separated list of floor names; each name becomes one
                    // FloorBean. If the key is missing, getString throws before floors is
                    // replaced, the trace is printed and no dialog opens.
                    String str = response.jsonObject.getString("floorarray");
                    floors = new ArrayList<>();

                    // One "@@@@" floor is always present: it is appended at the end if the server
                    // did not send it. Example: "1,2,3" gives 1, 2, 3, @@@@, while an invalid or
                    // empty string gives only @@@@. The dialog then opens with nothing
                    // preselected.
                    if (StringUtils.isValidString(str)) {
                        boolean isHas = false;//是否已有"@@@@"楼层
                        if (str.contains(",")) {
                            String[] sArray = str.split(",");
                            for (int i = 0; i < sArray.length; i++) {
                                FloorBean bean = new FloorBean();
                                bean.setName(sArray[i]);
                                floors.add(bean);
                                if(sArray[i].equals("@@@@")){
                                    isHas = true;
                                }
                            }
                        } else {
                            FloorBean bean = new FloorBean();
                            bean.setName(str);
                            floors.add(bean);
                            if(str.equals("@@@@")){
                                isHas = true;
                            }
                        }
                        if(!isHas){
                            FloorBean bean = new FloorBean();
                            bean.setName("@@@@");
                            floors.add(bean);
                        }
                        chooseRoom(floors, null, null, lockpackageId);

                    } else {
                        FloorBean bean = new FloorBean();
                        bean.setName("@@@@");
                        floors.add(bean);
                        chooseRoom(floors, null, null, lockpackageId);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }else if (url.equals("/facefind/data/addClue.do")) {  //提交线索
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {

                // Success returns RESULT_OK with an empty Intent and closes the screen; a failure
                // keeps the form open so that it can be sent again.
                Intent intent = new Intent();
                AddFaceClueActivity.this.setResult(Activity.RESULT_OK, intent);
                AddFaceClueActivity.this.finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }else if (url.equals("/facefind/data/updateClue.do")) {//修改线索
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                Intent intent = new Intent();
                AddFaceClueActivity.this.setResult(Activity.RESULT_OK, intent);
                AddFaceClueActivity.this.finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }else if (url.equals("/facefind/data/queryClueAndGrant.do")) { //已有线索
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                ResFaceClueList res = (ResFaceClueList) response;
                List<FaceClueBean> faceClueBeans = res.getContent();
                // With no clues returned, the form stays in its current mode and nothing is shown.
                if(faceClueBeans==null||faceClueBeans.size()==0)
                    return;
                // The first returned clue becomes the edit target, so a later submit updates it
                // instead of adding a new clue.
                faceClueBean = faceClueBeans.get(0);
                setData(faceClueBean);
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }
}
