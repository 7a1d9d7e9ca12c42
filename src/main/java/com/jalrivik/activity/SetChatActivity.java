/*
 * Keeps one on/off setting in step with a toggle image. The value is stored under "isOpenReceiver"
 * in the "UserLogin" preferences. initData reads it, defaulting to false, and sets the image, and
 * each tap on the image flips the in-memory flag, swaps the image and commits the new value.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ToastUtil;

/**
 * 个人->设置->聊天
 * @ClassName: SetChatActivity
 */
public class SetChatActivity extends UIActivity implements View.OnClickListener {
    private ImageView img_receiver;
    /**
     * The in-memory copy of the stored switch; onClick flips this flag rather than re-reading the
     * preferences.
     */
    private boolean isOpenReceiver=false;
    private SharedPreferences sharedPre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_chat);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("聊天");
        findViewById(R.id.linear_left).setOnClickListener(this);
        img_receiver = (ImageView)findViewById(R.id.img_receiver) ;
        img_receiver.setOnClickListener(this);
        findViewById(R.id.relative_chat).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sharedPre=mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // With nothing stored yet the default false applies, so the switch starts off.
        isOpenReceiver=sharedPre.getBoolean("isOpenReceiver",false);
        if(isOpenReceiver){
            img_receiver.setBackgroundResource(R.mipmap.mode_open);
        }else{
            img_receiver.setBackgroundResource(R.mipmap.mode_unopen);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.img_receiver:
                // The flag and the image are changed together, so the image always matches the
                // value that is saved just below.
                if(isOpenReceiver){
                    isOpenReceiver=false;
                    img_receiver.setBackgroundResource(R.mipmap.mode_unopen);
                }else{
                    isOpenReceiver=true;
                    img_receiver.setBackgroundResource(R.mipmap.mode_open);
                }
                SharedPreferences.Editor editor=sharedPre.edit();
                editor.putBoolean("isOpenReceiver",isOpenReceiver);
                // commit writes synchronously, so the new value is stored before onClick returns.
                editor.commit();
                break;
            case  R.id.relative_chat:
                try {
                    ToastUtil.MyToast(mContext, "清空聊天记录成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
