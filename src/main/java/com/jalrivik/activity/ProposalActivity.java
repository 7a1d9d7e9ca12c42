/*
 * Collects a text suggestion and up to three optional pictures, then posts them as a user
 * question. Pictures come from the camera or the gallery after a storage-permission check.
 * getBitmap shrinks each one to a thumbnail and keeps it twice: in bitmaps, which backs the grid
 * and ends with an add tile while there is room, and in imageBitmap, which holds only the pictures
 * in the same order. On submit, CreateFiles writes imageBitmap to files on a background thread,
 * updateImages uploads them and joins the returned URLs, and questionInsert sends the text with
 * those URLs. Without pictures, questionInsert runs directly with an empty string.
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.adapter.ProposalAdapter;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.dialogs.SexDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.HttpMultipartPost;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ProposalActivity";

    private EditText edit_notice;
    TextView text_word;
    private GridView grid_addImage;

    /**
     * 获取到的图片
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * True while the add tile is the last entry of bitmaps; getBitmap clears it when the grid
     * fills and the remove button sets it again.
     */
    boolean ispai = true;
    /**
     * 相册选择的requestCode
     */
    private static final int CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * 是否访问接口
     */
    private boolean isHttp = false;
    /**
     * Rebuilt by CreateFiles on each submit and read by updateImages as the list of files for the
     * multipart upload.
     */
    private ArrayList<File> files = new ArrayList<File>();
    /**
     * Set from the camera Uri path; in this class it is only logged.
     */
    private String imgPath = "";
    // 图片格数上限（含添加按钮）
    private final int imageNum = 4;
    /**
     * Holds one flag that is passed to the adapter; element 0 becomes true when the grid is full
     * and false after a picture is removed.
     */
    ArrayList<Boolean> isAdd = new ArrayList<Boolean>();
    /**
     * Holds only the pictures, without the add tile, in the same order as the picture entries of
     * bitmaps, so one index removes the same picture from both lists.
     */
    ArrayList<Bitmap> imageBitmap = new ArrayList<Bitmap>();

    ProposalAdapter adapter;

    /**
     * Snapshot taken in beforeTextChanged, so the counter is rewritten only when the text really
     * changed.
     */
    String beforeText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        initView();
        initData();
    }

    private void initView() {
        TextView title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("用户建议");

        findViewById(R.id.linear_left).setOnClickListener(this);
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("提交");
        text_right.setVisibility(View.VISIBLE);

        text_word = (TextView) findViewById(R.id.text_word);
        edit_notice = (EditText) findViewById(R.id.edit_notice);
        edit_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(beforeText)) {
                    String str = s.toString();
                    // Shows the length against 120, e.g. 37 characters gives 37/120; this watcher
                    // only displays the count and does not cut input.
                    text_word.setText(str.length() + "/120");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        grid_addImage = (GridView) findViewById(R.id.grid_addImage);
        // The adapter gets the same bitmaps and isAdd lists, so every change to them must be
        // followed by notifyDataSetChanged.
        adapter = new ProposalAdapter(bitmaps, isAdd, mContext);
        grid_addImage.setAdapter(adapter);
        grid_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 4) {
                    // Only a tap on the last cell opens the picker, and only while that cell is
                    // the add tile; taps on pictures do nothing here.
                    if (i == bitmaps.size() - 1 && ispai == true) {
                        // On API 23 and later storage must be granted at run time; the answer
                        // arrives in onRequestPermissionsResult, which opens the picker when
                        // everything is granted.
                        if (Build.VERSION.SDK_INT >= 23) {
                            String[] STORAGE = Permission.Group.STORAGE;
                            if (MyDialogPermission.lacksPermission(STORAGE, mContext)) {
                                // 102：存储权限请求码
                                ActivityCompat.requestPermissions(ProposalActivity.this, STORAGE, 102);
                            } else {
                                getImage();
                            }
                        } else {
                            getImage();
                        }
                    }
                } else {
                    ToastUtil.MyToast(mContext, "最多只能上传3张图片！");
                }
            }
        });

        adapter.setOnBtnItemClickListener(new ProposalAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int i) {
                // Index i refers to the same picture in bitmaps and imageBitmap, because pictures
                // are inserted before the tile in one list and appended to the other.
                bitmaps.remove(i);
                imageBitmap.remove(i);
                isAdd.set(0, false);
                // When the grid was full the tile had been removed, so a tile is appended again to
                // keep it last.
                if (!ispai) {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.note_point_addimages2));
                }
                ispai = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // The add tile is the first and, until pictures arrive, the only entry; getBitmap inserts
        // pictures in front of it.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.proposal_image_update_icon));
        isAdd.add(false);
        adapter.notifyDataSetChanged();
        ispai = true;
    }

    /**
     * 选择拍照或者相册选取的弹窗
     */
    void getImage() {
        SexDialog.OnSexClickListener listener = new SexDialog.OnSexClickListener() {
            @Override
            public void getText(String i, int top) {
                // The dialog reports the chosen row through top: 1 opens the camera, 2 the
                // gallery, and any other value does nothing.
                if (top == 1) {
                    onCamera();
                } else if (top == 2) {
                    onPictureBrowser();
                }
            }
        };
        SexDialog authDialog = new SexDialog(mContext, listener, R.style.auth_dialog, 3);
        Window window = authDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        authDialog.show();
    }

    /**
     * <p>读取SD卡中文件需要申请权限，用户同意回调的方法<p/>
     *
     * @param requestCode  requestCode
     * @param permissions  Manifest.permission
     * @param grantResults PackageManager.PERMISSION_DENIED 不同意 PackageManager.PERMISSION_GRANTED 同意
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (grantResults.length > 0) {
                // A single denied permission shows the explanation dialog and stops, so the picker
                // opens only when all of them are granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyDialogPermission myDialog = new MyDialogPermission(this, getString(R.string.storege_camero_permission));
                        myDialog.show();
                        return;
                    }
                }
                getImage();
            } else {
                // An empty result array, which Android delivers when the request is interrupted,
                // shows the dialog with an empty message.
                MyDialogPermission myDialog = new MyDialogPermission(this, "");
                myDialog.show();
            }
        }
    }

    /**
     * 拍照
     */
    void onCamera() {
        try {
            // Failures starting the camera are printed and otherwise ignored, so the form stays
            // usable.
            MyImageUtil.getCamera(ProposalActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动相册
     */
    void onPictureBrowser() {
        Intent pictureBrowserIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureBrowserIntent, CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the form with a slide transition; the typed text and chosen pictures are
            // discarded with the activity.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.text_right:
                // Only emptiness is checked here; this method does not limit the text length.
                boolean isEdit = StringUtils.isEmpty(edit_notice.getText().toString());
                if (isEdit) {
                    ToastUtil.MyToast(mContext, "意见或建议不能为空！");
                } else {
                    // isHttp becomes true after any returned picture; while pictures remain, submit
                    // first saves and uploads the images. Otherwise photourl is sent empty.
                    if (isHttp && !imageBitmap.isEmpty()) {
                        new CreateFiles(mContext).execute();
                    } else {
                        questionInsert("");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a hint to the runtime to collect the bitmaps this screen held.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled camera or gallery leaves the form unchanged.
        if (-1 == resultCode) {
            try {
                // 100 is the code under which the camera result arrives; the picture is read back
                // from the Uri kept by MyImageUtil.
                if (100 == requestCode) {
                    // 拍照请求码
                    Uri uri = MyImageUtil.getUri();
                    imgPath = uri.getPath();
                    LogUtil.i(TAG, "***" + imgPath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height, e.g. 4000x3000 becomes
                    // 2000x1500, which saves memory before thumbnailing.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapUtil.getPicFromUri(uri, options, mContext);    // 获取Uri里面的图片

                    getBitmap(bitmap);
                } else if (CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE == requestCode) {
                    // 相册选择请求码
                    Uri selectedImageUri = data.getData();
                    // Gallery pictures are decoded without options, so at full size.
                    Bitmap bitmap = BitmapUtil.getPicFromUri(selectedImageUri, null, mContext);    // 获取Uri里面的图片

                    getBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getBitmap(Bitmap bitmap) {
        // A null bitmap adds nothing, but the method still runs the full-grid check and sets
        // isHttp.
        if (null != bitmap) {
            //设置缩略图的宽高
            int w = 300;
            int h = 300;

            //获得Bitmap位图的宽度
            int bitwidth = bitmap.getWidth();
            int bitheight = bitmap.getHeight();

            //缩放的比例
            int scale = BitmapUtil.reckonThumbnail(bitwidth, bitheight, w, h);
            //缩放后要转换成Bitmap的宽度
            int width = bitwidth / scale;
            int height = bitheight / scale;

            Bitmap bitmap1 = BitmapUtil.PicZoom(bitmap, width, height);
            // Inserting at size-1 keeps the add tile last: with [tile], the first picture goes to
            // index 0, giving [pic, tile].
            bitmaps.add(bitmaps.size() - 1, bitmap1);
            imageBitmap.add(bitmap1);
        } else {
            LogUtil.i(TAG, "图片为空");
        }
        // imageNum entries means imageNum-1 pictures plus the add tile, which then sits at index
        // imageNum-1.
        if (bitmaps.size() == imageNum) {
            bitmaps.remove(imageNum - 1);
            ispai = false;
            isAdd.set(0, true);
        }
        // 访问接口
        isHttp = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * 图片上传的方法
     **/
    private void updateImages() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filepath", "useropinion");
        // The signature covers only filepath, and sign is added after it is computed, so sign
        // itself is not signed.
        String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
        params.put("sign", sign);
        String url = HttpUtil.url + "/common/fileupload/upload.do";
        new HttpMultipartPost(mContext, files, params, url, new HttpMultipartPost.OnHttpCallBack() {
            @Override
            public void onHttpCallBack(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("statusCode") == 200) {
                        JSONArray jsonArray = object.getJSONArray("fileurl");
                        String url = "";
                        // Joins the returned URLs with commas, e.g. ["a", "b"] gives "a,b", the
                        // form photourl takes.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                url = jsonArray.getString(i);
                            } else {
                                url = url + "," + jsonArray.getString(i);
                            }
                        }
                        questionInsert(url);
                    } else {
                        // On a rejected upload only the server message is shown. questionInsert is
                        // not called, so the form stays open.
                        String message = object.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                }
            }
        }).execute();
    }

    /**
     * 将选中的图片保存为文件的任务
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
        protected Boolean doInBackground(String... strings) {
            // Stays false if saving throws SQLException, and onPostExecute then neither uploads
            // nor shows a message.
            boolean isResult = false;
            try {
                // Cleared first so that a repeated submit does not upload files left from an
                // earlier attempt.
                if (files.size() > 0) {
                    files.clear();
                }
                for (int i = 0; i < imageBitmap.size(); i++) {
                    File file = FileUtil.saveImagePath(mContext);  // 保存文件
                    // Each picture is compressed with zipBitmap at 200 and written to a new file
                    // obtained from FileUtil.saveImagePath.
                    BitmapUtil.saveBitmapFile(BitmapUtil.zipBitmap(imageBitmap.get(i), 200), file);
                    files.add(file);
                }
                isResult = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return isResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The loading dialog from onPreExecute is closed before updateImages starts the
            // upload.
            DialogUtil.dismissDialog();
            if (result) {
                if (files.size() > 0) {
                    updateImages();
                } else {
                    ToastUtil.MyToast(mContext, "选择图片！");
                }
            }
        }
    }

    public void questionInsert(String images) {
        DialogUtil.showLoadingDialog(mContext);
        String content = edit_notice.getText().toString();
        // granttime is the local userinfo version of the current user, read from SQLite before the
        // request is built.
        long granttime = SQLHelper.getUserVersion("select version from userinfo where userId = '" + MainActivity.userId + "' ", mContext);
        String operateBrand = SystemUtil.getDeviceBrand();    // 操作品牌
        String operateModel = SystemUtil.getSystemModel();    // 操作型号

        Map<String, String> params = new HashMap<>();
        params.put("userid", MainActivity.userId);           // 用户id
        params.put("qatype", String.valueOf(1));             // 问题类型
        params.put("question", "");             // 问题标题
        params.put("remark", content);           // 问题描述
        params.put("photourl", images);             // 问题图片地址，逗号分隔
        params.put("orgid", "");
        params.put("lockpkgid", "");
        params.put("lockid", "");
        params.put("granttime", String.valueOf(granttime));        // 本地用户信息版本
        params.put("opsystem", "android");            // 操作系统
        params.put("opbrand", operateBrand);            // 操作品牌

        params.put("opmodel", operateModel);            // 操作型号
        params.put("oplist", "");

        // The callback checks reqUrl so that only this request's reply is handled, and it closes
        // the loading dialog opened above.
        RequestUtil.sendRequest(ProposalActivity.this, params, new ParserBase(), "/question/insert.do", new CallBackListener() {
            @Override
            public void onCallBack(String reqUrl, ResponseBase result) {
                if (reqUrl.equals("/question/insert.do")) {
                    DialogUtil.dismissDialog();
                    // On 200, ProblemTrueActivity opens and this form closes; otherwise the server
                    // message is shown and the input is kept.
                    if (result.statusCode == 200) {
                        Intent intent = new Intent(mContext, ProblemTrueActivity.class);
                        startActivity(intent);
                        ProposalActivity.this.finish();
                    } else {
                        ToastUtil.MyToast(mContext, result.message);
                    }
                }
            }
        });
    }
}
