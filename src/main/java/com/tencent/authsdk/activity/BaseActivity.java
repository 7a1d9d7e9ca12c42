/*
 * Base for the SDK's screens. It installs a custom action bar with a title, a back control and a
 * function control, can inflate an agreement checkbox, and ties every instance to a shared exit
 * broadcast. onCreate registers the exit receiver and onDestroy unregisters it, so the two calls
 * must stay paired. sendExitBroadcast emits the same action and category the receiver filters on,
 * so one screen's broadcast reaches every live instance. Only the caller package name is saved; a
 * recreated instance restores it, then finishes and broadcasts exit instead of resuming.
 */
package com.tencent.authsdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.util.ResourceHelper;
import com.tencent.authsdk.widget.AgreementView;

public class BaseActivity extends Activity {
    private Dialog dialog;
    protected ImageView backButton;
    protected TextView funcText;
    protected Context context;
    private TextView titleText;
    private RelativeLayout backButtonLayout;
    private RelativeLayout funcButtonLayout;
    Dialog progressDialog;
    private AgreementView agreementView;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced between those calls.
     */
    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    private void initActionBar() {
        // getActionBar returns null when the theme has no action bar. In that case every header
        // field stays null and the setters below do nothing.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so only the custom view set next is shown, in
            // place of the default title and icon.
            actionBar.setDisplayOptions(16);
            // Resource ids are looked up by name at run time through this.context. onCreate sets
            // that field before it calls this method.
            int resId = ResourceHelper.getResId(this.context, "layout", "sdk_view_common_title");
            actionBar.setCustomView(resId);
            this.titleText = (TextView) actionBar.getCustomView().findViewById(ResourceHelper.getResId(this.context, "id", "title"));
            this.backButtonLayout = (RelativeLayout) actionBar.getCustomView().findViewById(ResourceHelper.getResId(this.context, "id", "back_btn_layout"));
            this.backButton = (ImageView) actionBar.getCustomView().findViewById(ResourceHelper.getResId(this.context, "id", "back_btn"));
            this.backButtonLayout.setOnClickListener(new BackClickListener(this));
            this.funcButtonLayout = (RelativeLayout) actionBar.getCustomView().findViewById(ResourceHelper.getResId(this.context, "id", "func_btn_layout"));
            this.funcText = (TextView) actionBar.getCustomView().findViewById(ResourceHelper.getResId(this.context, "id", "func_txt"));
        }
    }

    public void setBackgroundRes(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    public void setTitleRes(int id) {
        if (this.titleText != null) {
            this.titleText.setText(id);
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the layout space. The layout and the
     * icon are switched together.
     */
    public void setBackVisible(boolean isVisible) {
        if (this.backButton != null) {
            if (isVisible) {
                this.backButtonLayout.setVisibility(0);
                this.backButton.setVisibility(0);
                return;
            }
            this.backButtonLayout.setVisibility(8);
            this.backButton.setVisibility(8);
        }
    }

    /**
     * The text is replaced only when the resolved string is non-empty, and the listener only when
     * it is non-null, so either one can be updated on its own.
     */
    public void setFuncButton(int stringResId, View.OnClickListener clickListener) {
        String s = getResources().getString(stringResId);
        if (!(this.funcText == null || TextUtils.isEmpty(s))) {
            this.funcText.setText(s);
        }
        if (!(this.funcText == null || clickListener == null)) {
            this.funcText.setOnClickListener(clickListener);
        }
    }

    public void setFuncVisible(boolean isVisible) {
        if (this.funcButtonLayout != null) {
            if (isVisible) {
                this.funcButtonLayout.setVisibility(0);
            } else {
                this.funcButtonLayout.setVisibility(8);
            }
        }
    }

    /**
     * By default an incoming intent closes this screen. The isFinishing check avoids a second
     * finish call.
     */
    protected void handleIntent(Intent intent) {
        if (!isFinishing()) {
            finish();
        }
    }

    protected boolean needAgreement() {
        return false;
    }

    /**
     * This must run after the subclass sets its content view, because it looks up the ViewStub by
     * id in that layout. The agreement starts checked.
     */
    protected void initAgreement() {
        if (needAgreement()) {
            int id = ResourceHelper.getResId(this.context, "id", "sdk_activity_agreement");
            ((ViewStub) findViewById(id)).inflate();
            this.agreementView = (AgreementView) findViewById(ResourceHelper.getResId(this.context, "id", "sdk_common_agreement"));
            this.agreementView.setChecked(true);
            this.agreementView.setAgreementCallback(new AgreementCallback(this));
        }
    }

    /**
     * Returns false when no agreement view was inflated, so screens without one never count as
     * unchecked.
     */
    protected boolean isAgreementUnchecked() {
        return this.agreementView != null && !this.agreementView.isChecked();
    }

    protected void onAgreementChanged(boolean isChecked) {
    }

    protected void sendExitBroadcast() {
        // The action and category match the filter built in onCreate. Changing one without the
        // other stops delivery.
        Intent exitIntent = new Intent("com.tencent.authsdk.action.EXIT_APP");
        exitIntent.addCategory("android.intent.category.DEFAULT");
        sendBroadcast(exitIntent);
    }

    public void finish() {
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.tencent.authsdk.action.EXIT_APP");
        filter.addCategory("android.intent.category.DEFAULT");
        registerReceiver(this.exitReceiver, filter);
        // Set before initActionBar, which passes it to every resource lookup.
        this.context = getApplicationContext();
        initActionBar();
        // Recreated from saved state: restore the caller package and close the whole flow
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState. An empty value leaves the
            // configured package unchanged.
            String packageName = savedInstanceState.getString("packagename");
            if (!TextUtils.isEmpty(packageName)) {
                AuthSdkConfig.setPackageName(packageName);
            }
            finish();
            sendExitBroadcast();
        }
    }

    protected void onDestroy() {
        // Unregistered before super.onDestroy to pair with the registration in onCreate. Open
        // dialogs are dismissed so their windows do not outlive the activity.
        unregisterReceiver(this.exitReceiver);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroy();
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Only the package name is stored. onCreate treats any restored bundle as a signal to end
        // the flow.
        outState.putString("packagename", AuthSdkConfig.getPackageName());
        super.onSaveInstanceState(outState);
    }
}
