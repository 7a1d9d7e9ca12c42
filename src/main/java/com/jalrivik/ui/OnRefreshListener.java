package com.jalrivik.ui;

/**
 * Listener that will be called when user are on the last item and still flings up
 */
public interface OnRefreshListener {

	/**
	 * User at the bottom and flinging up
	 */
	public void onLoadingMore();

}
