/*
 * Handles the answer from the hint dialog on the image delete screen: choice "1" deletes the image
 * at the current slide.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class DeleteActionListener implements com.jalrivik.ui.HintDialog.HintListener {
    final ImageDeleteActivity activity;

    DeleteActionListener(ImageDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(String str, int pstion) {
        if (str == "1") {
            // imageUrls and NoticeActivity.noticeImgs are removed at the same index, so they must
            // stay in step. Removing the only image returns result 20000 with the emptied list and
            // closes.
            if (this.activity.imageUrls.size() == 1) {
                this.activity.imageUrls.remove(this.activity.slidePosition);
                NoticeActivity.noticeImgs.remove(this.activity.slidePosition);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("mSelectedImage", this.activity.imageUrls);
                intent.putExtras(bundle);
                this.activity.setResult(20000, intent);
                ((Activity) this.activity.mContext).finish();
                return;
            }
            this.activity.imageUrls.remove(this.activity.slidePosition);
            NoticeActivity.noticeImgs.remove(this.activity.slidePosition);
            // After removal, an index equal to the new size points past the end, so it steps back
            // one. Example: with three images, removing slide 2 leaves size 2 and the slide
            // becomes 1. Removing from the middle keeps the index, which now shows the following
            // image.
            if (this.activity.slidePosition == this.activity.imageUrls.size()) {
                ImageDeleteActivity imageDeleteActivity = this.activity;
                imageDeleteActivity.slidePosition--;
            }
            // The pager is re-initialised at the adjusted slide so its pages follow the shortened
            // list.
            this.activity.initViewPager(this.activity.slidePosition);
            // isDel is set only after a deletion that leaves images behind.
            this.activity.isDel = true;
        }
    }
}
