/*
 * Settings screen with six on/off switches for message alerts. Each switch is an ImageView whose
 * background shows the open or unopen image. initData loads six booleans from the "UserLogin"
 * preferences and paints each switch from its flag. onClick flips one flag, repaints its switch
 * and commits the new value under the same key. The boolean fields are the in-memory copy that
 * every later click reads and flips.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * Registers itself as the click listener for all six switches and for the back area, so onClick
 * tells them apart by view id.
 */
public class SetMsgActivity extends UIActivity implements View.OnClickListener {
    private TextView title_text;
    private Context mContext;
    private SharedPreferences sharedPre;
    private ImageView img_getmsg,img_voice,img_vibration,img_icon,img_yyy,img_open;
    private LinearLayout linear_left;
    /**
     * These defaults are overwritten in initData before any click can arrive, so they never reach
     * the screen.
     */
    private boolean isMsg = false,isVoice = false,isVibration =false,isIcon=false,isYyy=false,isOpen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initData, because initData sets backgrounds on the views that
        // initView looks up. onClick then relies on sharedPre, which initData assigns.
        setContentView(R.layout.activity_set_msg);
        mContext = this;
        initView();
        initData();
    }
    private void initView(){
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("消息提醒");
        img_getmsg = (ImageView) findViewById(R.id.img_getmsg);
        img_getmsg.setOnClickListener(this);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_voice.setOnClickListener(this);
        img_vibration = (ImageView) findViewById(R.id.img_vibration);
        img_vibration.setOnClickListener(this);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_icon.setOnClickListener(this);
        img_yyy = (ImageView) findViewById(R.id.img_yyy);
        img_yyy.setOnClickListener(this);
        img_open = (ImageView) findViewById(R.id.img_open);
        img_open.setOnClickListener(this);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
    }
    private void initData(){
        // The same "UserLogin" preferences file that the profile screen reads and writes.
        sharedPre = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        // If a key has never been stored, the first three switches show open and the last three
        // show unopen. On a fresh install that means message, voice and vibration are on, while
        // icon, isYyy and isOpen are off.
        isMsg = sharedPre.getBoolean("isMsg",true);
        isVoice = sharedPre.getBoolean("isVoice",true);
        isVibration = sharedPre.getBoolean("isVibration",true);
        isIcon = sharedPre.getBoolean("isIcon",false);
        isYyy = sharedPre.getBoolean("isYyy",false);
        isOpen = sharedPre.getBoolean("isOpen",false);
        // Each pair of branches below picks the open or unopen image from one flag.
        if(isMsg){
            img_getmsg.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_getmsg.setBackgroundResource(R.mipmap.mode_unopen);
        }
        if(isVoice){
            img_voice.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_voice.setBackgroundResource(R.mipmap.mode_unopen);
        }
        if(isVibration){
            img_vibration.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_vibration.setBackgroundResource(R.mipmap.mode_unopen);
        }
        if(isIcon){
            img_icon.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_icon.setBackgroundResource(R.mipmap.mode_unopen);
        }
        if(isYyy){
            img_yyy.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_yyy.setBackgroundResource(R.mipmap.mode_unopen);
        }
        if(isOpen){
            img_open.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_open.setBackgroundResource(R.mipmap.mode_unopen);
        }
    }

    @Override
    public void onClick(View v) {
        // One editor is made per click, but only the toggle cases write through it.
        SharedPreferences.Editor editor=sharedPre.edit();
        switch (v.getId()){
            // The activity leaves with base_slide_remain and base_slide_right_in as its transition
            // animations. The cast holds because mContext is this activity.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.img_getmsg:
                // Toggle pattern: flip the field, show the image for the new state, then store it.
                // For example, with isMsg true a click sets it to false, shows mode_unopen and
                // stores "isMsg"=false. commit() writes synchronously before returning.
                if(isMsg){
                    isMsg=false;
                    img_getmsg.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isMsg=true;
                    img_getmsg.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isMsg",isMsg);
                editor.commit();
                break;
            // Same flip, repaint and commit sequence, for the voice switch under "isVoice".
            case R.id.img_voice:
                if(isVoice){
                    isVoice=false;
                    img_voice.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isVoice=true;
                    img_voice.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isVoice",isVoice);
                editor.commit();
                break;
            // Same sequence for vibration, stored under "isVibration".
            case R.id.img_vibration:
                if(isVibration){
                    isVibration=false;
                    img_vibration.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isVibration=true;
                    img_vibration.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isVibration",isVibration);
                editor.commit();
                break;
            // Same sequence for the icon switch, stored under "isIcon".
            case R.id.img_icon:
                if(isIcon){
                    isIcon=false;
                    img_icon.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isIcon=true;
                    img_icon.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isIcon",isIcon);
                editor.commit();
                break;
            // Same sequence, stored under "isYyy".
            case R.id.img_yyy:
                if(isYyy){
                    isYyy=false;
                    img_yyy.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isYyy=true;
                    img_yyy.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isYyy",isYyy);
                editor.commit();
                break;
            // Same sequence, stored under "isOpen".
            case R.id.img_open:
                if(isOpen){
                    isOpen=false;
                    img_open.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isOpen=true;
                    img_open.setBackgroundResource(R.mipmap.mode_open);
                }
                editor.putBoolean("isOpen",isOpen);
                editor.commit();
                break;
        }
    }
}
