/*
 * Shows a confirmation prompt whose title, message and confirm label are chosen by the integer tab
 * given to the constructor, and reports a confirm tap to the caller's listener. The constructors
 * only store their arguments. onCreate inflates the layout, and then init looks up the views,
 * wires both buttons to onClick and fills in the text for the current tab. A tab value with no
 * branch in init keeps whatever the layout itself defines. Confirm calls the listener and closes
 * the dialog, while cancel only closes it.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ECAuthOpenActDialog extends Dialog implements View.OnClickListener {
    private TextView text_title, text_content, text_ok;
    private RelativeLayout relative_ok, relative_no;

    private Context context;
    private OnECAuthOpenActClickListener mListener;

    /**
     * Read once in init, so changing it after the dialog is created does not change the shown
     * text.
     */
    private int tab = 0;// 状态
    /**
     * Only tab 0 uses it, inserting it into the message.
     */
    private String ecname = "";// 名称

    public ECAuthOpenActDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the constructors that take a listener set mListener, and onClick calls it on confirm.
     */
    public ECAuthOpenActDialog(Context context, OnECAuthOpenActClickListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
    }

    public ECAuthOpenActDialog(Context context, OnECAuthOpenActClickListener listener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.tab = tab;
    }

    public ECAuthOpenActDialog(Context context, OnECAuthOpenActClickListener listener, int theme, int tab, String name) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.tab = tab;
        this.ecname = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_auth_open_act);
        this.init();
    }

    public void init() {
        text_title = findViewById(R.id.text_title);
        text_content = findViewById(R.id.text_content);
        text_ok = findViewById(R.id.text_ok);
        relative_ok = findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);
        relative_no = findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);

        // Only tab 1 sets a title, so every other tab keeps the title from the layout.
        if (tab == 0) {
            // The name is placed inside bold and monospace tags and parsed as HTML, so any markup
            // characters in the name are interpreted rather than shown literally.
            String html = "您需要处于<b><tt>" + ecname + "</tt></b>附近。";
            text_content.setText(Html.fromHtml(html));
            text_ok.setText("马上激活");
        } else if (tab == 1) {
            text_title.setText("重要操作");
            text_content.setText("注销后将无法使用该设备！");
            text_ok.setText("确定注销");
        } else if (tab == 10) {
            text_content.setText("是否删除卡片？");
            text_ok.setText("删除");
        } else if (tab == 20) {
            text_content.setText("您需要在《刷卡器》3米内进行激活操作。");
            text_ok.setText("我要激活");
        } else if (tab == 21) {
            text_content.setText("您尚未拥有卡槽，无法使用一键激活。");
            text_ok.setText("我知道了");
        } else if (tab == 30) {
            text_content.setText("您的实名身份认证已经应用，无需再次添加。");
            text_ok.setText("我知道了");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                // Reports an empty string and 0 whatever tab was given, so a listener shared
                // across several prompts has to track which one it opened.
                mListener.getText("", 0);
                dismiss();
                break;
            case R.id.relative_no:
                dismiss();
                break;
        }
    }


    public interface OnECAuthOpenActClickListener {
        void getText(String text, int tab);
    }
}
