/*
 * Shows the locks of one AuthInfoBean as swipeable card pages with a row of dot indicators, and
 * opens a map, card settings or timing screen for the lock on the page in view. onCreate runs
 * initView, initData and initViewPager in that order, since the pager needs the views and the
 * authInfo read from the extras. The public static update and setPSW flags are checked and reset
 * in onResume: update rebuilds the pages, and setPSW opens a numeric password dialog or starts the
 * gesture screen depending on authInfo's opentype. A password entered in the dialog goes to
 * setPSW, which posts it and stores it locally on success.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.DepthPageTransformer;
import com.jalrivik.ui.DialogWidget;
import com.jalrivik.ui.PayPasswordView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CradPackActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "CradPackActivity";
	private ImageView img_round_l, img_round_r;
	private Context mContext;
	private List<View> mViews = new ArrayList<View>();
	private PagerAdapter mAdapter;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * Static, so it outlives this activity and is read by every page and click handler; it is
	 * replaced only when an authInfo extra is present.
	 */
	public static AuthInfoBean authInfo = null;
	/**
	 * Flags read and cleared in onResume; setting one before this screen resumes triggers a page
	 * rebuild or the password flow once.
	 */
	public static boolean update = false;
	public static boolean setPSW = false;
	private TextView title_text;
	private LinearLayout linear_left,linear_right2;
	private RequestQueue mQueue;
	private ArrayList<ImageView> portImg = new ArrayList<ImageView>();
	/**
	 * position is the extra forwarded unchanged to SetCradActivity; preSelImgIndex is the
	 * highlighted dot and the page restored when the pager is rebuilt.
	 */
	private int position = 0,preSelImgIndex = 0;
	private LinearLayout ll_focus_indicator_container = null;
	/**
	 * Index of the page in view, used by every click handler to pick the lock from
	 * authInfo.getLocks(), so handlers act on the shown page rather than the page their view
	 * belongs to.
	 */
	private int slidePosition = 0;
	private DialogWidget mDialogWidget; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crad_pack);
		mContext = this;
		// Exceptions from setup are printed and swallowed, so a failure in one step leaves the
		// later steps unrun and the screen partly built.
		try {
			initView();
			initData();
			initViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("卡包");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right2 = (LinearLayout) findViewById(R.id.linear_right2);
		linear_right2.setOnClickListener(this);
		linear_right2.setVisibility(View.VISIBLE);
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		img_round_l = (ImageView) findViewById(R.id.img_round_l);
		img_round_r = (ImageView) findViewById(R.id.img_round_r);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				slidePosition = position;
				// Dots exist only for pages 0 to 10: selecting one greys the previous dot, fills
				// the new one and hides the left marker; page 11 shows img_round_l, and later
				// pages change nothing. E.g. with 13 locks, moving from page 3 to 4 greys dot 3
				// and fills dot 4, while page 12 leaves the dots as they were.
				if(position<11){
					mViewPager.getCurrentItem();
					portImg.get(preSelImgIndex).setImageResource(
							R.drawable.rounding_h);
					portImg.get(position).setImageResource(R.drawable.rounding);
					preSelImgIndex = position;
					img_round_l.setVisibility(View.GONE);
				}else if(position == 11){
					img_round_l.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("authInfo")) {
			// The cast needs the extra to be an AuthInfoBean; any other Serializable throws
			// ClassCastException, which the catch in onCreate absorbs.
			authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
		}	
		if(bundle!=null && bundle.containsKey("position")){
			position = bundle.getInt("position");
		}
		// The queue is created here, stopped in onDestroy and used by setPSW.
		mQueue = Volley.newRequestQueue(mContext);
	}
	private void initViewPager() {
		// A fresh view list is built on each call, so a rebuild from onResume drops the old pages
		// instead of adding to them; one tab02 page is inflated per lock.
		mViews = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		View view1;
		for (int i = 0; i < authInfo.getLocks().size(); i++) {
			view1 = mInflater.inflate(R.layout.tab02, null);
			initTab1(view1, authInfo.getLocks().get(i));

			mViews.add(view1);
		}
		// Dots are drawn only for two or more locks; with a single lock the container stays empty.
		if(authInfo.getLocks().size()>1){
			InitFocusIndicatorContainer(preSelImgIndex);			
		}
		mAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Any exception from looking up or removing the page view is printed and ignored.
				try {
					container.removeView(mViews.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are matched by identity because instantiateItem returns the very view it
				// added.
				return view == object;
			}
			@Override
			public int getCount() {
				return mViews.size();
			}
		};
		mViewPager.setAdapter(mAdapter);
		// Reopens the page whose dot was last highlighted; pages from 11 on never update
		// preSelImgIndex, so a rebuild from there returns to page 10 or earlier.
		mViewPager.setCurrentItem(preSelImgIndex);
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		LogUtil.i(TAG, "**************" + preSelImgIndex);
	}
	private void initTab1(View v, LockInfoBean lockInfoBean) {
		TextView text_orgname = (TextView) v.findViewById(R.id.text_orgname);
		TextView text_orgphone = (TextView) v.findViewById(R.id.text_orgphone);
		TextView text_lockname = (TextView) v.findViewById(R.id.text_lockname);
		TextView text_cardtype = (TextView) v.findViewById(R.id.text_cardtype);
		ImageView img_cardset = (ImageView) v.findViewById(R.id.img_cardset);
		ImageView img_state = (ImageView) v.findViewById(R.id.img_state);
		ImageView img_location = (ImageView) v.findViewById(R.id.img_location);
		ImageView img_locktime = (ImageView) v.findViewById(R.id.img_locktime);
		// Organisation name and contact come from authInfo and are the same on every page; only
		// the lock name and open type vary per lock. A value that fails isValidString leaves the
		// layout's text in place.
		if(StringUtils.isValidString(authInfo.getOrgname())){
			text_orgname.setText(authInfo.getOrgname());	
		}
		if(StringUtils.isValidString(authInfo.getContactway())){
			text_orgphone.setText(authInfo.getContactway());
		}
		if (StringUtils.isValidString(lockInfoBean.getName())) {
			text_lockname.setText(lockInfoBean.getName());
		}
		// Open types 1 to 4 map to shake, numeric code, gesture and face recognition labels; any
		// other value leaves the label untouched.
		if (lockInfoBean.getOpentype() == 1) {
			text_cardtype.setText("摇一摇");
		} else if (lockInfoBean.getOpentype() == 2) {
			text_cardtype.setText("数字密码");
		} else if(lockInfoBean.getOpentype()==3){
			text_cardtype.setText("手势密码");
		}else if(lockInfoBean.getOpentype()==4){
			text_cardtype.setText("人脸识别");
		}
		img_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map screen takes a list, so the lock on the shown page is wrapped in a
				// one-element list.
				ArrayList<LockInfoBean> locks = new ArrayList<LockInfoBean>();
				locks.add(authInfo.getLocks().get(slidePosition));
				Intent map = new Intent(mContext,LockShowMapActivity.class);
				Bundle bundle_location = new Bundle();
				bundle_location.putSerializable("lockInfos", locks);
				map.putExtras(bundle_location);
				startActivity(map);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		img_cardset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent crad = new Intent(mContext,SetCradActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("locks", authInfo.getLocks().get(slidePosition));
				bundle.putInt("position", position);
				bundle.putInt("p", slidePosition);
				// tab 0 here and tab 1 from the title bar's right button are the only difference
				// between the two ways into SetCradActivity.
				bundle.putInt("tab", 0);
				crad.putExtras(bundle);
				startActivity(crad);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});	
		img_locktime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent crad = new Intent(mContext,LockTimingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lockId", authInfo.getLocks().get(slidePosition).getId());
				crad.putExtras(bundle);
				startActivity(crad);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});	
	}
	/**
	 * Previous dots and views are removed first so a repeated call starts from an empty row; each
	 * dot's view id is its index.
	 */
	private void InitFocusIndicatorContainer(int selectedIndex) {
		if (portImg.size() > 0) {
			portImg.clear();
		}
		if (ll_focus_indicator_container.getChildCount() > 0) {
			ll_focus_indicator_container.removeAllViews();
		}
		for (int i = 0; i < authInfo.getLocks().size(); i++) {
			// 遍历子对象，并添加到LinearLayout父对象中
			if(i<11){
				ImageView localImageView = new ImageView(mContext);
				localImageView.setId(i);
				/* 指定缩放类型 */
				ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
				localImageView.setScaleType(localScaleType);
				/* 生成布局实体 */
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				/* 为此对象指定布局实体 */
				localImageView.setLayoutParams(localLayoutParams);
				localImageView.setPadding(5, 5, 5, 5);
				if (i == selectedIndex) {
					localImageView.setImageResource(R.drawable.rounding);
				} else {
					localImageView.setImageResource(R.drawable.rounding_h);
				}
				portImg.add(localImageView);
				ll_focus_indicator_container.addView(localImageView);				
			}else if(i == 11){
				img_round_r.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			return;
		case R.id.linear_right2:
			Intent crad = new Intent(mContext,SetCradActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("locks", authInfo.getLocks().get(slidePosition));
			bundle.putInt("position", position);
			bundle.putInt("p", slidePosition);
			bundle.putInt("tab", 1);
			crad.putExtras(bundle);
			startActivity(crad);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			return;
		default:
			return;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is reset before it is acted on, so the rebuild or password prompt runs once
		// per setting.
		if(update){
			update = false;
			initViewPager();
		}
		if(setPSW){
			setPSW = false;
			// The choice uses the opentype of authInfo as a whole, not of the lock on the shown
			// page; types other than 2 and 3 do nothing.
			if(authInfo.getOpentype() == 2){
				mDialogWidget = new DialogWidget(this,getDecorViewDialog("0"));
				mDialogWidget.show();
			}else if(authInfo.getOpentype() == 3){
				Intent intent = new Intent(mContext,LocusPWActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}
	}
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
	protected View getDecorViewDialog(String tab) {
		return PayPasswordView.getInstance(tab,mContext,new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				setPSW(password);
			}
			@Override
			public void onCancelPay() {
				// Cancel dismisses and drops the dialog; the success path in setPSW does the same
				// after saving.
				mDialogWidget.dismiss();
				mDialogWidget=null;
			}
		}).getView();
	}
	public void setPSW(final String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userlockpwd",password);
		map.put("userId",MainActivity.userId);
		SignatureUtil signture = new SignatureUtil(map,HttpUtil.token);
		String sign = signture.doSignature();
		// sign is added after signing, so the signature covers only userlockpwd and userId, while
		// the whole map, sign included, is sent as the multipart body.
		map.put("sign", sign);
		// the password goes in the POST body, not in the URL
		final String url = HttpUtil.url+ "/etuser/updateyz.do";
		LogUtil.i(TAG, url);
		DialogUtil.showLoadingDialog(mContext);
		MultipartRequest multipartRequest = new MultipartRequest(
				url, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						ToastUtil.MyToast(mContext, "服务器连接失败!");
						DialogUtil.dismissDialog();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						LogUtil.i(TAG, arg0);
						// The loading dialog is closed before parsing, so a JSONException leaves
						// only the printed trace and no message on screen.
						DialogUtil.dismissDialog();
						try {
							JSONObject response = new JSONObject(arg0);
							int statusCode = response.getInt("statusCode");
							if (statusCode == 200) {
								// On a 200 reply the password is stored in the UserLogin
								// preferences with commit, which writes synchronously before the
								// toast shows and the dialog closes.
								SharedPreferences sharedPre=mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);			        
						        SharedPreferences.Editor editor=sharedPre.edit();		        
						        editor.putString("userlockpwd",password);
						        editor.commit();
								ToastUtil.MyToast(mContext, "设置数字密码成功！");
								mDialogWidget.dismiss();
								mDialogWidget = null;
							} else {
								String msg = response.getString("message");
								ToastUtil.MyToast(mContext, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, map);
		// Zero retries means Volley does not send a timed-out update a second time.
		multipartRequest.setRetryPolicy((new DefaultRetryPolicy(
				HttpUtil.timeOut,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
		mQueue.add(multipartRequest);
	}
}
