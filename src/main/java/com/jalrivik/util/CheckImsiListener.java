/*
 * When HintDialog reports the literal "1" (compared with ==), opens CheckImsiActivity with a
 * slide-in-from-right transition. The context is cast to Activity for that transition, so it must
 * be an Activity.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalrivik.activity.CheckImsiActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.HintDialog;

final class CheckImsiListener implements HintDialog.HintListener {
    final Context context;

    CheckImsiListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onChoice(String result, int i) {
        if (result == "1") {
            context.startActivity(new Intent(context, CheckImsiActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
