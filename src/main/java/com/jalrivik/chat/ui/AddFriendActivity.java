/*
 * Shows the user's own et number from the "UserLogin" preferences and lists phone contacts that
 * the server matched as users, each with an add button. loadUserAndContacts reads the preferences
 * and then starts AddFriendLoadRunnable on a new thread. requestMatchPage sends the phone numbers
 * of one page of phoneContacts. onResult appends the matched users and lets paging continue. The
 * scroll listener moves page forward when the bottom of the list is reached. A tap on a row with
 * score 3 calls applyFriend, and the insert reply marks that row as added.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.PhoneContact;
import com.jalrivik.model.ChatUser;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.parser.UserSummarySync;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.UserListResponse;
import com.jalrivik.ui.MyListView;
import com.jalrivik.ui.QrCodeDialog;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友页面
 *
 */
public class AddFriendActivity extends BaseActivity implements  View.OnClickListener,ResponseCallback {
	
	/**
	 * The add-friend page shows the user's own et number and opens search or the QR card, then
	 * lists phone contacts that the server matched as users, in pages of pageSize.
	 */
	private  final String TAG = AddFriendActivity.class.getName();
	
	private EaseTitleBar titleBar;
	private TextView etNumberText;   //et号
	private MyListView friendListView; //通讯录好友列表
	private MatchedFriendAdapter adapter;

	/**
	 * Set in loadUserAndContacts; onClick and requestMatchPage read it, so they depend on onCreate
	 * having run first.
	 */
	private SharedPreferences prefs;
	/**
	 * The login account, read before the contact thread starts; readPhoneContacts leaves out the
	 * contact whose cleaned number equals it, so the user is never matched to themself.
	 */
	private String account = "";

	/**
	 * 手机通讯录好友集合
	 */
	List<PhoneContact> phoneContacts = new ArrayList<PhoneContact>();

	/**
	 * Backing list shared with the adapter; onResult only appends to it, so each page's users
	 * follow the earlier pages.
	 */
	private List<ChatUser> matchedFriends = new ArrayList<ChatUser>();

    /**
     * Maps a cleaned phone number to the contact's display name, filled by readPhoneContacts; if
     * two contacts share a number, the name read last wins.
     */
    private Map<String,String> phoneToName = new HashMap<String,String>();

	/**
	 * This flag is cleared while a match request is in flight, so repeated onScroll callbacks
	 * cannot send the same page twice. onResult sets it back when the reply arrives.
	 */
	private boolean hasMore = true;
    private int page = 1;       // 页数
    private int pageSize = 20;  //每页记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_add_friend);
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		etNumberText = (TextView) findViewById(R.id.txt_et_number);
		friendListView = (MyListView) findViewById(R.id.list_phone_contacts);
		// The adapter holds the same matchedFriends list, so adding to that list and calling
		// notifyDataSetChanged is enough to refresh the rows.
		adapter = new MatchedFriendAdapter(this, R.layout.em_row_phone_contact, matchedFriends);
		friendListView.setAdapter(adapter);
		friendListView.resetFooter();
		friendListView.setOnScrollListener(new AddFriendScrollListener());


		titleBar.setTitle( "添加好友" );
		titleBar.setLeftLayoutClickListener(new OnLeftLayoutClickImpl(this));

