/*
 * Handles the review buttons in CardCheckActivity's list. If CardCheckActivity.cardType carries
 * PermissionFlags.checkFlag, click type 0 opens the approve dialog, 1 approves with 1, and 2 opens
 * CardFastCheckActivity with the applicant as the authPepBean extra; without that flag only a
 * no-permission toast is shown.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.adapter.CardCheckAdapter;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.ToastUtils;

import java.io.Serializable;

/**
 * 审核按钮点击事件
 */
class CardCheckItemClickListener implements
		CardCheckAdapter.OnCardCheckListener {
	final CardCheckActivity activity;

	CardCheckItemClickListener(CardCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckClick(View v, final int position, int clickType) {
		// The permission is read from the static cardType, so it must be set before the list is
		// tapped; unknown click types do nothing.
		if (PermissionFlags.hasFlags(
				CardCheckActivity.cardType, PermissionFlags.checkFlag)) {
			if (clickType == 0) {
				activity.showApproveDialog((AuthPerson) activity.dataList
						.get(position));
			} else if (clickType == 1) {
				activity.approveCard(1,
						(AuthPerson) activity.dataList.get(position));
			} else if (clickType == 2) {
				Intent fastCard = new Intent(activity.context,
						CardFastCheckActivity.class);
				Bundle info = new Bundle();
				info.putSerializable("authPepBean", (Serializable) activity.dataList.get(position));
				fastCard.putExtras(info);
				activity.startActivity(fastCard);
				((Activity) activity.context).overridePendingTransition(
						R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			}

		} else {
			ToastUtils.showToast(activity.context,
					"无审核权限！");
		}
	}
}
