/*
 * Shows the images and camera recordings taken around one door-opening record, split over an image
 * tab and a video tab. The image tab asks the server for the record's images through ApiClient and
 * fills a grid from the reply that comes back in onResult. The video tab creates a static
 * HiCamera, connects it and registers this activity as its IO session listener. Camera callbacks
 * arrive as messages to handler, and requestPlayback asks the camera for recordings within five
 * minutes of the record time. The lifecycle methods drop the listener on pause, register it again
 * on resume, and tear the camera down on destroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RecordImageTimeAdapter;
import com.jalrivik.adapter.VideoRecordAdapter;
import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.model.FileItem;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.parser.FileListParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ServerListResponse;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ApiKeys;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
图像采集
*/
public class RecordImgVideoActivity extends UIActivity implements View.OnClickListener ,ResponseCallback,ICameraIOSessionCallback {


    /**
     * Message text shown inside hintLayout whenever a tab cannot show its grid.
     */
    private TextView contentText;
    private LinearLayout hintLayout;
    private TextView imgTab,videoTab;
    private RelativeLayout imgLayout,videoLayout;
    private View imgIndicator,videoIndicator;
    private GridView imgGrid;

    /**
     * Server results are appended here. selectTab only queries while this list is empty, so the
     * images load at most once for each activity instance.
     */
    private ArrayList<FileItem> records = new ArrayList<FileItem>();
    private RecordImageTimeAdapter imgAdapter;

    /**
     * Static, so it is shared by every instance of this activity. selectTab only builds one while
     * it is null, and onDestroy disconnects it and sets it back to null.
     */
    public static HiCamera camera;
    GridView videoGrid;
    VideoRecordAdapter videoAdapter;

    /**
     * Filled in onResult in the same order as records, so index i in both lists refers to the same
     * file.
     */
    ArrayList<String> fileNames=new ArrayList<String>();//图片文件名列表
    /**
     * Wrapped with Collections.synchronizedList so that single calls on the list are synchronized.
     */
    List<HiChipDefines.HI_P2P_FILE_INFO> fileInfos= Collections.synchronizedList(new ArrayList());//视频回放列表

    /**
     * Timestamp of the opening record, treated as seconds: requestPlayback multiplies it by 1000
     * to get milliseconds.
     */
    long startTime=0;

