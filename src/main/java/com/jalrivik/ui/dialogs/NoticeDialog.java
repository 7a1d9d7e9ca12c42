/*
 * Shows the "notice" entry of a string map as indented text with yes and no buttons. Both buttons
 * report to an OnNoticeClickListener with text "1" and code 200 or 300, then close the dialog.
 * After the first layout pass, a one-shot listener adjusts the text view's height so short notices
 * still fill a 200dp area.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.StringUtils;

import java.util.Map;

/**
 * Description: 定义dialog--公告
 */

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnNoticeClickListener mListener;
    private TextView text_notice;
    private Map<String, String> map;
    private Button btn_yes, btn_not;
    private String TOLOGIN = "1";

    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NoticeDialog(Context context, OnNoticeClickListener mListener, int theme, Map<String, String> map) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.map = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_notice);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        text_notice = (TextView) findViewById(R.id.text_notice);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_not = (Button) findViewById(R.id.btn_not);
        btn_not.setOnClickListener(this);
        // map comes from the four-argument constructor and must not be null here. If the notice
        // fails isValidString, the text view keeps its layout text.
        String notice = map.get("notice");
        if (StringUtils.isValidString(notice)) {
            // The eight leading spaces indent the first line of the notice.
            text_notice.setText("        " + notice);
        }
        text_notice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height change below does not trigger
                // it again, and it runs only once.
                text_notice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = text_notice.getMeasuredHeight();
                System.out.println("****************************" + DensityUtil.px2dip(context, height));
                // The measured height in pixels is compared with 200dp converted to pixels. For
                // example, at density 2.0 that limit is 400px: a 350px notice is set to a fixed
                // 400px, and a 500px notice keeps WRAP_CONTENT.
                ViewGroup.LayoutParams layoutParams = text_notice.getLayoutParams();
                // Taller than 200dp: wrap content; otherwise use a fixed 200dp height
                if (height > DensityUtil.dip2px(context, 200)) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.height = (int) DensityUtil.dip2px(context, 200);
                }
                text_notice.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                mListener.getText(TOLOGIN, 200);
                this.dismiss();
                break;
            case R.id.btn_not:
                // Both buttons send the same text, so the caller tells them apart only by code,
                // 200 for yes and 300 for no.
                mListener.getText(TOLOGIN, 300);
                this.dismiss();
                break;
        }
    }

    public interface OnNoticeClickListener {
        void getText(String text, int code);
    }
}
