/*
 * Base screen for voice and video calls: it holds the audio, ringing, surface and call-state
 * fields that subclasses fill in, and it runs the shared teardown. Messages posted to handler are
 * handled by CallHandler on a dedicated HandlerThread started in the constructor. onCreate
 * registers a CallPushProvider with the call manager. onDestroy releases sound, removes the
 * listener and provider, resets audio to normal and posts CODE_5. saveCallMessage turns callState
 * into a text message stored in chat history.
 */
package com.jalrivik.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

/**
 * 音视频基类
 *
 */
@SuppressLint("Registered")
public class CallActivity extends BaseActivity {
    /**
     * Each value selects one summary text in saveCallMessage; CANCELLED is the starting state, so
     * a call whose state never changes is saved as cancelled.
     */
    enum CallState {CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY,VERSION_NOT_SAME};

    /**
     * Codes posted to handler; back press posts CODE_4 and teardown posts CODE_5.
     */
    protected final int CODE_0 = 0, CODE_1 = 1, CODE_2 = 2, CODE_3 = 3, CODE_4 = 4, CODE_5 = 5, CODE_6 = 6;
    HandlerThread handlerThread = new HandlerThread("callHandlerThread");
    protected Handler handler;
    protected SoundPool soundPool;
    protected int ringSoundId;
    protected Ringtone ringtone;
    /**
     * -1 means no stream is playing; playRingSound also returns -1 when it fails.
     */
    protected int playingStreamId = -1;
    /**
     * Becomes the id of the call summary message in saveCallMessage.
     */
    protected String msgId;

    protected String remoteUsername; //语音和视频通话，对方的用户名
    protected boolean isIncoming;    //是否是 来电通话
    protected AudioManager audioManager;
    protected EMLocalSurfaceView localSurfaceView;
    protected EMOppositeSurfaceView oppositeSurfaceView;
    protected boolean isAnswered = false;
    protected CallState callState = CallState.CANCELLED;
    protected boolean isReleased = false;
    protected String callDuration;  //通话时长
    protected int callType = 0;// 0 = 语音通话，1 = 视频通话
    protected EMCallStateChangeListener callStateListener; //视频和语音对方状态监听
    Runnable timeoutTask = new SendEmptyMessageTask(this);

    /**
     * The thread starts at construction, before onCreate, so handler can take messages as soon as
     * the object exists.
     */
    public CallActivity() {
        // 通话消息在独立线程中处理
        handlerThread.start();
        handler = new CallHandler(this, handlerThread.getLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The provider is kept in a field so onDestroy can unset it on the call manager.
        pushProvider =  new  CallPushProvider(this);
        //设置push provider
        EMClient.getInstance().callManager().setPushProvider(pushProvider);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        // Mode and microphone mute are reset without a null check, so onCreate must have set
        // audioManager.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);

        if (callStateListener != null)
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        //解除push provider的设置
        if(pushProvider != null){
            EMClient.getInstance().callManager().setPushProvider(null);
            pushProvider = null;
        }
        // Posted before super.onDestroy; CallHandler handles it on its own thread afterwards.
        sendCallEndedMessage();
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        // CODE_4 is posted and the summary saved before finish, so the history records the state
        // at the moment back is pressed.
        handler.sendEmptyMessage(CODE_4);
        saveCallMessage();
        finish();

        super.onBackPressed();
    }

    void sendCallEndedMessage() {
        handler.sendEmptyMessage(CODE_5);

    }

    /**
     * Loops the ring sound forever (loop -1) at volume 0.3 on both channels with the speaker off;
     * any failure, such as a null soundPool, is swallowed and -1 is returned.
     */
    protected int playRingSound() {
        int streamID = -1;
        try {
            //启动通话声音播放
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            //播放应答时的声音
            streamID = soundPool.play(ringSoundId, 0.3f, 0.3f, 1, -1, 1);
        } catch (Exception e) {
        }
        return streamID;
    }

    //通话声音切换到扬声器
    protected void routeAudioToSpeaker() {
        try {
            // With a wired headset the speaker is kept off; otherwise it is turned on. The mode is
            // set to in-communication either way.
            if (audioManager.isWiredHeadsetOn()) {   // 如果插入了耳机
                audioManager.setSpeakerphoneOn(false);
            } else if (!audioManager
                    .isSpeakerphoneOn()) { //如果未开启喇叭
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the speaker off but leaves the mode at in-communication; normal mode comes back only
     * in onDestroy.
     */
    protected void restoreAudioRoute() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void saveCallMessage() {
        final EMMessage message;
        // The caller records an outgoing message to remoteUsername; the callee records an incoming
        // one from remoteUsername.
        if (!isIncoming) {// 如果是主叫
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(remoteUsername);
        } else { // 如果是被叫
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(remoteUsername);
        }

        String st1 = getResources().getString(R.string.call_duration);
        String st2 = getResources().getString(R.string.Refused);
        String st3 = getResources().getString(R.string.The_other_party_has_refused_to);
        String st4 = getResources().getString(R.string.The_other_is_not_online);
        String st5 = getResources().getString(R.string.The_other_is_on_the_phone);
        String st6 = getResources().getString(R.string.The_other_party_did_not_answer);
        String st7 = getResources().getString(R.string.did_not_answer);
        String st8 = getResources().getString(R.string.Has_been_cancelled);

        EMTextMessageBody txtBody = null;
        switch (callState) {
            case CANCELLED:
                txtBody = new EMTextMessageBody(st8);
                break;
            case NORMAL:
                // NORMAL appends callDuration, so it must be set before this runs.
                txtBody = new EMTextMessageBody(st1 + callDuration);
                break;
            case REFUSED:
                txtBody = new EMTextMessageBody(st2);
                break;
            case BEREFUSED:
                txtBody = new EMTextMessageBody(st3);
                break;
            case OFFLINE:
                txtBody = new EMTextMessageBody(st4);
                break;
            case BUSY:
                txtBody = new EMTextMessageBody(st5);
                break;
            case NO_RESPONSE:
                txtBody = new EMTextMessageBody(st6);
                break;
            case UNANSWERED:
                txtBody = new EMTextMessageBody(st7);
                break;
            case VERSION_NOT_SAME:
                txtBody = new EMTextMessageBody(getString(R.string.call_version_inconsistent));
                break;
            default:
                txtBody = new EMTextMessageBody(st8);
                break;
        }

        // 设置消息body
        if (callType == 0) {
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }
        message.addBody(txtBody);
        message.setMsgId(msgId);
        message.setStatus(EMMessage.Status.SUCCESS);

        // 保存消息
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * Set in onCreate; onDestroy unsets it on the call manager and then clears it.
     */
    EMCallManager.EMCallPushProvider pushProvider;
}
