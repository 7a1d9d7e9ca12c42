/*
 * Form for a new group's name, introduction and options. save needs a non-empty name and then
 * opens GroupPickContactsActivity with it as the "groupName" extra. When the picker returns
 * RESULT_OK, onActivityResult shows a progress dialog and runs CreateGroupTask on a new thread
 * with the returned data and the failure message.
 */
package com.jalrivik.chat.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.hyphenate.easeui.widget.EaseAlertDialog;

public class NewGroupActivity extends BaseActivity {
    EditText groupNameEdit;
    ProgressDialog progressDialog;
    EditText introEdit;
    CheckBox publicCheck;
    CheckBox inviteCheck;
    TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        groupNameEdit = (EditText) findViewById(R.id.edit_group_name);
        introEdit = (EditText) findViewById(R.id.edit_group_introduction);
        publicCheck = (CheckBox) findViewById(R.id.cb_public);
        inviteCheck = (CheckBox) findViewById(R.id.cb_member_inviter);
        descView = (TextView) findViewById(R.id.second_desc);

        publicCheck.setOnCheckedChangeListener(new ApprovalCheckListener(this));
    }

    /**
     * An empty name only shows an alert. Otherwise the picker starts with request code 0, and
     * onActivityResult does not check the request code.
     */
    public void save(View view) {
        String name = groupNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
        } else {
            // 进群选人页面
            startActivityForResult(
                    new Intent(this, GroupPickContactsActivity.class)
                            .putExtra("groupName", name)
                    ,
                    0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both strings are read on every result, including ones that are not RESULT_OK.
        String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        final String st2 = getResources().getString(R.string.Failed_to_create_groups);
        if (resultCode == RESULT_OK) {
            //new group
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(st1);
            // The dialog can't be closed by a touch outside it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Group creation runs off the main thread, with this activity, the picker's result
            // data and the failure text passed in.
            new Thread(new CreateGroupTask(this,data,st2)).start();
        }
    }

    @Override
    public void back(View view) {
        finish();
    }
}
