package com.jalrivik.chat.ui;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.jalrivik.activity.R;

import java.util.UUID;

/**
 * 语音通话: dial or answer, refuse, hang up, mute, hands-free; the call state comes from
 * VoiceCallStateListener.
 */
public class VoiceCallActivity extends CallActivity implements View.OnClickListener {
    TextView callStateText;
    TextView networkStatusText;
    Chronometer chronometer;
    String connectingText;
    boolean isHandsfree;
    boolean hungUpLocally;
    volatile boolean isMonitoring;
    private boolean isMuted;
    private Button answerButton;
    private Button refuseButton;
    private Button hangupButton;
    private Button muteButton;
    private Button handsfreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callType = 0;
        msgId = UUID.randomUUID().toString();
        isIncoming = getIntent().getBooleanExtra("isComingCall", false);
        remoteUsername = getIntent().getStringExtra("username");
        connectingText = getResources().getString(R.string.Are_connected_to_each_other);
        buildViews();
        callStateListener = new VoiceCallStateListener(this);
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        ringSoundId = soundPool.load(this, R.raw.em_outgoing, 1);
        if (!isIncoming) {
            answerButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
            callStateText.setText(connectingText);
            handler.postDelayed(new AssignPlayerTask(this), 300);
            handler.sendEmptyMessage(CODE_0);
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 50 * 1000);
        } else {
            hangupButton.setVisibility(View.GONE);
            callStateText.setText(remoteUsername + " 来电");
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    private void buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView nick = new TextView(this);
        nick.setText(remoteUsername);
        callStateText = new TextView(this);
        networkStatusText = new TextView(this);
        networkStatusText.setVisibility(View.GONE);
        TextView p2p = new TextView(this);
        p2p.setId(R.id.tv_is_p2p);
        chronometer = new Chronometer(this);
        chronometer.setVisibility(View.GONE);
        answerButton = button("接听");
        refuseButton = button("拒绝");
        hangupButton = button("挂断");
        muteButton = button("静音");
        handsfreeButton = button("免提");
        for (View v : new View[]{nick, callStateText, networkStatusText, p2p, chronometer,
                answerButton, refuseButton, hangupButton, muteButton, handsfreeButton}) {
            root.addView(v);
        }
        setContentView(root);
    }

    private Button button(String text) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(this);
        return b;
    }

    @Override
    public void onClick(View v) {
        if (v == answerButton) {
            answerButton.setEnabled(false);
            closeSpeaker();
            callStateText.setText("正在接听...");
            isAnswered = true;
            answerButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
            hangupButton.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(CODE_2);
        } else if (v == refuseButton) {
            isReleased = true;
            handler.sendEmptyMessage(CODE_3);
            saveCallMessage();
            finish();
        } else if (v == hangupButton) {
            hangupButton.setEnabled(false);
            chronometer.stop();
            hungUpLocally = true;
            callStateText.setText(getResources().getString(R.string.hanging_up));
            handler.sendEmptyMessage(CODE_4);
        } else if (v == muteButton) {
            isMuted = !isMuted;
            audioManager.setMicrophoneMute(isMuted);
            muteButton.setText(isMuted ? "取消静音" : "静音");
        } else if (v == handsfreeButton) {
            if (isHandsfree) {
                closeSpeaker();
            } else {
                openSpeaker();
            }
        }
    }

    void openSpeaker() {
        routeAudioToSpeaker();
        isHandsfree = true;
        handsfreeButton.setText("关闭免提");
    }

    void closeSpeaker() {
        restoreAudioRoute();
        isHandsfree = false;
        handsfreeButton.setText("免提");
    }

    /** The call runs: watch it until it ends. */
    void onCallAccepted() {
        isMonitoring = true;
        new Thread(new PendingPollTask(this), "CallMonitor").start();
    }

    /** The call ended: stop listening and watching. */
    void onCallDisconnected() {
        isMonitoring = false;
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    /** Keeps the call record in the conversation. */
    void releaseResources() {
        saveCallMessage();
    }

    @Override
    protected void onDestroy() {
        isMonitoring = false;
        super.onDestroy();
    }
}
