/*
 * Receives the result of compressing a captured photo with Luban; both outcomes recycle and clear
 * activity.photoBitmap. On success it looks up the lockimage row for MainActivity.userId and
 * activity.photoTime. If that row exists and at most 20 seconds have passed, it stores the
 * compressed path and uploads with the row's title, code and content. Otherwise it inserts a row
 * holding only the path. On error the source file is deleted.
 */
package com.jalrivik.activity;

import com.jalrivik.model.SimpleInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class MainImageCompressCallback implements OnCompressListener {

	final MainActivity activity;
	/**
	 * The uncompressed source; the compressed output arrives as onSuccess's parameter.
	 */
	final File file;

	MainImageCompressCallback(MainActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onStart() {
		LogUtil.log("MainActivity", "**********压缩开始前调用***********");
	}

	@Override
	public void onSuccess(File file) {
		LogUtil.log("MainActivity", this.file.getPath() + "**********图片保存成功***********" + file.getPath());
		activity.photoBitmap.recycle();
		activity.photoBitmap = null;
		SimpleInfo imageInfo = DatabaseHelper.queryLockImage(
				"select * from lockimage where userId = '" + MainActivity.userId + "' and num = '"
						+ activity.photoTime + "'", activity.context);
		// Milliseconds since photoTime. For example, photoTime 1000 and a current time of 21001
		// give 20001, which is over 20000, so the photo counts as timed out.
		boolean timeout = System.currentTimeMillis() - activity.photoTime > 20000;
		if (imageInfo != null && !timeout) {
			DatabaseHelper.execSql("update lockimage set path = '" + file.getPath() + "' where userId = '"
					+ MainActivity.userId + "' and num = '" + activity.photoTime + "'", activity.context);
			activity.uploadRecordImage(file, imageInfo.getTitle(), imageInfo.getCode(), imageInfo.getContent(),
					activity.photoTime);
		} else {
			// Unmatched or timed-out photos are kept with empty title, code and content rather
			// than uploaded now.
			DatabaseHelper.execSql("insert into lockimage values(null,'" + MainActivity.userId
					+ "','','','','" + file.getPath() + "','" + activity.photoTime + "')", activity.context);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		LogUtil.log("MainActivity", "**********当压缩过程出现问题时调用***********");
		activity.photoBitmap.recycle();
		activity.photoBitmap = null;
		ImageFileUtil.deleteFile(file);
	}
}
