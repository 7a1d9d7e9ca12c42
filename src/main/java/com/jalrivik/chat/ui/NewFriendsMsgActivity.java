/*
 * Lists friend requests for the logged-in account and lets the user accept the ones received.
 * loadInvites turns off chat notifications and requests the list, and onResult builds an
 * InviteAdapter from the returned CardInfo items. acceptInvite stores the tapped state button and
 * its card in clickedView and pendingApply, then sends the answer; the answer branch of onResult
 * restyles that stored button, marks the card accepted and reloads contacts. Only one pending
 * answer is tracked, so a second accept before the first reply replaces the stored view and card.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.model.CardInfo;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.parser.FriendRequestSync;
import com.jalrivik.response.AddressListResponse;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.wxue.common.adapter.BaseListAdapter;
import com.wxue.common.adapter.CommonViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新朋友的消息列表界面
 */
public class NewFriendsMsgActivity extends BaseActivity implements ResponseCallback{

    private EaseTitleBar titleBar;
	private ListView listView;
	private LinearLayout hintLayout;
	InviteAdapter inviteAdapter;
	/**
	 * clickedView and pendingApply are set by acceptInvite just before the answer request and are
	 * read when its success arrives; both are null until the first accept.
	 */
	private TextView clickedView;
	private CardInfo pendingApply;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		initViews();
		loadInvites();
	}

	private void initViews()
	{
        titleBar = (EaseTitleBar) findViewById(R.id.new_friends_title_bar);
		listView = (ListView) findViewById(R.id.list);
		hintLayout = (LinearLayout) findViewById(R.id.lin_hint);

        titleBar.setTitle(getString(R.string.em_new_friends));
        titleBar.setLeftLayoutClickListener(new CloseClickListener(this));
		titleBar.setRightImageResource(R.drawable.em_add);
		titleBar.setRightLayoutClickListener(new AddFriendClickListener(this));

		listView.setOnItemClickListener(new FriendItemClickListener(this));

	}
	private void loadInvites(){
		// Chat notifications are switched off when this screen loads its requests.
		ChatManager.getInstance().getNotifyManager().setEnabled(false);

		// The progress dialog is dismissed in onResult whatever the outcome.
		DialogHelper.showProgress(this);
		SharedPreferences userInfoSP = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

		String account = userInfoSP.getString("etnum", "");
		Map<String, String> params = new HashMap<>();
		params.put("account",account);

		ApiClient.request(this, params, new FriendRequestSync(), "/friend/apply/queryApplyByAccount.do", this);
	}

	/**
	 * Two request types share this callback and are told apart by requestType. Each list result
	 * builds a new adapter; a null or empty list shows the hint layout instead.
	 */
	@Override
	public void onResult(String requestType, BaseResponse response) {
		DialogHelper.dismissProgress();

		if(response.code==200) {
			if (requestType.equals("/friend/apply/queryApplyByAccount.do")) {
				AddressListResponse addressListResponse = (AddressListResponse) response;

				inviteAdapter = new InviteAdapter(this, R.layout.em_row_invite_msg, addressListResponse.getAddresses());
				listView.setAdapter(inviteAdapter);

				if(addressListResponse.getAddresses()!=null&&addressListResponse.getAddresses().size()!=0){
					hintLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				else{
					hintLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else if (requestType.equals("/friend/apply/answer.do")) {
				clickedView.setText(R.string.em_agreed_invitation);
				clickedView.setBackgroundResource(0);
				clickedView.setTextColor(Color.parseColor("#666666"));

				pendingApply.setType(1);//接受邀请
				ChatManager.getInstance().fetchContacts((EMValueCallBack) null);//重新加载好友列表
			}
		}else{
			ToastUtils.showToast(NewFriendsMsgActivity.this,response.message);
		}
	}

	/**
	 * Acts only while the button text is exactly "接受"; any other text, such as the text after
	 * acceptance, makes the tap do nothing. The card number is sent as applyid with approvestate
	 * "1".
	 */
	void acceptInvite(TextView tvState,CardInfo card) {
		if(tvState.getText().toString().equals("接受")){
			clickedView=tvState;
			pendingApply=card;

			DialogHelper.showProgress(this);
			Map<String, String> params = new HashMap<>();
			params.put("applyid", card.getCardNo());
			params.put("approvestate","1");//接受

			ApiClient.request(this, params, new BaseParser(), "/friend/apply/answer.do", this);
		}
	}
	/**
	 * Binds each CardInfo to an invite row and draws its state button.
	 */
	class InviteAdapter extends BaseListAdapter<CardInfo>{
		final NewFriendsMsgActivity activity = NewFriendsMsgActivity.this;
		public InviteAdapter(Context context, int resource, List<CardInfo> objects) {
			super(context, resource, objects);}

		@Override
		protected void convert(CommonViewHolder holder, final CardInfo item, int position) {
			// The shown name is the phone field, or the owner field when the phone is empty; the
			// avatar comes from the email field.
			String username = !TextUtils.isEmpty(item.getPhone()) ? item.getPhone() : item.getOwner();
			holder.setText(R.id.name,username);

			ImageView avatarView=holder.getView(R.id.avatar);
			EaseUserUtils.setUserAvatar(item.getEmail(), avatarView);

			TextView button=holder.getView(R.id.user_state);
			// Level 0 marks a received request and any other level a sent one; type 1 means
			// accepted or added, and any other type means pending. That gives four button styles,
			// and only the two pending ones have a filled background.
			if(item.getLevel()==0) {//接收到的邀请
				if(item.getType()==1){//已同意
					button.setText(R.string.em_agreed_invitation);
					button.setBackgroundResource(0);
					button.setTextColor(Color.parseColor("#666666"));
				}
				else {//邀请状态
					button.setText(R.string.em_agree_invitation);
					button.setBackgroundResource(R.drawable.btn4_shape);
					button.setTextColor(Color.WHITE);
				}
			}
			else{//发出的邀请,等待状态
				if(item.getType()==1){//已添加
					button.setText(R.string.em_add_invitation);
					button.setBackgroundResource(0);
					button.setTextColor(Color.parseColor("#666666"));
				}
				else {//邀请状态
					button.setText(R.string.em_adding_invitation);
					button.setBackgroundResource(R.drawable.btn3_shape);
					button.setTextColor(Color.WHITE);
				}
			}

			// The listener is bound again on every convert with this row's button and card, so a
			// recycled row acts on the card it shows now.
			holder.setOnClickListener(R.id.user_state, new FriendActionClickListener(this,button,item));

		}
	}
}
