package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.jalrivik.adapter.ImageGridAdapter;

class ProposalImageRemoveListener implements ImageGridAdapter.OnItemClickListener
{
	final ProposalActivity activity;
	ProposalImageRemoveListener(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {

		// bitmaps and selectedBitmaps share indexes, so both drop the same position.
		activity.bitmaps.remove(position);
		activity.selectedBitmaps.remove(position);
		activity.imageFlags.set(0, false);

		// A full grid has no add placeholder; it is appended again so an add cell reappears.
		if(!activity.canAdd){
			activity.bitmaps.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.note_point_addimages2));
		}
		activity.canAdd = true;
		activity.imageAdapter.notifyDataSetChanged();
	}
}
