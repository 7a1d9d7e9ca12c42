/*
 * Confirm-or-cancel dialog whose title, message and confirm label are chosen by the type code
 * given at construction. initViews runs from onCreate after the layout is set and applies the text
 * for types 0, 1, 10, 20, 21 and 30. Any other code leaves the layout's own text. Confirm calls
 * ConfirmListener.onConfirm and then closes, while cancel only closes.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 智能门卡激活
 */

public class EcAuthOpenDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout okLayout, cancelLayout;
    private TextView titleView, contentView, okTextView;
    private int type = 0;//默认0 门卡激活的提示； 1 注销的提示
    /**
     * Used only in the type 0 message, where it sits inside bold and monospace tags.
     */
    private String nearbyText  = "";

    private Context context;
    private ConfirmListener listener;

    public EcAuthOpenDialog(Context context, ConfirmListener listener, int style, int type) {
        super(context, style);
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_auth_open_act);

        initViews();
    }

    public void  initViews(){
        titleView = findViewById(R.id.text_title);
        contentView = findViewById(R.id.text_content);
        okTextView = findViewById(R.id.text_ok);

        okLayout = findViewById(R.id.relative_ok);
        okLayout.setOnClickListener(this);
        cancelLayout = findViewById(R.id.relative_no);
        cancelLayout.setOnClickListener(this);

        //设置提示文字
        if(type == 0){//门卡激活的提示
            // Html.fromHtml parses the tags, so the inserted text shows bold and monospace, and
            // any markup inside nearbyText is parsed as well.
            contentView.setText(Html.fromHtml("您需要处于<b><tt>" + nearbyText + "</tt></b>附近。"));
            okTextView.setText("马上激活");
        }else if (type == 1){
            // Only type 1 replaces the title; every other type keeps the title from the layout.
            titleView.setText("重要操作");
            contentView.setText("注销后将无法使用该设备！");
            okTextView.setText("确定注销");
        }else if (type == 10){
            contentView.setText("是否删除卡片？");
            okTextView.setText("删除");
        }else if(type == 20){
            contentView.setText("您需要在《刷卡器》3米内进行激活操作。");
            okTextView.setText("我要激活");
        }else if (type == 21){//一键激活，无卡槽时
            contentView.setText("您尚未拥有卡槽，无法使用一键激活。");
            okTextView.setText("我知道了");
        }else if (type == 30){//门卡，已经设置实名认证，增加关系提示
            contentView.setText("您的实名身份认证已经应用，无需再次添加。");
            okTextView.setText("我知道了");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_ok:
                // The listener gets an empty string and 0 for every type, so the caller has to
                // track which type it opened to know what was confirmed.
                listener.onConfirm("", 0);
                this.dismiss();
                break;
            case R.id.relative_no:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener{
        void onConfirm(String value, int type);
    }
}
