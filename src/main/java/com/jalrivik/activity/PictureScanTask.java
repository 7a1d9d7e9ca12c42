/*
 * Scans MediaStore for JPEG and PNG images, newest first, and fills LocalPictureActivity's
 * imagePaths, folders, totalCount, maxCount and currentDir, then sends an empty message to the
 * activity's handler. Each distinct parent directory becomes one FileInfo whose size is the count
 * that ImageFileFilter accepts there. Slot 0 of folders is reserved for an all-images entry
 * written after the loop.
 */
package com.jalrivik.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jalrivik.model.FileInfo;

import java.io.File;

class PictureScanTask implements Runnable {
    final LocalPictureActivity activity;

    PictureScanTask(LocalPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = this.activity.context.getContentResolver();
        String[] fileProjection = {"image/jpeg", "image/png"};
        // The two parts join into the selection "mime_type=? or mime_type=?", and fileProjection
        // supplies its two bound MIME types.
        String[] columns = new String[]{"mime_type=?", " or mime_type=?"};
        String order = "date_modified DESC";
        Cursor cursor = resolver.query(imagesUri, null, columns[0] + columns[1], fileProjection, order);
        Log.e("TAG", cursor.getCount() + "");
        String file;

        String firstImage = null;
        File parentDir = null;
        while (cursor.moveToNext()) {
            file = cursor.getString(cursor.getColumnIndex("_data"));
            // The first row, which is the newest image, sets currentDir and adds a placeholder at
            // index 0; the all-images entry later replaces it.
            if (firstImage == null) {
                this.activity.currentDir = new File(file).getParentFile();
                this.activity.folders.add(new FileInfo());
                firstImage = file;
            }
            this.activity.imagePaths.add(file);
            parentDir = new File(file).getParentFile();
            // dirPaths keeps a directory from being counted twice; its count comes from listing
            // the directory with ImageFileFilter, not from cursor rows.
            if ((parentDir != null) && (!this.activity.dirPaths.contains(parentDir.getAbsolutePath()))) {
                String folder = parentDir.getAbsolutePath();
                this.activity.dirPaths.add(folder);
                FileInfo folderInfo = new FileInfo();
                folderInfo.setPath(folder);
                folderInfo.setLabel(file);
                String[] listed = parentDir.list(new ImageFileFilter(this));
                int fileCount = listed == null ? 0 : listed.length;
                // totalCount sums these per-directory counts, so it can differ from the number of
                // cursor rows.
                this.activity.totalCount += fileCount;
                folderInfo.setSize(fileCount);
                this.activity.folders.add(folderInfo);
                if (fileCount > this.activity.maxCount) {
                    this.activity.maxCount = fileCount;
                }
            }
        }
        cursor.close();
        // folders is non-empty only when at least one row was read, because index 0 is added with
        // the first image.
        if (this.activity.folders.size() > 0) {
            FileInfo allImagesInfo = new FileInfo();
            allImagesInfo.setPath("/所有图片");
            allImagesInfo.setLabel(firstImage);
            allImagesInfo.setSize(this.activity.totalCount);
            this.activity.folders.set(0, allImagesInfo);
        }
        // dirPaths is null from here on, so any later reader must allow for null.
        this.activity.dirPaths = null;
        // PictureHandler does not check the what value; it updates the UI on receipt.
        this.activity.handler.sendEmptyMessage(272);
    }
}
