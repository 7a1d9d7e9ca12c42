/*
 * Hosts one ChatFragment for the conversation named by the "userId" extra, passing it all of the
 * intent's extras as arguments. It also sets a flag in the "UserLogin" preferences so the
 * conversation list knows to refresh. The static instance points at the live page. A new intent
 * for another user finishes this page and starts again with that intent. Back is passed to the
 * fragment, and MainActivity opens when this was the only activity.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.chat.helper.PermissionHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity {
    public static ChatActivity instance;
    public String userId;
    private EaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        instance = this;
        // Requires the intent to carry extras.
        userId = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        markConversationUpdate();
    }

    /**
     * 标记会话可更新
     */
    private void markConversationUpdate(){
        SharedPreferences sharedPreferences = getSharedPreferences("UserLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isUpdateConversation",true);
        // commit writes synchronously, so the flag is stored before the page goes on.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so an older page destroyed after a newer one was
        // created keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 保证只有一个聊天页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // A missing "userId" extra falls through to the restart branch.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        // super.onBackPressed is not called, so leaving the page depends on
        // chatFragment.onBackPressed.
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public String getChatUserId() {
        return userId;
    }

    /**
     * 授权确认
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result goes to PermissionHelper whatever the requestCode, and super is not called.
        PermissionHelper.getInstance().onPermissionsResult(permissions,grantResults);
    }
}
