/*
 * Lets the user set the monthly fee for one or more lock packages passed in the launching intent,
 * then submits it in a single batchSet request. The click handler keeps paytype, monthfee,
 * beneficiary, beneficmobile and isOthers in step with the visible radio-style images and
 * sections. The fee comes from MonthlyFeeDialog. On submit, a beneficiary who is someone else must
 * have a phone number. The tab extra decides which earlier screen is closed or flagged after a
 * successful submit.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MonthlyFeeDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class SetMonthlyActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "SetMonthlyActivity";
	private TextView title_text;
	private LinearLayout linear_left;
	private LinearLayout lin_pep;
	private LinearLayout lin_phone;
	private LinearLayout lin_fee;
	private RelativeLayout rel_free;
	private RelativeLayout rel_monthly;
	private RelativeLayout rel_me;
	private RelativeLayout rel_others;
	private RelativeLayout rel_phone;
	
	private RelativeLayout rel_fee;
	/**
	 * Display field for the chosen fee. Its text carries a unit suffix, so the value sent comes
	 * from monthfee, not from this field.
	 */
	EditText edit_fee;
	
	private ImageView img_free;
	private ImageView img_monthly;
	private ImageView img_me;
	private ImageView img_others;
	/**
	 * This field is public and static. Submit reads it only when isOthers is true.
	 */
	public static EditText edit_phone;
	private Button btn_submit;
	
	Context mContext;
	
	/**
	 * Sent as-is in the lockpackageId param. It stays empty if the intent has no "lockpackageIds"
	 * extra.
	 */
	private String lockpackageIds = "";//锁包id
	/**
	 * Set to the current user id, or to an empty string when the beneficiary is someone else.
	 */
	private String beneficiary = "";//月租费受益人（对应系统标识）
	private String beneficmobile = "";//月租费受益人手机号（对应手机号码）
	private int paytype = 1;//支付类型（1：免费 2：按月）
	String monthfee = "0";//月租费（元）
	
	private boolean isOthers = false;//是否是设置给别人的月租费
	
	/**
	 * Only the values 0 and 1 lead to extra work after a successful submit.
	 */
	int tab = 0;//判断从哪里跳转过来的,0表示从选择锁包(通讯录)界面过来，1表示从锁包界面过来
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_monthly);
		mContext = this;
		
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("设置月租费");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		lin_pep = (LinearLayout) findViewById(R.id.lin_pep);
		lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
		lin_fee = (LinearLayout) findViewById(R.id.lin_fee);
		rel_free = (RelativeLayout) findViewById(R.id.rel_free);
		rel_monthly = (RelativeLayout) findViewById(R.id.rel_monthly);
		rel_me = (RelativeLayout) findViewById(R.id.rel_me);
		rel_others = (RelativeLayout) findViewById(R.id.rel_others);
		rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
		rel_fee = (RelativeLayout) findViewById(R.id.rel_fee);
		rel_free.setOnClickListener(this);
		rel_monthly.setOnClickListener(this);
		rel_me.setOnClickListener(this);
		rel_others.setOnClickListener(this);
		rel_phone.setOnClickListener(this);
		rel_fee.setOnClickListener(this);
		
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_fee = (EditText) findViewById(R.id.edit_fee);
		
		img_free = (ImageView) findViewById(R.id.img_free);
		img_monthly = (ImageView) findViewById(R.id.img_monthly);
		img_me = (ImageView) findViewById(R.id.img_me);
		img_others = (ImageView) findViewById(R.id.img_others);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Each extra is read only if present, so missing extras keep the field defaults.
		if (bundle != null) {
			if (bundle.containsKey("lockpackageIds"))
				lockpackageIds = bundle.getString("lockpackageIds");
		}
		if (bundle != null) {
			if (bundle.containsKey("tab"))
				tab = bundle.getInt("tab");
		}
		
		// The screen opens in the free state, with the current user as beneficiary, matching the
		// defaults of paytype and monthfee.
		img_free.setBackgroundResource(R.mipmap.lock_group_choosed);
		img_monthly.setBackgroundResource(R.mipmap.lock_group_nochoose);
		beneficiary = MainActivity.userId;
		isOthers = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.rel_free://免费
			img_free.setBackgroundResource(R.mipmap.lock_group_choosed);
			img_monthly.setBackgroundResource(R.mipmap.lock_group_nochoose);
			lin_pep.setVisibility(View.GONE);
			lin_phone.setVisibility(View.GONE);
			lin_fee.setVisibility(View.GONE);
			// Switching to free resets every fee and beneficiary field, so values chosen under the
			// monthly option are not sent.
			beneficiary = MainActivity.userId;
			beneficmobile = "";
			paytype = 1; //支付类型
			monthfee = "0"; //支付金额
			
			img_me.setBackgroundResource(R.mipmap.lock_group_choosed);
			img_others.setBackgroundResource(R.mipmap.lock_group_nochoose);
			isOthers = false;
			break;
		case R.id.rel_monthly://月租费
			img_free.setBackgroundResource(R.mipmap.lock_group_nochoose);
			img_monthly.setBackgroundResource(R.mipmap.lock_group_choosed);
			lin_pep.setVisibility(View.VISIBLE);
			lin_fee.setVisibility(View.VISIBLE);
			paytype = 2; //支付类型
			// Choosing monthly resets the fee to 1 and the beneficiary to the current user,
			// whatever was chosen before.
			monthfee = "1"; //支付金额
			edit_fee.setText(monthfee + "元");
			
			img_me.setBackgroundResource(R.mipmap.lock_group_choosed);
			img_others.setBackgroundResource(R.mipmap.lock_group_nochoose);
			lin_phone.setVisibility(View.GONE);
			beneficiary = MainActivity.userId;
			beneficmobile = "";
			isOthers = false;
			break;
		case R.id.rel_me://月租费受益人是自己
			img_me.setBackgroundResource(R.mipmap.lock_group_choosed);
			img_others.setBackgroundResource(R.mipmap.lock_group_nochoose);
			lin_phone.setVisibility(View.GONE);
			beneficiary = MainActivity.userId;
			beneficmobile = "";
			isOthers = false;
			break;
		case R.id.rel_others://月租费受益人是别人
			img_me.setBackgroundResource(R.mipmap.lock_group_nochoose);
			img_others.setBackgroundResource(R.mipmap.lock_group_choosed);
			lin_phone.setVisibility(View.VISIBLE);
			isOthers = true;
			// The beneficiary id is cleared, and only beneficmobile identifies the other person,
			// read from edit_phone at submit time.
			beneficiary = "";
			break;
		case R.id.rel_phone://选择通讯录联系人，添加到列表
			Intent intent = new Intent(mContext,MailListActivity.class);
			Bundle bundle = new Bundle();
			// tab 2 is passed to MailListActivity, which opens the contact list for choosing a
			// beneficiary phone.
			bundle.putInt("tab", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rel_fee://月租费选择，默认为1
			setMonthlyFee();
			break;
		case R.id.btn_submit://提交
			if(isOthers){//月租费受益人是别人
				// The phone is read only at submit, so text typed after choosing someone else is
				// what gets sent. An empty value stops submission with a toast.
				beneficmobile = edit_phone.getText().toString();
				if (!StringUtils.isNotEmpty(beneficmobile)){
					ToastUtil.MyToast(mContext, "月租受益人手机号不能为空！");
					return;
				}
				
				batchSet(lockpackageIds);
			}else{//月租费受益人是自己
				batchSet(lockpackageIds);
			}
		default:
			break;
		}
	}
	
	/**
	 * 月租费设置
	 */
	public void setMonthlyFee(){
		MonthlyFeeDialog.OnMonthlyFeeClickListener listener = new MonthlyFeeDialog.OnMonthlyFeeClickListener() {
			
			@Override
			public void getText(String fee, int tag) {
				// The fee is taken from the dialog's int tag, not from the fee string. For
				// example, tag 3 stores "3" and shows "3元".
				monthfee = String.valueOf(tag);
				edit_fee.setText(monthfee + "元");
			}
		};
		
		MonthlyFeeDialog dialog = new MonthlyFeeDialog(mContext,listener,R.style.auth_dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}
	
	/**
	 * 提交批量设置密钥月租费（锁包月租费）  
	 *  @param lockpackageIds 选择锁包的Id
	 */
	public void batchSet(String lockpackageIds){
		String userId = MainActivity.userId;
		// The grant id is read from a static field on LockGroupActivity and sent as kfgrantid.
		String groupId = LockGroupActivity.lockgrantId;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("kfgrantid", groupId);
		params.put("lockpackageId", lockpackageIds);
		params.put("opuserId", userId);
		params.put("beneficiary", beneficiary);
		params.put("beneficmobile", beneficmobile);
		params.put("paytype", String.valueOf(paytype));
		params.put("monthfee", monthfee);
		
		// The loading dialog is dismissed first in the callback, before the status is checked.
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),"/elockpackagebenefic/batchSet.do",
				new CallBackListener() {
			@Override
			public void onCallBack(String data, ResponseBase response) {
				DialogUtil.dismissDialog();
				
				if (response.statusCode == 200) {
					if (tab == 0) {// 从选择锁包(通讯录)界面过来
						// tab 0 closes the package-picking screen through its static instance. tab
						// 1 instead marks MonthlyActivity for reload.
						ChooseGroupActivity.instance.finish();//将选择锁包界面关闭
						ToastUtil.MyToast(mContext, "批量设置锁包的缴费信息成功！");
					}else if (tab == 1) {// 从锁包界面过来
						MonthlyActivity.isUpdate = true;
						ToastUtil.MyToast(mContext, "设置锁包的缴费信息成功！");
					}
					
					// On success LockGroupActivity is always flagged for reload and this screen
					// closes. On any other status only the server message is shown, and the form
					// stays open.
					LockGroupActivity.isUpdate = true;
					finish();//关闭当前界面
				}else{
					ToastUtil.MyToast(mContext, response.message);
				}
			}
		});
	}
}
