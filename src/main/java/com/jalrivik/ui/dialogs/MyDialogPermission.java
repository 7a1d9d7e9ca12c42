/*
 * Tells the user that the app needs permissions. On confirm it opens the system app-details
 * settings page for this package so the user can grant them there, and on cancel it just closes.
 * The constructor picks the message, onCreate inflates the layout and initView shows the message
 * and wires both buttons. The static lacksPermission check lets a caller decide whether to show
 * this dialog at all.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;

/**
 * 提示用户使用权限的dialog
 */
public class MyDialogPermission extends Dialog implements View.OnClickListener {

    private TextView tvDialogTitle;
    private RelativeLayout relative_no, relative_ok;
    public Context context;
    private String valueStr = "";

    public MyDialogPermission(final Context context, String valueStr) {
        super(context);
        this.context = context;
        // A null or empty argument falls back to a built-in default message, so the text view
        // never shows blank.
        if (TextUtils.isEmpty(valueStr)) {
            this.valueStr = "只有开通所需权限才能正常使用app";
        } else {
            this.valueStr = valueStr;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        initView();
    }

    private void initView() {
        tvDialogTitle = (TextView) findViewById(R.id.text_content);
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
        relative_no.setOnClickListener(this);
        relative_ok.setOnClickListener(this);
        tvDialogTitle.setText(valueStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_no:
                dismiss();
                break;
            case R.id.relative_ok:
                // If starting the settings activity throws, the exception is only printed, and the
                // dialog still closes below.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // A "package" URI built from this app's package name makes
                    // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
        }
    }


    /**
     * 判断有哪些权限是没授权的
     */
    public static boolean lacksPermission(String[] permissions, Context context) {
        // Returns true at the first permission that is not granted and skips the rest. For
        // example, {granted, denied, granted} returns true after two checks. An empty array
        // returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

}
