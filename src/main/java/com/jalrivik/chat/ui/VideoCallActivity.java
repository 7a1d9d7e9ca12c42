/*
 * Runs one video call screen for both outgoing and incoming calls, and carries a door-unlock
 * exchange over the call's command messages. onCreate wires the views, registers the call-state
 * listener, sets up ringing and a timeout, and pushes the initial camera state. Button taps in
 * onClick then drive answer, refuse, hangup, mute, speaker and camera changes, mostly by posting
 * message codes to the inherited handler. Lock requests arrive as broadcasts in CallEventReceiver,
 * are checked against locally stored locks, and are answered with command messages built by
 * sendLockResult or sendUnlockCommand. ChatManager's isCalling flag is raised in onCreate and
 * lowered in onDestroy, which also releases the surfaces, receivers and sounds.
 */
package com.jalrivik.chat.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.model.LockInfo;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.receiver.HeadsetPlugReceiver;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.service.ScanBLEService;
import com.jalrivik.service.VideoOpenLockService;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.util.BleUtil;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.hyphenate.util.EMLog;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话页面
 *
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Holds the launching intent's extras for outgoing calls; loadUserInfo fills this field and
	 * reads chatType, chatExtType, chatExtFrom, chatExtTo and userId from it.
	 */
	protected Bundle callExtras;
	protected int chatType;
	protected int chatExtType;
	protected String chatExtFrom;
	protected String chatExtTo;
	protected String userId;
	/**
	 * Tracks whether voice is paused; the mute icon in onClick flips it and swaps the icon image
	 * to match.
	 */
	private boolean isMuted;
	// 是否以免提模式运行
	boolean isHandsfree;
	/**
	 * Set once the answer button is tapped; nothing in this class resets it.
	 */
	boolean isAnswered2;

	private Context context;
	private TextView timeText;
    private TextView usernameText;
	private LinearLayout hangupLayout;
	LinearLayout userInfoLayout;
	LinearLayout videoBgLayout;
	LinearLayout openVideoLayout;
	LinearLayout openLockLayout;
	private RoundImageView avatarView ;
	private ImageButton openVideoButton;
	ImageButton openLockButton;
	private TextView openVideoText;

	/**
	 * Listens for the "action.updateVideoOpen" broadcast; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private CallEventReceiver callEventReceiver;

	/**
	 * Pool for the two short hint sounds; soundIds maps key 0 to the loaded hint_t sound and key 1
	 * to hint_f, so callers look the sounds up by key rather than by pool ID.
	 */
	SoundPool hintSoundPool;
	HashMap<Integer, Integer> soundIds;
	private HeadsetPlugReceiver headsetReceiver;

	TextView callStateText;
    LinearLayout comingCallLayout;
	private ImageButton refuseButton;
    private ImageButton answerButton;
	private ImageButton hangupButton;
    private ImageView muteIcon;
	ImageView handsfreeIcon;
	private TextView nickText;
	
    
    Chronometer callChronometer;
	
	private LinearLayout voiceControlLayout;
    RelativeLayout rootLayout;

    private LinearLayout containerLayout;
    private LinearLayout bottomLayout;
    
    
	TextView callMonitorText;
	TextView networkStatusText;
	Handler handler2;
	/**
	 * onUserLeaveHint and onResume check this flag to decide whether to pause or resume video;
	 * this class never sets it.
	 */
	boolean inVideoCall;
	/**
	 * Obtained once in onCreate and used to stop an active recording on hangup and in onDestroy.
	 */
	EMCallManager.EMVideoCallHelper videoCallHelper;
	
    /**
     * Set by the hangup button before message 4 is posted to the handler.
     */
    boolean isHangingUp = false;
	/**
	 * startCallMonitor raises this flag just before the poller thread starts, and stopCallMonitor
	 * lowers it, including when called from onDestroy.
	 */
	boolean isMonitoring = true;
    /**
     * Desired camera state: true at the start of an outgoing call and false at the start of an
     * incoming one, then toggled by the camera button; updateVideoTransfer applies it to the SDK
     * and to the view.
     */
    private boolean isVideoOpen = false;
	/**
	 * True from the start of an outgoing call until openLock runs.
	 */
	boolean isLockPending = false;
	
	/**
	 * Guards stopVideoRecord in hangup and onDestroy; only onDestroy resets it here.
	 */
	boolean isRecording = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Activity 被系统重建时直接结束
			finish();
			// Returning right after finish keeps this closing instance from registering the
			// listener, receivers and sounds below.
			return;
		}

		setContentView(R.layout.em_activity_video_call);
		context = this;
		// Stays raised for the life of this screen; onDestroy lowers it.
		ChatManager.getInstance().isCalling = true;


		callType = 1;

		// Lets the call screen show over the lock screen, wake the display, and keep it on for the
		// length of the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler2 = new Handler();
		avatarView = (RoundImageView) findViewById(R.id.avatar);
		usernameText = (TextView) findViewById(R.id.tv_username);

		userInfoLayout = (LinearLayout) findViewById(R.id.lin_userinfo);
		videoBgLayout = (LinearLayout) findViewById(R.id.lin_video_bg);
		openVideoLayout = (LinearLayout) findViewById(R.id.lin_open_video);
		openLockLayout = (LinearLayout) findViewById(R.id.lin_open_lock);

		openVideoLayout.setVisibility(View.GONE);
		openLockLayout.setVisibility(View.GONE);

		openVideoButton = (ImageButton) findViewById(R.id.btn_open_video);
		openVideoButton.setOnClickListener(this);
		openLockButton = (ImageButton) findViewById(R.id.btn_open_lock);
		openLockButton.setOnClickListener(this);
		openVideoText = (TextView) findViewById(R.id.tv_open_video);
		callStateText = (TextView) findViewById(R.id.tv_call_state);
		comingCallLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
		hangupLayout = (LinearLayout) findViewById(R.id.ll_hangup_call);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		refuseButton = (ImageButton) findViewById(R.id.btn_refuse_call);
		answerButton = (ImageButton) findViewById(R.id.btn_answer_call);
		hangupButton = (ImageButton) findViewById(R.id.btn_hangup_call);
		muteIcon = (ImageView) findViewById(R.id.iv_mute);
		handsfreeIcon = (ImageView) findViewById(R.id.iv_handsfree);
	
		timeText = (TextView) findViewById(R.id.tv_time);
		nickText = (TextView) findViewById(R.id.tv_nick);
		usernameText = (TextView) findViewById(R.id.tv_username);
		callChronometer = (Chronometer) findViewById(top.zibin.luban.R.id.chronometer);
		voiceControlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		containerLayout = (LinearLayout) findViewById(R.id.ll_container);
		bottomLayout= (LinearLayout) findViewById(R.id.ll_bottom_container);
		callMonitorText = (TextView) findViewById(R.id.tv_call_monitor);
		networkStatusText = (TextView) findViewById(R.id.tv_network_status);
		Button switchCameraButton = (Button) findViewById(R.id.btn_switch_camera);
		Button captureImageButton = (Button) findViewById(R.id.btn_capture_image);
		
		refuseButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		muteIcon.setOnClickListener(this);
		handsfreeIcon.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		captureImageButton.setOnClickListener(this);
		
		msgId = UUID.randomUUID().toString();
        // This extra picks the branch below; it defaults to false, so a launch without it is
        // treated as an outgoing call.
        isIncoming = getIntent().getBooleanExtra("isComingCall", false);
		remoteUsername = getIntent().getStringExtra("username");
		nickText.setText("E.T号："+remoteUsername);
		
		// 显示本地图像的surfaceview
		localSurfaceView = (EMLocalSurfaceView) findViewById(R.id.local_surface);
		// Together the two z-order calls draw the local preview above the remote video surface, so
		// the self view is not hidden behind it.
		localSurfaceView.setZOrderMediaOverlay(true);
		localSurfaceView.setZOrderOnTop(true);
		// 显示对方图像的surfaceview
		oppositeSurfaceView = (EMOppositeSurfaceView) findViewById(R.id.opposite_surface);

		// Registered before either branch, so state changes during dialling or ringing reach
		// VideoCallStateListener.
		registerCallListener();

		if (!isIncoming) { // outgoing call
			// Outgoing calls start with the camera on and a lock request pending; the incoming
			// branch starts with the camera off.
			isVideoOpen = true;
			isLockPending = true;

			loadUserInfo();
			
			// A single-stream pool on the ring stream holds the outgoing tone, loaded into the
			// inherited ringSoundId.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			ringSoundId = soundPool.load(this, R.raw.em_outgoing, 1);

			// 邀请对方通话
			comingCallLayout.setVisibility(View.INVISIBLE);
			hangupLayout.setVisibility(View.VISIBLE);
			String st = getResources().getString(R.string.Are_connected_to_each_other);
			callStateText.setText(st);
			
			// The surfaces are bound to the SDK here, before VideoCallLoadRunnable runs 300 ms
			// later.
			EMClient.getInstance().callManager().setSurfaceView(localSurfaceView, oppositeSurfaceView);
			
			handler.sendEmptyMessage(0);
			// 300ms之后开始视频通话
			handler.postDelayed(new VideoCallLoadRunnable(this), 300);
		} else { // incoming call
			isVideoOpen = false;

			// 获取来电方资料
			requestExtInfo();

			// 电话状态是闲置或者断开状态就结束页面
			if(EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.IDLE || EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.DISCONNECTED){
				finish();
				return;
			}

			// The default system ringtone plays with the speakerphone on, so it is heard without
			// holding the phone to the ear.
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();

			// Incoming calls bind the same surfaces, but only after the idle/disconnected check,
			// so a call that has already ended never gets them.
			EMClient.getInstance().callManager().setSurfaceView(localSurfaceView, oppositeSurfaceView);
		}

		// 取消超时任务,可以阻止已经存在的超时任务
		handler.removeCallbacks(timeoutTask);
		// 50秒无应答则超时
		handler.postDelayed(timeoutTask, 50 * 1000);

		videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();
		
		// Applies the branch's isVideoOpen to the SDK and sends the matching command to the peer:
		// resume and "800012" for outgoing calls, pause and "800011" for incoming ones.
		updateVideoTransfer();
		// Overrides the visibility that updateVideoView just set, so the self preview stays hidden
		// until the answer button or the camera button shows it again.
		localSurfaceView.setVisibility(View.INVISIBLE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.updateVideoOpen");
		callEventReceiver = new CallEventReceiver();
		// Android 13 added the export flag to runtime registration; RECEIVER_NOT_EXPORTED limits
		// delivery to this app's own broadcasts, while older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(callEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(callEventReceiver, intentFilter);
		}

		// 分配一个音源
		hintSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(0, hintSoundPool.load(context, R.raw.hint_t, 1));
		soundIds.put(1, hintSoundPool.load(context, R.raw.hint_f, 1));
		// Registered last, so after an early finish headsetReceiver stays null and the null check
		// in onDestroy skips it.
		registerHeadsetReceiver();
	}

	/**
	 * 加载对方资料
	 */
	private void loadUserInfo() {
		// The broad catch covers a launch without extras, where getExtras returns null and the
		// first read throws.
		try {
			callExtras = getIntent().getExtras();
			chatType = callExtras.getInt("chatType", 1);
			chatExtType = callExtras.getInt("chatExtType", -1);
			chatExtFrom= callExtras.getString("chatExtFrom","");
			chatExtTo = callExtras.getString("chatExtTo","");
			userId = callExtras.getString("userId");
			// The contact list is tried first by userId; only when no contact matches does the
			// JSON in chatExtTo supply the name and avatar.
			EaseUser easeUser = ChatManager.getInstance().getContactList().get(userId);
			if (easeUser != null) {
				usernameText.setText(easeUser.getNick());
				EaseUserUtils.setUserAvatar(easeUser.getAvatar(), avatarView);
			} else {
				if (TextUtils.isEmpty(chatExtTo)){
					// With no chatExtTo there is nothing to show, so the name and avatar stay as
					// laid out.
					return ;
				}
				try {
					JSONObject toUser = new JSONObject(chatExtTo);
					// Type 3 joins lockpackagename, roomname and username with no separator, so
					// "A", "3" and "B" give "A3B"; type 2 joins usermemo and username; any other
					// type leaves the name unchanged but still sets the avatar.
					if (chatExtType == 3){
						String memo = toUser.getString("lockpackagename")+toUser.getString("roomname")+toUser.getString("username");
						usernameText.setText(memo);
					}else if(chatExtType == 2){
						String userInfo = toUser.getString("usermemo")+toUser.getString("username");
						usernameText.setText(userInfo);
					}
					EaseUserUtils.setUserAvatar(toUser.getString("photourl"), avatarView);
				} catch (JSONException e) {
					// A missing key skips everything after the getString that failed; for example,
					// a missing photourl still leaves the name set.
					e.printStackTrace();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the caller's profile on incoming calls: fromet is the remote username
	 * and toet is this device's "etnum" from the UserLogin preferences, empty if it was never
	 * stored. The reply comes back through onResult under the same path keyword.
	 */
	private void requestExtInfo(){
		SharedPreferences preferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String fromet=remoteUsername;
		String toet= preferences.getString("etnum","");
		Map<String,String> requestMap = new HashMap<>();
		requestMap.put("fromet", fromet);
		requestMap.put("toet", toet);
		ApiClient.request(this,requestMap, new BaseParser(),"/message/getext.do",this);
	}

	@Override
	public void onResult(String keyword, BaseResponse response) {
		// Only the getext path is handled; replies under any other keyword are ignored.
		if(keyword.equals("/message/getext.do")){
			if (response.code == 200){
				try{
					// extcontent is itself a JSON string, so it is parsed a second time before
					// userimage and username are read.
					String extContent = response.rawJson.getString("extcontent");
					JSONObject jsonObject = new JSONObject(extContent);
					String userImage = jsonObject.getString("userimage");
					String nickname = jsonObject.getString("username");

					usernameText.setText(nickname);
					EaseUserUtils.setUserAvatar(userImage, avatarView);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}else {
				// Replies with any code other than 200 show the server's message and leave the
				// name and avatar unchanged.
				ToastUtils.showToast(this,response.message);
			}
		}
	}

	/**
	 * Keeps the listener in the inherited field, so unregisterCallListener removes the same
	 * instance.
	 */
	void registerCallListener(){
		callStateListener = new VideoCallStateListener(this);
		// callManager将您的Listener注册到客户端
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}
	
	void unregisterCallListener(){
		EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the video area toggle the bottom controls and their container together, and only
		// once callState is NORMAL; before that, these taps do nothing.
		case R.id.root_layout:
			// 显示或隐藏控制栏
			if(callState == CallState.NORMAL){
			    if(bottomLayout.getVisibility() == View.VISIBLE){
			        bottomLayout.setVisibility(View.GONE);
			        containerLayout.setVisibility(View.GONE);
			    }else{
			        bottomLayout.setVisibility(View.VISIBLE);
	                containerLayout.setVisibility(View.VISIBLE);
			    }
		
			}
			break;
			
		case R.id.btn_switch_camera:
		    // 切换摄像头
		    handler.sendEmptyMessage(6);
		    break;
		    
		case R.id.btn_capture_image:
            DateFormat df = DateFormat.getDateTimeInstance();
            // The slashes in the locale date-time string are replaced because a '/' would be read
            // as a directory separator in the file path.
            String fileName = "/sdcard/" + df.format(new Date()).replace('/', '-') + ".jpg";
            EMClient.getInstance().callManager().getVideoCallHelper().takePicture(fileName);
            // PictureTakenTask is queued on the UI thread after takePicture has been requested.
            runOnUiThread(new PictureTakenTask(this));
		    break;

			case R.id.iv_mute: // 静音开关
				// The icon changes first; the flag flips even when the SDK call throws, since the
				// exception is only printed.
				if (isMuted) {
					// 设置正常模式
					muteIcon.setImageResource(R.drawable.em_icon_mute_normal);
					try {
						EMClient.getInstance().callManager().resumeVoiceTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					isMuted = false;
				} else {
					// 设置静音模式
					muteIcon.setImageResource(R.drawable.em_icon_mute_on);
					try {
						EMClient.getInstance().callManager().pauseVoiceTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					isMuted = true;
				}
				  break;
			case R.id.iv_handsfree: // 免提开关
				// isHandsfree mirrors the speaker icon, so each tap swaps the icon and the audio
				// route together.
				if (isHandsfree) {
					// 设置为通话模式
					handsfreeIcon.setImageResource(R.drawable.em_icon_speaker_normal);
					restoreAudioRoute();
					isHandsfree = false;
				} else {
					// 设置为免提模式
					handsfreeIcon.setImageResource(R.drawable.em_icon_speaker_on);
					routeAudioToSpeaker();
					isHandsfree = true;
				}
				break;
			case R.id.btn_hangup_call: // 挂断电话
				// Disabling the button first keeps repeat taps from posting message 4 twice; any
				// recording is stopped before the handler processes the hangup.
				hangupButton.setEnabled(false);
				callChronometer.stop();
				isHangingUp = true;
				callStateText.setText(getResources().getString(R.string.hanging_up));
				if(isRecording){
					videoCallHelper.stopVideoRecord();
				}
                handler.sendEmptyMessage(4);
				break;
			case R.id.btn_open_video:
				// Toggling and then calling updateVideoTransfer also sends a command message to
				// the peer on every tap.
				if (isVideoOpen) {
					isVideoOpen = false;
				} else {
					isVideoOpen = true;
				}
				updateVideoTransfer();
				break;
			case R.id.btn_open_lock:
				openLock();
				break;
			case R.id.btn_refuse_call: // 拒绝接听
				// isAnswered is set even for a refusal; message 3 then hands the rejection to the
				// inherited handler.
				isAnswered = true;
				refuseButton.setEnabled(false);
                handler.sendEmptyMessage(3);
				break;
			case R.id.btn_answer_call: // 接听电话
				EMLog.d("CallActivity", "btn_answer_call clicked");
				answerButton.setEnabled(false);
				// Answering routes audio to the speaker, so isHandsfree and the speaker icon are
				// set below to match, and the next speaker tap restores the normal route.
				routeAudioToSpeaker();
				if(ringtone != null)
				    ringtone.stop();
				callStateText.setText("answering...");
				// The actual answering is left to the handler's message 2; the layout switches
				// from the incoming buttons to the hangup bar right away, and the self preview
				// hidden in onCreate is shown.
				handler.sendEmptyMessage(2);
				handsfreeIcon.setImageResource(R.drawable.em_icon_speaker_on);
				isAnswered2 = true;
				isHandsfree = true;
				comingCallLayout.setVisibility(View.INVISIBLE);
				hangupLayout.setVisibility(View.VISIBLE);
				localSurfaceView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy: the monitor flag is lowered, the newest message in
		// the conversation with the peer is removed, any recording is stopped, and both renderers
		// are disposed.
		ChatManager.getInstance().isCalling = false;
		stopCallMonitor();
		removeLastMessage();
		if(isRecording){
			videoCallHelper.stopVideoRecord();
			isRecording = false;
		}
		if (localSurfaceView != null) {
			localSurfaceView.getRenderer().dispose();
			localSurfaceView = null;
		}
		if (oppositeSurfaceView != null) {
			oppositeSurfaceView.getRenderer().dispose();
			oppositeSurfaceView = null;
		}
		// Both receivers are still null when onCreate finished early, and these checks allow for
		// that.
		if (callEventReceiver != null) {
			unregisterReceiver(callEventReceiver);
		}
		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
		}
		if (hintSoundPool != null) {
			hintSoundPool.release();
		}
		super.onDestroy();
	}

	/**
	 * Removes only the single newest message with the remote user, and only when both the
	 * conversation and a message exist.
	 */
	private void removeLastMessage(){
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(remoteUsername);
		if (conversation != null && conversation.getLastMessage() != null) {
			conversation.removeMessage(conversation.getLastMessage().getMsgId());
		}
	}

	@Override
	public void onBackPressed() {
    	// The chronometer's text is copied into the inherited callDuration before super handles
    	// the back press.
    	callDuration = callChronometer.getText().toString();
    	super.onBackPressed();
	}
	
	
	/**
	 * Raises isMonitoring, then starts VideoStatsPoller on a new thread named CallMonitor.
	 */
	void startCallMonitor(){
	    isMonitoring = true;
	    new Thread(new VideoStatsPoller(this),"CallMonitor").start();
	}

    void stopCallMonitor(){
        isMonitoring = false;
    }

	@Override
    protected void onUserLeaveHint() {
        // Leaving the screen through the launcher pauses outgoing video while inVideoCall is true;
        // onResume resumes it on return.
        super.onUserLeaveHint();
        if(inVideoCall == true){
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(inVideoCall == true){
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        
    }

	/**
	 * Pushes isVideoOpen to the SDK, then updateVideoView refreshes the preview, label and button
	 * and notifies the peer; SDK exceptions are printed and the view still updates.
	 */
	final void updateVideoTransfer() {
    	if (isVideoOpen) {
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }else{
    		try {
    			EMClient.getInstance().callManager().pauseVideoTransfer();
    		} catch (HyphenateException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	updateVideoView();
    }
    
    private void updateVideoView() {
    	// An open camera sends "800012" and a closed one sends "800011"; CallEventReceiver handles
    	// "800012" by hiding videoBgLayout and "800011" by showing it.
    	if (isVideoOpen) {
    		localSurfaceView.setVisibility(View.VISIBLE);
    		openVideoText.setText("关闭摄像头");
    		openVideoButton.setBackgroundResource(R.mipmap.chat_video_open_video_icon_h);
    		sendCmdMessage(remoteUsername,"800012");
    	} else {
    		localSurfaceView.setVisibility(View.GONE);
    		openVideoText.setText("打开摄像头");
    		openVideoButton.setBackgroundResource(R.mipmap.chat_video_open_video_icon);
    		sendCmdMessage(remoteUsername,"800011");
		}
    }

	final void openLock() {
		// Clears the pending flag and shows the pressed, unclickable lock button until a broadcast
		// re-enables it: CallEventReceiver does that for "800002", "scanmsg" and unmatched
		// broadcasts. ScanBLEService gets the remote username, and DialogResultListenerTask runs
		// 3000 ms later.
		isLockPending = false;
		openLockButton.setBackgroundResource(R.mipmap.chat_video_open_icon_h);
		openLockButton.setClickable(false);
		Intent intent = new Intent(this, ScanBLEService.class);
		Bundle bundle =new Bundle();
		bundle.putString("username", remoteUsername);
		intent.putExtras(bundle);
		startService(intent);
		Handler handler=new Handler();
		handler.postDelayed(new DialogResultListenerTask(this), 3000);
	}

	private void registerHeadsetReceiver(){
		// ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver also gets the current plug
		// state right after it registers.
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter bluetoothFilter = new IntentFilter();
		bluetoothFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, bluetoothFilter);
	}

	/*-----请求开门相关--------*/
	private void sendCmdMessage(String username, String attributes){
		// Builds a CMD message whose action is the given string, addresses it to username, and
		// sends it through the SDK's chat manager.
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		EMCmdMessageBody cmdBody = new EMCmdMessageBody(attributes);
		cmdMsg.setReceipt(username);
		cmdMsg.addBody(cmdBody);
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
	}


	class CallEventReceiver extends BroadcastReceiver {
		/**
		 * An inner receiver, so it can reach the activity's views; this field holds the outer
		 * instance, and the receiver itself is passed to the sound tasks.
		 */
		final VideoCallActivity activity = VideoCallActivity.this;

		@Override
		public void onReceive(Context receiverContext, Intent intent) {

			Bundle bundle = intent.getExtras();
			// Broadcasts that carry an "action" extra are command results; any other value of
			// "action" is ignored and the lock button stays as it is.
			if (bundle!=null&&bundle.containsKey("action")) {
				// 800001 carries a lock identifier and the requester; checkLockPermission does the
				// lock check and sends the reply.
				if(bundle.getString("action").equals("800001")){
					String lockUniqueIdentiy = bundle.getString("uniqueIdentiy");
					String username = bundle.getString("username");
					checkLockPermission(lockUniqueIdentiy,username);
				}else if(bundle.getString("action").equals("800002")){
					// 800002 re-enables the lock button before the reply type is handled.
					openLockButton.setBackgroundResource(R.mipmap.chat_video_open_icon);
					openLockButton.setClickable(true);
					handleLockResponse(bundle);
				}else if(bundle.getString("action").equals("800011")){
					videoBgLayout.setVisibility(View.VISIBLE);
				}else if(bundle.getString("action").equals("800012")){
					videoBgLayout.setVisibility(View.GONE);
				}
			}else if(intent.getExtras().containsKey("OprCode")){
				SharedPreferences preferences =context.getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
				int oprCode=intent.getExtras().getInt("OprCode");
				// Code 2 shows the open-door dialog and, when allowed, plays the start sound;
				// every other code uses the end sound, and codes 4, 5 and 3 add a toast.
				if(oprCode ==  2){
					LogUtil.log("CallActivity","开启动画2！");
					DialogHelper.showOpenDoor(context);

					// 打开了权限才需要振动
					if(preferences.getBoolean("isVibration",true) && !preferences.getBoolean("isOpen",false)){
						Vibrator vib=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						// The pattern {500,500} with repeat -1 waits 500 ms, vibrates once for 500
						// ms, and does not loop.
						vib.vibrate(new long[]{500,500},-1);
					}

					if(preferences.getBoolean("isVoice",true) && !preferences.getBoolean("isOpen",false)){
						LogUtil.log("CallActivity","播放");
						Handler handler = new Handler();
						// The start sound is posted 30 ms later on a new handler, after the dialog
						// has been shown.
						handler.postDelayed(new PlayStartSoundTask(this), 30);
					}

				}else {
					// 打开了权限才需要振动
					if(preferences.getBoolean("isVibration",true) && !preferences.getBoolean("isOpen",false)){
						Vibrator vib=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						vib.vibrate(new long[]{500,500},-1);
					}

					if(preferences.getBoolean("isVoice",true) && !preferences.getBoolean("isOpen",false)){
						LogUtil.log("CallActivity","播放");
						Handler handler = new Handler();
						handler.postDelayed(new PlayEndSoundTask(this), 30);
					}

					// The toasts report a locked card (4), a time-locked card (5) or a wrong card
					// password (3); other codes get no toast.
					if(oprCode == 4)
						ToastUtils.showToast(context, "您的智能卡已被锁定，请联系物业!");
					else if(oprCode == 5)
						ToastUtils.showToast(context, "您的智能卡已被定时锁定，该段时间不能开门，请联系物业!");
					else if(oprCode == 3)
						ToastUtils.showToast(context, "您的智能卡密码不正确!");
				}
			}else if (intent.getExtras().containsKey("msg")) {
				ToastUtils.showToast(context,intent.getExtras().getString("msg"));
			}else if (intent.getExtras().containsKey("scanmsg")) {
				ToastUtils.showToast(context,intent.getExtras().getString("scanmsg"));
				openLockButton.setBackgroundResource(R.mipmap.chat_video_open_icon);
				openLockButton.setClickable(true);
			}else{
				openLockButton.setBackgroundResource(R.mipmap.chat_video_open_icon);
				openLockButton.setClickable(true);
			}

		}
	}


	/**
	 * Maps the peer's reply type: 2, 3 and 4 broadcast a text through BleUtil (request refused,
	 * card not nearby, no permission); 1 forwards the whole bundle to VideoOpenLockService to open
	 * the door; other types do nothing.
	 */
	private void handleLockResponse(Bundle bundle){
		System.out.println("收到回复呼叫开门的透传消息处理"+bundle.getInt("type"));
		if(bundle.getInt("type") == 2){
			BleUtil.broadcastVideoOpenMessage("对方拒绝了您的开门请求", context);
		}else if(bundle.getInt("type") == 3){
			BleUtil.broadcastVideoOpenMessage("智能卡不在附近，请您靠近再试", context);
		}else if(bundle.getInt("type") == 4){
			BleUtil.broadcastVideoOpenMessage("对方没有权限为您开门", context);
		}else if(bundle.getInt("type") == 1){
			//门禁开门
			try {
				Intent intent = new Intent(context, VideoOpenLockService.class);
				Bundle extras = bundle;
				intent.putExtras(extras);
				startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Answers an 800001 request: if no local lock matches the identifier the result is 3, and if a
	 * match yields no openable entry the result is 4.
	 */
	private void checkLockPermission(String uniqueIdentiy, String username) {
		System.out.println("遍历本地是否拥有该锁"+uniqueIdentiy);
		if(BleUtil.isLockAdded(uniqueIdentiy, context) || BleUtil.isCsLockAdded(uniqueIdentiy, context)){
			// A card lock returned by findCsLockOpenable is tagged type 2 and takes precedence;
			// otherwise any unlockable lock found is tagged type 1.
			LockInfo lock = BleUtil.findCsLockOpenable(uniqueIdentiy, context);
			if(lock != null)
				lock.setLockType(2);
			else {
				lock = BleUtil.findUnlockableLockAnyLevel(uniqueIdentiy, context);
				if(lock != null)
					lock.setLockType(1);
			}
			if(lock!= null){
				// The requester and the chosen lock go into DialogResultListener, which is passed
				// to HintDialog; back dismisses the dialog, but a tap outside it does not.
				DialogResultListener resultListener =new DialogResultListener(this, username,lock);
				Dialog dialog = new HintDialog(context, resultListener, R.style.auth_dialog, 20);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}else{
				// Results 4 and 3 are the same types that handleLockResponse turns into the
				// no-permission and card-not-nearby messages.
				sendLockResult(username,4);
			}
		}else{
			sendLockResult(username,3);
		}
	}

	/**
	 * Sends a reply under action 800002 that carries only the result type.
	 */
	void sendLockResult(String username, int res){
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("800002");
		cmdMsg.setReceipt(username);
		cmdMsg.addBody(cmdBody);
		cmdMsg.setAttribute("type", res);
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
		System.out.println("呼叫透传传过来的MAC本地匹配的返回信息，"+res);
	}

	/**
	 * Sends the same 800002 reply as sendLockResult, plus the lock's password, pwdts, lockId,
	 * grant id, lock type and identifier read from lockInfo, so lockInfo must be non-null.
	 */
	final void sendUnlockCommand(String username, int res, LockInfo lockInfo){
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("800002");
		cmdMsg.setReceipt(username);
		cmdMsg.addBody(cmdBody);
		cmdMsg.setAttribute("type", res);
		cmdMsg.setAttribute("password",lockInfo.getPassword());
		cmdMsg.setAttribute("pwdts",lockInfo.getPwdts());
		cmdMsg.setAttribute("lockId",lockInfo.getLockId());
		cmdMsg.setAttribute("lockgrantId", lockInfo.getLockGrantId());
		cmdMsg.setAttribute("locktype", lockInfo.getLockType());
		cmdMsg.setAttribute("uniqueIdentiy", lockInfo.getUniqueIdentiy());
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
		System.out.println("呼叫透传传过来的MAC本地匹配的返回信息，"+res);
	}
	
}
