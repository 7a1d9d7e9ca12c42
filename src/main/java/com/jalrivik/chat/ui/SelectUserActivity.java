/*
 * Lists the users granted access to one room, named by the roomId extra, and returns the tapped
 * one to the caller. onCreate checks the extra, sets up the title bar and list, and sends a single
 * request with the room id and the stored user id. onResult then builds the list adapter from the
 * reply. There is no paging: the whole grant list arrives in one reply.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ChatUser;
import com.jalrivik.parser.UserGrantListParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.FriendListResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.HashMap;
import java.util.Map;

public class SelectUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallback {

    private EaseTitleBar titleBar;
    private ListView userList;
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_select_user);
        roomId = getIntent().getStringExtra("roomId");
        // An empty or missing roomId ends the activity at once; the return keeps initViews and
        // loadUsers from running on a finishing activity.
        if (TextUtils.isEmpty(roomId)) {
            ToastUtils.showToast(this, "参数错误！");
            finish();
            return;
        }
        initViews();
        loadUsers();
    }

    private void initViews() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        userList = (ListView) findViewById(R.id.list_user);
        titleBar.setTitle(getResources().getString(R.string.em_contact_room));
        titleBar.setLeftLayoutClickListener(new SelectUserBackClickListener(this));
        userList.setOnItemClickListener(this);
    }

    private void loadUsers() {
        // The dialog is shown before the request, and onResult dismisses it whatever the reply
        // code.
        DialogHelper.showProgress(this);
        SharedPreferences preferences = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        // Empty string if no user id was stored; the request is sent anyway.
        String userId = preferences.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        ApiClient.request(this, params, new UserGrantListParser(), "/et2/grant/queryGrantListByRoomId.do", this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter set in onResult, so rows exist to tap only after a
        // successful load. The user goes back under the key contact.
        ChatUser userInfo = (ChatUser) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("contact", userInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(String url, BaseResponse response) {
        DialogHelper.dismissProgress();
        if (response.code == 200) {
            if (url.equals("/et2/grant/queryGrantListByRoomId.do")) {
                FriendListResponse friendListResponse = (FriendListResponse) response;
                // A fresh adapter is set for each successful reply. A failed reply leaves the list
                // as it was and only shows the server message.
                userList.setAdapter(new SelectUserAdapter(this, this, R.layout.em_row_phone_contact, friendListResponse.getItems()));
            }
        } else {
            ToastUtils.showToast(this, response.message);
        }
    }
}
