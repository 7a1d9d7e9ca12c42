/*
 * Reports a lock that cannot be opened. The user picks a community and lock from lists loaded out
 * of the local SQLite tables, toggles one or more problem codes, types a note and attaches up to
 * three photos from the camera or the gallery. On confirm, a chosen lock and at least one problem
 * code are required. If photos are attached, CreateFiles writes them to files, updateImages
 * uploads those files, and the upload callback calls questionInsert with the returned URLs; if
 * not, questionInsert posts at once. The photo grid is driven by the shared lists bitmaps and
 * imageBitmap together with the flags ispai and isAdd, and these must change together.
 */
package com.jalrivik.activity;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.adapter.ProposalAdapter;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.LockStepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ChooseLockDialog;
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
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnOpenActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "UnOpenActivity";
    private ImageView img_unopen;//无法打开
    private ImageView img_unble;//无法蓝牙连接
    private ImageView img_success_unopen;//成功无法开门
    private ImageView img_lock_damage;//锁具损坏
    private ImageView img_open_slow;//开门太慢
    TextView text_word;
    private TextView text_choose_lock;//选择门锁文本
    private EditText edit_notice;//描述
    private GridView grid_addImage;
    /**
     * Grid data for ProposalAdapter: the photo thumbnails in the order they were picked, followed
     * by one add-button placeholder while ispai is true. Photos are always inserted before the
     * placeholder, so a photo's index here equals its index in imageBitmap.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList();
    ProposalAdapter adapter;
    // 拍照
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    // 本地图库
    private static final int CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * True while the last grid cell is the add placeholder; a tap on that cell opens the picker
     * only while this holds, and getBitmap clears it when the grid fills.
     */
    boolean ispai = true;
    /**
     * Set once any pick result arrives; on confirm, with photos present, it selects the save,
     * upload, then submit path.
     */
    private boolean isHttp = false;
    /**
     * Filled by CreateFiles from imageBitmap, in the same order, and passed as the parts of the
     * multipart upload.
     */
    private ArrayList<File> files = new ArrayList();
    private String imgPath = "";

    /**
     * When bitmaps reaches this size (three photos plus the placeholder), the placeholder is
     * removed. Grid taps at this position or beyond show the limit toast instead.
     */
    private final int imageNum = 4; //附加图片加上添加图片按钮的最大数量

    /**
     * One-element flag list shared with ProposalAdapter: index 0 becomes true when the grid fills
     * and false again after any photo is removed.
     */
    ArrayList<Boolean> isAdd = new ArrayList();
    ArrayList<Bitmap> imageBitmap = new ArrayList<>();
    /**
     * Holds the text as it was before each edit, so the counter is refreshed only when the content
     * actually changed.
     */
    String beforeText = null;
    /**
     * Selected problem codes as strings, in the order they were tapped; questionInsert joins them
     * with commas.
     */
    private ArrayList<String> questions = new ArrayList<>();

    private ArrayList<AreaBean> areaList = new ArrayList<AreaBean>();//小区列表
    private AreaBean areaBean = null;//记录门锁选择中选择了哪个小区
    private LockInfoBean lockInfoBean = null;//记录选择了哪个小区下的哪个门锁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_open);
        // initView must run first, because initData calls notifyDataSetChanged on the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        TextView textView = (TextView) this.findViewById(R.id.text_title);
        textView.setText("无法开锁");
        this.findViewById(R.id.linear_left).setOnClickListener(this);
        TextView text_right = (TextView) this.findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        text_choose_lock = (TextView) this.findViewById(R.id.text_choose_lock);
        text_choose_lock.setOnClickListener(this);
        this.findViewById(R.id.lin_unopen).setOnClickListener(this);
        this.findViewById(R.id.lin_unble).setOnClickListener(this);
        this.findViewById(R.id.lin_lock_damage).setOnClickListener(this);
        this.findViewById(R.id.lin_open_slow).setOnClickListener(this);
        this.findViewById(R.id.lin_success_unopen).setOnClickListener(this);
        img_unopen = (ImageView) this.findViewById(R.id.img_unopen);
        img_unble = (ImageView) this.findViewById(R.id.img_unble);
        img_lock_damage = (ImageView) this.findViewById(R.id.img_lock_damage);
        img_open_slow = (ImageView) this.findViewById(R.id.img_open_slow);
        img_success_unopen = (ImageView) this.findViewById(R.id.img_success_unopen);
        text_word = (TextView) this.findViewById(R.id.text_word);
        edit_notice = (EditText) this.findViewById(R.id.edit_notice);
        edit_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 120, for example 35 characters gives
                // 35/120; the limit is not enforced in this listener.
                if (!s.toString().equals(beforeText)) {
                    final String notice = s.toString();
                    int length = notice.length();
                    text_word.setText(length + "/120");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //附加图片设置
        grid_addImage = (GridView) findViewById(R.id.grid_addImage);
        adapter = new ProposalAdapter(bitmaps, isAdd, mContext);
        grid_addImage.setAdapter(adapter);
        grid_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing placeholder opens the picker. For example, with two photos
                // bitmaps is [p1, p2, add], its size is 3, and only position 2 qualifies; taps on
                // photos do nothing here.
                if (position < imageNum) {
                    if (position == bitmaps.size() - 1 && ispai) {
                        // From API 23 the storage permissions are requested at runtime with
                        // request code 102, and onRequestPermissionsResult continues to getImage
                        // once every one of them is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] mPermissionList = Permission.Group.STORAGE;
                            if (MyDialogPermission.lacksPermission(mPermissionList, mContext)) {
                                ActivityCompat.requestPermissions(UnOpenActivity.this, mPermissionList, 102);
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
                // The same index is removed from both lists, which works because photos share
                // indexes in them. If the grid was full (ispai false), the placeholder is appended
                // again; for example, removing index 1 from [p1, p2, p3] gives [p1, p3, add].
                bitmaps.remove(i);
                imageBitmap.remove(i);
                isAdd.set(0, false);
                if (!ispai) {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.note_point_addimages2));
                }
                ispai = true;
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initData() {
        // The grid starts with a single placeholder cell and no photos.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.proposal_image_update_icon));
        isAdd.add(false);
        adapter.notifyDataSetChanged();
        ispai = true;

        //获取小区列表
        getAreaList();
    }

    /**
     * Loads the communities and their locks on a background thread behind a loading dialog. The
     * Boolean result is not checked; onPostExecute only dismisses the dialog, so chooseLock relies
     * on whatever areaList holds afterwards.
     */
    private void getAreaList() {
        new AsyncTask<Integer, Integer, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtil.showLoadingDialog(UnOpenActivity.this.mContext);
            }


            @Override
            protected Boolean doInBackground(Integer... integers) {
                try {
                    //获取小区列表
                    String sql = "select * from orginfo where userId = '" + MainActivity.userId + "' and state = '1' ORDER BY distance ASC";
                    areaList = SQLHelper.getUserOrg(sql, mContext);
                    for (int i = 0; i < areaList.size(); i++) {
                        ArrayList<LockInfoBean> lockInfoBeen = new ArrayList<>();
                        String sql1 = "select * from locklist where userId = '" + MainActivity.userId + "' and orgId = '" + areaList.get(i).getOrgId() + "'";
                        String sql2 = "select * from locklistcs where userId = '" + MainActivity.userId + "' and orgId = '" + areaList.get(i).getOrgId() + "'";
                        // The lock list for each community is built by SQLHelper from both the
                        // locklist and the locklistcs queries.
                        lockInfoBeen = SQLHelper.getLockInfors(sql1, sql2, mContext);
                        // A community with no locks is dropped, and i is decremented so the entry
                        // that shifts into slot i is still checked. For example, with [A (no
                        // locks), B], removing A sets i back to -1, the loop raises it to 0, and B
                        // is then examined.
                        if (lockInfoBeen.size() == 0) {
                            areaList.remove(i);
                            i--;
                            continue;
                        }
                        areaList.get(i).setLockInfoBeen(lockInfoBeen);
                    }

                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when an exception was thrown; areaList may then hold a partly
                // processed list.
                return false;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);
                DialogUtil.dismissDialog();
            }
        }.execute(0);
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the code used by the grid click when storage access is missing.
        if (requestCode == 102) {
            if (grantResults.length > 0) {
                // If any permission is denied, an explanation dialog is shown and the picker does
                // not open. An empty result array gets the same dialog with an empty message.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyDialogPermission dialog = new MyDialogPermission(this, getString(R.string.storege_camero_permission));
                        dialog.show();
                        return;
                    }
                }
                getImage();
            } else {
                MyDialogPermission dialog = new MyDialogPermission(this, "");
                dialog.show();
            }
        }
    }

    /**
     * Opens a bottom-anchored SexDialog in mode 3, whose callback type 1 leads to the camera and
     * type 2 to the gallery; any other type is ignored.
     */
    void getImage() {
        SexDialog.OnSexClickListener onSexClickListener = new SexDialog.OnSexClickListener() {
            @Override
            public void getText(String str, int type) {
                if (type == 1) {
                    onCamera();
                } else if (type == 2) {
                    onPictureBrowser();
                }
            }
        };
        SexDialog dialog = new SexDialog(mContext, onSexClickListener, R.style.auth_dialog, 3);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    void onCamera() {
        try {
            // The capture result is read back through MyImageUtil.getUri() in onActivityResult
            // under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE; failures here are only logged.
            MyImageUtil.getCamera(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onPictureBrowser() {
        // The picked image's content URI comes back as data.getData() in onActivityResult under
        // CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.lin_unopen:  //无法开锁
                // Each problem row toggles its own code in questions and swaps its icon between
                // the false and true images. remove is passed a String, so List.remove(Object)
                // runs and deletes the value, not an index.
                if (questions.contains("0")) {
                    img_unopen.setBackgroundResource(R.mipmap.unopen_lock_problem_type_false);
                    questions.remove("0");
                } else {
                    questions.add("0");
                    img_unopen.setBackgroundResource(R.mipmap.unopen_lock_problem_type_true);
                }
                break;
            case R.id.lin_unble: // 无法蓝牙对锁
                if (questions.contains("1")) {
                    img_unble.setBackgroundResource(R.mipmap.unopen_lock_problem_type_false);
                    questions.remove("1");
                } else {
                    questions.add("1");
                    img_unble.setBackgroundResource(R.mipmap.unopen_lock_problem_type_true);
                }
                break;
            case R.id.lin_lock_damage: //门锁损坏
                if (questions.contains("2")) {
                    img_lock_damage.setBackgroundResource(R.mipmap.unopen_lock_problem_type_false);
                    questions.remove("2");
                } else {
                    questions.add("2");
                    img_lock_damage.setBackgroundResource(R.mipmap.unopen_lock_problem_type_true);
                }
                break;
            case R.id.lin_open_slow: //开锁太慢
                if (questions.contains("3")) {
                    img_open_slow.setBackgroundResource(R.mipmap.unopen_lock_problem_type_false);
                    questions.remove("3");
                } else {
                    questions.add("3");
                    img_open_slow.setBackgroundResource(R.mipmap.unopen_lock_problem_type_true);
                }
                break;
            case R.id.lin_success_unopen: //成功无法开门
                if (questions.contains("4")) {
                    img_success_unopen.setBackgroundResource(R.mipmap.unopen_lock_problem_type_false);
                    questions.remove("4");
                } else {
                    questions.add("4");
                    img_success_unopen.setBackgroundResource(R.mipmap.unopen_lock_problem_type_true);
                }
                break;
            case R.id.text_choose_lock:
                chooseLock();
                break;
            case R.id.text_right: //确定
                // Submission needs a chosen lock and at least one problem type. When photos are
                // attached, images are saved and uploaded first, and questionInsert runs from the
                // upload callback with their URLs; otherwise it runs with an empty photo URL.
                if (lockInfoBean == null) {
                    ToastUtil.MyToast(mContext, "请选择问题门锁！");
                    return;
                }
                if (questions.size() == 0) {
                    ToastUtil.MyToast(mContext, "请选择问题类型！");
                    return;
                }
                if (isHttp && imageBitmap.size() > 0) {
                    CreateFiles files = new CreateFiles(mContext);
                    files.execute();
                } else {
                    questionInsert("");
                }

                break;
        }
    }

    //选择门锁
    private void chooseLock() {
        // areaList is empty if the background load has not finished, failed, or found no community
        // with locks.
        if (areaList.size() == 0) {
            ToastUtil.MyToast(mContext, "您所在的小区没有钥匙!");
            return;
        }
        ChooseLockDialog.OnLockClickListener onLockClickListener = new ChooseLockDialog.OnLockClickListener() {
            @Override
            public void getLockID(int groupPosition, int childPosition, int flag) {
                // Only flag 2 counts as a selection, and it sets areaBean and lockInfoBean
                // together. questionInsert reads both, and confirm checks only lockInfoBean.
                if (flag == 2) {
                    areaBean = areaList.get(groupPosition);
                    lockInfoBean = areaList.get(groupPosition).getLockInfoBeen().get(childPosition);
                    text_choose_lock.setText(areaBean.getName() + " " + lockInfoBean.getName());
                }
            }
        };
        ChooseLockDialog dialog = new ChooseLockDialog(mContext, onLockClickListener, R.style.auth_dialog, areaList);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码为成功时
        if (RESULT_OK == resultCode) {
            try {
                final Uri uri;//通过onActivityResult的回调函数中取得的图片路径
                if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
                    // 获取拍摄的照片路径
                    uri = MyImageUtil.getUri();
                    imgPath = uri.getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The camera photo is decoded at half width and half height (a quarter of the
                    // pixels), while gallery picks below pass null options and are decoded at full
                    // size.
                    options.inSampleSize = 2;
                    Bitmap bit = BitmapUtil.getPicFromUri(uri, options, mContext);
                    getBitmap(bit);
                } else if (CAPTURE_PICTURE_ACTIVITY_REQUEST_CODE == requestCode) {
                    Bitmap bit = BitmapUtil.getPicFromUri(data.getData(), null, mContext);
                    getBitmap(bit);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales a decoded image down by a factor from BitmapUtil.reckonThumbnail against 300x300,
     * adds it to both lists, and updates the grid state. With a factor of 4, a 1200x1600 image
     * becomes 300x400, using integer division.
     */
    private void getBitmap(Bitmap bit) {
        if (bit != null) {
            int width = bit.getWidth();
            int huihgt = bit.getHeight();
            int Thumbnail = BitmapUtil.reckonThumbnail(width, huihgt, 300, 300);
            bit = BitmapUtil.PicZoom(bit, width / Thumbnail, huihgt / Thumbnail);
            // Inserting at size - 1 keeps the placeholder as the last cell.
            bitmaps.add(bitmaps.size() - 1, bit);
            imageBitmap.add(bit);
        } else {
            LogUtil.i(TAG, "图片为空");
        }
        // imageNum entries means imageNum-1 photos plus the placeholder. The placeholder at index
        // imageNum-1 is dropped, and picking stops until a photo is removed.
        if (bitmaps.size() == imageNum) {
            bitmaps.remove(imageNum - 1);
            ispai = false;
            isAdd.set(0, true);
        }
        // Set even when decoding failed; confirm then submits without photos if none remain.
        isHttp = true;
        adapter.notifyDataSetChanged();
    }

    private void updateImages() {
        // The signature is computed over the map before the sign entry is added, so only filepath
        // and the token go into it.
        Map<String, String> map = new HashMap<>();
        map.put("filepath", "useropinion");
        SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        map.put("sign", sign);
        String urls = HttpUtil.url;
        urls += "/common/fileupload/upload.do";
        HttpMultipartPost post = new HttpMultipartPost(mContext, files, map, urls, new HttpMultipartPost.OnHttpCallBack() {
            @Override
            public void onHttpCallBack(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.getInt("statusCode") == 200) {
                        JSONArray jsonArray = object.getJSONArray("fileurl");
                        String urlString = "";
                        // Joins the returned URLs with commas; for example, ["a", "b"] gives
                        // "a,b". An empty array gives "", and submission then proceeds with no
                        // photo URL.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                urlString = jsonArray.getString(i);
                            } else {
                                urlString = urlString + "," + jsonArray.getString(i);
                            }
                        }
                        questionInsert(urlString);
                    } else {
                        String message = object.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                }
            }
        });
        post.execute();
    }

    //问题添加
    public void questionInsert(String photoUrl) {
        // This loading dialog is dismissed only in the callback for this endpoint.
        DialogUtil.showLoadingDialog(mContext);
        String question = "";
        // Builds the comma-separated code list in tap order; for example, tapping 2 and then 0
        // gives "2,0".
        for (int i = 0; i < questions.size(); i++) {
            if (i == 0) {
                question = questions.get(i);
            } else {
                question += "," + questions.get(i);
            }
        }
        String remark = edit_notice.getText().toString();
        // areaBean is always set together with lockInfoBean in chooseLock, and confirm ensures
        // lockInfoBean is non-null before this runs.
        String orgId = areaBean.getOrgId();
        String lockpkgid = lockInfoBean.getLockpackageId();
        String lockid = lockInfoBean.getId();
        // The current user's version value from userinfo is sent as granttime.
        long grantTime = SQLHelper.getUserVersion("select version from userinfo where userId = '" + MainActivity.userId + "' ", mContext);//更新时间
        String opSystem = "android" + SystemUtil.getSystemVersion();//操作系统名称
        String opBrand = SystemUtil.getDeviceBrand();//设备品牌
        String opModel = SystemUtil.getSystemModel();//设备型号
        String opList = getOplist();

        Map<String, String> map = new HashMap<>();
        map.put("userid", MainActivity.userId);
        // qatype is always 0 for submissions from this screen.
        map.put("qatype", String.valueOf(0));
        map.put("question", question);
        map.put("remark", remark);
        map.put("photourl", photoUrl);
        map.put("orgid", orgId);
        map.put("lockpkgid", lockpkgid);
        map.put("lockid", lockid);
        map.put("granttime", String.valueOf(grantTime));
        map.put("opsystem", opSystem);
        map.put("opbrand", opBrand);
        map.put("opmodel", opModel);
        map.put("oplist", opList);
        ParserBase parser = new ParserBase();
        RequestUtil.sendRequest(this, map, parser, "/question/insert.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase response) {
                // The URL check limits this handling to the insert request's response.
                if (url.equals("/question/insert.do")) {
                    DialogUtil.dismissDialog();
                    if (response.statusCode == 200) {
                        ToastUtil.MyToast(mContext, "提交成功！");
                        // On success the screen closes; on failure it stays open with the server's
                        // message, so the user can retry.
                        finish();
                    } else {
                        ToastUtil.MyToast(mContext, response.message);
                    }
                }
            }
        });
    }

    //获取门锁操作列表
    private String getOplist() {
        try {
            // The chosen lock's identifier is written as mac into every record, while the step
            // records themselves come from the query below.
            String deviceId = lockInfoBean.getUniqueIdentiy();//设备Mac地址
            // Reads all step records for the user id stored in SharedPreferences, newest start
            // time first; the query does not filter by the chosen lock.
            String sql = "select * from lockstep where userId = '" + SharedPreUtil.init(mContext).getString("userId", "") + "' ORDER BY starttime DESC";
            ArrayList<LockStepBean> lockStepBeen = SQLHelper.getLockStepBean(sql, mContext);
            System.out.println("lockStepBeen ============ " + lockStepBeen.size());
            JSONArray jsonArray = new JSONArray();
            for (LockStepBean lockStepBean : lockStepBeen) {
                JSONObject object = new JSONObject();
                object.put("begints", lockStepBean.getStarttime());//开始时间戳
                object.put("endts", lockStepBean.getFinishtime());//结束时间戳
                object.put("opentype", lockStepBean.getOpentype());//开锁方式
                object.put("operateno", lockStepBean.getStep());//操作步骤
                object.put("linkmac", lockStepBean.getMac());//连接Mac地址
                object.put("signals", lockStepBean.getRssi());//信号强度
                object.put("wareversion", lockStepBean.getDevversion());//设备版本
                object.put("pwdversion", lockStepBean.getPwdversion());//密码版本号
                object.put("warets", lockStepBean.getConnectId());
                object.put("openno", lockStepBean.getLocklog());//开门编号
                object.put("cardno", lockStepBean.getIclog());//IC卡号
                object.put("ecno", lockStepBean.getEcnum());//E C号
                object.put("grantid", lockStepBean.getLockgranId());//授权标识
                object.put("granttype", lockStepBean.getCardtype());//授权类型
                object.put("grantstatus", lockStepBean.getStatus());//授权状态
                object.put("lockstatus", lockStepBean.getLockstatus());//锁具状态
                object.put("mac", deviceId);//设备Mac地址
                object.put("pswd", lockStepBean.getPwd());//密码
                object.put("timedelay", lockStepBean.getTimedelay());//延时时间
                jsonArray.put(object);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON error leads to an empty oplist string rather than a failed submission.
        return "";
    }


    /**
     * Inner AsyncTask that reads the activity's imageBitmap and fills its files list, then starts
     * the upload from onPostExecute on the main thread.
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
        protected Boolean doInBackground(String... integers) {
            try {
                // Clearing files first keeps a repeated confirm from uploading the same photos
                // twice.
                if (files.size() > 0) {
                    files.clear();
                }

                // Each photo goes through BitmapUtil.zipBitmap with 200, is saved to a new path
                // from FileUtil.saveImagePath, and is added to files in imageBitmap order.
                for (int i = 0; i < imageBitmap.size(); i++) {
                    File mFile = FileUtil.saveImagePath(mContext);
                    Bitmap mb = BitmapUtil.zipBitmap(imageBitmap.get(i), 200);
                    BitmapUtil.saveBitmapFile(mb, mFile);
                    files.add(mFile);
                }
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean jsonObject) {
            super.onPostExecute(jsonObject);
            DialogUtil.dismissDialog();
            // The upload starts only after a successful run with at least one file; a false result
            // just closes the dialog without a message.
            if (jsonObject) {
                if (files.size() > 0) {
                    updateImages();
                } else {

                    ToastUtil.MyToast(mContext, "选择图片！");

                }
            }
        }
    }
}
