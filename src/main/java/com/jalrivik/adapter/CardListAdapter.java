/*
 * Fills a list whose rows are either CsInfo or AuthInfo objects, using one shared layout and
 * switching between its server section and its client section by row type. AuthInfo rows are then
 * shaped by check status, pay type and status, and lock status or lock end time, with card labels
 * from setCardTypeText. Checked AuthInfo rows get a MonthlyClickListener and an
 * ActivationClickListener, which read this adapter's package-visible context to start activities.
 * Image paths for a checked row go to a new ImageAdapter on the row's grid.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;
import com.jalrivik.ui.MyGridView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.UserLoginPrefs;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list; a null list makes getCount and getItemViewType throw.
	 */
	private List items = new ArrayList();
	/**
	 * Package-visible so the click listeners in this package can start activities and show toasts
	 * from it.
	 */
	Context context;
	/**
	 * Reassigned each time a checked AuthInfo row is bound, so it only refers to the grid adapter
	 * built most recently.
	 */
	private ImageAdapter imageAdapter;

	public CardListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position, not the list element, so callers needing the row object must read it
	 * from the list they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 selects the CsInfo branch in getView and 1 the AuthInfo branch; any other element
		// gives -1, and its row is returned unbound.
		Object item = items.get(position);
		if (item instanceof CsInfo) return 0;
		if(item instanceof AuthInfo) return 1;
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Both row types share one layout, so a recycled view keeps the visibilities set for its
		// previous row; each branch below resets the sections it relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list, parent, false);
		}
		LinearLayout lin_server = ViewHolder2.findCachedView(convertView, R.id.lin_server);
		LinearLayout lin_client = ViewHolder2.findCachedView(convertView, R.id.lin_client);

		TextView txt_username = ViewHolder2.findCachedView(convertView, R.id.text_username);
		TextView text_waitconfirmnum = ViewHolder2.findCachedView(convertView, R.id.text_waitconfirmnum);

		TextView text_card3num   = (TextView)ViewHolder2.findCachedView(convertView, R.id.text_card3num);
		TextView text_usernum    = (TextView)ViewHolder2.findCachedView(convertView, R.id.text_usernum);
		TextView text_recordnum  = (TextView)ViewHolder2.findCachedView(convertView, R.id.text_recordnum);

		TextView text_card = ViewHolder2.findCachedView(convertView, R.id.text_card);
		TextView text_address = ViewHolder2.findCachedView(convertView, R.id.text_address);
		MyGridView gv_img = ViewHolder2.findCachedView(convertView, R.id.grid_img_head);
		LinearLayout lin_pay_maney = ViewHolder2.findCachedView(convertView, R.id.lin_pay_maney);
		TextView text_pay_maney = ViewHolder2.findCachedView(convertView, R.id.text_pay_maney);
		LinearLayout lin_locking = ViewHolder2.findCachedView(convertView, R.id.lin_locking);
		ImageView img_locking = ViewHolder2.findCachedView(convertView, R.id.img_locking);
		TextView text_locking = ViewHolder2.findCachedView(convertView, R.id.text_locking);
		TextView text_hint = ViewHolder2.findCachedView(convertView, R.id.text_hint);
		ImageView img_checking = ViewHolder2.findCachedView(convertView,R.id.img_checking);
		ImageView img_fast_check = ViewHolder2.findCachedView(convertView,R.id.img_fast_check);
		ImageView img_realname = ViewHolder2.findCachedView(convertView,R.id.img_realname);
		int type = getItemViewType(position);
		if(type == 0) {
			CsInfo item = (CsInfo) items.get(position);
			lin_server.setVisibility(View.VISIBLE);
			lin_client.setVisibility(View.GONE);
			txt_username.setText(item.getUserName());
			text_waitconfirmnum.setText("待审核："+item.getWaitConfirmNum());
			text_card3num.setText(item.getCard3Num()+"");
			text_usernum.setText(item.getUserNum()+"");
			text_recordnum.setText(item.getRecordNum()+"");
		}else if(type == 1) {
			AuthInfo item = (AuthInfo) items.get(position);
			lin_server.setVisibility(View.GONE);
			lin_client.setVisibility(View.VISIBLE);
			setCardTypeText(item,text_card);
			text_address.setText(item.getAddress()+" "+item.getAddressDetail());
			// Pending: the image grid, pay row and lock row are hidden, and the hint and status
			// icon depend on check type.
			if(item.getCheckStatus() == 0) {//等待审核
				gv_img.setVisibility(View.GONE);
				lin_pay_maney.setVisibility(View.GONE);
				lin_locking.setVisibility(View.GONE);
				img_checking.setVisibility(View.VISIBLE);
				text_hint.setVisibility(View.VISIBLE);
				SharedPreferences sp = UserLoginPrefs.getLoginPrefs(context);
				// A missing certstatus reads as 0, which falls to the not-verified real-name icon
				// below; 2 and 1 pick the other two icons.
				int certstatus = sp.getInt("certstatus", 0);
				if (item.getCheckType() == 1) {
					img_fast_check.setVisibility(View.GONE);
					img_realname.setVisibility(View.VISIBLE);
					text_hint.setText("请耐心等待1~2个工作日");
					if (certstatus == 2) {
						img_realname.setBackgroundResource(R.mipmap.fragment_life_true_realname);
					} else if (certstatus == 1) {
						img_realname.setBackgroundResource(R.mipmap.fragment_life_ing_realname);
					} else {
						img_realname.setBackgroundResource(R.mipmap.fragment_life_false_realname);
					}

				} else {
					img_fast_check.setVisibility(View.VISIBLE);
					img_realname.setVisibility(View.GONE);
					// Either a fast-check image or fast-check info counts as submitted.
					if (StringUtils.isValidString(item.getFastCheckImage()) || StringUtils.isValidString(item.getFastCheckInfo())) {
						img_fast_check.setBackgroundResource(R.mipmap.fragment_life_fast_check);
						text_hint.setText("您的快速审核已提交，正在为您火速审核中");
					} else {
						img_fast_check.setBackgroundResource(R.mipmap.fragment_life_unfast_check);
						text_hint.setText("审核中，请耐心等待1~2个工作日（提交快速审核可以加速通过审核）");
					}
				}
			}else if(item.getCheckStatus() == 1) {//已审核
				text_hint.setVisibility(View.GONE);
				gv_img.setVisibility(View.VISIBLE);
				img_checking.setVisibility(View.GONE);
				img_fast_check.setVisibility(View.GONE);
				img_realname.setVisibility(View.GONE);
				// Pay type 1 hides the pay row. For other types, an unpaid card, or a paid one
				// whose payEndTime in seconds is already past, reads "点击缴费"; a payEndTime equal to
				// the current second still shows "已缴费".
				if(item.getPayType() == 1) {
					lin_pay_maney.setVisibility(View.GONE);
				}else {
					lin_pay_maney.setVisibility(View.VISIBLE);
					if(item.getPayStatus() == 0) {
						text_pay_maney.setText("点击缴费");
					}else {
						long currtime = System.currentTimeMillis() / 1000;
						if (item.getPayEndTime() < (int) currtime) {
							text_pay_maney.setText("点击缴费");
						} else {
							text_pay_maney.setText("已缴费");
						}
					}
				}
				// Lock status 1 always shows the locked icon; otherwise the row stays hidden
				// unless a lock end time is set.
				if(item.getLockStatus() == 1) {
					lin_locking.setVisibility(View.VISIBLE);
					text_locking.setText("锁定");
					img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked2);
				}else {
					lin_locking.setVisibility(View.GONE);
					if(StringUtils.isValidString(item.getLockEndTime())){
						long currtime = System.currentTimeMillis() / 1000;
						int lockendtime = DateUtil.parseDateTimeToTimestamp(item.getLockEndTime());
						// Seconds left are turned into whole hours by integer division. 7200 shows
						// "2h", and under 7200 shows whole minutes, so 2700 shows "45m".
						int lefttime = lockendtime - (int)currtime;
						// An end time already reached shows the same locked state as lock status
						// 1; time still left shows the countdown icon.
						if(lefttime <= 0) {
							lin_locking.setVisibility(View.VISIBLE);
							text_locking.setText("锁定");
							img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked2);
						}else {
							lin_locking.setVisibility(View.VISIBLE);
							long s = lefttime / 60;
							if(lefttime / 3600 > 1) {
								text_locking.setText((lefttime / 3600) + "h");
							}else {
								text_locking.setText(s + "m");
							}
							img_locking.setBackgroundResource(R.mipmap.lock_authlist_locked3);
						}
					}
				}
				// Listeners are attached even when the pay or lock row is hidden, and new ones are
				// made on each bind so a recycled row acts on its current item.
				lin_pay_maney.setOnClickListener(new MonthlyClickListener(this, item));
				lin_locking.setOnClickListener(new ActivationClickListener(this,item));
				String ss = item.getHeadImages();
				if(item.getCheckStatus() == 1) {
					ArrayList<String> imgs = new ArrayList<>();
					if(StringUtils.isValidString(ss)){
						// Comma-separated paths keep at most the first five, so "a,b,c,d,e,f"
						// yields a to e; split drops trailing empty parts, so "a," yields only
						// "a".
						if(ss.contains(",")){
							String[] str = ss.split(",");
							for(int z = 0; z < str.length; z++ ) {
								if(imgs.size() == 5 ) {
									break;
								}
								imgs.add(str[z]);
							}
						}
						else
							imgs.add(ss);
					}else{
						// With no valid string the grid adapter still gets one entry, an empty
						// path.
						imgs.add("");
					}

					this.imageAdapter = new ImageAdapter(imgs, context);
					gv_img.setAdapter(imageAdapter);
					// The grid is disabled and made non-clickable, so it serves only to show the
					// images.
					gv_img.setClickable(false);
					gv_img.setPressed(false);
					gv_img.setEnabled(false);
				}
			}
		}
		return convertView;
	}
	/**
	 * Sets the card label from card type, counting down to endTime for types 7 and 8, then
	 * overrides it with "待审核" when check status is 0.
	 */
	private void setCardTypeText(AuthInfo authinfo, TextView text_card) {
		if (authinfo.getCardType() == 3)
			text_card.setText(context.getString(R.string.card3));
		else if(authinfo.getCardType() == 4)
			text_card.setText("业主卡");
		else if(authinfo.getCardType() == 5)
			text_card.setText("租客卡");
		else if(authinfo.getCardType() == 6)
			text_card.setText("短期卡");
		else if(authinfo.getCardType() == 7) {
			//临时
			long currtime = System.currentTimeMillis() / 1000;
			// Remaining time is counted in whole hours by integer division. 90000 s is 25 h and
			// shows "1天", 7200 s shows "2小时", under 7200 s shows whole minutes, so 2700 s shows
			// "45分钟", and no time left shows "失效".
			int endtime = DateUtil.parseDateTimeToTimestamp(authinfo.getEndTime());
			int timelen = endtime - (int)currtime;
			long s = timelen / 60;
			// Exactly 24 hours left (86400 s) fails the > 24 test and shows "24小时" rather than
			// days.
			if (timelen / 3600 > 24) {
				text_card.setText("临时卡(" + (timelen / 3600) / 24 + "天)");
			} else if(timelen / 3600 > 1){
				text_card.setText("临时卡(" + (timelen / 3600) + "小时)");
			} else if(timelen > 0) {
				text_card.setText("临时卡("+ s +"分钟)");
			}else{
				text_card.setText("临时卡(失效)");
			}
		}else if(authinfo.getCardType() == 8) {
			//单次卡
			long currtime = System.currentTimeMillis() / 1000;
			// Single-use cards use the same thresholds and labels as type 7 above, only with the
			// "单次卡" prefix.
			int endtime = DateUtil.parseDateTimeToTimestamp(authinfo.getEndTime());
			int timelen = endtime - (int)currtime;
			long s = timelen / 60;
			if (timelen / 3600 > 24) {
				text_card.setText("单次卡(" + (timelen / 3600) / 24 + "天)");
			} else if(timelen / 3600 > 1){
				text_card.setText("单次卡(" + (timelen / 3600) + "小时)");
			} else if(timelen > 0) {
				text_card.setText("单次卡("+ s +"分钟)");
			}else{
				text_card.setText("单次卡(失效)");
			}
		}
		else if(authinfo.getCardType() == 9)
			text_card.setText("频次卡");
		else if(authinfo.getCardType() == -1)
			text_card.setText("待审核");
		else
			text_card.setText("");

		// Runs after the type checks, so a pending card of any type, even a timed one, shows
		// "待审核".
		if (authinfo.getCheckStatus() == 0){
			text_card.setText("待审核");
		}
	}

}
