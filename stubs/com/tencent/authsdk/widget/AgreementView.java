// Stand-in for the Tencent AuthSDK: the "I agree to the service agreement" box under the SDK's forms; it
// tells its callback when it is ticked or cleared.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class AgreementView extends CheckBox {
    /** Hears the box change. */
    public interface AgreementCallback {
        void onCheckedChanged(boolean isChecked);
    }

    private AgreementCallback callback;

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("我已阅读并同意《身份核验服务协议》");
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (callback != null) {
                    callback.onCheckedChanged(isChecked);
                }
            }
        });
    }

    public void setAgreementCallback(AgreementCallback callback) {
        this.callback = callback;
    }
}
