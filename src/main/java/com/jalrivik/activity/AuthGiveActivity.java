/*
 * Collects a card-type choice for an administrator transfer and forwards it. initData reads the
 * two AuthPepBean records and the package and room names from the intent. The three image views
 * act as a single-choice group that sets cardtype. Submit passes everything, plus the chosen type,
 * to AuthGiveShowActivity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ToastUtil;

public class AuthGiveActivity extends UIActivity implements View.OnClickListener {
	private ImageView img_yez,img_zuk,img_banl;
	private RelativeLayout rel_yez;
	private AuthPepBean authPep,myAuthPep;
	/**
	 * Default -1 when the extra is missing; only the value 1 changes anything, by hiding the
	 * rel_yez row.
	 */
	private int  roomuser = -1;
	/**
	 * -1 means nothing is chosen yet, and submit is refused until a choice is made. img_yez sets
	 * 4, img_banl sets 0 and img_zuk sets 5.
	 */
	private int  cardtype = -1;
	private String  roomname = "";
	private String  lockpackageName = "";
	/**
	 * Holds the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static AuthGiveActivity ins;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_give);
		ins =this;
		initView();
		initData();
	}
	private void initView(){
		TextView tv_title = (TextView) findViewById(R.id.text_title);
		tv_title.setText("管理员转让");
		findViewById(R.id.linear_left).setOnClickListener(this);
		rel_yez = (RelativeLayout) findViewById(R.id.rel_yez);
		img_yez = (ImageView) findViewById(R.id.img_yez);
		img_zuk = (ImageView) findViewById(R.id.img_zuk);
		img_banl = (ImageView) findViewById(R.id.img_banl);
		img_yez.setOnClickListener(this);
		img_zuk.setOnClickListener(this);
		img_banl.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null && bundle.containsKey("authPep")){
			authPep = (AuthPepBean) bundle.getSerializable("authPep");
		}
		if(bundle !=null && bundle.containsKey("myAuthPep")){
			myAuthPep = (AuthPepBean) bundle.getSerializable("myAuthPep");
		}
		if(bundle !=null && bundle.containsKey("lockpackageName")){
			lockpackageName = bundle.getString("lockpackageName") ;
		}
		if(bundle !=null && bundle.containsKey("roomname")){
			roomname = bundle.getString("roomname") ;
		}
		if(bundle !=null && bundle.containsKey("roomuser")){
			roomuser = bundle.getInt("roomuser") ;
		}
		
		// Hiding rel_yez when roomuser is 1 removes the option that would set cardtype 4.
		if(roomuser ==1){
			rel_yez.setVisibility(View.GONE);
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.img_yez:
			// Resetting all three backgrounds first ensures only the tapped option shows as
			// chosen.
			setImageBG();
			cardtype =4;
			img_yez.setBackgroundResource(R.mipmap.lock_group_choosed);
			break;
		case R.id.img_banl:
			setImageBG();
			cardtype =0;
			img_banl.setBackgroundResource(R.mipmap.lock_group_choosed);
			break;
		case R.id.img_zuk:
			setImageBG();
			cardtype =5;
			img_zuk.setBackgroundResource(R.mipmap.lock_group_choosed);
			break;
		case R.id.btn_submit:
			if(cardtype ==-1){
				ToastUtil.MyToast(mContext, "请选择变更为的卡");
				return ;
			}
			// roomuser is used only on this screen; the other extras are passed through unchanged,
			// with cardtype added.
			Intent intent = new Intent(mContext,AuthGiveShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("myAuthPep", myAuthPep);
			bundle.putSerializable("authPep", authPep);
			bundle.putInt("cardtype", cardtype);
			bundle.putString("lockpackageName", lockpackageName);
			bundle.putString("roomname", roomname);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	
	private void setImageBG(){
		img_yez.setBackgroundResource(R.mipmap.lock_group_nochoose);
		img_zuk.setBackgroundResource(R.mipmap.lock_group_nochoose);
		img_banl.setBackgroundResource(R.mipmap.lock_group_nochoose);
	}
	
	
	
}
