/*
 * Builds and submits a form that registers a person in one of three categories, chosen by the
 * launching intent's "tab" extra: 0 for follow, 1 for care and 2 for special, as the field comment
 * says. onCreate finds the views, then initData reads the stored organization id and sets the
 * title and whether the care-time row shows. Gender and care period are picked from popups that
 * share one popupWindow field. A photo comes from the album through a crop step in
 * onActivityResult, which leaves its file path in imagePath. httpUpdater checks the inputs,
 * encodes the photo as Base64, posts JSON through VipAdd and closes the screen on success.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.Base64Util;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关爱人员
 */
public class AddCarePersonActivity extends UIActivity implements View.OnClickListener {
    private String TAG = "AddCarePersonActivity";
    private LinearLayout linear_left, llTimeSelect, llSex;
    private TextView text_title, tvTime, tvTime01, tvTime02, tvTime03, tvSure, tvSex, tvBoy, tvGirl;
    private EditText etName, etPhone, etOrgId;
    private ImageView image;
    /**
     * Crop output location: set by the album result (101) and read by the crop result (200), so it
     * must keep its value between the two callbacks.
     */
    private Uri uritempFile;
    private APIService httpObject;
    /**
     * time is the label of the chosen care period, imagePath is the cropped photo file, and orgId
     * is the organization read from preferences in initData.
     */
    private String time, imagePath, orgId;
    private PopupWindowUtil popupWindow;
    /**
     * Care period in milliseconds; 0 means none was chosen, which blocks submission only when tab
     * is 1.
     */
    private long selectTime = 0;
    private int tab = 0, weight;//0关注，1关爱，2特殊
    /**
     * Stays 0 until a choice is made in the gender popup, and httpUpdater refuses to submit while
     * it is 0.
     */
    private int sex = 0;//1：男，2：女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_care_person);
        httpObject = retrofitUtil.getService2();
        // initView must run first, because initData uses text_title, llTimeSelect and llSex, which
        // are null until they are found there.
        initView();
        initData();
    }

    private void initData() {
        SharedPreferences preferences = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        // Empty when no organization was stored; it is still sent as the only entry of orgIdList.
        orgId = preferences.getString("neworgId", "");
        // Any tab other than 0, 1 or 2 leaves the title and time row as laid out, yet the form
        // still submits as vipType 1.
        tab = getIntent().getIntExtra("tab", 0);
        if (tab == 0) {
            llTimeSelect.setVisibility(View.GONE);
            text_title.setText("添加关注人员");
        } else if (tab == 1) {
            llTimeSelect.setVisibility(View.VISIBLE);
            text_title.setText("添加关爱人员");
        } else if (tab == 2) {
            llTimeSelect.setVisibility(View.GONE);
            text_title.setText("添加特殊人员");
        }
        //现在在onCreate做需要的操作，这时候获取到的view宽高为0，可能会获取不到需要的数值，所以需要用孩子的方式,添加监听
        llSex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the width is read once, after layout has given
                // llSex its real size.
                llSex.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = llSex.getHeight();
                weight = llSex.getWidth();
            }
        });
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        llTimeSelect = (LinearLayout) findViewById(R.id.llTimeSelect);
        llTimeSelect.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llSex = (LinearLayout) findViewById(R.id.llSex);
        tvSure = (TextView) findViewById(R.id.tvSure);

        image = (ImageView) findViewById(R.id.image);
        etName = (EditText) findViewById(R.id.etName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etOrgId = (EditText) findViewById(R.id.etOrgId);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSex.setOnClickListener(this);
        image.setOnClickListener(this);
        // The popup entries get their listeners later, when each popup is inflated, and they share
        // onClick with these views.
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the screen's own views and the entries inside both popups; each popup
        // entry dismisses the popup before it stores its choice.
        switch (v.getId()) {
            case R.id.linear_left:
                AddCarePersonActivity.this.finish();
                break;
            case R.id.tvTime01:
                popupWindow.dismiss();
                time = tvTime01.getText().toString().trim();
                tvTime.setText(time);
                // 10 × 60 × 1000 = 600,000 ms.
                selectTime = 10 * 60 * 1000;
                break;
            case R.id.tvTime02:
                popupWindow.dismiss();
                time = tvTime02.getText().toString().trim();
                tvTime.setText(time);
                // 30 × 60 × 1000 = 1,800,000 ms.
                selectTime = 30 * 60 * 1000;
                break;
            case R.id.tvTime03:
                popupWindow.dismiss();
                time = tvTime03.getText().toString().trim();
                tvTime.setText(time);
                // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which still fits the int range before
                // it widens to long.
                selectTime = 3 * 24 * 60 * 60 * 1000;
                break;
            case R.id.llTimeSelect:
                showTimePpWindow();
                break;
            case R.id.image:
                // The album opens only after storage permission is granted; a refusal does
                // nothing.
                PermissionModel.request(mContext, Permission.Group.STORAGE, new ModelCallBack<Void>() {

                    @Override
                    public void onResponse(Void result) {
                        goImage();
                    }

                    @Override
                    public void onFail(ModelException error) {

                    }
                });
                break;
            case R.id.tvSure:
                httpUpdater();
                break;
            case R.id.tvSex:
                showPPhint();
                break;
            case R.id.tvCurrent:
                popupWindow.dismiss();
                // tvCurrent and tvAll are the ids of the gender popup's two entries, which map to
                // 1 (男) and 2 (女).
                sex = 1;
                tvSex.setText("男");
                break;
            case R.id.tvAll:
                popupWindow.dismiss();
                sex = 2;
                tvSex.setText("女");
                break;

        }
    }

    /**
     * Both popups use the same popupWindow field, so a tap here while the gender popup is open
     * only closes that popup.
     */
    private void showTimePpWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {//弹窗已显示时再次点击则关闭
            popupWindow.dismiss();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.item_list_time_select, null);
        //布局找到，添加监听
        tvTime01 = (TextView) view.findViewById(R.id.tvTime01);
        tvTime02 = (TextView) view.findViewById(R.id.tvTime02);
        tvTime03 = (TextView) view.findViewById(R.id.tvTime03);
        tvTime01.setOnClickListener(this);
        tvTime02.setOnClickListener(this);
        tvTime03.setOnClickListener(this);
        // Anchored to llTimeSelect with 0.6f passed to PopupWindowUtil; the returned window is
        // kept so that later taps can dismiss it.
        popupWindow = PopupWindowUtil.getViewButonPopupMain(view, this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, llTimeSelect, 0.6f);
    }

    /**
     * Works the same way as showTimePpWindow, but inflates the gender choices and anchors them to
     * llSex.
     */
    private void showPPhint() {
        if (popupWindow != null && popupWindow.isShowing()) {//弹窗已显示时再次点击则关闭
            popupWindow.dismiss();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.item_list_face, null);
        //布局找到，添加监听
        tvBoy = (TextView) view.findViewById(R.id.tvCurrent);
        tvGirl = (TextView) view.findViewById(R.id.tvAll);
        tvBoy.setOnClickListener(this);
        tvGirl.setOnClickListener(this);

        popupWindow = PopupWindowUtil.getViewButonPopupMain(view, this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, llSex, 0.6f);
    }

    private void goImage() {
        try {
            // A failure to open the album is only printed, and the screen stays as it was.
            MyImageUtil.getAlbum(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and crops are ignored, which leaves any earlier photo in
        // place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101://从相册选择之后，获得的图片数据
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        LogUtil.e(TAG, " uri=" + uri.toString() + " uri.path=" + uri.getPath());
                        // Starts cropping the picked image; the crop's result comes back to this
                        // method under request code 200.
                        uritempFile = MyImageUtil.photoClip(uri, 0);
                        LogUtil.e(TAG, " uritempFile=" + uritempFile.getPath());
                    }
                }
                break;
            case 200://裁剪完成
                if (data != null) {
                    // Relies on uritempFile from the earlier 101 result; the crop's own intent
                    // data is only checked for null.
                    imagePath = MyImageUtil.getImagePath(uritempFile);
                    Bitmap bitmap = BitmapUtil.pathToBitmap(imagePath);
                    image.setImageDrawable(new BitmapDrawable(bitmap));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void httpUpdater() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Checks run in form order and stop at the first gap: name, gender, phone, then care time
        // (tab 1 only), then photo.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.MyToast(mContext, "请填写姓名");
            return;
        }
        if (sex == 0) {
            ToastUtil.MyToast(mContext, "请选择性别");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.MyToast(mContext, "请输入号码");
            return;
        }
        if (tab == 1 && selectTime == 0) {
            ToastUtil.MyToast(mContext, "请选择关爱时间");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // The stored organization is the single element of orgIdList.
        jsonArray.put(orgId);

        // Empty when no photo was cropped, so a missing photo stops the request here after the
        // text checks pass.
        String path = Base64Util.imgToBase64(imagePath, null);
        if (TextUtils.isEmpty(path)){
            ToastUtil.MyToast(mContext,"图片为空");
            return;
        }
        LogUtil.e("FASDFASD"," path.length="+path.length());
        JSONObject object = new JSONObject();
        try {
            // vipType follows tab: 1 gives 2 plus carePeriod, 2 gives 3, and any other value gives
            // 1. For example, tab 1 with the 30-minute choice sends carePeriod 1800000.
            if (tab == 1) {
                object.put("carePeriod", selectTime);
                object.put("vipType", 2);
            } else if (tab == 2) {
                object.put("vipType", 3);
            } else {
                object.put("vipType", 1);
            }
            object.put("personName", name);
            object.put("sex", sex);
            object.put("phone", phone);
            object.put("photoByBase64", path);
            object.put("orgIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns the JSONObject into its JSON text through toString.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");

        httpObject.VipAdd(body).enqueue(new CommonCallback02<Object>() {
            @Override
            public void onSuccess(HttpResult02<Object> result) {
                // The activity closes only on success; error paths keep the form filled so the
                // user can send it again.
                ToastUtil.MyToast(mContext, "添加成功");
                finish();
            }

            @Override
            public void onError(HttpResult02<Object> result) {
                super.onError(result);
                // Shows the server's message for a reply that the callback treats as an error.
                ToastUtil.MyToast(mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                // Shows the numeric code passed in when the request finally fails.
                ToastUtil.MyToast(mContext, code + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
            }
        });
    }

}
