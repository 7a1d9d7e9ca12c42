/*
 * Removes the tapped picture from ProposalActivity's two parallel image lists, clears the first
 * isAdd flag and refreshes the adapter.
 */
package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.jalrivik.adapter.ProposalAdapter;

class ProposalImageRemoveListener implements ProposalAdapter.onBtnItemClickListener
{
	final ProposalActivity activity;
	ProposalImageRemoveListener(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBtnItemClick(View view, int position) {

		// bitmaps and imageBitmap share indexes, so both drop the same position.
		activity.bitmaps.remove(position);
		activity.imageBitmap.remove(position);
		activity.isAdd.set(0, false);

		// When ispai is false, the add-image cell is appended to bitmaps. Setting ispai true
		// afterwards keeps a later removal from appending a second one.
		if(!activity.ispai){
			activity.bitmaps.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.note_point_addimages2));
		}
		activity.ispai = true;
		activity.adapter.notifyDataSetChanged();
	}
}
