/*
 * Shows a two-option picker whose row labels depend on the mode passed in, and reports the choice
 * through the listener. initViews runs from onCreate after the layout is set. It binds both rows
 * and a dismiss area, dims a background strip, and relabels the rows for mode 2 or 3. Tapping a
 * row sends a fixed text plus 1 or 2 and dismisses; the dismiss area closes the dialog without a
 * callback.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 性别选择对话框
 */
public class SexSelectDialog extends Dialog implements android.view.View.OnClickListener {
    private LinearLayout alphaLayout;
    private LinearLayout sexManLayout;
    private LinearLayout sexWomanLayout;
    private LinearLayout dismissLayout;
    private TextView sexManText;
    private TextView sexWomanText;

    private Context context;
    private SexSelectListener listener;
    /**
     * The listener always receives these two strings, even when mode 2 or 3 has relabelled the
     * rows. Callers in those modes must go by the number: 1 for the first row and 2 for the
     * second.
     */
    private String maleText = "男";
    private String femaleText = "女";
    // 2：扫描方式 3：拍照方式，其余为性别
    private int mode = 0;

    public SexSelectDialog(Context context, SexSelectListener listener, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        initViews();
    }

    public void initViews() {
        sexManText = (TextView) findViewById(R.id.text_sexman);
        sexWomanText = (TextView) findViewById(R.id.text_sexwoman);
        alphaLayout = (LinearLayout) findViewById(R.id.linear_text_alpha);
        // Sets the background drawable's alpha to 80 of 255, about 31 percent opaque. The view
        // must have a background, or this call throws.
        alphaLayout.getBackground().setAlpha(80);
        sexManLayout = (LinearLayout) findViewById(R.id.linear_sexman);
        sexWomanLayout = (LinearLayout) findViewById(R.id.linear_sexwoman);
        dismissLayout = (LinearLayout) findViewById(R.id.linear_sexdismiss);
        sexManLayout.setOnClickListener(this);
        sexWomanLayout.setOnClickListener(this);
        dismissLayout.setOnClickListener(this);

        // Only modes 2 and 3 change the labels; any other mode keeps the layout's own text.
        if (this.mode == 2) {
            sexManText.setText("扫描二维码");
            sexWomanText.setText("扫描设备信号");
        } else if (this.mode == 3) {
            sexManText.setText("拍照");
            sexWomanText.setText("相册");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_sexman:
                listener.onSelected(this.maleText, 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.linear_sexwoman:
                listener.onSelected(this.femaleText, 2);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.linear_sexdismiss:
                this.dismiss();
            default:
                break;
        }
    }

    public interface SexSelectListener {
        public void onSelected(String result, int mode);
    }
}
