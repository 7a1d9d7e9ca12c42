/*
 * Lists nearby card readers, shows how many there are and how many cards are waiting to be
 * activated, and lets the user start activating one reader at a time. The reader list is shared by
 * reference among the caller, this dialog and the adapter built in init. upgradeNum works as a
 * lock: a button tap sets it to 1 and notifies the listener with the row position, and further
 * taps are refused until the caller calls setUpgradeNum(0). setEcBeans refills the shared list and
 * showResultHint shows a follow-up message.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ECListAdapter;
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;

/**
 * 选择所有刷卡器/选择扫描到的所有刷卡器
 * 
 * 
 */
public class CSECListDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnECListListener mListener;

	private MyListView lv_list;
	/**
	 * The constructor replaces this empty list with the caller's list reference. The adapter is
	 * given that same list, so setEcBeans can refill it in place and refresh the adapter.
	 */
	private ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
	private ECListAdapter ecListAdapter;

	/**
	 * 0 means no activation is running, and any nonzero value blocks new button taps.
	 */
	private int upgradeNum = 0;
	private TextView text_cardnum;
	private TextView text_ecnum;
	public CSECListDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CSECListDialog(Context context, OnECListListener listener,
			int themeResId, ArrayList<ECBean> ecBeans2) {
		super(context,  themeResId);
		this.context = context;
		mListener = listener;
		ecBeans = ecBeans2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cs_ec_list);

		// 设置显示
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		init();
	}

	public void init() {
		text_ecnum = (TextView) findViewById(R.id.text_ecnum);
		String content = "此处有<font color='#FF6139'>" + ecBeans.size() + "</font>台刷卡器";
		text_ecnum.setText(Html.fromHtml(content));
		
		// Sums the pending cards over all readers; for example, readers holding 3 and 2 cards give
		// the text 共5张门卡待激活.
		int num = 0;
		for (ECBean e : ecBeans) {
			num+=e.getCardBeen().size();
		}
		
		text_cardnum = (TextView) findViewById(R.id.text_cardnum);
		text_cardnum.setText("共"+num+"张门卡待激活");
		
		lv_list = (MyListView) findViewById(R.id.lv_list);
		ecListAdapter = new ECListAdapter(ecBeans, context);
		lv_list.setAdapter(ecListAdapter);
		ecListAdapter.setOnBtnItemClickListener(new ECListAdapter.onBtnItemClickListener() {
			@Override
			public void onBtnItemClick(View v, int position, int num) {
				if (upgradeNum != 0) {
					ToastUtil.MyToast(context, "设备正在激活。");
					return;
				}
				// A reader with no pending cards is ignored without taking the lock, so another
				// reader can still be chosen.
				if (ecBeans.get(position).getCardBeen().size()>0) {// 有卡片可以激活
					upgradeNum = 1;
					// Marks the chosen reader as activating, with progress reset to 0, before the
					// adapter redraws it. The row position is then passed to the listener as the
					// code.
					ecBeans.get(position).setUpgradeNum(upgradeNum);
					ecBeans.get(position).setProgressNum(0);
					ecListAdapter.notifyDataSetChanged();
					mListener.getText("", position);
				}
			}
		});
	}

	/**
	 * Needs onCreate to have run first, since ecListAdapter is only created in init.
	 */
	public void setEcBeans(ArrayList<ECBean> ecBeans) {
		this.ecBeans.clear();
		this.ecBeans.addAll(ecBeans);
		ecListAdapter.notifyDataSetChanged();
	}

	public void setUpgradeNum(int num) {
		upgradeNum = num;
	}

	/**
	 * The hint uses code 5 and a listener with an empty body, so taps inside it cause nothing
	 * here. It can be closed with back but not by touching outside.
	 */
	public void showResultHint(String title) {
		ResultHintDialog.OnHintClickListener listener = new ResultHintDialog.OnHintClickListener() {

			@Override
			public void getText(String text, int tab) {

			}
		};
		final ResultHintDialog dialog = new ResultHintDialog(context, listener,
				R.style.auth_dialog, title, 5);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * 选择设备
	 * 
	 * 
	 */
	public interface OnECListListener {
		public void getText(String text, int tab);
	}

}
