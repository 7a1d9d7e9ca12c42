/*
 * Lets the user photograph up to three images for one lock task and upload them to finish it.
 * Bitmaps, paths and the isAdd flag are list fields shared with the grid adapter and kept in step:
 * the camera result (request 100) leads to a crop result (request 200), whose image is inserted
 * before a trailing add-image placeholder, while the delete button removes from both lists.
 * Pressing the action button runs CreateFiles, which compresses each stored path into a file off
 * the main thread. openLockingToHttp then signs taskId and userId and posts the files as a
 * multipart request, with tab choosing the endpoint and what happens after success.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.adapter.ActivationingAdapter;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for taking up to imageNum-1 photos for the task in aAuth and uploading them as multipart
 * "file" parts to finish that task.
 */
public class ActivationingActivity extends UIActivity implements View.OnClickListener{
    private static final String TAG = "ActivationingActivity";
    private TextView title_text;
    private LinearLayout linear_left;
    private Button btn_open;
    private Context mContext;
    private GridView grid_addImage;
    /**
     * Thumbnails shown in the grid; while ispai is true the last entry is the add-image
     * placeholder, so photos sit at indexes 0 up to size-2.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<>();

    private Uri uritempFile;
    /**
     * True while the placeholder is in bitmaps and tapping it opens the camera; false once three
     * photos fill the grid.
     */
    private boolean ispai = true;
    private ActivationingAdapter adapter;
    private boolean isHttp = false;  //判断是否进行请求网络操作
    /**
     * Upload files rebuilt from path on each CreateFiles run and handed to the multipart request;
     * a null entry marks a failed compression.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Source paths of the photos, in the same order as bitmaps but without the placeholder, so a
     * delete position indexes both lists.
     */
    private ArrayList<String> path = new ArrayList<>();
    private AAuthBean aAuth;
    private String imgPath = "";
    /**
     * Grid capacity including the placeholder, so at most imageNum-1 = 3 photos are kept.
     */
    private final int imageNum=4;
    /**
     * Holds one flag, added in initData and shared with the adapter, that is true while the grid
     * is full.
     */
    private ArrayList<Boolean> isAdd=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activationing);
        mContext =this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("锁定详情");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

        grid_addImage = (GridView) findViewById(R.id.grid_addImage);
        // The adapter gets the same list objects that later code mutates, so each change is
        // followed by notifyDataSetChanged instead of building a new adapter.
        adapter=new ActivationingAdapter(bitmaps,isAdd,mContext);
        grid_addImage.setAdapter(adapter);
        grid_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position<imageNum){
                // Only a tap on the last cell, the placeholder, while ispai is true starts a
                // capture; taps on photos do nothing. Storage permission is requested first and
                // the camera opens only from the success callback.
                if ( position == bitmaps.size()-1 && ispai) {
                    PermissionModel.request(mContext, Permission.Group.STORAGE, new ModelCallBack<Void>() {
                        @Override
                        public void onResponse(Void data) {
                            getCamero();
                        }

                        @Override
                        public void onFail(ModelException e) {

                        }
                    });           }
            }else {

                ToastUtil.MyToast(mContext,"最多只能上传3张图片！");

            }
            }
        });
        adapter.setOnBtnItemClickListener(new ActivationingAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int position) {
                // path and bitmaps are removed at the same index to stay aligned. Example: with
                // three photos and no placeholder, deleting index 1 leaves two photos, re-adds the
                // placeholder because ispai was false, and the grid shows three cells again.
                if(path.size()>0){

                    path.remove(position);
                    bitmaps.remove(position);
                    isAdd.set(0,false);
                    if (!ispai) {
                        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.note_point_addimages2);
                        bitmaps.add(pic);
                    }
                    ispai = true;
                    adapter.notifyDataSetChanged();

                }else{
                    ToastUtil.MyToast(mContext, "请选择图片");
                }

            }
        });
    }

    private void getCamero(){
        try {
            MyImageUtil.getCamera(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        Bundle bundle=this.getIntent().getExtras();
        // Tasktype picks the button text (0 unlock, 1 activate) and finishtype picks one of two
        // titles; any other value leaves the texts set in initView.
        if (bundle!=null && bundle.containsKey("aAuth")){
            aAuth = (AAuthBean) bundle.getSerializable("aAuth");
            if(aAuth.getTasktype() == 0){
                btn_open.setText("解锁");
                if (aAuth.getFinishtype() == 0){
                    title_text.setText("物业端拍照解锁");
                }else if (aAuth.getFinishtype() == 1){
                    title_text.setText("身份证拍照解锁");
                }
            }else if(aAuth.getTasktype() == 1){
                btn_open.setText("激活");
                if (aAuth.getFinishtype() == 0){
                    title_text.setText("物业端拍照激活");
                }else if (aAuth.getFinishtype() == 1){
                    title_text.setText("身份证拍照激活");
                }
            }

        }

        if (bundle!=null && bundle.containsKey("tab")){
            // Without a tab extra, tab stays 0, which selects the finishTask4YZ endpoint in
            // openLockingToHttp.
            tab = bundle.getInt("tab");
        }




        // Seeds the grid with the placeholder as its only cell and the single isAdd flag that
        // later code reads and sets at index 0.
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.note_point_addimages2);
        bitmaps.add(pic);
        isAdd.add(false);
        adapter.notifyDataSetChanged();
        ispai = true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
                ((Activity)mContext).finish();
                break;
          case R.id.btn_open:
               // isHttp turns true after the first successful crop and deletes do not clear it; an
               // empty path list is still caught in CreateFiles.onPostExecute.
               if (isHttp) {
                    new CreateFiles(mContext).execute();
                } else {

                    ToastUtil.MyToast(mContext,"选择图片！");
                }

          break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the camera result. The URI kept in uritempFile
        // is read when request 200 arrives.
        if (100==requestCode) {
            if(resultCode == Activity.RESULT_OK) {
                try {
                    uritempFile =MyImageUtil.imageClip(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (200==requestCode && resultCode == Activity.RESULT_OK) {
            // The file path comes from the URI saved at request 100, while the bitmap itself is
            // read from MyImageUtil.getUri().
            imgPath = MyImageUtil.getImagePath(uritempFile);//获取图片路径
            Uri uri=MyImageUtil.getUri();
            try {
                LogUtil.i(TAG,"***"+imgPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap pic =BitmapUtil.getPicFromUri(uri,options, mContext);

                if(pic!=null) {
                    int thumb = BitmapUtil.reckonThumbnail(pic.getWidth(),pic.getHeight(),300,300);
                    // Scales by the factor from reckonThumbnail using integer division; with a
                    // factor of 2, an 800x600 bitmap becomes 400x300.
                    pic = BitmapUtil.PicZoom(pic,pic.getWidth()/thumb, pic.getHeight()/thumb);

                    // Inserting at size-1 keeps the placeholder last: [placeholder] becomes
                    // [photo, placeholder].
                    bitmaps.add(bitmaps.size()-1,pic);
                    path.add(imgPath);
                    isHttp = true;
                    }else {
                    LogUtil.i(TAG,"*5555555555555555**");
                }
                // A size of imageNum means imageNum-1 photos plus the placeholder. The placeholder
                // at index imageNum-1 is dropped, ispai turns false so taps no longer open the
                // camera, and isAdd[0] records that the grid is full.
                if(bitmaps.size()==imageNum){
                    bitmaps.remove(imageNum-1);
                    ispai=false;
                    isAdd.set(0,true);
                }
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the chosen photos off the main thread. The loading dialog shown in onPreExecute
     * stays up through the upload and is dismissed by the request listeners or by the early-exit
     * branches of onPostExecute.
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
                // Clearing first stops files from an earlier press from being uploaded again
                // alongside the new ones.
                if(files.size()>0){
                    files.clear();
                }
                for (int i = 0; i < path.size(); i++) {
                    File file = BitmapUtil.zipAndcenterImage(path.get(i));
                    files.add(file);
                }

                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A null element means zipAndcenterImage produced no file for some path, so
                // nothing is uploaded.
                if (files.contains(null)) {
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, "图片压缩失败！");
                } else if (files.size() > 0) {
                    openLockingToHttp();//打开锁网络请求
                } else {
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, "选择图片！");
                }
            }
        }
    }
    /**
     * Builds a File named by the current time in milliseconds inside an "et" directory, on
     * external storage when it is mounted writable and otherwise under getFilesDir(); the file
     * itself is not created here.
     */
    public File saveFilePath() {
        File file=null;
        // A read-only mounted card does not count as present here; then the file goes under the
        // app's private files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {//判断sd卡是否存在
            File filedir = new File(Environment.getExternalStorageDirectory(),"et");
            if(filedir.exists()){
                if(!filedir.isDirectory()){
                    filedir.mkdir();
                }
                file=new File(filedir,System.currentTimeMillis()+".jpg");
            }else{
                filedir.mkdir();
                file=new File(filedir,System.currentTimeMillis()+".jpg");
            }
        } else {
            File tempDir = new File(this.getFilesDir().getAbsolutePath(), "et");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            file= new File(tempDir, System.currentTimeMillis()+ ".jpg");
        }
        return file;
    }
    /**
     * Read from the tab extra in initData; only 0 and 1 select an endpoint and a success action,
     * and any other value leaves the request path empty.
     */
    int tab = 0;//判断物业端还是客服端
    /**
     * 请求网络打开锁
     */
    public void openLockingToHttp() {
        String taskId = aAuth.getTaskId();
        String userid = aAuth.getUserid();
        String path = "";

        if(tab == 0){
            //0物业端   1客服端
            path = HttpUtil.url + "/elock/granttask/finishTask4YZ.do";
        }
        else if(tab == 1){
            path = HttpUtil.url + "/elock/granttask/finishTask.do";
        }


        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", taskId);
        map.put("userId", userid);
        // The signature is computed over taskId and userId with HttpUtil.token before sign itself
        // is put in the map, so sign is not part of its own input; the map then goes with the
        // files to MultipartRequest.
        SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        map.put("sign", sign);

        LogUtil.i(TAG,path);
        MultipartRequest multipartRequest = new MultipartRequest(path,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.i(TAG, "连接失败：" + error);
                        ToastUtil.MyToast(mContext,
                                "服务器连接失败，请检查您的网络！");
                        DialogUtil.dismissDialog();

                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtil.i(TAG, arg0);
                // The dialog is dismissed before parsing, so a malformed body only logs the
                // JSONException and leaves this screen open.
                DialogUtil.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(arg0);
                    int statusCode = obj.getInt("statusCode");
                    if (statusCode == 200) {

                        // On success the previous detail screen is closed through its static
                        // instance before this one finishes; for tab 1,
                        // ActivationAuthActivity.update is also set to true.
                        if(tab == 0){
                            ActivationDetailsActivity.instance.finish();//关闭上一级
                            ToastUtil.MyToast(mContext, "激活成功，等待物业端审核！");
                        }else if(tab == 1){
                            ActivationAuthActivity.update=true;
                            ActivationDetailsCSActivity.instance.finish();
                            ToastUtil.MyToast(mContext, "解锁成功！");

                        }
                        finish();
                    } else {

                        // For any status other than 200 the server's message field is shown and
                        // the photos stay in place for another attempt.
                        String message = obj.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"file",files,map);

        // Volley's DefaultRetryPolicy takes the timeout in milliseconds, the retry count and the
        // backoff multiplier: here one attempt with a timeout of about 15 seconds and no retry, so
        // the upload is not sent a second time after a slow reply.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                15010,
                0,
                1f));
        RequestManager.addRequest(multipartRequest);

    }

    }
