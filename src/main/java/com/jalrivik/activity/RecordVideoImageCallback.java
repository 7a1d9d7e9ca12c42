/*
 * Applies the start and end times picked in the time dialog to the image screen and reloads its
 * images. Each time is prefixed with the activity's selectedDate and a space, then turned by
 * DateUtil.parseDateTimeToTimestamp into beginTime or endTime. A query for lockId then starts
 * behind a progress dialog.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChooseTimeDialog;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogHelper;

class RecordVideoImageCallback implements ChooseTimeDialog.OnTimeSetListener {
    RecordVideoImageCallback(RecordVideoImageActivity activity) {
        this.recordVideoImageActivity = activity;
    }

    @Override
    public void onTimeSet(String startTime, String endTime) {
        // Paging restarts at page 1 with hasMore false, so the new range is fetched from its first
        // page.
        this.recordVideoImageActivity.pageNo = 1;
        this.recordVideoImageActivity.hasMore = false;
        StringBuilder dateTime = new StringBuilder();
        dateTime.append(this.recordVideoImageActivity.selectedDate);
        dateTime.append(" ");
        dateTime.append(startTime);
        this.recordVideoImageActivity.beginTime = DateUtil.parseDateTimeToTimestamp(dateTime.toString());
        dateTime = new StringBuilder();
        dateTime.append(this.recordVideoImageActivity.selectedDate);
        dateTime.append(" ");
        dateTime.append(endTime);
        this.recordVideoImageActivity.endTime = DateUtil.parseDateTimeToTimestamp(dateTime.toString());
        DialogHelper.showProgress(this.recordVideoImageActivity.context);
        this.recordVideoImageActivity.queryImages(this.recordVideoImageActivity.lockId);
    }

    final RecordVideoImageActivity recordVideoImageActivity;
}
