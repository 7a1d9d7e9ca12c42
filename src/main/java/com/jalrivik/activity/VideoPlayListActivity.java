/*
 * Lists recorded video files from a HiChip camera around the time of an OpenRecord. onCreate reads
 * the record and a DeviceInfo2 from the intent, then creates and connects a HiCamera and shows a
 * progress dialog. Camera callbacks are repackaged as Messages for VideoFileListHandler, and
 * requestRecordList asks for files within five minutes either side of the record's time. The
 * listener is removed in onPause, added back in onResume, and the camera is torn down in
 * onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.VideoRecordAdapter;
import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogHelper;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoPlayListActivity extends UIActivity implements View.OnClickListener,ICameraIOSessionCallback {
	private TextView titleView;
	private LinearLayout leftLayout;
	
	Context context;
	
	private OpenRecord openRecord=null;
	/**
	 * Static, so it points at the camera of the most recently created instance; onDestroy
	 * disconnects the instance's own camera and sets this back to null only if it still points there.
	 */
	public static HiCamera camera;
	private HiCamera ownCamera;
	
	GridView videoGrid;
	VideoRecordAdapter adapter;
	
	/**
	 * Multiplied by 1000 in requestRecordList, so it is treated as seconds; it stays 0 when the
	 * intent has no "recordPep".
	 */
	long startTime = 0;
	/**
	 * Collections.synchronizedList locks each single call; iterating over it still needs an
	 * explicit synchronized block on the list.
	 */
	List<HiChipDefines.HI_P2P_FILE_INFO> fileList = Collections.synchronizedList(new ArrayList<HiChipDefines.HI_P2P_FILE_INFO>());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_play_list);
		context = this;
		
		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText("录像观看");
		
		leftLayout = (LinearLayout) findViewById(R.id.linear_left);
		leftLayout.setOnClickListener(this);
		
		videoGrid = (GridView) findViewById(R.id.gv_video);
		videoGrid.setOnItemClickListener(new VideoFileClickListener(this));
	}
	
	private void initData() {
		startTime=0;
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null&&bundle.containsKey("recordPep")) {
			openRecord=(OpenRecord)bundle.getSerializable("recordPep");
			startTime= openRecord.getOpenTime();
		}
		DeviceInfo2 deviceInfo2=null;
		if (bundle!=null&&bundle.containsKey("vb")) {
			deviceInfo2=(DeviceInfo2)bundle.getSerializable("vb");
		}
		// The camera is built from the "vb" extra's uid, username and password. ownCamera keeps
		// this instance's own reference, so onDestroy tears down the right camera even if another
		// instance has replaced the static field.
		camera = new HiCamera(deviceInfo2.getUid(), deviceInfo2.getUsername(),deviceInfo2.getPassword());
		ownCamera = camera;
		camera.registerIOSessionListener(this);
		camera.connect();
		
		DialogHelper.showProgress(context);
	}

	final void requestRecordList(){
		// Example: startTime 1000000 gives a window from 999700000 ms to 1000300000 ms, which is
		// ten minutes in milliseconds.
		long startime=startTime*1000-5*60*1000;//往前推5分钟
		long endtime=startTime*1000+5*60*1000;//往后推5分钟
		System.out.println(startime+"时间戳 = "+endtime);
		// 8193: playback list request
		ownCamera.sendIOCtrl(8193, HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(0, startime, endtime, (byte)0));
		ownCamera.registerIOSessionListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)context).finish();
			break;
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (ownCamera!=null) {
			ownCamera.registerIOSessionListener(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// While paused, no camera callbacks reach this activity, so none queue handler messages;
		// onResume registers the listener again.
		if (ownCamera!=null) {
			ownCamera.unregisterIOSessionListener(this);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ownCamera == null) {
			return;
		}
		// Order matters: stop any download, unregister so no callback reaches the dead activity,
		// then disconnect and clear the shared field if it still holds this instance's camera.
		ownCamera.stopDownloadRecording();
		ownCamera.unregisterIOSessionListener(this);
		ownCamera.disconnect();
		if (camera == ownCamera) {
			camera = null;
		}
		ownCamera = null;
	}
	
	/**
	 * Field initializers run before onCreate, so the handler exists before connect can trigger any
	 * callback that posts to it.
	 */
	private Handler handler = new VideoFileListHandler(this);

	@Override
	public void receiveSessionState(HiCamera arg0, int nErrorCode) {
		System.out.println("视频连接状态 = "+nErrorCode);
		// State changes carry the error code in arg1 and the camera in obj, under a what value
		// distinct from the one used for IO control data.
		Message msg = handler.obtainMessage();
		msg.what = -1879048191;
		msg.arg1 = nErrorCode;
		msg.obj = arg0;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(HiCamera arg0, int arg1, byte[] arg2, int size) {
		// The raw payload travels in the message's Bundle under "data", with the command type in
		// arg1 and the payload size in arg2.
		Bundle bundle=new Bundle();
		bundle.putByteArray("data", arg2);
		Message msg = handler.obtainMessage();
		msg.what = -1879048189;
		msg.obj = arg0;
		msg.arg1 = arg1;
		msg.arg2 = size;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
}
