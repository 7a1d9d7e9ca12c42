package com.jalrivik.util.asynctask;

import android.os.AsyncTask;

/**
 * AsyncTask put together from callbacks: MyAsyncTask.newBuilder().setPreExecute(..)
 * .setDoInBackground(..).setPostExecute(..).start(params).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyAsyncTask extends AsyncTask<Object, Object, Object> implements IPublishProgress<Object> {

	private final Builder builder;

	private MyAsyncTask(Builder builder) {
		this.builder = builder;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	protected void onPreExecute() {
		if (builder.preExecute != null) {
			builder.preExecute.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return builder.doInBackground == null ? null : builder.doInBackground.doInBackground(this, params);
	}

	@Override
	public void showProgress(Object... progress) {
		publishProgress(progress);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (builder.postExecute != null) {
			builder.postExecute.onPostExecute(result);
		}
	}

	public static class Builder {
		IPreExecute preExecute;
		IDoInBackground doInBackground;
		IPostExecute postExecute;

		public Builder setPreExecute(IPreExecute preExecute) {
			this.preExecute = preExecute;
			return this;
		}

		public Builder setDoInBackground(IDoInBackground doInBackground) {
			this.doInBackground = doInBackground;
			return this;
		}

		public Builder setPostExecute(IPostExecute postExecute) {
			this.postExecute = postExecute;
			return this;
		}

		/** The params array keeps its own type (String[] for start("")), as the callbacks expect. */
		public <P> MyAsyncTask start(P... params) {
			MyAsyncTask task = new MyAsyncTask(this);
			task.execute((Object[]) params);
			return task;
		}
	}
}
