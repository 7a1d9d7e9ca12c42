/*
 * Acts on the bottom-dialog choice for the timing row at position. Choice 2 deletes that timing
 * through deleteLockTime. Choice 1 records editPosition and opens AddTimingActivity for a result,
 * passing lockId and that row's LockTimingBean. Any other value does nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.SexDialog;


class LockTimingDialogListener implements SexDialog.SexListener {

    final LockTimingItemClickListener owner;
    final int position;

    LockTimingDialogListener(LockTimingItemClickListener owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSexSelected(String sexText, int sex) {
        if (sex == 2) {// 删除操作
            owner.activity.deleteLockTime(position);
        } else if (sex == 1) {// 修改定时
            owner.activity.editPosition = position;
            Intent intent = new Intent(owner.activity.mContext, AddTimingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockId", owner.activity.lockId);
            // lockTimes.get(position) is read when the choice is made; position was fixed when the
            // row was tapped.
            bundle.putSerializable("lockTime", owner.activity.lockTimes.get(position));// 传递一个周期实体类
            intent.putExtras(bundle);
            // okCode is the request code the result comes back under.
            owner.activity.startActivityForResult(intent, owner.activity.okCode);
            ((Activity) owner.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
