/*
 * Collects an overseas person's identity details and three photos (two document sides and a
 * selfie), uploads each photo, then either submits the form through one of three server calls or
 * passes it to the next screen. The int field tab, set from the launching Intent in initData,
 * selects the mode. It decides whether photo taps open a viewer or the camera, whether certstatus
 * comes from shared preferences or a /etuser/queryByUserId.do lookup, and which path btn_open
 * takes. A photo goes through openCamera, the camera and crop results in onActivityResult,
 * CreateFiles' background compression and uploadfile, which stores the returned server path in
 * imgPath1–3 according to imageTh. The RequestUtil calls report back through onCallBack, which
 * branches on the request path, while the registration call uses its own CommonCallback;
 * successful submits close this screen and, through their static instance fields, earlier screens
 * of the flow.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.activity.household.RegistrationAuthActivity;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.OCRRegistrationBean;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.datepicker.CustomDatePicker;
import com.jalrivik.ui.datepicker.DateFormatUtils;
import com.jalrivik.ui.dialogs.DateTimePickDialog;
import com.jalrivik.ui.dialogs.SexDialog;
import com.jalrivik.ui.dialogs.UploadImageOutDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:境外实名认证
 */
public class RealNameOutActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Points to the live instance so other screens can reach it; onCreate sets it and onDestroy
     * clears it only if it still refers to this activity.
     */
    public static RealNameOutActivity instance = null;

    private Context mContext;
    TextView title_text, edit_birthdate;
    TextView edit_certsex, edit_validdate;
    private LinearLayout linear_left;
    ImageView img_realimage1, img_realimage2,
            img_realimage3, img_realimage11, img_realimage22, img_realimage33;
    private Button btn_open;
    private RelativeLayout relative_realimage1, relative_realimage2,
            relative_realimage3;
    private RelativeLayout rel_certtype, rel_country;
    private RelativeLayout rel_birthdate, rel_certsex, rel_validdate;
    /**
     * Public static, so the value outlives any one instance of this activity; the certificate-type
     * and country screens are opened with startActivity, not for a result, so this class never
     * reads their choice back itself.
     */
    public static TextView edit_certtype, edit_country;// 证件类型，国籍
    private EditText edit_cardno, edit_truename, edit_surnameen;// 证件号码;姓名
    private EditText edit_localtel;
    private TextView text_static;

    /**
     * Compressed image written by CreateFiles on its background thread and read in onPostExecute;
     * it keeps the last compressed file between captures.
     */
    private File file = null;
    /**
     * Bitmap of the cropped photo, loaded in onActivityResult and put into the photo slot only
     * after the upload reports success.
     */
    Bitmap thumbnail = null;
    /**
     * Set on the camera result (request 100) and read on the crop result (request 200), so the two
     * results must arrive in that order.
     */
    Uri uritempFile;// 剪裁图片uri
    /**
     * Server-side paths of the three photos, indexed by imageTh 0, 1 and 2; btn_open requires all
     * three, and every submit sends them as cardurl1, cardurl2 and cardurl3.
     */
    String imgPath1 = "", imgPath2 = "", imgPath3 = "";
    /**
     * Which photo slot is being captured, 0, 1 or 2; it is set before openCamera and read again by
     * the dialog, the crop choice and the upload reply.
     */
    int imageTh = 0;
    /**
     * Mode chosen in initData: 1 views a passed-in record, 5 loads a user by id, 10 adds an
     * account or registers depending on type, 11 forwards the form, and 0 or 3 submit the user's
     * own request.
     */
    int tab = 0;// 入参判断
    /**
     * Only read when tab is 10: 1 sends reqcertOutRegistration, any other value sends
     * addAuthAccountAbroad.
     */
    private int type = 0;
    /**
     * Loaded from shared preferences or from the queryByUserId reply; in tab 0 the photo taps open
     * the viewer instead of the camera when it is 1 or 2.
     */
    private int certstatus = 0;
    public static String certtype = "";// 证件类型
    String cardno, truename, surnameen, country, birthdate;
    String certsex, validdate;
    private String localtel;
    private RealNameBean realName;
    /**
     * When true, certstatus is read from preferences whatever the tab, unless tab is 10 or 11.
     */
    private boolean isReal = false;// 判断是否为首页
    /**
     * Set from the "id" extra, which also forces tab to 5 and triggers queryByUserId.
     */
    private String id;// 员工id
    /**
     * Set when the record arrives under "realName2"; it is only forwarded to ECRealInfoActivity in
     * gotoECRealInfoActivity.
     */
    private boolean isNoPhone = false;//用于制面

    /**
     * The "UserLogin" preferences file; certstatus is read from it, and certstatus, certtype and
     * truename are written back to it after replies.
     */
    SharedPreferences sharedPre;
    /**
     * Which field the shared date picker fills: 0 the birth date, 1 the valid date. It must be set
     * before the picker is shown, because the picker's callback reads it when a date is chosen.
     */
    private int date_tab = 0;
    private CustomDatePicker mDatePicker; // 务必设置这个，否则发生空指针异常
    /**
     * Local path of the cropped photo, passed to CreateFiles for compression.
     */
    String imagePath = "";

    /**
     * Order matters: initView binds the views before initData writes into them, and initDatePicker
     * creates mDatePicker before any date row can be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_out);
        mContext = this;
        instance = this;
        initView();
        initData();
        initDatePicker();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Binds every view and registers this activity as the click handler for each clickable
        // one, so all taps go through the switch in onClick.
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("境外人员");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_static = (TextView) findViewById(R.id.text_static);

        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

        edit_certtype = (TextView) findViewById(R.id.edit_certtype);
        edit_cardno = (EditText) findViewById(R.id.edit_cardno);
        edit_truename = (EditText) findViewById(R.id.edit_truename);
        edit_surnameen = (EditText) findViewById(R.id.edit_surnameen);
        edit_country = (TextView) findViewById(R.id.edit_country);
        edit_birthdate = (TextView) findViewById(R.id.edit_birthdate);
        edit_certsex = (TextView) findViewById(R.id.edit_certsex);
        edit_validdate = (TextView) findViewById(R.id.edit_validdate);
        edit_localtel = (EditText) findViewById(R.id.edit_localtel);

        rel_certtype = (RelativeLayout) findViewById(R.id.rel_certtype);
        rel_country = (RelativeLayout) findViewById(R.id.rel_country);
        rel_birthdate = (RelativeLayout) findViewById(R.id.rel_birthdate);
        rel_certsex = (RelativeLayout) findViewById(R.id.rel_certsex);
        rel_validdate = (RelativeLayout) findViewById(R.id.rel_validdate);

        rel_certtype.setOnClickListener(this);
        rel_country.setOnClickListener(this);
        rel_birthdate.setOnClickListener(this);
        rel_certsex.setOnClickListener(this);
        rel_validdate.setOnClickListener(this);

        // The three photo containers share that handler; the case for each sets imageTh to its
        // slot before capturing.
        relative_realimage1 = (RelativeLayout) findViewById(R.id.relative_realimage1);
        relative_realimage1.setOnClickListener(this);
        relative_realimage2 = (RelativeLayout) findViewById(R.id.relative_realimage2);
        relative_realimage2.setOnClickListener(this);
        relative_realimage3 = (RelativeLayout) findViewById(R.id.relative_realimage3);
        relative_realimage3.setOnClickListener(this);

        img_realimage1 = (ImageView) findViewById(R.id.img_realimage1);
        img_realimage2 = (ImageView) findViewById(R.id.img_realimage2);
        img_realimage3 = (ImageView) findViewById(R.id.img_realimage3);
        // The ...11, ...22 and ...33 images stay hidden until a stored record is shown, when
        // initData or the query reply makes them visible.
        img_realimage11 = (ImageView) findViewById(R.id.img_realimage11);
        img_realimage22 = (ImageView) findViewById(R.id.img_realimage22);
        img_realimage33 = (ImageView) findViewById(R.id.img_realimage33);
    }

    /**
     * 实例化数据
     */
    private void initData() {
        // certtype is static, so it is cleared first to drop a value left by an earlier instance
        // of this screen.
        certtype = "";
        isReal = false;
        // The extras are read in a fixed order and later ones win for tab: "realName" sets 1, an
        // explicit "tab" extra replaces that, and "id" forces 5. For example, extras holding
        // realName and tab 3 end with tab 3 while the fields stay filled from the record.
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null && bundle2.containsKey("realName")) {// 企业认证列表
            realName = (RealNameBean) bundle2.getSerializable("realName");
            tab = 1;

            // Only the three photo paths, the name and the card number are taken from this record;
            // the other fields and views stay empty.
            imgPath1 = realName.getCardurl1();
            imgPath2 = realName.getCardurl2();
            imgPath3 = realName.getCardurl3();
            edit_truename.setText(realName.getTruename());
            edit_cardno.setText(realName.getCardno());
            // 获取图片
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath1, img_realimage1, R.mipmap.realname_loading);
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath2, img_realimage2, R.mipmap.realname_loading);
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath3, img_realimage3, R.mipmap.realname_loading);

            // text_static ends hidden because the GONE call comes last, and the submit button is
            // hidden as well.
            img_realimage11.setVisibility(View.VISIBLE);
            img_realimage22.setVisibility(View.VISIBLE);
            img_realimage33.setVisibility(View.VISIBLE);
            text_static.setVisibility(View.VISIBLE);
            text_static.setVisibility(View.GONE);
            btn_open.setVisibility(View.GONE);
        }

        // isReal only changes how certstatus is loaded at the end of this method.
        if (bundle2 != null && bundle2.containsKey("isReal")) {
            isReal = bundle2.getBoolean("isReal");
        }

        if (bundle2 != null && bundle2.containsKey("tab")) {
            tab = bundle2.getInt("tab");
        }

        if (bundle2 != null && bundle2.containsKey("id")) {
            id = bundle2.getString("id");
            tab = 5;
        }
        // type only matters when tab is 10.
        if (bundle2 != null && bundle2.containsKey("type")) {
            type = bundle2.getInt("type");
        }

        if (bundle2 != null && bundle2.containsKey("realName2")) {//用于制面
            realName = (RealNameBean) bundle2.getSerializable("realName2");
            isNoPhone = true;
            // Unlike the "realName" branch, every value is copied into both the member fields and
            // the views, so the fields that btn_open does not re-read from views (certtype, birth
            // date, sex, valid date) are also set.
            imgPath1 = realName.getCardurl1();
            imgPath2 = realName.getCardurl2();
            imgPath3 = realName.getCardurl3();
            certtype = realName.getCerttype();
            cardno = realName.getCardno();
            truename = realName.getTruename();
            surnameen = realName.getSurnameen();
            country = realName.getCountry();
            birthdate = realName.getBirthdate();
            certsex = realName.getCertsex();
            validdate = realName.getValiddate();
            localtel = realName.getLocaltel();

            edit_certtype.setText(certtype);
            edit_cardno.setText(cardno);
            edit_truename.setText(truename);
            edit_surnameen.setText(surnameen);
            edit_localtel.setText(localtel);
            edit_birthdate.setText(birthdate);
            edit_certsex.setText(certsex);
            edit_validdate.setText(validdate);
            edit_country.setText(country);

            // 获取图片
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath1, img_realimage1, R.mipmap.realname_loading);
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath2, img_realimage2, R.mipmap.realname_loading);
            ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + imgPath3, img_realimage3, R.mipmap.realname_loading);

            img_realimage11.setVisibility(View.VISIBLE);
            img_realimage22.setVisibility(View.VISIBLE);
            img_realimage33.setVisibility(View.VISIBLE);


        }
        // The status source depends on the mode: tabs 10 and 11 load none, isReal or tab 0 take
        // the stored certstatus with 0 as default, and tab 5 asks the server for the user's
        // record, whose reply arrives in onCallBack.
        sharedPre = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        if (tab != 10 && tab != 11) {
            if (isReal) {
                certstatus = sharedPre.getInt("certstatus", 0);
            } else {
                if (tab == 0) {
                    certstatus = sharedPre.getInt("certstatus", 0);
                } else if (tab == 5) {
                    queryByUserId(id);
                }
            }
        }
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // The picker spans 1900-01-01 to 2100-01-01; its callback turns the picked timestamp back
        // into a date string and writes it to birthdate or validdate according to date_tab.
        long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2100-01-01", false);
        System.out.println(beginTimestamp + "," + endTimestamp);
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String string = DateFormatUtils.long2Str(timestamp, false);
                if (date_tab == 0) {
                    birthdate = string;
                    edit_birthdate.setText(birthdate);
                } else if (date_tab == 1) {
                    validdate = string;
                    edit_validdate.setText(validdate);
                }
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭，点击按钮关闭
        mDatePicker.setCancelable(false);
        // Date only, with no time part, no wrap-around scrolling and no animation.
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);

        mDatePicker.setCanShowAnim(false);

    }


    /**
     * Single handler for every clickable view, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.rel_certtype://选择证件类型
                // Both pickers are started without a result request; openCamera refuses to run
                // until the static certtype is non-empty.
                startActivity(new Intent(mContext, RealCerttypeActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.rel_country://选择国籍
                startActivity(new Intent(mContext, CountrylistActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.rel_birthdate:
                setBirthday(0);
                break;
            case R.id.rel_certsex:
                setSex();
                break;
            case R.id.rel_validdate:
                setBirthday(1);
                break;
            // Reads the typed fields, then checks them in this order: card number, name length,
            // English surname, country, phone, and all three photo paths. The first failure shows
            // its toast and nothing is sent. Birth date, sex, valid date and certtype are not
            // checked here.
            case R.id.btn_open:
                cardno = edit_cardno.getText().toString();
                truename = edit_truename.getText().toString();
                surnameen = edit_surnameen.getText().toString();
                localtel = edit_localtel.getText().toString();
                country = edit_country.getText().toString();
                if (StringUtils.isValidString(cardno)) {
                    // The name needs at least two characters: "A" fails, "Al" passes.
                    if (truename.length() >= 2) {
                        if (StringUtils.isValidString(surnameen)) {
                            if (StringUtils.isValidString(country)) {
                                if (StringUtils.isValidString(localtel)) {
                                    if (StringUtils.isValidString(imgPath1)
                                            && StringUtils.isValidString(imgPath2)
                                            && StringUtils.isValidString(imgPath3)) {
                                        // Routing: tab 10 with type 1 registers through
                                        // reqcertOutRegistration, tab 10 otherwise adds another
                                        // user's account, tab 11 only forwards the form to the
                                        // next screen, and every other tab submits the user's own
                                        // request through reqcertOut.
                                        if (tab == 10) {
                                            if (type == 1) {
                                                reqcertOutRegistration();
                                            } else {
                                                addAuthAccountAbroad();
                                            }

                                        } else if (tab == 11) {//注册流程 不需要调用实名申请，只需要把信息传给下一页面
                                            gotoECRealInfoActivity();
                                        } else {
                                            reqcertOut();
                                        }
                                    } else {
                                        ToastUtil.MyToast(mContext, "证件正反面、自拍照不能为空！");
                                    }
                                } else {
                                    ToastUtil.MyToast(mContext, "国内邀请人或本人电话不能为空！");
                                }
                            } else {
                                ToastUtil.MyToast(mContext, "国籍（地区）不能为空！");
                            }
                        } else {
                            ToastUtil.MyToast(mContext, "英文姓不能为空！");
                        }
                    } else {
                        ToastUtil.MyToast(mContext, "英文名不正确！");
                    }
                } else {
                    ToastUtil.MyToast(mContext, "证件号码不能为空！");
                }
                break;
            // The three photo cases share one pattern: tab 0 opens the viewer when certstatus is 1
            // or 2 and otherwise captures, tab 1 always opens the viewer, tabs 3, 10 and 11 always
            // capture, and any other tab, such as 5, does nothing. The viewer gets all three paths
            // and starts at this slot's index, 0 here.
            case R.id.relative_realimage1:
                if (tab == 0) {//判断是否实名认证状态 0未申请1等待审核2认证通过3认证不通过
                    if (certstatus == 1 || certstatus == 2) {
                        // The viewer receives the stored server paths, not local files.
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(imgPath1);
                        imageUrls.add(imgPath2);
                        imageUrls.add(imgPath3);
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrls", imageUrls);
                        bundle.putInt("position", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    } else {
                        // imageTh must be set before openCamera because the dialog, the crop step
                        // and the upload reply all read it.
                        imageTh = 0;
                        openCamera();
                    }
                } else if (tab == 1) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(imgPath1);
                    imageUrls.add(imgPath2);
                    imageUrls.add(imgPath3);
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imageUrls", imageUrls);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else if (tab == 3 || tab == 10 || tab == 11) {
                    imageTh = 0;
                    openCamera();
                }
                break;
            // Same rules as the first slot, with index 1.
            case R.id.relative_realimage2:
                if (tab == 0) {
                    if (certstatus == 1 || certstatus == 2) {
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(imgPath1);
                        imageUrls.add(imgPath2);
                        imageUrls.add(imgPath3);
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrls", imageUrls);
                        bundle.putInt("position", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    } else {
                        imageTh = 1;
                        openCamera();
                    }
                } else if (tab == 1) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(imgPath1);
                    imageUrls.add(imgPath2);
                    imageUrls.add(imgPath3);
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imageUrls", imageUrls);
                    bundle.putInt("position", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else if (tab == 3 || tab == 10 || tab == 11) {
                    imageTh = 1;
                    openCamera();
                }
                break;
            // Same rules with index 2; in onActivityResult this slot is cropped with imageClip(2)
            // while slots 0 and 1 use imageClip(3).
            case R.id.relative_realimage3:
                if (tab == 0) {
                    if (certstatus == 1 || certstatus == 2) {
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(imgPath1);
                        imageUrls.add(imgPath2);
                        imageUrls.add(imgPath3);
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrls", imageUrls);
                        bundle.putInt("position", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    } else {
                        imageTh = 2;
                        openCamera();
                    }
                } else if (tab == 1) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(imgPath1);
                    imageUrls.add(imgPath2);
                    imageUrls.add(imgPath3);
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imageUrls", imageUrls);
                    bundle.putInt("position", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else if (tab == 3 || tab == 10 || tab == 11) {
                    imageTh = 2;
                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    //境外注册的业务逻辑
    private void reqcertOutRegistration() {
        // Uses the user id saved under "registrationUserId" rather than MainActivity.userId, and
        // wraps the form through BaseModel.getParam before posting it to outReqcert.
        String userId = DataUtil.getUserData("registrationUserId");
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("cardno", cardno);
        mMap.put("truename", truename);
        mMap.put("surnameen", surnameen);
        mMap.put("country", country);
        mMap.put("birthdate", birthdate);
        mMap.put("certsex", certsex);
        mMap.put("validdate", validdate);
        mMap.put("localtel", localtel);
        mMap.put("certtype", certtype);
        mMap.put("cardurl1", imgPath1);
        mMap.put("cardurl2", imgPath2);
        mMap.put("cardurl3", imgPath3);

        Map<String, String> parameter = BaseModel.getParam(mContext, mMap);
        // The loading dialog is dismissed only in onFinal.
        DialogUtil.showLoadingDialog(mContext);
        retrofitUtil.getService().outReqcert(parameter)
                .enqueue(new CommonCallback<OCRRegistrationBean>() {
                    @Override
                    public void onSuccess(HttpResult<OCRRegistrationBean> result) {
                        // onClick calls this method only with tab 10 and type 1, so this branch
                        // runs for it: the reply must carry a non-empty userId, which replaces the
                        // stored registration id and opens RegistrationAuthActivity with
                        // certstatus 1. A null params or an empty userId shows a toast and
                        // returns, leaving this screen open.
                        if (tab == 10 && type == 1) {
                            OCRRegistrationBean params = result.getParams();
                            if (params != null) {
                                String userId = params.userId;
                                if (!TextUtils.isEmpty(userId)) {
                                    DataUtil.saveUserDate("registrationUserId", userId + "" ); // 临时存储 USerid 用于境外人员 注册流程
                                    Intent in = new Intent(mContext, RegistrationAuthActivity.class);
                                    Bundle b = new Bundle();
                                    certstatus = 1;
                                    b.putString("truename", truename);
                                    b.putString("certtype", certtype);
                                    b.putInt("certstatus", certstatus);
                                    in.putExtras(b);
                                    mContext.startActivity(in);
                                } else {
                                    ToastUtil.MyToast(mContext, "后台返回UserId为空");
                                    return;
                                }
                            } else {
                                ToastUtil.MyToast(mContext, "后台返回数据异常");
                                return;
                            }
                        }
                        // Once past those early returns, the earlier setup screens are closed
                        // through their static instances, which are also nulled, and then this
                        // screen closes.
                        if (SetRealActivity.instance != null) {// 关闭界面
                            SetRealActivity.instance.finish();
                            SetRealActivity.instance = null;
                        }
                        if (RealNameActivity.instance != null) {// 关闭界面
                            RealNameActivity.instance.finish();
                            RealNameActivity.instance = null;
                        }
                        finish();
                    }

                    @Override
                    public void onError(HttpResult<OCRRegistrationBean> result) {
                        super.onError(result);
                        // Error replies show the server message; the + "" turns a null message
                        // into the text "null" instead of throwing.
                        ToastUtil.showToast(result.getMsg() + "");
                    }

                    @Override
                    public void onFinalFail(int code) {
                        super.onFinalFail(code);
                        ToastUtil.MyToast(mContext, code + "：服务器请求失败！");
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                        DialogUtil.dismissDialog();
                    }
                });
    }

    /**
     * 打开相机选择,或者拍照
     */
    private void openCamera() {
        // A photo needs a certificate type first, because the upload dialog is built with certtype
        // and the slot index.
        if (StringUtils.isValidString(certtype)) {
            UploadImageOutDialog.OnUploadImageOutListener onUploadImageOutListener = new UploadImageOutDialog.OnUploadImageOutListener() {

                @Override
                public void getText(String text, int i) {
                    // Only code 200 from the dialog is acted on: it asks for the storage
                    // permission group and opens the camera when granted. A denied request lands
                    // in the empty onFail, so nothing happens and no message is shown.
                    if (i == 200) {// 摄像头
                        PermissionModel.request(mContext, Permission.Group.STORAGE, new ModelCallBack<Void>() {

                            @Override
                            public void onResponse(Void response) {
                                getCameroImage();
                            }

                            @Override
                            public void onFail(ModelException e) {

                            }
                        });
                    }
                }
            };
            UploadImageOutDialog uploadImageOutDialog = new UploadImageOutDialog(
                    mContext, onUploadImageOutListener,
                    R.style.Dialog_Fullscreen, certtype, imageTh);
            uploadImageOutDialog.getWindow().setWindowAnimations(R.style.mystyle);
            uploadImageOutDialog.show();
        } else {
            ToastUtil.MyToast(mContext, "请先选择证件类型！");
        }
    }

    /**
     * 拍照
     */
    private void getCameroImage() {
        // The camera result comes back through onActivityResult, under the request code that
        // method treats as the camera.
        MyImageUtil.getCamera(this);
    }


    /**
     * //日期选择器
     */

    public void setBirthday(int tab) {
        // date_tab is stored first because the shared picker's callback in initDatePicker reads it
        // to choose the target field; the picker opens on today's date. The parameter tab hides
        // the field tab inside this method.
        date_tab = tab;
        mDatePicker.show(DateUtil.formatDate((int) (System.currentTimeMillis() / 1000)));
        DateTimePickDialog.OnDateClickListener onDateClickListener = new DateTimePickDialog.OnDateClickListener() {
            @Override
            public void getText(String text, int i) {

                if (tab == 0) {
                    birthdate = text;
                    edit_birthdate.setText(birthdate);
                } else if (tab == 1) {
                    validdate = text;
                    edit_validdate.setText(validdate);
                }
            }
        };
        DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(this,
                DateUtil.formatDate((int) (System.currentTimeMillis() / 1000)));
    }

    /**
     * //性别选择器
     */

    public void setSex() {
        // The chosen text goes into certsex and its view; it is sent as is with every submit.
        SexDialog.OnSexClickListener onSexClickListener = new SexDialog.OnSexClickListener() {
            @Override
            public void getText(String text, int i) {
                certsex = text;
                edit_certsex.setText(certsex);
            }
        };
        SexDialog dateTimePicKDialog = new SexDialog(mContext, onSexClickListener, R.style.auth_dialog, 1);
        Window win = dateTimePicKDialog.getWindow();
        // 一定要设置Gravity属性，否则在底部会有一个系统默认的距离
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle);
        dateTimePicKDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance that
        // replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo takes two results: request 100 (camera) starts a crop through
        // MyImageUtil.imageClip and keeps its output uri, then request 200 (crop) loads that image
        // and hands it to CreateFiles. Results other than RESULT_OK are ignored.
        if (RESULT_OK == resultCode) {
            if (100 == requestCode) {// 摄像头获取数据
                try {
                    // Slot 2 uses imageClip(2), slots 0 and 1 use imageClip(3).
                    if (imageTh == 2) {
                        uritempFile = MyImageUtil.imageClip(2);
                    } else {
                        uritempFile = MyImageUtil.imageClip(3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (200 == requestCode) {// 剪裁图片
                imagePath = MyImageUtil.getImagePath(uritempFile);

                // A null bitmap stops here with a toast, before any compression or upload.
                Bitmap bt = MyImageUtil.getBitmap(imagePath);
                if (bt != null) {
                    thumbnail = bt;
                } else {
                    ToastUtil.MyToast(mContext, "该图片不存在，重新上传图片！");
                    return;
                }

                new CreateFiles(mContext).execute(imagePath);
            }
        }
    }

    /**
     * 选中后封装跳转
     */
    private void gotoECRealInfoActivity() {
        // Packs the current field values, including the three uploaded paths, into a RealNameBean
        // and passes it with isNoPhone to ECRealInfoActivity. Nothing is sent to the server here,
        // and this screen closes.
        RealNameBean realNameBean = new RealNameBean();
        realNameBean.setBirthdate(birthdate);
        realNameBean.setCardno(cardno);
        realNameBean.setCardurl1(imgPath1);
        realNameBean.setCardurl2(imgPath2);
        realNameBean.setCardurl3(imgPath3);
        realNameBean.setCertsex(certsex);
        realNameBean.setTruename(truename);
        realNameBean.setSurnameen(surnameen);
        realNameBean.setCerttype(certtype);
        realNameBean.setValiddate(validdate);
        realNameBean.setCountry(country);
        realNameBean.setLocaltel(localtel);

        Intent intent = new Intent(mContext, ECRealInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("realNameBean", realNameBean);
        bundle.putBoolean("isNoPhone", isNoPhone);
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
        finish();
    }

    /**
     * 后台压缩图片生成file，再上传
     */
    public class CreateFiles extends AsyncTask<String, String, Boolean> {
        /**
         * CreateFiles compresses off the main thread: onPreExecute shows the loading dialog,
         * doInBackground writes the result into the activity's file field, and onPostExecute
         * either uploads it or dismisses the dialog. On the upload path the dialog stays up until
         * uploadfile's listeners dismiss it.
         */
        private Context context;

        public CreateFiles(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            DialogUtil.showLoadingDialog(context);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag;
            try {
                // params[0] is the cropped image path passed to execute.
                file = BitmapUtil.zipAndcenterImage(params[0]);
                flag = true;
            } catch (SQLException e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            if (res) {
                // A null file from zipAndcenterImage counts as a compression failure.
                if (file != null) {
                    uploadfile(file);
                } else {
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, "图片压缩失败！");
                }
            } else {
                DialogUtil.dismissDialog();
            }
        }
    }

    private static final String TAG = "RealNameOutActivity";

    /**
     * 获取上传返回的imgPath，上传图片
     */
    public void uploadfile(File file) {

        // Posts the compressed file as the multipart part "file" together with a signed userId.
        // The signature is computed before the "sign" entry is added, so sign is not among the
        // signed values.
        String path = "/etuser/uploadfile.do";
        String url = HttpUtil.url + path;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MainActivity.userId);
        // 签名
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        params.put("sign", sign);
        LogUtil.i(TAG, url);
        MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.i(TAG, "连接失败：" + error);
                        DialogUtil.dismissDialog();
                        ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // The dialog is dismissed first, so it closes whatever the reply contains.
                LogUtil.i(TAG, json);
                DialogUtil.dismissDialog();
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int statusCode = jsonobject.getInt("statusCode");
                    // On status 200 the returned filePath goes into the slot that imageTh names
                    // when the reply arrives, and the local thumbnail is shown there. For example,
                    // with imageTh 1, imgPath2 becomes the server path and img_realimage2 shows
                    // the cropped bitmap.
                    if (statusCode == 200) {
                        JSONObject jsonparams = jsonobject.getJSONObject("params");
                        String filePath = jsonparams.getString("filePath");
                        if (imageTh == 0) {
                            imgPath1 = filePath;
                            img_realimage1.setImageBitmap(thumbnail);
                        } else if (imageTh == 1) {
                            imgPath2 = filePath;
                            img_realimage2.setImageBitmap(thumbnail);
                        } else if (imageTh == 2) {
                            imgPath3 = filePath;
                            img_realimage3.setImageBitmap(thumbnail);
                        }
                    } else {
                        // Other status codes show the server's message; a reply missing
                        // statusCode, params, filePath or message throws JSONException and shows
                        // the generic upload-failure toast.
                        String message = jsonobject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "上传失败");
                }
            }
        }, "file", file, params);

        // Timeout is 15 * 1000 + 10 = 15010 ms with zero retries, so a slow upload fails once
        // instead of being sent again.
        multipartRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        15 * 1000 + 10, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.addRequest(multipartRequest);
    }

    /**
     * 境外实名认证
     */
    public void reqcertOut() {
        // Submits the current user's own request under MainActivity.userId; the result arrives in
        // onCallBack under "/etuser/reqcert.do", where the dialog is dismissed.
        String userId = MainActivity.userId;
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("cardno", cardno);
        mMap.put("truename", truename);
        mMap.put("surnameen", surnameen);
        mMap.put("country", country);
        mMap.put("birthdate", birthdate);
        mMap.put("certsex", certsex);
        mMap.put("validdate", validdate);
        mMap.put("localtel", localtel);
        mMap.put("certtype", certtype);
        mMap.put("cardurl1", imgPath1);
        mMap.put("cardurl2", imgPath2);
        mMap.put("cardurl3", imgPath3);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, mMap, new ParserBase(),
                "/etuser/reqcert.do", this);
    }

    /**
     * 添加非本企业用户，境外实名认证
     */
    public void addAuthAccountAbroad() {
        // Adds another person's account: the current user is sent as mgrUserId, authUserId and
        // userRelation come from shared preferences with empty strings when absent, and addType is
        // fixed at "2".
        String userId = MainActivity.userId;
        String userRelation = SharedPreferencesUtil.getInstance(mContext).getString("userRelation", "");
        String authUserId = SharedPreferencesUtil.getInstance(mContext).getString("authUserId", "");
        Map<String, String> mMap = new HashMap<>();
        mMap.put("mgrUserId", userId);
        mMap.put("authUserId", authUserId);
        mMap.put("addType", "2");
        mMap.put("userRelation", userRelation);
        mMap.put("cardno", cardno);
        mMap.put("truename", truename);
        mMap.put("surnameen", surnameen);
        mMap.put("country", country);
        mMap.put("birthdate", birthdate);
        mMap.put("certsex", certsex);
        mMap.put("validdate", validdate);
        mMap.put("localtel", localtel);
        mMap.put("certtype", certtype);
        mMap.put("cardurl1", imgPath1);
        mMap.put("cardurl2", imgPath2);
        mMap.put("cardurl3", imgPath3);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, mMap, new ParserBase(), "/accesscard/addAuthAccountAbroad.do", this);
    }

    /**
     * 查询用户信息
     */
    public void queryByUserId(String id) {
        // Loads the record for the given user id with an empty orgId; onCallBack fills the form
        // from the "user" object in the reply.
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", id);
        mMap.put("orgId", "");
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, mMap, new ParserBase(),
                "/etuser/queryByUserId.do", this);
    }

    /**
     * Each branch matches one request path and dismisses the loading dialog first; a path not
     * listed is ignored and leaves the dialog open.
     */
    @Override
    public void onCallBack(String path, ResponseBase responseBase) {
        if (path.equals("/etuser/reqcert.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // On success the stored status becomes 1 with the submitted certtype, and the
                // "action.updateme" broadcast carries status 1 and truename to any registered
                // receiver.
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putInt("certstatus", 1);
                editor.putString("certtype", certtype);
                editor.commit();
                ToastUtil.MyToast(mContext, "您申请的实名认证信息已提交，请等待审核！");

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putInt("certstatus", 1);
                b.putString("truename", truename);
                intent.putExtras(b);
                intent.setAction("action.updateme");
                mContext.sendBroadcast(intent);

                // SetRealActivity is closed whenever present, RealNameActivity only in tab 3;
                // unlike the registration path, their static fields are not cleared here.
                if (SetRealActivity.instance != null) {// 关闭界面
                    SetRealActivity.instance.finish();
                }

                if (tab == 3 && RealNameActivity.instance != null) {// 关闭界面
                    RealNameActivity.instance.finish();
                }

                finish();
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        } else if (path.equals("/accesscard/addAuthAccountAbroad.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // Flags ECManageActivity to refresh, closes the other screens of this flow, and
                // opens ECRealNameOutTrueActivity; calling startActivity after finish still
                // launches it, because finish only schedules the close.
                ECManageActivity.isUpdate = true;
                if (SetRealActivity.instance != null) {// 关闭界面
                    SetRealActivity.instance.finish();
                }
                if (ECRelationActivity.ins != null) {//关闭界面
                    ECRelationActivity.ins.finish();
                }
                finish();
                startActivity(new Intent(mContext, ECRealNameOutTrueActivity.class));

            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        } else if (path.equals("/etuser/queryByUserId.do")) {
            DialogUtil.dismissDialog();
            try {
                if (responseBase.statusCode == 200) {
                    // A missing key makes getString or getInt throw; the rest of the fill is
                    // skipped and a toast is shown.
                    JSONObject user = responseBase.jsonObject.getJSONObject("user");
                    // The member fields are overwritten before the view checks below, so a later
                    // btn_open sends the loaded birth date, sex, valid date and certtype even
                    // where a view was left unchanged.
                    cardno = user.getString("cardno");
                    truename = user.getString("truename");
                    String cardurl1 = user.getString("cardurl1");
                    String cardurl2 = user.getString("cardurl2");
                    String cardurl3 = user.getString("cardurl3");
                    imgPath1 = cardurl1;
                    imgPath2 = cardurl2;
                    imgPath3 = cardurl3;
                    String certreqtime = user.getString("certreqtime");
                    String certaprtime = user.getString("certaprtime");
                    certstatus = user.getInt("certstatus");
                    certtype = user.getString("certtype");
                    surnameen = user.getString("surnameen");
                    country = user.getString("country");
                    birthdate = user.getString("birthdate");
                    certsex = user.getString("certsex");
                    validdate = user.getString("validdate");
                    localtel = user.getString("localtel");
                    String rejectreason = user.getString("rejectreason");
                    // The RealNameBean built here does not carry rejectreason.
                    realName = new RealNameBean(cardno, truename, cardurl1, cardurl2, cardurl3, certreqtime,
                            certaprtime, certstatus, certtype, surnameen, country, birthdate, certsex, validdate, localtel);
                    // Each view is updated only when its value passes isValidString, so an empty
                    // value leaves the current text in place.
                    if (StringUtils.isValidString(certtype)) {
                        edit_certtype.setText(certtype);
                    }
                    if (StringUtils.isValidString(cardno)) {
                        edit_cardno.setText(cardno);
                    }
                    if (StringUtils.isValidString(truename)) {
                        edit_truename.setText(truename);
                    }
                    if (StringUtils.isValidString(surnameen)) {
                        edit_surnameen.setText(surnameen);
                    }
                    if (StringUtils.isValidString(country)) {
                        edit_country.setText(country);
                    }
                    if (StringUtils.isValidString(birthdate)) {
                        edit_birthdate.setText(birthdate);
                    }
                    if (StringUtils.isValidString(certsex)) {
                        edit_certsex.setText(certsex);
                    }
                    if (StringUtils.isValidString(validdate)) {
                        edit_validdate.setText(validdate);
                    }
                    if (StringUtils.isValidString(localtel)) {
                        edit_localtel.setText(localtel);
                    }

                    // 获取图片
                    ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + cardurl1, img_realimage1, R.mipmap.realname_loading);
                    ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + cardurl2, img_realimage2, R.mipmap.realname_loading);
                    ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + cardurl3, img_realimage3, R.mipmap.realname_loading);

                    img_realimage11.setVisibility(View.VISIBLE);
                    img_realimage22.setVisibility(View.VISIBLE);
                    img_realimage33.setVisibility(View.VISIBLE);

                    // Status 1 and 2 hide the submit button, and only 2 is written back to
                    // preferences along with truename. Status 3 shows the reason and keeps the
                    // button; any other status leaves text_static visible with its current text.
                    text_static.setVisibility(View.VISIBLE);
                    if (certstatus == 1) {
                        text_static.setText("等待审核……");
                        btn_open.setVisibility(View.GONE);
                    } else if (certstatus == 2) {
                        SharedPreferences.Editor editor = sharedPre.edit();
                        editor.putInt("certstatus", certstatus);
                        editor.putString("truename", truename);
                        editor.commit();

                        text_static.setText("已认证");
                        btn_open.setVisibility(View.GONE);
                    } else if (certstatus == 3) {
                        text_static.setText("认证不通过，原因为：" + rejectreason);
                    }
                } else {
                    ToastUtil.MyToast(mContext, responseBase.message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.MyToast(mContext, "获取认证信息失败");
            }
        }
    }
}
