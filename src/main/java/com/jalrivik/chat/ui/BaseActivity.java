package com.jalrivik.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.hyphenate.easeui.controller.EaseUI;
import com.jalrivik.chat.ChatManager;

/**
 * Base of the chat screens: the chat client is started (after the app's login), a screen in the
 * foreground takes the messages itself, and the title bar's back arrow calls back(View).
 */
public class BaseActivity extends FragmentActivity {
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (!ChatManager.getInstance().isInited()) {
            ChatManager.getInstance().init(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EaseUI.getInstance().popActivity(this);
    }

    public void back(View view) {
        finish();
    }
}