		titleBar.setRightImageResource( R.mipmap.activation_auth_ewm );
		titleBar.setRightLayoutClickListener(new OnRightLayoutClickImpl(this));
		findViewById(R.id.search_bar_view).setOnClickListener(this);// 搜索
		findViewById(R.id.lin_ewm).setOnClickListener(this);// 展示个人二维码
		// Runs last, after the views it writes to have been found.
		loadUserAndContacts();
	}
	
	/*********** 用户登录信息及通讯录加载*********/
    // 初始化用户登录信息和通知录
	private void loadUserAndContacts() {
		// 读取用户et号
		prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
		etNumberText.setText(prefs.getString("etnum", ""));
		account = prefs.getString("account", "");
        new Thread(new AddFriendLoadRunnable(this)).start();
	}


	/*
	* 读取通讯录好友电话号码
	* */
    final List<PhoneContact> readPhoneContacts(){
    	List<PhoneContact> list = new ArrayList<PhoneContact>();
        ContentResolver resolver = getContentResolver();
        // Queries every contact; for each one, a second query fetches its phone rows, and only the
        // first row is used.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                null,
                null,
                null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhoneContact phoneContact = new PhoneContact();
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                phoneContact.setName(name);
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                // A contact with no phone row is dropped, and so are any numbers after the first.
                if ( phones != null && phones.moveToNext() ){
                    String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The prefix test runs before cleaning, so a number stored as "+86..." or
                    // "(1..." is skipped.
                    if ( phone.startsWith("1") ){
                        // 去除-  和空格
                        phone = phone.replace("-","").replace(" ", "");
                        phoneContact.setPhone(phone);
                        if ( !account.equals(phone)){
                            list.add(phoneContact);
                            phoneToName.put(phone,name);
                        }
                    }
                }
                // The phones cursor is closed for every contact, including one whose query
                // returned no rows.
                if (phones != null) {
                    phones.close();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 请求新的好友列表
     */
    final void requestMatchPage(){
	    // Worked example with pageSize 20: page 2 starts at index 20, and the loop stops at index
	    // 40 or at the end of phoneContacts, joining at most 20 numbers with commas.
	    int index = (page-1)*pageSize;
        String mobiles = "";
        for (; index < phoneContacts.size() && index != page * pageSize ;index++ ){
            PhoneContact contact = phoneContacts.get(index);
            mobiles = StringUtils.isEmpty(mobiles)?contact.getPhone():mobiles+","+contact.getPhone();
        }
        // When the slice is empty, no request goes out, so no reply comes back to reset hasMore or
        // the footer.
        if ( !StringUtils.isEmpty(mobiles)){
            Map<String,String> reqParams = new HashMap<String, String>();
            reqParams.put("mobiles",mobiles);
            reqParams.put("userid", prefs.getString("userId", ""));
            // The reply arrives in onResult with this same path, which is how it is told apart
            // from the apply request.
            ApiClient.request(this, reqParams, new UserSummarySync(), "/friend/apply/matchMobile.do", this);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.search_bar_view:
			startActivity(new Intent(this, SearchActivity.class));
			break;
			
		case R.id.lin_ewm: //显示二维码页面
			// The QR card is built from the same "UserLogin" preferences: headicon, username and
			// etnum.
			String etNum = prefs.getString("username", "");
			String etNumber = prefs.getString("etnum", "");
			String headIcon = prefs.getString("headicon", "");
			
			Map<String,String> userDatas = new HashMap<String,String>();
			userDatas.put("headicon", headIcon);
			userDatas.put("username", etNum);
			userDatas.put("etnum", etNumber);

			new AddFriendListener(this);
            QrCodeDialog dialog = new QrCodeDialog(this,null, R.style.auth_dialog,userDatas);
            dialog.show();

			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The scan text is read from the "result" extra; it is accepted only if it contains
			// "account=" and, after that, "&userId=".
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");// 读取二维码内容
			LogUtil.d(TAG, result);
			String[] str = null;
			if (result.contains("account=")) {
				// str[1] is the text after the first "account=".
				str = result.split("account=", -1);
				String result1 = str[1];
				if (result1.contains("&userId=")) {
					str = result1.split("&userId=");
					// str[0] is the text between "account=" and "&userId="; for
					// "x?account=abc&userId=42" the "userId" extra gets "abc".
					String userId = str[0];
					startActivity(new Intent(this, UserChatDetailsActivity.class).putExtra("userId", userId));
				} else {
					ToastUtils.showToast(AddFriendActivity.this,
							"您的二维码不正确，请使用安居通个人信息的二维码名片！");
				}
			} else {
				ToastUtils.showToast(AddFriendActivity.this, "您的二维码不正确，请使用安居通个人信息的二维码名片！");
			}

		}
	}

	private TextView applyButton;
	private ChatUser selectedContact;
	/*********  申请添加好友 *********/
	private void applyFriend(TextView textView,ChatUser contact){
		// The tapped button and its row are kept in fields so onResult can mark them when the
		// insert reply arrives; a second tap before that replaces them.
		applyButton = textView;
	    this.selectedContact = contact;
		String phone = contact.getPhone();
		LogUtil.i(TAG, "---ApplyToAddFriend()--phone = " + phone);
		SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
		// These locals hide the fields: the request's "account" is the et number, not the login
		// account.
		String account = prefs.getString("etnum", "");

		Map<String,String> params = new HashMap<String,String>();
		params.put("account", account);
		params.put("friend", phone);//被加为好友的手机号
		params.put("remark", "applyfriend");//添加好友固定参数
		// The progress dialog is closed in onResult, on success or failure.
		DialogHelper.showProgress(this);
		BaseParser parser = new BaseParser();
		ApiClient.request(this, params, parser, "/friend/apply/insert.do", this);
	}

	@Override
	public void onResult(String url, BaseResponse response) {
		DialogHelper.dismissProgress();
		if ( response.code == 200 ){
            if ( url.equals("/friend/apply/matchMobile.do") ){
                // 返回好友列表
                UserListResponse userSummaryResponse = (UserListResponse)response;
                // Pages are added in arrival order; nothing here removes users already listed.
                matchedFriends.addAll(userSummaryResponse.getUsers());
                friendListView.resetFooter();
                // Lets the scroll listener request the next page again.
                hasMore = true;
                adapter.notifyDataSetChanged();
            }else if ( url.equals("/friend/apply/insert.do")){
            	applyButton.setText("已添加");
                applyButton.setBackgroundResource(0);
                // Score 2 is the value convert shows as "已添加", so the row stays marked when it is
                // bound again.
                selectedContact.setScore(2);
            }
		} else {
			if ( url.equals("/friend/apply/matchMobile.do") ){
				friendListView.resetFooter();
				hasMore = true;
				// A failed page steps page back so the next scroll retries it; page never drops
				// below 1.
				if ( page > 1 ){
					page --;
				}
			}
			ToastUtils.showToast(AddFriendActivity.this, response.message);
		}
	}

	/**
	 * 匹配好友适配器
	 */
	class MatchedFriendAdapter extends BaseListAdapter<ChatUser> {

		public MatchedFriendAdapter(Context context, int resource, List<ChatUser> datas) {
			super(context, resource, datas);
		}

		@Override
		protected void convert(CommonViewHolder holder, final ChatUser item, int position) {
			TextView accountTextView = (TextView) holder.getView(R.id.account);
			TextView nameView = (TextView) holder.getView(R.id.name);
			final TextView addView = (TextView) holder.getView(R.id.txt_add);
			ImageView avatarView = (ImageView) holder.getView(R.id.avatar);
			EaseUserUtils.setUserAvatar( item.getAvatar() ,avatarView);
			String name = item.getNickname();
			// Falls back to the account when the nickname is empty.
			nameView.setText(StringUtils.isEmpty(name)?item.getAccount():name);
			// phoneToName is keyed by the cleaned phone number, so a name is found only when
			// getPhone() returns that same number. Otherwise the text ends in "null".
			accountTextView.setText("通讯录名：" + phoneToName.get(item.getPhone()));

			// Score 2 shows as added and score 3 as addable; any other score shows "无匹配" and
			// replaces the name with the phone number.
			if ( item.getScore() == 2 ){
				addView.setText("已添加");
                addView.setBackgroundResource(0);
			} else if ( item.getScore() == 3 ){
				addView.setText("添加");
                addView.setBackgroundResource(R.drawable.btn4_shape);
			} else {
				addView.setText("无匹配");
                addView.setBackgroundResource(R.drawable.btn3_shape);
				nameView.setText(item.getPhone());
			}

			// A new listener is set on every bind, because recycled row views would otherwise keep
			// an older item.
			addView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The score is checked at click time, so a row already added or unmatched
					// never sends an apply request.
					if ( item.getScore() == 3 ){
						applyFriend(addView,item);
					}
				}
			});

		}
	}

    /**
     * 匹配好友滚动
     */
	private final class AddFriendScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int lastItem = firstVisibleItem + visibleItemCount;
            int currentPage = lastItem / pageSize;
            //判断是否滚动到底部
            if ( lastItem == totalItemCount && currentPage <= page && hasMore && phoneContacts.size()>= pageSize*page){
                LogUtil.d(TAG, "已经移动到了listview的最后");
                hasMore = false;
                friendListView.showFooter();
                page ++;  //加载下一页
                requestMatchPage();
            }
        }
    }

}
