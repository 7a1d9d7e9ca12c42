package com.jalrivik.util;

/**
 * The upload's listener under the name another version of the screens uses (see HttpMultipartPost).
 */
public class UploadTask {

	public interface UploadListener {
		void onUploadResult(String result);
	}
}
