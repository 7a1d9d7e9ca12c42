/*
 * Profile screen that shows the user's cached fields from the "UserLogin" preferences and lets the
 * user change them. A new head image goes through a storage permission check, an album pick and a
 * crop. It is then compressed to a file and sent as a multipart upload, and on status 200 it is
 * cached as a string and shown here and on FragmentMe. Sex and birthday changes go to
 * /etuser/updateyz.do through RequestUtil, and labels and preferences change only when the server
 * answers 200. Name, city, address and signature are edited in other activities that receive the
 * current text.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.DateTimePickDialog;
import com.jalrivik.ui.dialogs.EWMDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.dialogs.SexDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMyInfoActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private static final String TAG = "SetMyInfoActivity";
    TextView title_text, text_birthday, text_sex, text_etnum;
    /**
     * Public static, so other classes can set these labels directly. Each field refers to the
     * views of the most recently created instance.
     */
    public static TextView text_name,text_city,text_address,text_ss;
    ImageView imageview_head;
    private RelativeLayout relative_head,relative_name,relative_sex,relative_birthday,relative_city,relative_ewm,relative_address,relative_ss;
    private LinearLayout linear_left;
    private Context mContext;
    SharedPreferences sharedPre;
    /**
     * Holds headicon, username and etnum as they were read in initData. This is the data handed to
     * EWMDialog.
     */
    private Map<String, String> map;
    /**
     * 调用照相机 裁剪返回的uri
     */
    private Uri uri, uritempFile;
    /**
     * Named from the time this instance was created, so each screen opening gets a new name.
     */
    private String photoName = System.currentTimeMillis() + ".jpg";
    private String birthday, username,city;
    /**
     * 1 is shown as 男 and 2 as 女. Any other value, including the stored default 0, leaves text_sex
     * unchanged.
     */
    private int sex;
    /**
     * file is where the compressed head image is written, and the same file is the upload part.
     * imageSavePath is a path under external storage named photoName.
     */
    private File file, imageSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my_info);

        mContext = this;
        // initView must come first, because initData writes into the views it finds.
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("个人信息");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        imageview_head = (ImageView) findViewById(R.id.imageview_head);
        text_birthday = (TextView) findViewById(R.id.text_birthday);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_name = (TextView) findViewById(R.id.text_name);
        text_city = (TextView) findViewById(R.id.text_city);
        text_etnum = (TextView) findViewById(R.id.text_etnum);
        text_address = (TextView) findViewById(R.id.text_address);
        text_ss = (TextView) findViewById(R.id.text_ss);

        relative_head = (RelativeLayout) findViewById(R.id.relative_head);
        relative_name = (RelativeLayout) findViewById(R.id.relative_name);
        relative_sex = (RelativeLayout) findViewById(R.id.relative_sex);
        relative_birthday = (RelativeLayout) findViewById(R.id.relative_birthday);
        relative_city = (RelativeLayout) findViewById(R.id.relative_city);
        relative_ewm = (RelativeLayout) findViewById(R.id.relative_ewm);
        relative_address = (RelativeLayout) findViewById(R.id.relative_address);
        relative_ss = (RelativeLayout) findViewById(R.id.relative_ss);
        relative_head.setOnClickListener(this);
        relative_name.setOnClickListener(this);
        relative_sex.setOnClickListener(this);
        relative_birthday.setOnClickListener(this);
        relative_city.setOnClickListener(this);
        relative_ewm.setOnClickListener(this);
        relative_address.setOnClickListener(this);
        relative_ss.setOnClickListener(this);
    }

    private void initData() {
        sharedPre = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        // Missing string keys read as empty and a missing sex reads as 0. The checks below then
        // leave those labels at their layout text.
        username = sharedPre.getString("username","");
        sex = sharedPre.getInt("sex",0);
        city = sharedPre.getString("city","");
        birthday = sharedPre.getString("birthday","");
        String etnum =sharedPre.getString("etnum","");
        text_etnum.setText(etnum);
        String address =sharedPre.getString("address","");
        String usersign =sharedPre.getString("usersign","");
        if (sex == 1) {
            text_sex.setText("男");
        } else if (sex == 2) {
            text_sex.setText("女");
        }
        if(StringUtils.isValidString(username)){
            text_name.setText(username);
        }
        if(StringUtils.isValidString(city)){
            text_city.setText(city);
        }
        if(StringUtils.isValidString(birthday)){
            text_birthday.setText(birthday);
        }
        if(StringUtils.isValidString(address)){
            text_address.setText(address);
        }
        if(StringUtils.isValidString(usersign)){
            text_ss.setText(usersign);
        }
        String headicon = sharedPre.getString("headicon", "");
        String photourl = sharedPre.getString("photourl", "");
        // A stored photourl wins over headicon. It is passed through StringUtils.stripQuotes and
        // prefixed with HttpUtil.url_img, with a placeholder image for Glide. A successful upload
        // clears photourl, so from then on the cached headicon string is decoded into a bitmap
        // instead.
        if (StringUtils.isNotEmpty(photourl)) {
            GlideUtil.showImage(HttpUtil.url_img + StringUtils.stripQuotes(photourl), imageview_head, R.mipmap.auth_people_image_head, mContext);
        } else if (StringUtils.isNotEmpty(headicon)) {
            BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.convertStringToIcon(headicon));
            imageview_head.setImageDrawable(drawable);
        }
        map = new HashMap<>();
        map.put("headicon", headicon);
        map.put("username", username);
        map.put("etnum", etnum);
        imageSavePath = new File(Environment.getExternalStorageDirectory().getPath()+"/"+photoName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.relative_head:
                // From Android M, storage permissions are checked at run time. If any are missing
                // they are requested with code 102, and onRequestPermissionsResult opens the album
                // once they are granted. Below M the album opens straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = Permission.Group.STORAGE;
                    boolean isLack = MyDialogPermission.lacksPermission(permissions, mContext);
                    if (isLack) {
                        ActivityCompat.requestPermissions(this, permissions, 102);
                    } else {
                        goImage();
                    }
                } else {
                    goImage();
                }
                break;
            case R.id.relative_name:
                // Name and signature edits open the same activity. tab 1 selects name and tab 3
                // selects signature, with the current label text passed along.
                Intent intent = new Intent(this, ChangeUsreInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username",text_name.getText().toString());
                bundle.putInt("tab",1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.relative_sex:
                setSex();
                break;
            case R.id.relative_birthday:
                setBirthday();
                break;
            case R.id.relative_city:
                Intent intent1 = new Intent(this, ChangeCityActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("city",text_city.getText().toString());
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.relative_ewm:
                // The map is the one built in initData, so the dialog shows the values from when
                // the screen opened.
                new EWMDialog(mContext, null, R.style.auth_dialog, map).show();
                break;
            case R.id.relative_address:
                startActivity(new Intent(this,ChangeAddressActivity.class));
                break;
            case R.id.relative_ss:
                Intent intent3 = new Intent(this, ChangeUsreInfoActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("usersign",text_ss.getText().toString());
                bundle3.putInt("tab",3);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request sent from onClick uses code 102.
        if (requestCode == 102) {
            if (grantResults.length > 0) {
                // A single denied permission shows the explanation dialog and returns, so goImage
                // runs only when every permission is granted. An empty result array shows the
                // dialog with an empty message.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyDialogPermission permissionDialog = new MyDialogPermission(this, getString(R.string.storege_camero_permission));
                        permissionDialog.show();
                        return;
                    }
                }
                goImage();
            } else {
                MyDialogPermission permissionDialog = new MyDialogPermission(this, "");
                permissionDialog.show();
            }
        }
    }
    /**
     * Any exception while opening the album is printed and dropped, and the user gets no message.
     */
    private void goImage(){
        try {
            MyImageUtil.getAlbum(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. REQUEST_ALBUM is the album pick, which starts the
        // crop, and the crop's output comes back as REQUEST_CROP.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case MyImageUtil.REQUEST_ALBUM:
                    if (data != null) {
                        // The picked image's uri goes to the crop step below.
                        uri = data.getData();
                        if (uri != null)
                            LogUtil.e(TAG, " uri=" + uri.toString() + " uri.path=" + uri.getPath());
                        try {
                            // uritempFile must still be set when REQUEST_CROP's result arrives, since
                            // setPicToView reads the cropped image from it and not from the
                            // returned intent. A null uri ends up in the NullPointerException
                            // catch.
                            uritempFile = MyImageUtil.photoClip(uri, 0);
                            LogUtil.e(TAG, " uritempFile=" + uritempFile.getPath());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MyImageUtil.REQUEST_CROP: // 取得裁剪后的图片
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
        // The superclass gets every result, including cancelled ones and request codes not handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The data argument is not read. The image comes from uritempFile, which the album step set.
     */
    private void setPicToView(Intent data) {
        String path = MyImageUtil.getImagePath(uritempFile);
        file = FileUtil.saveFilePath(mContext);
        // If createNewFile fails, the error is printed and the method still goes on to compress
        // and upload.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The decoded crop is passed to BitmapUtil.zipBitmap with 50 and written to file before
        // the upload. uploadHeadImg sends that file, so the write has to come first.
        Bitmap photo = BitmapUtil.zipBitmap(BitmapUtil.pathToBitmap(path),50);
        BitmapUtil.saveBitmapFile(photo, file);
        uploadHeadImg(photo);
        LogUtil.i(TAG, "***" + path + " photo=" + photo);
    }
    /**
     * The dialog sits at the bottom with an animation. Its text argument is ignored and only the
     * chosen sex number reaches updateSex.
     */
    public void setSex(){
        SexDialog builder = new SexDialog(mContext, new SexDialog.OnSexClickListener() {
            @Override
            public void getText(String str, int sex) {
                updateSex(sex);
            }
        }, R.style.auth_dialog, 1);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);//添加动画
        builder.show();
    }
    public void setBirthday(){
        DateTimePickDialog.OnDateClickListener onTextClickListener = new DateTimePickDialog.OnDateClickListener() {
            @Override
            public void getText(String str, int type) {
                updateBirthday(str);
            }
        };
        // The picker opens on today's date, formatted from the current time in whole seconds.
        String string = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
        DateTimePickDialog datePickDialog = new DateTimePickDialog(this,string);
        datePickDialog.dateTimePicKDialog(onTextClickListener);
    }
    /**
     * Sends file as the "file" part, with userId and a signature. The success handler keeps the
     * photo bitmap it was given, so the cache and the views use exactly that image.
     */
    private void uploadHeadImg(final Bitmap photo) {
        String url = HttpUtil.url + "/etuser/upload.do";
        final Map<String, String> params = new HashMap<>();
        params.put("userId", MainActivity.userId);
        SignatureUtil sign = new SignatureUtil(params, HttpUtil.token);
        // The signature is computed while params holds only userId, and only then is it added as
        // "sign".
        params.put("sign", sign.doSignature());
        LogUtil.i(TAG, url);
        DialogUtil.showLoadingDialog(mContext);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败!");
                // The loading dialog is dismissed on both the error path and the success path.
                DialogUtil.dismissDialog();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i(TAG, s);
                DialogUtil.dismissDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    // Success is judged by statusCode in the JSON body. Any other code shows the
                    // server's message. A body that is not valid JSON is only printed, after the
                    // dialog is already gone.
                    int statusCode = object.getInt("statusCode");
                    if (statusCode == 200) {
                        SharedPreferences.Editor editor = sharedPre.edit();
                        // The image is cached as a string and photourl is cleared, so the next
                        // initData shows this bitmap instead of the old remote URL.
                        editor.putString("headicon", BitmapUtil.convertIconToString(photo));
                        editor.putString("photourl", "");
                        editor.commit();
                        // Clearing the background stops the new image from being drawn over
                        // whatever background the view had.
                        imageview_head.setBackgroundResource(0);
                        imageview_head.setImageDrawable(new BitmapDrawable(photo));
                        Drawable drawable = BitmapUtil.BitmapToDrawable(photo);
                        // FragmentMe's static head view is updated only if it exists.
                        if(FragmentMe.image_set_head!=null){
                            FragmentMe.image_set_head.setImageDrawable(drawable);
                        }
                    } else {
                        String message = object.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "file", file, params);
        // Volley policy: a 15010 ms timeout, one retry, and a backoff multiplier of 1.0, so the
        // retry waits the same 15010 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 1, 1.0f));
        RequestManager.addRequest(multipartRequest);
    }
    /**
     * The field is set before the server answers, because onCallBack reads it to choose the label
     * and the stored value.
     */
    void updateSex(final int sex){
        this.sex = sex;
        Map<String, String> params = new HashMap<>();
        params.put("usersex", String.valueOf(sex));
        params.put("userId", MainActivity.userId);
        DialogUtil.showLoadingDialog(mContext);
        // This activity is the listener, so the reply arrives in onCallBack with this path.
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/updateyz.do", this);
    }
    void updateBirthday(final String str){
        Map<String, String> params = new HashMap<>();
        params.put("userbirthday", str);
        params.put("userId", MainActivity.userId);
        DialogUtil.showLoadingDialog(mContext);
        // The same path as updateSex, but this reply goes to its own listener, which captures str
        // for the label and the preference.
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/updateyz.do", new CallBackListener() {
            @Override
            public void onCallBack(String path, ResponseBase base) {
                DialogUtil.dismissDialog();
                if (base.statusCode == 200) {
                    text_birthday.setText(str);
                    SharedPreferences.Editor editor = sharedPre.edit();
                    editor.putString("birthday", str);
                    editor.commit();
                } else {
                    ToastUtil.MyToast(mContext, base.message);
                }
            }
        });
    }

    @Override
    public void onCallBack(String path, ResponseBase base) {
        // In the code above, only updateSex passes this activity as listener for this path. For
        // example, a 200 reply after choosing 2 shows 女 and stores sex=2. Any other status leaves
        // label and preference unchanged and shows the server's message.
        if (path.equals("/etuser/updateyz.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode == 200) {
                if (sex == 1) {
                    text_sex.setText("男");
                } else if (sex == 2) {
                    text_sex.setText("女");
                }
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putInt("sex", this.sex);
                editor.commit();
            } else {
                ToastUtil.MyToast(mContext, base.message);
            }
        }
    }
}
