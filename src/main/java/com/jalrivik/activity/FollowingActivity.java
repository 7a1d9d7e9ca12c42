/*
 * Lets the user pick and crop a photo, uploads it for one of three analyses chosen by the tab
 * extra, then polls for the job result and hands it to a result screen. A tap on the image area
 * checks storage permission and opens the album. onActivityResult keeps the crop Uri in
 * uritempFile, and the crop result compresses that file and sends it with the tab and the stored
 * org id. The capture reply supplies personId and starts the runnable, which queries the job every
 * TIME_VALUE ms. Each job reply updates the progress bar; on completion or first results it opens
 * the tab's result activity and finishes. updaterNumber, isgo and the handler are shared by the
 * click, the callbacks and the runnable.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.R;
import com.jalrivik.model.FollowingBean;
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.model.FollowingIdOther02Bean;
import com.jalrivik.model.FollowingIdOtherBean;
import com.jalrivik.person.IBaseView;
import com.jalrivik.person.PersonManagerPresenter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FollowingActivity extends UIActivity implements IBaseView,View.OnClickListener{
    private String TAG = "FollowingActivity";
    private int tab;
    private Button btn_left;
    private LinearLayout llImage;
    private TextView tvTitle;
    private Uri uritempFile;
    private ProgressBar mProgressBar;
    private PersonManagerPresenter person;
    private TextView text_rate;
    private boolean isFinish = false;
    /**
     * Gate that lets only the first qualifying job reply open a result screen; replies still in
     * flight after polling stops find it false. Each new image tap sets it back to true.
     */
    private boolean isgo = true;
    private Handler handler = new Handler();
    /**
     * Number of job queries sent for the current image; the runnable gives up after 30, and a new
     * image tap resets it to 0.
     */
    private int updaterNumber = 0;
    /**
     * Delay in milliseconds between job queries, so 30 queries span about a minute.
     */
    private static final int TIME_VALUE = 2000;
    private TextView tvHintValue;
    /**
     * orgId comes from the login preferences and goes with each upload; personId comes from the
     * capture reply and keys every job query.
     */
    private String orgId,personId;
    private boolean isText = false;
    private RelativeLayout rlProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        // The presenter reports replies through CallBackSuccess on this activity. initView must
        // run before initData, which writes to the title and hint views that initView looks up.
        person = new PersonManagerPresenter(mContext,this,retrofitUtil);
        initView();
        initData();
    }
    private void initData() {
        // A missing neworgId entry yields an empty string, which is still sent as the org field.
        SharedPreferences userLoginSP = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        orgId = userLoginSP.getString("neworgId", "");
        Bundle e = getIntent().getExtras();
        // Without a tab extra, tab keeps its default 0 and the screen runs the tab-0 flow.
        if (e != null && e.containsKey("tab")) {
            tab = e.getInt("tab");
        }
        // Values other than 0, 1 and 2 leave the layout's own title and hint text in place.
        if(tab ==2){
            tvTitle.setText("尾随人员");
            tvHintValue.setText("尾随人员");
        }else if(tab ==0){
            tvTitle.setText("以图搜人");
            tvHintValue.setText("以图搜人");
        }else if(tab ==1){
            tvTitle.setText("同行分析");
            tvHintValue.setText("同行分析");
        }
    }
    private void initView() {
        text_rate = findViewById(R.id.text_rate);
        tvTitle = findViewById(R.id.tvTitle);
        tvHintValue = findViewById(R.id.tvHintValue);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        llImage = findViewById(R.id.llImage);
        llImage.setOnClickListener(this);
        mProgressBar = findViewById(R.id.mProgressBar);
        rlProgress = findViewById(R.id.rlProgress);
    }
    /**
     * 页面识别
     * @param url
     */
    public void getPageValue(String url){
        // Form fields for the upload: type carries the tab as text, so tab 1 sends "1", and org
        // carries the stored org id.
        Map<String,String> map = new HashMap<>();
        map.put("type",tab+"");
        map.put("org",orgId);
        // Compresses the image at the given path into a file, passing 50 to the utility. A null
        // return stops here after a toast, so no request is sent and no polling starts.
        File file = BitmapUtil.zipAndImage(url, 50);
        if (file == null) {
            ToastUtil.MyToast(mContext, "图片压缩失败！");
            return;
        }
        String path = file.getPath();
        // The file is sent as a multipart part named image; the reply comes back to
        // CallBackSuccess under the capture path.
        person.httpPageValue(mContext,map, DataUtil.getFileRequestBody("image",path));
    }
    @Override
    public void CallBackSuccess(String method, Object o) {
        // Job-status replies: the bean class depends on tab, so tab must still hold the value used
        // for the upload. Any tab other than 0, 1 or 2 ignores the reply.
        if("/api/archive/job".equals(method)){
            if (tab ==1){
                FollowingIdOtherBean datas = (FollowingIdOtherBean) o;
                double progress = datas.progress;
                // The cast truncates, so a progress of 0.357 shows as 35%.
                text_rate.setText((int) (progress * 100) + "%");
                mProgressBar.setMax(100);
                // The bar takes progress scaled by 100 against a max of 100, and the text shows
                // the same scaled value: 0.35 gives bar 35 and text "35%".
                double v = progress * 100;
                mProgressBar.setProgress((int) v);
                // Either exact completion (progress equal to 1.0) or any non-empty result list
                // stops polling, opens this tab's result screen and closes this one. Otherwise
                // polling carries on and only the log line below runs.
                if(isgo){
                    if (progress==1){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideOtherActivity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                    if(datas.result!=null &&datas.result.size()>0){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideOtherActivity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                }
                LogUtil.i(TAG," progress="+v+" isFinish="+isFinish
                        +" mProgressBar.max="+mProgressBar.getMax()
                        +" mProgressBar.progress="+mProgressBar.getProgress());
            }else if (tab ==0){
                // Same handling as tab 1, but with FollowingIdBean and
                // FollowingRecordListGlideActivity.
                FollowingIdBean datas = (FollowingIdBean) o;
                double progress = datas.progress;
                text_rate.setText((int) (progress * 100) + "%");
                mProgressBar.setMax(100);
                double v = progress * 100;
                mProgressBar.setProgress((int) v);
                if(isgo){
                    if (progress==1){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideActivity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                    if(datas.result!=null &&datas.result.size()>0){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideActivity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                }
                LogUtil.i(TAG," progress="+v+" isFinish="+isFinish
                        +" mProgressBar.max="+mProgressBar.getMax()
                        +" mProgressBar.progress="+mProgressBar.getProgress());
            }else if (tab ==2){
                // Same handling again, with FollowingIdOther02Bean and
                // FollowingRecordListGlideOther02Activity.
                FollowingIdOther02Bean datas = (FollowingIdOther02Bean) o;
                double progress = datas.progress;
                text_rate.setText((int) (progress * 100) + "%");
                mProgressBar.setMax(100);
                double v = progress * 100;
                mProgressBar.setProgress((int) v);
                if(isgo){
                    if (progress==1){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideOther02Activity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                    if(datas.result!=null &&datas.result.size()>0){
                        handler.removeCallbacks(runnable);
                        FollowingRecordListGlideOther02Activity.start(mContext,datas,tab);
                        isgo = false;
                        finish();
                        return;
                    }
                }
                LogUtil.i(TAG," progress="+v+" isFinish="+isFinish
                        +" mProgressBar.max="+mProgressBar.getMax()
                        +" mProgressBar.progress="+mProgressBar.getProgress());
            }

        }else  if("/api/archive/search/capture".equals(method)){
            FollowingBean info = (FollowingBean) o;
            personId = info.id;
            // An empty id stops here with a toast, so the progress view stays hidden and no
            // polling starts.
            if(TextUtils.isEmpty(personId)){
                ToastUtil.MyToast(mContext,"获取personId为空");
                return;
            }
            rlProgress.setVisibility(View.VISIBLE);
            // post runs the runnable at once, so the first job query goes out without the 2000 ms
            // wait.
            handler.post(runnable);
            // The cropped file is removed only after a usable id comes back; an empty id leaves it
            // on disk.
            deleteImage();
        }
    }


    private void deleteImage() {
        // Relies on uritempFile having been set by the album result that came before this upload.
        File file = new File(uritempFile.getPath());
        if (file.exists()) {
            file.delete();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llImage:
                // A new pick restarts the query count and reopens the result gate for the next
                // job.
                updaterNumber = 0;
                isgo = true;
                // Runtime permission checks apply only from Android 6.0 (API 23); older versions
                // open the album directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = Permission.Group.STORAGE;
                    if (MyDialogPermission.lacksPermission(mPermissionList,mContext)) {
                        // When storage permission is missing, only the request is made, with code
                        // 102; the album does not open on this tap.
                        ActivityCompat.requestPermissions(FollowingActivity.this, mPermissionList, 102);
                    } else {
                        goImage();
                    }
                }else {
                    goImage();
                }
                break;
            case R.id.btn_left:
                finish();
                break;

        }
    }
    /**
     * 去选择图片
     */
    private void goImage() {
        // Failures opening the album are printed and otherwise ignored, so the tap shows nothing.
        try {
            MyImageUtil.getAlbum(FollowingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and crops return here, leaving uritempFile and any polling as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case MyImageUtil.REQUEST_CROP:// 裁剪后，取到剪切的图片
                // Only the crop result starts the upload; it finds the cropped image through
                // uritempFile rather than through data.
                if (data != null) {
                    setPicToView();
                }
                break;
            case MyImageUtil.REQUEST_ALBUM:// 选取图片后进行裁剪
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        LogUtil.e(TAG," uri="+uri.toString()+" uri.path="+uri.getPath());
                        // photoClip is called with 2, and the Uri it returns is kept; the crop
                        // result that follows, the upload and the delete all read this field.
                        uritempFile = MyImageUtil.photoClip(uri,2);
                        LogUtil.e(TAG," uritempFile="+uritempFile.getPath());
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 保存裁剪的图片
     */
    public void setPicToView() {
        // Resolves the crop Uri to a file path and hands it to getPageValue for compression and
        // upload.
        getPageValue(MyImageUtil.getImagePath(uritempFile));
    }
    /**
     * Each run sends one job query and reschedules itself TIME_VALUE ms later, so queries go out
     * at 0, 2, ..., 58 s. The 31st run, at about 60 s, gives up with a toast and hides the
     * progress view. A job reply that opens a result screen removes it earlier.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            // 轮询结果，最多 30 次
            if ( updaterNumber<30) {
                updaterNumber++;
                person.httpUserValue(personId, tab);
                handler.postDelayed(this, TIME_VALUE);
            }else {
                isText = true;
                handler.removeCallbacks(runnable);
                ToastUtil.MyToast(mContext,"图片下发失败，请稍后再试");
                rlProgress.setVisibility(View.GONE);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runs stops job queries once the activity is gone; after that the
        // handler reference is dropped.
        if(null != handler){
            if (null != runnable) {
                //注销Handler相关消息
                handler.removeCallbacks(runnable);
            }
            handler = null;
        }
    }
}
