/*
 * A one-button result dialog whose title is chosen by the tab value and whose body is the given
 * content. The layout is set and the views are bound in onCreate, so no field is applied before
 * the dialog is created. Tapping the OK area calls the listener with an empty string and 1, then
 * dismisses the dialog.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ApplyAuthDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnApplyAuthClickListener mListener;
    private RelativeLayout relative_ok;
    private String content;
    private TextView text_content,text_title;
    /**
     * Selects the title: 0, 1 and 2 each pick one of three success titles, and any other value
     * keeps the title set in the layout. It stays 0 unless the five-argument constructor is used.
     */
    private int tab= 0;

    public ApplyAuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ApplyAuthDialog(Context context, OnApplyAuthClickListener ca, int theme, String content) {
        super(context, theme);
        this.context = context;
        this.mListener = ca;
        this.content = content;
    }

    public ApplyAuthDialog(Context context, OnApplyAuthClickListener ca, int theme, String content,int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = ca;
        this.content = content;
        this.tab=tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_apply_auth);
        init();
    }

    public void init() {
        text_title = findViewById(R.id.text_title);
        text_content = findViewById(R.id.text_content);
        text_content.setText(content);
        relative_ok = findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);

        // With tab 2, the content text is hidden and only the title shows.
        if (tab==0){
            text_title.setText("申请成功");
        }else if(tab==1){
            text_title.setText("钥匙发放成功");
        }else if(tab==2){
            text_title.setText("上传成功");
            text_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                // The callback arguments are fixed, whatever tab this dialog was built with.
                mListener.getText("", 1);
                this.dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnApplyAuthClickListener {
        void getText(String text, int tab);
    }

}
