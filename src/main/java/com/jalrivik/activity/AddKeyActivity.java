/*
 * Lets the user add a new key fob or edit an existing one, then sends the form to the server.
 * initData switches to edit mode when a KeyBean arrives under "key", fills the form and keeps its
 * account and photo path. The device ID can be typed, or filled from a QR scan (request 4000) or a
 * key scan (5000) chosen in a bottom dialog. The avatar goes from gallery pick (2000) to a square
 * crop (3000) to a local file, then a multipart upload that stores the server path in picurl.
 * Submit checks the form and calls addaccount or updateaccount; on status 200 each sets
 * SetKeyActivity.isUpdate and finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.SexDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加钥匙扣
 */
public class AddKeyActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "AddKeyActivity";

    private TextView title_text;
    Context mContext;
    private LinearLayout linear_left;
    private RelativeLayout relative_id;
    private RelativeLayout relative_headimage;
    private EditText edit_id;
    private EditText edit_name;
    private EditText edit_nexus;
    private EditText edit_phone;
    private ImageView img_headimage;
    private Button btn_submit;

    private RequestQueue mQueue;

    /**
     * Local file that holds the cropped avatar before upload; it is set only once a crop result
     * arrives.
     */
    private File file = null;
    private int tab = 0;//0.添加  1.修改
    /**
     * Server path of the avatar sent as photourl. In edit mode it starts as the key's existing
     * path, and a successful upload replaces it. Until that upload response arrives, the old value
     * is what gets submitted.
     */
    String picurl = "";
    /**
     * Account of the key fob being edited. It is filled only in edit mode and is sent by
     * updateaccount; in add mode it stays empty.
     */
    private String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_key);
        mContext = this;

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mQueue is created at the end of initData, so it is null only if onCreate failed before
        // that point. Stopping it here keeps queued requests from running after the screen is
        // gone.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("增加钥匙扣");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        relative_id = (RelativeLayout)findViewById(R.id.relative_id);
        relative_headimage = (RelativeLayout)findViewById(R.id.relative_headimage);
        relative_id.setOnClickListener(this);
        relative_headimage.setOnClickListener(this);
        edit_id = (EditText)findViewById(R.id.edit_id);
        edit_name = (EditText)findViewById(R.id.edit_name);
        edit_nexus = (EditText)findViewById(R.id.edit_nexus);
        edit_phone = (EditText)findViewById(R.id.edit_phone);
        img_headimage = (ImageView)findViewById(R.id.img_headimage);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without a "key" extra, the screen stays in add mode with tab 0 and an empty form.
        if (bundle != null){
            if (bundle.containsKey("key")){
                KeyBean key = (KeyBean)bundle.getSerializable("key");
                account = key.getAccount();

                tab = 1;
                title_text.setText("修改钥匙扣");
                edit_id.setText(key.getTopicname());
                edit_name.setText(key.getTruename());
                edit_nexus.setText(key.getRelation());
                if (StringUtils.isValidString(key.getMobile())){
                    edit_phone.setText(key.getMobile());
                }
                picurl = key.getPhotourl();
                // The avatar URL is the image base URL plus the stored path after
                // StringUtils.stripQuotes. R.mipmap.set_key_head is passed as the placeholder
                // image.
                GlideUtil.showCircleImage(HttpUtil.url_img+ StringUtils.stripQuotes(key.getPhotourl()),
                        img_headimage,R.mipmap.set_key_head,mContext);
            }
        }
        // The queue is built after the form is filled, in both modes, so every later request from
        // this screen can use it.
        mQueue = Volley.newRequestQueue(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.btn_submit:
                String add_name = edit_name.getText().toString();
                String add_phone = edit_phone.getText().toString();
                String add_id = edit_id.getText().toString();
                String add_nexus = edit_nexus.getText().toString();
                // Only the device ID, name and relation are checked. The phone number is not
                // checked and may be sent empty.
                if (StringUtils.isValidString(add_id)&&
                        StringUtils.isValidString(add_name)&&
                        StringUtils.isValidString(add_nexus)){
                    // tab picks the endpoint: 0 calls addaccount to create a record, and 1 calls
                    // updateaccount on the account loaded in initData.
                    if (tab == 0){
                        addaccount(add_name,add_phone,add_id,add_nexus);
                    }else if (tab == 1){
                        updateaccount(add_name,add_phone,add_id,add_nexus);
                    }
                }else {
                    ToastUtil.MyToast(mContext,"设备ID、姓名、关系不能为空！");
                }
                break;

            case R.id.relative_id:
                setAddType();
                break;

            case R.id.relative_headimage:
                // Opens the system image picker; its result comes back to onActivityResult under
                // request code 2000.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2000);
                break;
        }
    }

    public void setAddType(){
        // The dialog reports the chosen way to read the device ID. Type 1 opens the QR camera
        // (request 4000), type 2 opens KeyScanActivity (request 5000), and any other type does
        // nothing.
        SexDialog.OnSexClickListener listener = new SexDialog.OnSexClickListener() {
            @Override
            public void getText(String id, int type) {
                if (type == 1){
                    Intent intent = new Intent(mContext,CaptureActivity.class);
                    startActivityForResult(intent, 4000);
                }else if (type == 2){
                    Intent intent2 = new Intent(mContext,KeyScanActivity.class);
                    startActivityForResult(intent2,5000);
                }
            }
        };
        SexDialog dialog = new SexDialog(mContext,
                listener, R.style.auth_dialog,2);
        //设置dialog的位置
        Window window = dialog.getWindow();
        // The dialog's window is pinned to the bottom of the screen, with its own animation style,
        // before it is shown.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); //设置dialog的动画
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image flow runs 2000 (picked image), then 3000 (cropped bitmap), then upload. When
        // no Intent comes back, that step stops quietly.
        if (requestCode == 2000) {
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == 3000) {
            if (data != null) {
                setPicToView(data);
            }
        }else if (requestCode == 4000) {
            if (resultCode == RESULT_OK) {
                // The scan branches read the "result" extra only when resultCode is RESULT_OK.
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                LogUtil.i(TAG,result);
                // A valid code is exactly 14 characters long and starts with "EK". Any other value
                // only shows an error toast, and the ID field is left as it was.
                if (result.length() != 14){
                    ToastUtil.MyToast(mContext,"您扫描的二维码不正确！");
                }else {
                    char a = result.charAt(0);
                    char b = result.charAt(1);
                    if (result.length() == 14&&a == 'E'&&b == 'K'){
                        // 去掉"EK"前缀，其余字符每两位用冒号分隔
                        String temp = "";
                        // Indexes 0 and 1 ("EK") are skipped. Each even index starts a pair, and
                        // each odd index ends it with a colon, except the last index, 13. For
                        // example, "EK0A1B2C3D4E5F" becomes "0A:1B:2C:3D:4E:5F".
                        for (int i = 0;i < result.length();i++){
                            if (i > 1){
                                if (i%2 == 0){
                                    temp = temp+result.charAt(i);
                                }else {
                                    if (i != 13)
                                        temp = temp+result.charAt(i)+":";
                                    else
                                        temp = temp+result.charAt(i);
                                }
                            }
                        }
                        LogUtil.i(TAG,temp);
                        edit_id.setText(temp);
                    }else {
                        ToastUtil.MyToast(mContext,"您扫描的二维码不正确！");
                    }
                }
            }
        }else if (requestCode == 5000) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                LogUtil.i(TAG,result);
                // A key-scan result is copied into the ID field as it arrives, with no length or
                // prefix check.
                edit_id.setText(result);
            }
        }
        // The base class is called after this screen's own request codes have been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPhotoZoom(Uri uri) {
        // This uses the crop action with a 1:1 aspect ratio and a 250×250 output. Because
        // return-data is true, the cropped bitmap comes back in the result's "data" extra, which
        // setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3000);
    }

    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");

            // The target file comes from FileUtil.saveFilePath and is created if it does not
            // exist. If creation throws, the stack trace is printed and the flow carries on.
            file = FileUtil.saveFilePath(mContext);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The preview is shown at once from the bitmap. The file is written next and only then
            // uploaded, so the upload reads a file that is already complete.
            img_headimage.setImageBitmap(photo);
            BitmapUtil.saveBitmapFile(photo, file);
            uploadfile(file);
        }
    }

    public void uploadfile(File file){
        String url = HttpUtil.url+"/etuser/uploadfile.do";

        // Only userId is signed for the upload. sign is added after doSignature runs, so it is not
        // part of its own input.
        Map<String,String> header = new HashMap<String,String>();
        header.put("userId", MainActivity.userId);
        SignatureUtil md5 = new SignatureUtil(header, HttpUtil.token);
        String sign = md5.doSignature();
        header.put("sign", sign);
        // 打印请求数据
        LogUtil.i(TAG,url);
        DialogUtil.showLoadingDialog(mContext);
        // The file is posted as multipart under the part name "file", with the signed map passed
        // as headers. A loading dialog stays up until either the success or the error callback
        // dismisses it.
        MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                LogUtil.i(TAG, "连接失败：" + arg0);
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtil.i(TAG,arg0);
                DialogUtil.dismissDialog();
                JSONObject josn;
                try {
                    josn = new JSONObject(arg0);
                    // Only statusCode 200 updates picurl, taken from params.filePath. Any other
                    // code shows the server's message, and a malformed body shows an upload-failed
                    // toast.
                    if (josn.getInt("statusCode") == 200) {
                        JSONObject object = josn.getJSONObject("params");
                        picurl = object.getString("filePath");
                    } else {
                        String msg = josn.getString("message");
                        ToastUtil.MyToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "上传失败");
                }
            }
        }, "file", file, header);
        //设置超时时间
        request.setRetryPolicy(new DefaultRetryPolicy(15010, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * Creates a new key fob under the current user: isactivated is fixed to "N" and parentid is
     * MainActivity.userId. The map holds the raw values for the signature, and the same values go
     * into the GET query string.
     */
    private void addaccount(String truename,String mobile,String topicname,String relation){
        String userId = MainActivity.userId;
        String photourl = picurl;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("truename", truename);
        headers.put("mobile", mobile);
        headers.put("topicname", topicname);
        headers.put("isactivated", "N");
        headers.put("parentid", userId);
        headers.put("relation", relation);
        headers.put("photourl", photourl);
        SignatureUtil md5 = new SignatureUtil(headers, HttpUtil.token);
        // The signature is computed from the unencoded values, while the URL carries the
        // URL-encoded name, mobile, topic and relation.
        String sign = md5.doSignature();
        /** 添加钥匙扣 */
        String url = HttpUtil.url
                +"/etuser/addaccount.do?truename="+ StringUtils.urlEncode(truename)
                +"&mobile="+ StringUtils.urlEncode(mobile) +"&topicname="+StringUtils.urlEncode(topicname) +"&isactivated=N"
                +"&parentid="+userId+"&relation="+StringUtils.urlEncode(relation)
                +"&photourl="+photourl+"&sign="+sign;
        // 打印请求数据
        LogUtil.i(TAG,url);
        // truename, mobile, topicname and relation pass through StringToUTF_8. photourl is
        // appended raw.
        DialogUtil.showLoadingDialog(mContext);
        // Every branch of the response handler dismisses the loading dialog. On statusCode 200,
        // the static SetKeyActivity.isUpdate flag is set and this screen closes; any other code
        // shows the server's message.
        JsonObjectRequest mJsonObjectReq = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        LogUtil.i(TAG,arg0.toString());
                        try {
                            int code = arg0.getInt("statusCode");
                            if (code == 200){
                                SetKeyActivity.isUpdate = true;
                                ((Activity)mContext).finish();
                            }else {
                                String msg = arg0.getString("message");
                                ToastUtil.MyToast(mContext,msg);
                            }
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "服务器返回数据异常！");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败："+arg0);
            }
        });
        //设置超时时间（毫秒）
        mJsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        // Adding request to volley request queue
        mQueue.add(mJsonObjectReq);
    }

    /**
     * Edits an existing key fob identified by account. The signed fields are truename, topicname,
     * relation, photourl, account and mobile, with no parentid or isactivated.
     */
    private void updateaccount(String truename,String mobile,String topicname,String relation){
        String photourl = picurl;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("truename", truename);
        headers.put("topicname", topicname);
        headers.put("relation", relation);
        headers.put("photourl", photourl);
        headers.put("account", account);
        headers.put("mobile", mobile);
        SignatureUtil md5 = new SignatureUtil(headers, HttpUtil.token);
        // As in addaccount, the signature covers the raw values, and the query string carries them
        // URL-encoded except for account and photourl.
        String sign = md5.doSignature();
        /** 修改钥匙扣备注 */
        String url = HttpUtil.url
                +"/etuser/updateaccount.do?truename="+ StringUtils.urlEncode(truename)
                +"&topicname="+StringUtils.urlEncode(topicname) +"&account="+account +"&mobile="+StringUtils.urlEncode(mobile)
                +"&relation="+StringUtils.urlEncode(relation)
                +"&photourl="+photourl+"&sign="+sign;
        // 打印请求数据
        LogUtil.i(TAG,url);
        DialogUtil.showLoadingDialog(mContext);
        // The response handling matches addaccount: status 200 sets SetKeyActivity.isUpdate and
        // finishes, and other codes show the message. The timeout is 15000 ms with no retries.
        JsonObjectRequest mJsonObjectReq = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        LogUtil.i(TAG,arg0.toString());
                        try {
                            int code = arg0.getInt("statusCode");
                            if (code == 200){
                                SetKeyActivity.isUpdate = true;
                                ((Activity)mContext).finish();
                            }else {
                                String msg = arg0.getString("message");
                                ToastUtil.MyToast(mContext,msg);
                            }
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "服务器返回数据异常！");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败："+arg0);
            }
        });
        //设置超时时间（毫秒）
        mJsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        // Adding request to volley request queue
        mQueue.add(mJsonObjectReq);
    }
}
