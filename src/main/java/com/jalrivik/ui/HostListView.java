/*
 * List view with a header holding an arrow image, a progress bar and a text label. initHeader
 * inflates and measures the header, then hides it above the list by giving it a negative top
 * padding equal to its own height. The scroll callbacks and setupListeners have no body.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HostListView extends ListView implements AbsListView.OnScrollListener {

	private View headerView; // 头
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView loadText;

	private int headerHeight; //头高度

	private float offsetY = 0f;
	private int state = 0;
	private int index = 0;
	private int count = 0;

	public HostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		setupListeners();
	}

	public HostListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
		setupListeners();
	}

	/**
	 * 初始化头
	 */
	private void initHeader() {
		headerView = inflate(getContext(), com.jalrivik.activity.R.layout.listvew_header, null);
		// 箭头
		arrowImage = (ImageView) headerView.findViewById(com.jalrivik.activity.R.id.iv_listview_header_arrow);

		// 进度
		progressBar = (ProgressBar) headerView.findViewById(com.jalrivik.activity.R.id.pb_refresh);
		loadText = (TextView) headerView.findViewById(com.jalrivik.activity.R.id.text_load);
		// Measuring with 0, 0 means UNSPECIFIED on both axes, so the header reports the height it
		// wants before it is laid out; getHeight would still be 0 at this point.
		headerView.measure(0, 0);

		headerHeight = headerView.getMeasuredHeight(); // 获取headerView高度

		// A top padding of minus the full height moves the header's content up until it takes no
		// visible space.
		headerView.setPadding(0, -headerHeight, 0, 0);

		addHeaderView(headerView);
	}

	private void setupListeners() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
