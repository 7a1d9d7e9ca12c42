/*
 * Shows the activity_login_two_new layout on creation and adds no listeners, data or state of its
 * own.
 */
package com.jalrivik.activity;

import android.os.Bundle;

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;

public class LoginTwoNewActivity extends UIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_two_new);
    }
}
