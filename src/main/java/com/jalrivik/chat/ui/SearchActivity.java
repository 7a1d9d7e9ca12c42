/*
 * Lets the user look up another account by a typed keyword and lists the matching users. onCreate
 * wires the layout's views, search() posts the trimmed keyword to the user-query endpoint with
 * this activity as the callback, and onResult routes each reply by its URL. A user-query reply
 * fills the list; a friend-apply insert reply hides the hint view. While resumed, the activity is
 * registered with ChatManager and its message listener with the EMClient chat manager, and onStop
 * removes both.
 */
package com.jalrivik.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.parser.UserParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ReplyListResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private final String className = SearchActivity.class.getName();

    private EditText searchInput;
    private TextView hintView;
    private EaseTitleBar titleBar;
    ImageButton clearButton;

    private ListView resultList;

    /**
     * Created once per activity instance, so the object passed to removeMessageListener in onStop
     * is the same one added in onResume.
     */
    EMMessageListener messageListener = new ChatMessageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_search);
        initViews();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.edt_search);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("搜索");
        titleBar.setLeftLayoutClickListener(new SearchBackClickListener(this));
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        resultList = (ListView) findViewById(R.id.list_search_result);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * Trims the field text, so input of only spaces counts as empty and shows the toast instead of
     * sending a request. Otherwise the progress dialog is shown before the request, and onResult
     * dismisses it whatever the reply code.
     */
    final void search() {
        String name = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "关键字不能为空！");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("account", name);
            DialogHelper.showProgress(this);
            ApiClient.request(this, params, new UserParser(), "/friend/apply/queryUser.do", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatManager.getInstance().addListener(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatManager.getInstance().removeListener(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                // Only empties the field; rows already in the list stay until the next successful
                // search replaces the adapter.
                searchInput.setText("");
                break;
        }
    }

    /**
     * A new adapter is built for each reply rather than updating the old one, so every search
     * shows only its own matches.
     */
    private void showSearchResult(ReplyListResponse replyListResponse) {
        resultList.setAdapter(new SearchUserAdapter(this, this, R.layout.em_row_phone_contact, replyListResponse.getItems()));
    }

    @Override
    public void onResult(String url, BaseResponse response) {
        // Dismissed before the code check, so the dialog closes on failure as well as on success.
        DialogHelper.dismissProgress();
        if (response.code == 200) {
            if (url.equals("/friend/apply/insert.do")) {
                // hintView is only touched behind this null check, so an insert reply arriving
                // while it is unset does not throw.
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
            } else if (url.equals("/friend/apply/queryUser.do")) {
                showSearchResult(((ReplyListResponse) response));
            }
        } else {
            // Any code other than 200 shows the server's message, whichever of the two URLs the
            // reply was for.
            ToastUtils.showToast(this, response.message);
        }
    }
}