    /**
     * 用于接收开门记录实体
     */
    private OpenRecord recordInfo=null;
    private  DeviceInfo2 deviceInfo=null;
    /**
     * 0 selects the image tab and 1 the video tab.
     */
    private int tabIndex=0;//tab索引
    private  Handler handler = new VideoRecordHandler(this);
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_img_video);
        // The views must exist first, because readIntent ends by calling selectTab, which uses
        // them.
        initViews();
        readIntent();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText("图像采集");

        // 获得标题栏左侧的按钮，设置事件
        LinearLayout reminderBackLayout = (LinearLayout) findViewById(R.id.linear_left);
        reminderBackLayout.setOnClickListener(this);
        contentText= (TextView) findViewById(R.id.text_content);
        hintLayout= (LinearLayout) findViewById(R.id.lin_hint) ;
        imgTab= (TextView) findViewById(R.id.text_img);
        videoTab= (TextView) findViewById(R.id.text_video);
        imgIndicator= findViewById(R.id.view_img);
        videoIndicator= findViewById(R.id.view_video);
        imgLayout= (RelativeLayout) findViewById(R.id.rel_img);
        videoLayout= (RelativeLayout) findViewById(R.id.rel_video);
        imgLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        imgGrid= (GridView) findViewById(R.id.gv_image);
        imgGrid.setOnItemClickListener(new RecordImgVideoItemClickListener(this));

        videoGrid = (GridView) findViewById(R.id.gv_video);
        videoGrid.setOnItemClickListener(new RecordVideoItemClickListener(this));
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are read only when present; otherwise recordInfo and deviceInfo keep their
        // null defaults.
        if (bundle != null && bundle.containsKey("recordPep")) {
            recordInfo = (OpenRecord) bundle.getSerializable("recordPep");
            startTime=recordInfo.getTimestamp();
        }
        if (bundle != null && bundle.containsKey("vb")) {
            deviceInfo = (DeviceInfo2) bundle.getSerializable("vb");
        }
        // The screen always opens on the image tab.
        tabIndex=0;
        selectTab(tabIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_img:
                tabIndex=0;
                selectTab(tabIndex);
                break;
            case R.id.rel_video:
                tabIndex=1;
                selectTab(tabIndex);
                break;
            case R.id.linear_left://左侧返回按钮触发事件
                ((Activity)context).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity)context).finish();
                break;
            default:
                break;
        }
    }

    private void selectTab(int value){

        // Both tabs are set back to grey with white indicators before the chosen one is
        // highlighted, so only one tab is marked at a time.
        resetTabColors();
        hintLayout.setVisibility(View.GONE);

        if(value==0){
            imgGrid.setVisibility(View.VISIBLE);
            videoGrid.setVisibility(View.GONE);
            imgTab.setTextColor(Color.parseColor("#00b3ff"));
            imgIndicator.setBackgroundColor(Color.parseColor("#00b3ff"));

            // Images are only offered when the device's image version equals 2; any other value
            // shows the upgrade hint instead of a grid.
            if(deviceInfo.getImageVersion()==2) {
                // The progress dialog shown here is dismissed in onResult once the query answers.
                if (records.size() <= 0) {
                    DialogHelper.showProgress(context);
                    queryRecords();
                }
            }else {
                hintLayout.setVisibility(View.VISIBLE);
                imgGrid.setVisibility(View.GONE);
                videoGrid.setVisibility(View.GONE);
                contentText.setText("版本过低，请升级后查看");
            }

        }else if(value==1){
            imgGrid.setVisibility(View.GONE);
            videoGrid.setVisibility(View.VISIBLE);
            videoTab.setTextColor(Color.parseColor("#00b3ff"));
            videoIndicator.setBackgroundColor(Color.parseColor("#00b3ff"));

            // Video needs videoFlag 1 and a partner equal to ApiKeys.partnerKey.
            if(deviceInfo.getVideoFlag()==1 && deviceInfo.getPartner().equals(ApiKeys.partnerKey)) {
                // Only the first visit to the video tab creates and connects the camera; later
                // visits reuse the existing session.
                if (camera == null) {
                    camera = new HiCamera(deviceInfo.getUid(), deviceInfo.getUsername(), deviceInfo.getPassword());
                    camera.registerIOSessionListener(this);
                    camera.connect();
                    DialogHelper.showProgress(context);
                }
            }else {
                hintLayout.setVisibility(View.VISIBLE);
                imgGrid.setVisibility(View.GONE);
                videoGrid.setVisibility(View.GONE);
                contentText.setText("版本过低，请升级后查看");
            }
        }

    }

    private void resetTabColors(){
        imgTab.setTextColor(Color.parseColor("#666666"));
        videoTab.setTextColor(Color.parseColor("#666666"));
        imgIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        videoIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * 查询门锁中的图片
     */
    public void queryRecords(){
        // The query time is the record's date and time joined by one space. The reply is delivered
        // to onResult under the same path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", deviceInfo.getId());
        params.put("queryts", recordInfo.getDate()+" "+recordInfo.getTime());
        ApiClient.request(context, params,new FileListParser(), "/elock/vdev/queryrecordimg.do", this);

    }

    @Override
    public void onResult(String url, BaseResponse baseResponse) {

        // This activity is the callback for the request, so replies are matched by path and any
        // other path is ignored.
        if(url.equals("/elock/vdev/queryrecordimg.do")){
            DialogHelper.dismissProgress();
            if (baseResponse.code == 200) {
                // On code 200 the response is a ServerListResponse, its items are appended, and a
                // new adapter is built that also receives startTime.
                ServerListResponse response=(ServerListResponse)baseResponse;
                records.addAll(response.getList());
                imgAdapter = new RecordImageTimeAdapter(records, startTime, context);
                imgGrid.setAdapter(imgAdapter);
                for(FileItem fileItem:records){
                    fileNames.add(fileItem.getFileName());
                }
                // An empty reply swaps the grid for a hint saying no photos were found.
                if (records.size() == 0) {
                    hintLayout.setVisibility(View.VISIBLE);
                    imgGrid.setVisibility(View.GONE);
                    videoGrid.setVisibility(View.GONE);
                    contentText.setText("没有找到相关照片信息");
                }
            } else {
                // On any other code the server's message is shown both as a toast and in the hint
                // text.
                ToastUtils.showToast(context,baseResponse.message);
                hintLayout.setVisibility(View.VISIBLE);
                imgGrid.setVisibility(View.GONE);
                videoGrid.setVisibility(View.GONE);
                contentText.setText(baseResponse.message);
            }

        }

    }

    // ------------------------视像记录----------------------------------------------------------

    @Override
    public void onPause() {
        super.onPause();

        // Only the listener is dropped while paused and the session stays open. onResume
        // registers the listener again.
        if (camera != null) {
            camera.unregisterIOSessionListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerIOSessionListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera stops downloading, loses its listener and disconnects, and only then is the
        // static field cleared, so the next instance builds a fresh camera.
        if (camera != null) {
            camera.stopDownloadRecording();
            camera.unregisterIOSessionListener(this);
            camera.disconnect();
            camera = null;
        }
    }

    /*
    *  设备连接状态回调
    * */
    @Override
    public void receiveSessionState(HiCamera hiCamera, int resultCode) {
        System.out.println("视频连接状态 = " + resultCode);
        // The callback's work is passed to handler as a message, with the result code in arg1 and
        // the camera in obj.
        Message msg = handler.obtainMessage();
        msg.what = -1879048191;
        msg.arg1 = resultCode;
        msg.obj = hiCamera;
        handler.sendMessage(msg);
    }

    /*
    *调用获取回放列表后，会在此收到回调
    * */
    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int avChannel, byte[] data,
                                  int type) {
        // The raw reply bytes travel in the bundle under "data", with the channel in arg1 and the
        // type in arg2.
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = -1879048189;
        msg.obj = hiCamera;
        msg.arg1 = avChannel;
        msg.arg2 = type;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    final void requestPlayback() {
        // The window spans five minutes on each side of the record in milliseconds. For startTime
        // 1000 it runs from 700,000 to 1,300,000.
        long  lockTimeStart=(startTime*1000) - 5 * 60 * 1000;
        long  lockTimeEnd=(startTime*1000) + 5* 60 * 1000;
        System.out.println( lockTimeStart+"时间戳 = "+lockTimeEnd);
        byte[] listReq = HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(
                0, lockTimeStart, lockTimeEnd, (byte) 0);
        // The answer to this request comes back through receiveIOCtrlData.
        camera.sendIOCtrl(8193, listReq);
        camera.registerIOSessionListener(this);
    }


}
