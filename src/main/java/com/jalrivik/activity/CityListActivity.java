/*
 * Lists every city read from the bundled `province_data.xml`. The SAX handler's provinces are
 * flattened into `CityBean`s, sorted, and shown under a header button that holds the caller's
 * current city. A letter bar scrolls to the first city whose pinyin starts with the touched
 * letter. A pick is not returned as a result: it is written straight into static fields of
 * `ChangeCityActivity` (`tab` 1) or `LockShowMapActivity` (`tab` 2), and then the screen finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.CityAdapter;
import com.jalrivik.model.CityBean;
import com.jalrivik.model.CityModel;
import com.jalrivik.model.ProvinceModel;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.AreaXmlHandler;
import com.jalrivik.ui.views.QuickindexBar;
import com.jalrivik.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 城市列表界面
 */
public class CityListActivity extends UIActivity implements View.OnClickListener{

	private Context mContext;
	TextView title_text,tv_zimu;
	private LinearLayout linear_left;
	ListView lv_maillist;
	private QuickindexBar slideBar;  //自定义字母滑动控件
	private Handler handler;
	private Button btn_city;
	private View view;   //ListView头部布局	
	private CityAdapter cityAdapter;
	/**
	 * Filled once by `initProvinceDatas`, then sorted in place before the adapter is refreshed.
	 */
	ArrayList<CityBean> citys = new ArrayList<CityBean>();
	private String city="";
	private int tab=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		mContext = this;
		initView();
		initData();
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择城市");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);	
		lv_maillist = (ListView) findViewById(R.id.lv_maillist);
		cityAdapter = new CityAdapter(citys, mContext);
		lv_maillist.setAdapter(cityAdapter);
		lv_maillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, so data rows sit one position later. For example,
				// position 3 maps to `citys.get(2)`. With any `tab` other than 1 or 2 a row tap
				// just closes the screen.
				if (position != 0) {
					if(tab==1){  //修改城市页面
						ChangeCityActivity.text_city.setText(citys.get(position-1).getName());
					}else if(tab==2){  //主页定位服务
						LockShowMapActivity.city=citys.get(position-1).getName();
						LockShowMapActivity.update=true;
					}
					((Activity) mContext).finish();
				}
			}
		});
		tv_zimu = (TextView) findViewById(R.id.tv_zimu);
		handler = new Handler();
		slideBar = (QuickindexBar) findViewById(R.id.slideBar);
		slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {
			@Override
			public void onBack(String word) {
				showZimu(word);
				for (int i = 0; i < citys.size(); i++) {
					// Expects every pinyin to be non-empty, or `substring` throws. Header rows are
					// added to the index because `setSelection` counts them. If no city matches
					// the letter, the list does not move.
					if (citys.get(i).getPinyin().substring(0, 1).equals(word)) {
						lv_maillist.setSelection(i + lv_maillist.getHeaderViewsCount()); // 直接跳转到指定位置
						break;
					}
				}
			}
		});
		
		// Inflated without a parent and added as the list header before any data arrives, which
		// shifts every row position by one.
		view=LayoutInflater.from(mContext).inflate(R.layout.listview_header_city, null,false);	
		btn_city = (Button) view.findViewById(R.id.btn_city);
		lv_maillist.addHeaderView(view);
		btn_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cityName=btn_city.getText().toString();
				if(tab==1){  //修改城市页面
					// Writes the text only when it differs from what the other screen already
					// shows.
					if(!cityName.equals(ChangeCityActivity.text_city.getText().toString())){
						ChangeCityActivity.text_city.setText(cityName);
					}
				}else if(tab==2){  //主页定位服务
					LockShowMapActivity.city=cityName;
					LockShowMapActivity.update=true;
				}
				((Activity) mContext).finish();
			}
		});
	}
	
	private void initData(){	
		Bundle bundle =  getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("city")){
				city =bundle.getString("city");
				// The header button is hidden for an empty city or the "城市" placeholder. If the
				// `city` extra is absent, the button keeps its layout default.
				if(StringUtils.isEmpty(city)||city.equals("城市")){
					btn_city.setVisibility(View.GONE);
				}else{
					btn_city.setText(city);
					btn_city.setVisibility(View.VISIBLE);
				}
			}
		}
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			if (bundle1.containsKey("tab")) {
				tab = bundle1.getInt("tab");
			}
		}
		
		initProvinceDatas();
		// Sorted using `CityBean`'s natural ordering. The letter-bar search assumes this order so
		// that the first match is the start of that letter's group.
		Collections.sort(citys);
		cityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 解析省市区的XML数据
	 */
	protected void initProvinceDatas(){
		AssetManager asset = getAssets();
		try {
			// Any `Throwable` while reading or parsing is caught, so the list keeps only the
			// cities added before the failure.
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			AreaXmlHandler handler = new AreaXmlHandler();
			parser.parse(input, handler);
			input.close();
			List<ProvinceModel> provinceList = handler.getDataList();
			for(int i=0;i<provinceList.size();i++){
				List<CityModel> cityList =provinceList.get(i).getCityList();
				for(int j=0;j<cityList.size();j++){
					citys.add(new CityBean(cityList.get(j).getName()));
				}
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示字母的方法
	 * */
	void showZimu(String word){
		tv_zimu.setVisibility(View.VISIBLE);
		tv_zimu.setText(word);
		// 延时1.5秒后隐藏字母
		handler.removeCallbacksAndMessages(null);   //移除所有消息和回调
		handler.postDelayed(new Runnable() {
			public void run() {
				tv_zimu.setVisibility(View.GONE);
			}
		}, 1500);
	}

	/**响应点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);	
			((Activity) mContext).finish();
			break;
		}
	}	
}
