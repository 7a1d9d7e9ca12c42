package com.jalrivik.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 带进度的多图上传：文件按 file1、file2…（同 MultipartRequest 多文件的命名）与参数一起 POST 到 url，
 * 结束后把应答原文交给 OnHttpCallBack（失败时为 null）。
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private static final String TAG = "HttpMultipartPost";

	private final Context context;
	private final List<File> files;
	private final Map<String, String> params;
	private final String url;
	private final OnHttpCallBack callBack;
	private ProgressDialog pd;
	private long totalSize;

	public HttpMultipartPost(Context context, List<File> files, Map<String, String> params, String url,
			OnHttpCallBack callBack) {
		this.context = context;
		this.files = files;
		this.params = params;
		this.url = url;
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... args) {
		HttpURLConnection conn = null;
		try {
			ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
				@Override
				public void onProgress(long progress) {
					publishProgress(totalSize > 0 ? (int) (progress * 100 / totalSize) : 0);
				}
			});
			int i = 0;
			for (File file : files) {
				i++;
				entity.addPart("file" + i, new FileBody(file));
			}
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				}
			}
			totalSize = entity.getContentLength();

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(HttpUtil.timeOut);
			conn.setReadTimeout(HttpUtil.timeOut);
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "上传失败：" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		if (callBack != null) {
			callBack.onHttpCallBack(result);
		}
	}

	public interface OnHttpCallBack {
		void onHttpCallBack(String result);
	}
}
