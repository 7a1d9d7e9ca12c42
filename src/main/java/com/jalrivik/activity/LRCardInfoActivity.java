package com.jalrivik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * A checkpoint (卡口) of LRCardActivity, added or edited; the title comes from the "title" extra
 * ("增加卡口" / "修改卡口"). Like its sibling LR screens it holds no form yet.
 */
public class LRCardInfoActivity extends UIActivity {

    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrcard_info);
        text_title = (TextView) findViewById(R.id.text_title);
        Bundle bundle = getIntent().getExtras();
        text_title.setText(bundle != null && bundle.containsKey("title") ? bundle.getString("title") : "卡口");
        LinearLayout linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
