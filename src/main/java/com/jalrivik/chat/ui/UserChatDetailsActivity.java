/*
 * Shows a chat user's profile and lets the viewer add or delete them as a friend, or open a chat
 * with them. onCreate reads the userId and optional extras, then uses the local contact list and
 * the logged-in Hyphenate user to decide whether the profile is a friend or oneself. It sets
 * button and row visibility and then requests the user's details. Every server call (user query,
 * friend apply, friend delete) reports back through onResult, which branches on the request path.
 * Deleting opens a ConfirmDialog with a UserChatDetailsMenuListener, and deleteFriend, which sends
 * the request, is not called inside this class.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.db.ContactStore;
import com.jalrivik.chat.widget.ConfirmDialog;
import com.jalrivik.model.ChatUser;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.parser.UserDetailParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.SingleUserResponse;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天用户信息
 */
public class UserChatDetailsActivity extends BaseActivity
        implements View.OnClickListener, ResponseCallback {

    /**
     * True when userId equals the current Hyphenate user; updateActionButtons checks it before
     * isFriend, so it takes precedence.
     */
    private boolean isSelf;
    /**
     * Set once in onCreate from the ChatManager contact list and not changed afterwards; it
     * decides whether the add button deletes or applies.
     */
    private boolean isFriend;
    private String userId;
    /**
     * Caller context from the intent, -1 when absent. A value of 2 shows the identity row filled
     * from chatExtTo's usermemo, and 3 shows the address row filled from lockpackagename plus
     * roomname.
     */
    private int chatExtType;
    /**
     * JSON text from the caller, parsed only when showUserInfo needs it; may be null, which both
     * parsers treat as empty.
     */
    private String chatExtTo;
    /**
     * Defaults to empty so the equals checks in updateActionButtons and onClick work when the
     * extra is absent.
     */
    private String entrance = "";

    private TextView nickView;
    private RoundImageView avatarView;
    private Button addFriendButton;
    private Button sendMsgButton;

    private View identityLayout;
    private View phoneLayout;
    private View addressLayout;
    private View blockMsgLayout;
    private View sendMsgLayout;

    private TextView etNumberView;
    private TextView signatureView;
    private TextView identityView;
    private TextView phoneView;
    private TextView authView;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // Without a userId nothing can be queried, so the screen closes at once; returning skips
        // setContentView and every view lookup.
        if (userId == null) {
            finish();
            return;
        }
        // getExtras is non-null here because userId was just read from the extras.
        if(getIntent().getExtras().containsKey("entrance")){
            entrance = getIntent().getStringExtra("entrance");
        }
        if (ChatManager.getInstance().getContactList().containsKey(userId)) {
            isFriend = true;
        }
        if (userId.equals(EMClient.getInstance().getCurrentUser())) {
            isSelf = true;
        }

        // The layout must exist before initViews calls findViewById.
        setContentView(R.layout.em_activity_user_chat_details);
        // chatExtType is read before initViews because updateActionButtons branches on it.
        this.chatExtType = getIntent().getIntExtra("chatExtType", -1);
        this.chatExtTo = getIntent().getStringExtra("chatExtTo");

        // initViews ends by calling updateActionButtons, which relies on isSelf, isFriend,
        // chatExtType and entrance all being set above.
        initViews();

        // Only sends the request; the profile fields are filled later, when onResult receives the
        // queryUser response.
        loadUserInfo();
    }

    private void initViews() {
        // 左侧返回按钮
        findViewById(R.id.linear_left).setOnClickListener(this);

        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        addFriendButton.setOnClickListener(this);

        sendMsgButton = (Button) findViewById(R.id.btn_send_msg_user);
        sendMsgButton.setOnClickListener(this);
        sendMsgButton.setVisibility(View.VISIBLE);

        avatarView = (RoundImageView) findViewById(R.id.avatar);
        nickView = (TextView) findViewById(R.id.txt_nick);
        etNumberView = (TextView) findViewById(R.id.txt_et_number);
        signatureView = (TextView) findViewById(R.id.tv_user_signature);
        identityView = (TextView) findViewById(R.id.tv_user_identity);
        phoneView = (TextView) findViewById(R.id.tv_user_phonenumber);
        authView = (TextView) findViewById(R.id.tv_user_name_authentication);
        addressView = (TextView) findViewById(R.id.tv_user_address);

        identityLayout = findViewById(R.id.lay_user_identity);
        phoneLayout = findViewById(R.id.lay_user_phonenumber);
        addressLayout = findViewById(R.id.lay_user_address);
        blockMsgLayout = findViewById(R.id.lay_block_user_msg);
        sendMsgLayout = findViewById(R.id.lay_send_msg);

        updateActionButtons();
    }

    /**
     * 按钮显示
     */
    private void updateActionButtons() {
        // Viewing your own profile hides only the block and send rows and leaves the add button as
        // the layout defines it.
        if (isSelf) {
            blockMsgLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
        } else if (isFriend) {
            // 是好友
            addFriendButton.setText("删除好友");
            addFriendButton.setTextColor(Color.parseColor("#ffffff"));
            addFriendButton.setBackgroundResource(R.drawable.submit_red_btn);
            identityLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            blockMsgLayout.setVisibility(View.GONE);
        } else {
            // For non-friends, type 2 keeps the identity row and the send button and hides the
            // address and block rows. Type 3 keeps the address row instead. Any other type hides
            // both rows and the send button and restyles the add button.
            if (chatExtType == 2) {
                addFriendButton.setText("添加好友");
                addressLayout.setVisibility(View.GONE);
                blockMsgLayout.setVisibility(View.GONE);
            } else if (chatExtType == 3) {
                addFriendButton.setText("添加好友");
                identityLayout.setVisibility(View.GONE);
                blockMsgLayout.setVisibility(View.GONE);
            } else {
                addFriendButton.setText("添加好友");
                addFriendButton.setTextColor(Color.parseColor("#ffffff"));
                addFriendButton.setBackgroundResource(R.drawable.submit_btn);
                identityLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                blockMsgLayout.setVisibility(View.GONE);
                sendMsgButton.setVisibility(View.GONE);
            }
        }
        //从群聊界面进入
        if(entrance.equals("GroupDetailsActivity")){
            sendMsgButton.setVisibility(View.GONE);
        }
        
    }

    /**
     * Asks the server for the viewed account's profile. No progress dialog is shown for this
     * request, although onResult still calls dismissProgress.
     */
    private void loadUserInfo() {
        SharedPreferences prefs = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        String etnumber = prefs.getString("etnum", "");
        Map<String, String> params = new HashMap<>();
        params.put("account", userId);
        ApiClient.request(UserChatDetailsActivity.this, params, new UserDetailParser(),
                "/friend/apply/queryUser.do", UserChatDetailsActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;

            case R.id.btn_add_friend:
                // Friends get the delete confirmation; everyone else triggers a friend
                // application.
                if (isFriend) {
                    showDeleteFriendDialog();
                } else {
                    addFriend();
                }
                break;

            case R.id.btn_send_msg_user:
                // When opened from the conversation screen the chat is already underneath, so
                // finishing returns to it instead of stacking another ChatActivity.
                if (entrance.equals("EaseChatFragment")) {
                    // 会话界面进入，直接回到上个界面
                    finish();
                } else {
                    Intent intent = new Intent(UserChatDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("chatExtType", 1);
                    startActivity(intent);
                    break;
                }
        }
    }

    /**
     * Sends a friend application from the logged-in account (etnum in the UserLogin prefs) to
     * userId with a fixed remark; the progress dialog shown here is dismissed in onResult.
     */
    private void addFriend() {
        SharedPreferences prefs = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        String etNumber = prefs.getString("etnum", "");
        Map<String, String> params = new HashMap<>();
        params.put("account", etNumber);
        params.put("friend", userId);
        params.put("remark", "applyfriend");
        DialogHelper.showProgress(this);
        ApiClient.request(this, params, new BaseParser(),
                "/friend/apply/insert.do", this);
    }

    private void showDeleteFriendDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.auth_dialog, "您确定要删除这个好友吗？");
        dialog.setOnResultListener(new UserChatDetailsMenuListener(this));
        dialog.show();
    }

    /**
     * Same request shape as addFriend without the remark, sent to the delete path; final and
     * package-visible, and not called from within this class.
     */
    final void deleteFriend() {
        SharedPreferences prefs = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        String etNumber = prefs.getString("etnum", "");
        Map<String, String> params = new HashMap<>();
        params.put("account", etNumber);
        params.put("friend", userId);
        DialogHelper.showProgress(this);
        ApiClient.request(this, params, new BaseParser(),
                "/friend/delete.do", this);
    }

    /**
     * 好友删除成功，更新本地列表
     */
    private void onFriendDeleted() {
        // Runs only after the server answers 200 for the delete. It removes the contact from the
        // local store, the in-memory contact map and the conversation list.
        ContactStore store = new ContactStore(this);
        store.deleteContact(userId);
        ChatManager.getInstance().getContactList().remove(userId);
        ChatManager.getInstance().removeConversation(userId, true);
        // 标记会话列表界面更新会话列表
        setUpdateConversationFlag();
        // finish only schedules closing, so the following lines still run. The static
        // ChatActivity.instance is finished too, so the user does not fall back into a chat with
        // the removed friend.
        finish();

        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
    }

    /**
     * 标记会话列表界面更新会话列表
     */
    private void setUpdateConversationFlag(){
        // commit writes synchronously and returns a success flag, which is not checked here.
        SharedPreferences.Editor editor = getSharedPreferences("UserLogin",
                MODE_PRIVATE).edit();
        editor.putBoolean("isUpdateConversation", true);
        editor.commit();
    }

    /**
     * The nickname falls back to the account when empty. For example, nickname "" with account
     * "1234" shows "1234" as the name and "E.T：1234" below it.
     */
    private void showUserInfo(SingleUserResponse response) {
        ChatUser userInfo = response.getUser();
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nickView.setText(userInfo.getNickname());
        } else {
            nickView.setText(userInfo.getAccount());
        }
        etNumberView.setText("E.T：" + userInfo.getAccount());
        EaseUserUtils.setUserAvatar(userInfo.getAvatar(), avatarView);
        signatureView.setText(userInfo.getSignature());
        // Only type 2 fills the identity row and only type 3 fills the address row, matching the
        // rows updateActionButtons leaves visible for non-friends.
        if (chatExtType == 2) {
            String memo = getMemo();
            identityView.setText(memo);
        }
        phoneView.setText(PhoneUtil.goneMobile(userInfo.getPhone()));
        // An authStatus of 2 shows as verified; every other value shows as unverified.
        authView.setText((userInfo.getAuthStatus() == 2) ? "已认证"
                : "未认证");
        if (chatExtType == 3) {
            String nameAndLock = getLockAndRoomInfo();
            addressView.setText(nameAndLock);
        }
    }

    /**
     * Returns chatExtTo's usermemo, or an empty string when chatExtTo is empty, is not valid JSON
     * or lacks the key, since getString throws and the catch swallows it.
     */
    private String getMemo() {
        String memo = "";
        if (!TextUtils.isEmpty(chatExtTo)) {
            try {
                JSONObject json  = new JSONObject(chatExtTo);
                memo = json.getString("usermemo");
            } catch (Exception e){
            }
        }
        return memo;
    }

    /**
     * Joins lockpackagename and roomname with no separator, so
     * {"lockpackagename":"B2","roomname":"301"} gives "B2301". If either key is missing, the whole
     * result stays empty.
     */
    private String getLockAndRoomInfo() {
        String nameAndLock = "";
        if (!TextUtils.isEmpty(chatExtTo)) {
            try {
                JSONObject json  = new JSONObject(chatExtTo);
                nameAndLock = json.getString("lockpackagename") + json.getString("roomname");
            } catch (Exception e){
            }
        }
        return nameAndLock;
    }

    @Override
    public void onResult(String path, BaseResponse response) {
        // The progress dialog is dismissed for every response, including the profile query that
        // never showed one.
        DialogHelper.dismissProgress();
        // Any non-200 code shows the server's message whatever the path; on 200 the path tells the
        // three requests apart.
        if (response.code == 200) {
            if (path.equals("/friend/delete.do")) {
                ToastUtils.showToast(this, "删除好友请求成功");
                onFriendDeleted();
            } else if (path.equals("/friend/apply/insert.do")) {
                ToastUtils.showToast(this, "添加好友请求成功");
            } else if (path.equals("/friend/apply/queryUser.do")) {
                // This cast holds because the queryUser request was parsed by UserDetailParser.
                showUserInfo((SingleUserResponse) response);
            }
        } else {
            ToastUtils.showToast(this, response.message);
        }
    }
}
