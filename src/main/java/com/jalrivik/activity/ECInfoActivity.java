/*
 * Lists the access cards found for a room and card number taken from the intent extras, querying
 * /accesscard/wy/queryAccessCardInfo.do with the user id from shared preferences and the grant id
 * from CSActivity.authInfo. An adapter button reporting from == 1 records the row index in
 * position, then opens a confirmation dialog. Confirming with type 1 deletes that row's card slot.
 * The activity is its own callback for both requests and tells them apart by path. A successful
 * delete resets to page 1 and queries again, which replaces the list.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ECInfoAdapter;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.parser.CardBindListParser;
import com.jalrivik.response.ResCardBindList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门钥匙门禁卡信息
 */
public class ECInfoActivity extends UIActivity implements
		View.OnClickListener, CallBackListener {

	private static final String TAG = "ECInfoActivity";


	/** listview */
	private MyListView lv_eclv;

	/** 门钥匙门禁卡adapter */
	private ECInfoAdapter adapter;

	/** 卡片绑定列表 */
	private ArrayList<CardBindBean> cardBindBeen = new ArrayList<>();
	/**
	 * Set true whenever a query answer arrives and false while the reload after a delete is
	 * running.
	 */
	private boolean finish = true;// 完成加载
	private int countPage = 1;// 当前页码
	private int pageSize = 20;// 一页多少条

	/**
	 * Shared between the adapter click handler, which sets it, and the confirmation dialog, which
	 * reads it to pick the row to delete.
	 */
	private int position = 0;

	/**
	 * Query filters; lockpackageId and floor stay empty in this class, and roomid and cardno come
	 * from the extras.
	 */
	private String bindtime_min = "";
	private String bindtime_max = "";
	private String lockpackageId = "";
	private String floor = "";
	private String roomid = "";
	private String cardno = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecinfo);
		initView();
		initData();

	}

	/**
	 * 界面加载
	 */
	private void initView() {
		TextView title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("门禁卡信息");
		findViewById(R.id.linear_left).setOnClickListener(this);
		lv_eclv = (MyListView) findViewById(R.id.lv_eclv);
		adapter = new ECInfoAdapter(cardBindBeen, mContext);
		lv_eclv.setAdapter(adapter);
		adapter.setOnBtnItemClickListener(new ECInfoAdapter.onBtnItemClickListener() {
			@Override
			public void onBtnItemClick(View v, int position, int from) {

				ECInfoActivity.this.position = position;

				if (from == 1) {
					showResultTow();
				}
			}
		});

	}

	/**
	 * 初始化整体数据
	 */
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.containsKey("roomid")){
			roomid = bundle.getString("roomid");
		}
		if(bundle != null && bundle.containsKey("cardno")){
			cardno = bundle.getString("cardno");
		}

		bindtime_min = "";
		bindtime_max = "";

		DialogUtil.showLoadingDialog(mContext);
		queryAccessCardInfo();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:// 返回
				((Activity) mContext).overridePendingTransition(
						R.anim.base_slide_remain,
						R.anim.base_slide_right_in);
				((Activity) mContext).finish();
				break;

			default:
				break;
		}
	}

	private void showResultTow() {
		ResultTowDialog.OnResultClickListener listener = new ResultTowDialog.OnResultClickListener() {
			@Override
			public void getText(String text, int type) {
				if (type == 1) {
					// The row is looked up when the user confirms rather than when the dialog
					// opens, so it depends on position and the list not changing in between.
					kfdeletecardslot(cardBindBeen.get(position));
				}
			}
		};
		ResultTowDialog dialog = new ResultTowDialog(mContext, listener, R.style.auth_dialog,
				"", 3);
		// With both cancel paths off, the dialog can only close through its own buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);// 用户不能取消
		dialog.show();
	}


	/**
	 * 门禁卡信息查询
	 */
	private void queryAccessCardInfo() {
		String userId = SharedPreUtil.init(mContext).getString("userId", "");
		String grantId = CSActivity.authInfo.getLockgrantId();
		// Without a stored user id no request is sent, so no callback arrives and the list stays
		// as it is.
		if (StringUtils.isEmpty(userId)) {
			return;
		}

		Map<String, String> map = new HashMap<>();
		map.put("kfgrantid", grantId);
		map.put("kfuserid", userId);
		map.put("lockpackageId", lockpackageId);
		map.put("floor", floor);
		map.put("roomid", roomid);
		map.put("truename", "");
		map.put("mobile", "");
		map.put("cardno", cardno);
		// Every query asks for add types 1, 2 and 3, sort type 1, and the page given by pageSize
		// and countPage.
		map.put("addType", "1,2,3");
		map.put("sortType", String.valueOf(1));
		map.put("bindtime_min", bindtime_min);
		map.put("bindtime_max", bindtime_max);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, map, new CardBindListParser(), "/accesscard/wy/queryAccessCardInfo.do", this);
	}


	/**
	 * 客服删除门禁卡请求
	 */
	private void kfdeletecardslot(CardBindBean cardBindBeen) {
		String grantId = CSActivity.authInfo.getLockgrantId();
		String userId = SharedPreUtil.init(mContext).getString("userId", "");
		if (StringUtils.isEmpty(userId)) {
			return;
		}
		String authUserId = cardBindBeen.getAuth_user_id();
		String cardId = cardBindBeen.getCard_id();
		String cardSlotId = cardBindBeen.getCardslot_id();

		Map<String, String> map = new HashMap<>();
		map.put("kfgrantid", grantId);
		map.put("kfuserid", userId);
		map.put("authUserId", authUserId);
		map.put("cardId", cardId);
		map.put("cardSlotId", cardSlotId);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, map, new CardBindListParser(), "/accesscard/wy/kfdeletecardslot.do", this);
	}

	@Override
	public void onCallBack(String path, ResponseBase message) {
		if (path.equals("/accesscard/wy/queryAccessCardInfo.do")) {
			DialogUtil.dismissDialog();
			if (message.statusCode == 200) {
				// Page 1 replaces the list contents and later pages append. The cast assumes
				// CardBindListParser produced a ResCardBindList for this path.
				if (countPage == 1) {
					if (cardBindBeen.size() > 0) {
						cardBindBeen.clear();
					}
				}
				ResCardBindList resCardBindList = (ResCardBindList) message;
				cardBindBeen.addAll(resCardBindList.getContent());
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.MyToast(mContext, message.message);
			}
			// The footer is hidden and loading marked finished whether the query succeeded or not.
			lv_eclv.hideFooterView();
			finish = true;
		} else if (path.equals("/accesscard/wy/kfdeletecardslot.do")) {
			DialogUtil.dismissDialog();
			if (message.statusCode == 200) {
				ToastUtil.MyToast(mContext, "客服删除门禁卡成功！");
				// Resetting to page 1 makes the following query clear the old rows, so the deleted
				// card disappears after the server answers.
				countPage = 1;
				finish = false;
				DialogUtil.showLoadingDialog(mContext);
				queryAccessCardInfo();
			} else {
				// 提示系统级错误信息
				ToastUtil.MyToast(mContext, message.message);
			}
		}
	}

}
