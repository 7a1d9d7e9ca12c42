/*
 * On click, hands the phone number of the bound AuthUserBean and the CallServerAdapter's context
 * to PhoneUtil.callPhone; the item is fixed when the listener is built.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.AuthUserBean;
import com.jalrivik.util.PhoneUtil;

class CallServerClickListener implements View.OnClickListener {
    final AuthUserBean item;
    final CallServerAdapter adapter;

    CallServerClickListener(CallServerAdapter callServerAdapter, AuthUserBean authUserBean) {
        this.adapter = callServerAdapter;
        this.item = authUserBean;
    }

    @Override
    public void onClick(View v) {
        PhoneUtil.callPhone(this.item.getPhone(), this.adapter.context);
    }
}
