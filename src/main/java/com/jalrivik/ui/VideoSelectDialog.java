/*
 * Shows up to five selectable rows, each labelled with the name of one entry from the list passed
 * at construction, and reports the tapped row's index through the listener. onCreate inflates the
 * layout, widens the window to full width and runs initViews. initViews binds all five rows to
 * this dialog's onClick and then fills the first rows according to the list size. A tap sends the
 * row's zero-based index, which is also the entry's index in the list, with a state of 1, and then
 * dismisses the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.DeviceInfo2;

import java.util.ArrayList;

/**
 * 视频选择对话框
 */
public class VideoSelectDialog extends Dialog implements android.view.View.OnClickListener {
    private RelativeLayout content1Layout;
    private RelativeLayout content2Layout;
    private RelativeLayout content3Layout;
    private RelativeLayout content4Layout;
    private RelativeLayout content5Layout;

    private TextView content1Text;
    private TextView content2Text;
    private TextView content3Text;
    private TextView content4Text;
    private TextView content5Text;

    /**
     * Held by reference and read once in initViews. It must be non-null, and its order decides
     * which entry each row shows.
     */
    private ArrayList<DeviceInfo2> items;

    private Context context;
    private VideoSelectListener listener;

    public VideoSelectDialog(Context context, VideoSelectListener listener, int theme, ArrayList<DeviceInfo2> items) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        // Widens the window to its parent's width and lets its height follow the content.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        content1Layout = (RelativeLayout) findViewById(R.id.relative_content1);
        content2Layout = (RelativeLayout) findViewById(R.id.relative_content2);
        content3Layout = (RelativeLayout) findViewById(R.id.relative_content3);
        content4Layout = (RelativeLayout) findViewById(R.id.relative_content4);
        content5Layout = (RelativeLayout) findViewById(R.id.relative_content5);
        // All five rows get the click handler whatever the list size; only the switch below
        // decides which rows are made visible.
        content1Layout.setOnClickListener(this);
        content2Layout.setOnClickListener(this);
        content3Layout.setOnClickListener(this);
        content4Layout.setOnClickListener(this);
        content5Layout.setOnClickListener(this);
        content1Text = (TextView) findViewById(R.id.text_content1);
        content2Text = (TextView) findViewById(R.id.text_content2);
        content3Text = (TextView) findViewById(R.id.text_content3);
        content4Text = (TextView) findViewById(R.id.text_content4);
        content5Text = (TextView) findViewById(R.id.text_content5);
        // Each case makes rows 1 to n visible and names them after entries 0 to n-1. For example,
        // a list of 3 fills rows 1 to 3 with the names of items 0, 1 and 2, and leaves rows 4 and
        // 5 as the layout defines them.
        switch (items.size()) {
            case 1:
                content1Layout.setVisibility(View.VISIBLE);
                content1Text.setText(items.get(0).getName());
                break;
            case 2:
                content1Layout.setVisibility(View.VISIBLE);
                content1Text.setText(items.get(0).getName());
                content2Layout.setVisibility(View.VISIBLE);
                content2Text.setText(items.get(1).getName());
                break;
            case 3:
                content1Layout.setVisibility(View.VISIBLE);
                content1Text.setText(items.get(0).getName());
                content2Layout.setVisibility(View.VISIBLE);
                content2Text.setText(items.get(1).getName());
                content3Layout.setVisibility(View.VISIBLE);
                content3Text.setText(items.get(2).getName());
                break;
            case 4:
                content1Layout.setVisibility(View.VISIBLE);
                content1Text.setText(items.get(0).getName());
                content2Layout.setVisibility(View.VISIBLE);
                content2Text.setText(items.get(1).getName());
                content3Layout.setVisibility(View.VISIBLE);
                content3Text.setText(items.get(2).getName());
                content4Layout.setVisibility(View.VISIBLE);
                content4Text.setText(items.get(3).getName());
                break;
            case 5:
                content1Layout.setVisibility(View.VISIBLE);
                content1Text.setText(items.get(0).getName());
                content2Layout.setVisibility(View.VISIBLE);
                content2Text.setText(items.get(1).getName());
                content3Layout.setVisibility(View.VISIBLE);
                content3Text.setText(items.get(2).getName());
                content4Layout.setVisibility(View.VISIBLE);
                content4Text.setText(items.get(3).getName());
                content5Layout.setVisibility(View.VISIBLE);
                content5Text.setText(items.get(4).getName());
                break;
            // An empty list, or one with more than five entries, matches no case, so no row is
            // made visible or named here. With six entries, this code shows none of them.
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_content1: // 第一个
                // The first argument is the row's position in items, so the caller can pass it
                // straight to items.get. The second argument is always 1.
                listener.onSelected(0, 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.relative_content2: // 第二个
                listener.onSelected(1, 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.relative_content3: // 第三个
                listener.onSelected(2, 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.relative_content4: // 第四个
                listener.onSelected(3, 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.relative_content5: // 第五个
                listener.onSelected(4, 1);
                // 隐藏窗口
                this.dismiss();
            default:
                break;
        }
    }

    /**
     * 按钮点击事件回调接口
     */
    public interface VideoSelectListener {
        /**
         * position ranges from 0 to 4 and indexes the list given to the constructor; state is
         * always 1 from this dialog.
         */
        public void onSelected(int position, int state);
    }

}
