/*
 * Lets the user take and crop a selfie, compresses and uploads it, then sends the uploaded photo
 * path with six ID digits for the selected record as a signed GET request. Tapping the photo area
 * checks storage permission (request 102) and opens a dialog that starts the camera. The camera
 * result (100) starts cropping into uritempFile. The crop result (200) decodes a thumbnail and
 * runs CreateFiles, which compresses the image into file and hands it to uploadfile. A successful
 * upload sets filePath, which the apply button requires before updateuserphotocertnosix runs. On a
 * 200 status the submit broadcasts "action.update" and closes this screen and AuthingActivity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.dialogs.UploadImageDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthFastActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "AuthFastActivity";
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left;
    private RelativeLayout relative_headimage;//人脸自拍图
    ImageView img_headimage;
    private EditText edit_idcard;//要修改的最后一个身份证号码6位
    private Button btn_apply;
    /**
     * Set when the camera result arrives and read when the crop result arrives, so it carries the
     * crop output between the two onActivityResult calls.
     */
    private Uri uritempFile;

    /**
     * Stays null unless the launching intent carries an "authInfo" extra; its id is sent as
     * lockgrantId on submit.
     */
    private AuthInfoBean authInfo = null;// 当前选中条目的信息
    private String certnosix = "";// 身份证号码后6位

    /**
     * Written by CreateFiles.doInBackground on a worker thread and read in onPostExecute on the
     * main thread.
     */
    private File file = null;
    private RequestQueue mQueue;
    Uri u = null;
    /**
     * Kept from the crop result until the upload succeeds, and only shown at that point.
     */
    Bitmap thumbnail = null;// 获取图片.作为缩略图使用

    String imgPath = "";// 图像路径
    /**
     * Empty until an upload returns statusCode 200, so the apply button cannot submit before a
     * selfie has been accepted by the server.
     */
    String filePath = "";// 后台返回的图片路径
    private String path02 = "";// 图像路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_fast);

        mContext = this;
        // Views are looked up only after setContentView, otherwise findViewById would find nothing
        // to return.
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("快速审核");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        relative_headimage = findViewById(R.id.relative_headimage);
        relative_headimage.setOnClickListener(this);

        edit_idcard = findViewById(R.id.edit_idcard);

        img_headimage = findViewById(R.id.img_headimage);

        btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
    }

    private void initData() {
        // One queue per activity instance; the upload and the submit request both go through it.
        mQueue = Volley.newRequestQueue(mContext);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authInfo")) {
            authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area plays the slide animation and then closes the screen without sending
            // anything.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.relative_headimage:
                // Runtime permission checks apply from API 23 (M); on older versions permissions
                // are granted at install, so the camera flow starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = Permission.Group.STORAGE;
                    if (MyDialogPermission.lacksPermission(mPermissionList, mContext)) {
                        // Request code 102 is matched in onRequestPermissionsResult, which opens
                        // the camera once every requested permission is granted.
                        ActivityCompat.requestPermissions(AuthFastActivity.this, mPermissionList, 102);
                    } else {
                        // 打开摄像头
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;
            case R.id.btn_apply:
                // The ID digits are read at click time and sent as typed; only the selfie path
                // gates the submit.
                certnosix = edit_idcard.getText().toString();
                if (StringUtils.isValidString(filePath)) {
                    updateuserphotocertnosix();
                } else {
                    ToastUtil.MyToast(mContext, "自拍照不能为空！");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限回调结果
        if (requestCode == 102) {
            if (grantResults.length > 0) {
                // Stops at the first denied entry, shows the explanatory dialog and returns, so
                // the camera opens only when all entries are granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 获取某些权限失败，弹出提示
                        new MyDialogPermission(AuthFastActivity.this,
                                getString(R.string.storege_camero_permission)).show();
                        return;
                    }
                }
                // 打开摄像头
                openCamera();
            } else {
                // Android delivers an empty result array when the request is interrupted; a dialog
                // with an empty message is shown then.
                new MyDialogPermission(AuthFastActivity.this, "").show();
            }
        }
    }

    /**
     * 启动摄像头
     */
    private void openCamera() {

        // Only the value 200 from the dialog starts the camera; any other value does nothing.
        UploadImageDialog.OnUploadImageListener my = new UploadImageDialog.OnUploadImageListener() {
            @Override
            public void getText(String text, int val) {
                if (val == 200) {
                    MyImageUtil.getCamera(AuthFastActivity.this);
                }
            }
        };
        UploadImageDialog dialog = new UploadImageDialog(mContext, my, R.style.Dialog_Fullscreen, 3);
        // The window animation is set before show so it applies to the dialog's first appearance.
        dialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画
        dialog.show();
    }

    // 100: 拍照返回，进行裁剪；200: 裁剪返回，压缩并上传
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                try {
                    // A failure here is only printed, and uritempFile keeps its previous value,
                    // which the 200 branch then reads.
                    uritempFile = MyImageUtil.imageClip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (200 == requestCode && resultCode == Activity.RESULT_OK) {
            // The cropped image's file path is resolved from the Uri saved in the 100 branch.
            path02 = MyImageUtil.getImagePath(uritempFile);
            LogUtil.i(TAG, "***" + path02);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves width and height, so a 3000x4000 crop decodes as
            // 1500x2000, about a quarter of the memory.
            opts.inSampleSize = 2;// 2的次幂
            Bitmap temp_thumbnail = BitmapFactory.decodeFile(path02, opts);
            // A null bitmap means the path could not be decoded as an image, so nothing is
            // compressed or uploaded.
            if (temp_thumbnail != null) {// 有效路径
                thumbnail = temp_thumbnail;
                // The thumbnail is stored before the task starts so the upload's success listener
                // can display it.
                new CreateFiles(mContext).execute(path02);
            } else {
                ToastUtil.MyToast(mContext, "该图片不存在，重新上传图片！");
            }
        }
    }

    /**
     * Compresses the picked image off the main thread and stores it in the outer field file, which
     * onPostExecute hands to uploadfile. The loading dialog shown in onPreExecute is dismissed by
     * the upload listeners, or in onPostExecute when no upload is made.
     */
    public class CreateFiles extends AsyncTask<String, String, Boolean> {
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
            try {
                // params[0] is the cropped image path passed to execute.
                file = BitmapUtil.zipAndcenterImage(params[0]);

                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                // A false result only dismisses the loading dialog, with no message to the user.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A true result with no file means compression produced nothing, so the user is
                // told and no upload is made.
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

    // 上传图片
    public void uploadfile(File file) {
        String url = HttpUtil.url + "/etuser/uploadfile.do";

        Map<String, String> params = new HashMap<String, String>();
        // The signature is computed over the map before "sign" is added, so the signature is not
        // part of its own input.
        params.put("userId", MainActivity.userId);

        SignatureUtil s = new SignatureUtil(params, HttpUtil.token);
        String sign = s.doSignature();
        params.put("sign", sign);

        LogUtil.i(TAG, url);
        // Arguments go error listener, success listener, form field name "file", the file, then
        // the signed params.
        MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.i(TAG, "连接失败：" + error);
                        DialogUtil.dismissDialog();
                        ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                    }
                }, // 请求返回失败时的Listener
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(TAG, response);
                        DialogUtil.dismissDialog();

                        try {
                            JSONObject result = new JSONObject(response);
                            int statuscode = result.getInt("statusCode");
                            // A status of 200 takes the server's filePath from "params"; any other
                            // status shows the server's message.
                            if (statuscode == 200) {
                                JSONObject results = result.getJSONObject("params");
                                // 自拍照
                                filePath = results.getString("filePath");
                                // The thumbnail appears only after the server accepts the file, so
                                // the shown photo matches filePath.
                                img_headimage.setImageBitmap(thumbnail);
                            } else {
                                String message = result.getString("message");
                                ToastUtil.MyToast(mContext, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or incomplete JSON body lands here after the dialog is
                            // already dismissed.
                            ToastUtil.MyToast(mContext, "上传失败");
                        }
                    }
                }, "file", file, params);

        // A timeout of 15010 ms with zero retries and backoff 1.0 means a timed-out upload is not
        // sent again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 0, 1.0f));
        mQueue.add(multipartRequest);
    }

    public void updateuserphotocertnosix() {
        String userphotourl = filePath;// 自拍照
        String certnosix1 = certnosix;
        // lockgrantId comes from the record passed in by the launching screen.
        String lockgrantId = authInfo.getId();
        String userId = MainActivity.userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockgrantId", lockgrantId);
        params.put("userId", userId);
        params.put("certnosix", certnosix1);
        params.put("userphotourl", userphotourl);
        SignatureUtil s = new SignatureUtil(params, HttpUtil.token);
        // The sign covers the four values in the map and is appended to the URL, not put into the
        // map.
        String sign = s.doSignature();

        // Each value is Uri.encode'd so characters such as spaces or & do not split the query; a
        // space becomes %20.
        String url =
                HttpUtil.url + "/elock/grant/updateuserphotocertnosix.do" + "?lockgrantId=" + Uri.encode(lockgrantId)
                        + "&userId=" + Uri.encode(userId) + "&certnosix=" + Uri.encode(certnosix1) + "&userphotourl="
                        + Uri.encode(userphotourl) + "&sign=" + Uri.encode(sign);
        LogUtil.i(TAG, url);
        // The dialog is shown before the request is queued and is dismissed in every listener
        // branch.
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.i(TAG, response.toString());
                                try {
                                    int statuscode = response.getInt("statusCode");
                                    if (statuscode == 200) {
                                        // 发广播通知页面刷新
                                        Intent it = new Intent();
                                        it.setAction("action.update");
                                        Bundle bd = new Bundle();
                                        bd.putString("update", "1");
                                        it.putExtras(bd);
                                        mContext.sendBroadcast(it);
                                        // The static AuthingActivity instance is also closed, so
                                        // going back does not return to that screen.
                                        if (AuthingActivity.instance != null) {
                                            AuthingActivity.instance.finish();
                                        }
                                        ((Activity) mContext).finish();
                                    } else {
                                        String message = response.getString("message");
                                        ToastUtil.MyToast(mContext, message);
                                    }

                                    // Reached after both the success and the server-error
                                    // branches, so the dialog never stays open after a parsed
                                    // reply.
                                    DialogUtil.dismissDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtil.dismissDialog();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtil.dismissDialog();
                        ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                        LogUtil.i(TAG, "连接失败：" + error);
                    }
                });
        // A 15000 ms timeout with zero retries, so a slow submit fails once and shows the network
        // message.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }
}
