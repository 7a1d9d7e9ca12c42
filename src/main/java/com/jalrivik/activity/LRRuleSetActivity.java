/*
 * Shows the entry and exit rule screen: onCreate inflates its layout and sets the title, with no
 * other behaviour attached here.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class LRRuleSetActivity extends UIActivity {

    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrrule_set);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("出入规则管理");
    }
}
