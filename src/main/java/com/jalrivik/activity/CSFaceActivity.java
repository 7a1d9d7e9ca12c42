/*
 * Shows a paged grid of face photos for the CSBean passed in the "cs" extra, with two tabs that
 * switch the query filters between unmarked and marked photos. Tab clicks, search text changes and
 * successful returns from the detail screens all reset to page 1 and call queryClueAndData, while
 * scrolling to the end of the grid asks for the next page. Replies reach onCallBack, which
 * replaces the list on page 1 and appends to it otherwise. The filter fields, countPage and finish
 * are read at send time, so they must be set before each request.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.CSFaceAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.parser.FaceListParser;
import com.jalrivik.response.ResFaceList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSFaceActivity extends UIActivity implements OnClickListener, CallBackListener {
	private static final String TAG = "CSFaceActivity";
	private final int REQUEST_CODE_ADD_FACE_CLUE = 1000;
	private final int REQUEST_CODE_FACE_CHECK = 2000;

	private TextView title_text;
	private LinearLayout linear_left;

	private View img_cursor;
	private LinearLayout lin_tab_head;
	private TextView text_eclist, text_ecmap;
	private int currIndex = 0;// 当前页卡编号
	private int textViewW = 0;
	private GridView gv_image;

	private EditText edit_search;

	private CSFaceAdapter csFaceAdapter;
	/**
	 * True while no list request is outstanding; the scroll listener only loads more when it is
	 * true, and it is set false before a request and true again in onCallBack.
	 */
	private boolean finish = true;// 接口已经请求完数据//加载完毕、正在加载
	private int countPage = 1;// 当前页
	/**
	 * Raised by one per request; a reply is handled only if the number it captured still equals
	 * this field.
	 */
	private int requestSeq = 0;// 最近一次列表请求的序号
	private int pageSize = 20;// 每页显示数量
	private CSBean authInfo = null;
	private ArrayList<FaceBean> faceBeen = new ArrayList<FaceBean>();
	private int findtppe = 1;

	private int confirmstatus = 0;
	private int isgiveclue = 0;
	private int photo_type = 1;

	/**
	 * These defaults are overwritten in initData with the values of the first tab.
	 */
	private String orderby = "ga_create_time";// clue_create_time：传标记时间 ga_create_time: 入库时间
	private int keytype = 2;// 1:未标记 2：已标记(全部)
	private int iskey = 2;//2, 1：已标记 0无标记
	private String photo_no = "";
	private String  beforeText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csface);
		initView();
		InitImageView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("照片库列表");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		img_cursor = (View) findViewById(R.id.img_cursor);

		lin_tab_head = (LinearLayout) findViewById(R.id.lin_tab_head);

		text_eclist = (TextView) findViewById(R.id.text_eclist);
		text_ecmap = (TextView) findViewById(R.id.text_ecmap);

		text_eclist.setOnClickListener(new MyOnClickListener(0));
		text_ecmap.setOnClickListener(new MyOnClickListener(1));

		edit_search = (EditText) findViewById(R.id.edit_search);

		gv_image = (GridView) findViewById(R.id.gv_image);
		gv_image.setOnScrollListener(new MyOnScrollListener());
		gv_image.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes faceBeen, which is the same list the adapter was built
				// over.
				FaceBean faceBean = faceBeen.get(position);
				// iskey 0 is the unmarked tab, so the photo opens AddFaceClueActivity; on the
				// marked tab it opens FaceCheckActivity with tab set to 2.
				if (iskey == 0) {
					Intent intent = new Intent(mContext, AddFaceClueActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("faceBean", faceBean);
					bundle.putSerializable("cs", authInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_ADD_FACE_CLUE);
				} else {
					Intent intent = new Intent(mContext, FaceCheckActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("faceBean", faceBean);
					bundle.putSerializable("cs", authInfo);
					bundle.putInt("tab", 2);

					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_FACE_CHECK);
				}
			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// beforeText is captured in beforeTextChanged, so an edit that leaves the text the
				// same sends no request; this path shows no loading dialog, unlike getData.
				if(!s.toString().equals(beforeText)){
					photo_no = s.toString();
					countPage = 1;
					finish = false;
					queryClueAndData(authInfo.getLockgrantId());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				beforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void InitImageView() {
		// Half the screen width, one share for each of the two tabs.
		int width = DensityUtil.getWidth(mContext) / 2;
		setImageViewWidth(width);
		setTextViewColor(0);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("cs")) {
			authInfo = (CSBean) bundle.getSerializable("cs");
		}
		// initData applies the same filter values as the first tab in MyOnClickListener.
		findtppe = authInfo.getFindtppe();
		text_eclist.setText("未标记");
		text_ecmap.setText("已标记");

		orderby = "ga_create_time";
		photo_type = 1;
		keytype = 1;
		confirmstatus = 0;
		isgiveclue = 2;
		iskey = 0;
		// The adapter keeps the faceBeen list, so onCallBack changes that list in place and then
		// calls notifyDataSetChanged.
		csFaceAdapter = new CSFaceAdapter(faceBeen, findtppe, mContext);
		gv_image.setAdapter(csFaceAdapter);
		DialogUtil.showLoadingDialog(mContext);
		queryClueAndData(authInfo.getLockgrantId());
	}

	private void getData() {
		// Starting again at page 1 makes onCallBack clear the old items before adding the reply.
		countPage = 1;
		finish = false;
		DialogUtil.showLoadingDialog(mContext);
		queryClueAndData(authInfo.getLockgrantId());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_left) {
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload only on RESULT_OK; a cancelled return leaves the list as it
		// is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_ADD_FACE_CLUE) {
				getData();
			} else if (requestCode == REQUEST_CODE_FACE_CHECK) {
				getData();
			}
		}
	}

	private void setImageViewWidth(int width) {
		// Skips the layout update when the tab head already has that width.
		if (width == lin_tab_head.getWidth()) {
			return;
		}
		LayoutParams layoutParams = (LayoutParams) lin_tab_head.getLayoutParams();
		layoutParams.width = width;
		lin_tab_head.setLayoutParams(layoutParams);
	}

	private void setTextViewColor(int what) {
		text_eclist.setTextColor(Color.parseColor("#FFA3A5A6"));
		text_ecmap.setTextColor(Color.parseColor("#FFA3A5A6"));

		text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		// Both tabs are first reset to gray normal text; 0 or 1 then highlights one tab, and any
		// other value leaves both gray.
		if (what == 0) {
			text_eclist.setTextColor(Color.parseColor("#FF0099FF"));
			text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else if (what == 1) {
			text_ecmap.setTextColor(Color.parseColor("#FF0099FF"));
			text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	/**
	 * 查询标识记录
	 *
	 * @param lockgrantId
	 */
	private void queryClueAndData(String lockgrantId) {
		android.content.SharedPreferences cache = SharedPreUtil.init(mContext);
		// The user id comes from shared preferences, or an empty string if none is stored.
		String userId = cache.getString("userId", "");

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("user_id", userId);
		paramMap.put("lockgrant_id", lockgrantId);
		paramMap.put("orderby", orderby);
		paramMap.put("sortway", "desc");
		paramMap.put("confirm_status", String.valueOf(confirmstatus));// 确认状态(2:未确认 1:已确认 0:已忽略)
		paramMap.put("isgiveclue", String.valueOf(isgiveclue));//2,1:已给线索 0:未给线索
		paramMap.put("photo_type", String.valueOf(photo_type));//线索照片类型(0:无  1:现场图像  2:证件  3:电子停运记录-上传)
		paramMap.put("keytype", String.valueOf(keytype));//1:未标记 2：已标记(全部)
		paramMap.put("iskey", String.valueOf(iskey));//2, 1：已标记 0无标记
		paramMap.put("photo_no", photo_no);
		paramMap.put("_pageSize", String.valueOf(pageSize));
		// _pageNo is countPage, counted from 1.
		paramMap.put("_pageNo", String.valueOf(countPage));
		String url = "/facefind/data/queryClueAndData.do";
		// Each reply callback compares its own seq with requestSeq when it runs.
		final int seq = ++requestSeq;
		RequestUtil.sendRequest(mContext, paramMap, new FaceListParser(), url, new CallBackListener() {
			@Override
			public void onCallBack(String tag, ResponseBase resp) {
				// Only the latest list request updates the list.
				if (seq == requestSeq) {
					CSFaceActivity.this.onCallBack(tag, resp);
				}
			}
		});
	}

	@Override
	public void onCallBack(String url, ResponseBase resp) {
		// Only replies for the list URL are handled here.
		if (url.equals("/facefind/data/queryClueAndData.do")) {
			DialogUtil.dismissDialog();
			finish = true;
			if (resp.statusCode == 200) {
				// Page 1 replaces the contents and later pages append; for example, a new search
				// resets countPage to 1, so the earlier results are cleared.
				if (countPage == 1 && faceBeen.size() > 0) {
					faceBeen.clear();
				}
				List<FaceBean> faceBeens = ((ResFaceList) resp).getContent();
				faceBeen.addAll(faceBeens);
				csFaceAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.MyToast(mContext, resp.message);
				// The failed page number is taken back, so the next scroll to the end asks for the
				// same page again.
				countPage--;
			}
		}
	}

	private final class MyOnScrollListener implements OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With pageSize 20, countPage 1 and 20 items shown up to the last one, endIndex is 20,
			// tempPage is 1, and 20 >= 20 * 1 loads page 2.
			int endIndex = firstVisibleItem + visibleItemCount;
			int tempPage = endIndex / pageSize;
			if (endIndex == totalItemCount && tempPage <= countPage && finish) {// 滚动到底
				// A short page stops further loads: if page 2 brings 5 items, 25 is below 40, so
				// no page 3 is requested.
				if (faceBeen.size() >= pageSize * countPage) {
					// 还需要继续加载
					finish = false;
					countPage++;
					DialogUtil.showLoadingDialog(mContext);
					queryClueAndData(authInfo.getLockgrantId());
				}
			}
		}
	}

	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// The tab width is read on the first click, after layout, because it is not yet known
			// in onCreate.
			if (textViewW == 0) {
				textViewW = text_eclist.getWidth();
			}
			// The animation slides the tab head from the offset of the current tab to that of the
			// new one; fillAfter keeps it there, and currIndex is updated only after both offsets
			// are computed.
			TranslateAnimation animation = new TranslateAnimation(textViewW * currIndex, textViewW * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			lin_tab_head.startAnimation(animation);
			// The tab head, which serves as the cursor, is narrowed to one tab's width.
			setImageViewWidth(textViewW);
			setTextViewColor(index);
			if (index == 0) {
				confirmstatus = 0;
				photo_type = 1;//现场线索图像
				isgiveclue = 2;
				orderby = "ga_create_time";
				keytype = 1;//未标记
				iskey = 0;//待标记
			} else if (index == 1) {
				confirmstatus = 0;
				orderby = "clue_create_time";
				isgiveclue = 2;
				photo_type = 1;//现场线索图像
				keytype = 2;//已标记
				iskey = 1;//已标记
			}
			// Reloads from page 1 with the filters of the chosen tab.
			getData();
		}
	}
}
