/*
 * Shows ten statistics chart fragments as swipeable pages of a ViewPager. The header title can be
 * replaced by an "orgname" extra. onCreate calls initView before initData because initData writes
 * to title_text, and then builds the pager. Pages are grouped as overall statistics, user
 * statistics and unlock statistics, in the fixed order they are added to the list.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.jalrivik.fragment.BarChartAgeFragment;
import com.jalrivik.fragment.BarChartFragment;
import com.jalrivik.fragment.BarChartManyFragment;
import com.jalrivik.fragment.BarChartProvinceFragment;
import com.jalrivik.fragment.BarChartRoomFragment;
import com.jalrivik.fragment.ChartFragmentPagerAdapter;
import com.jalrivik.fragment.LineChartDayFragment;
import com.jalrivik.fragment.LineChartMonthFragment;
import com.jalrivik.fragment.PieChartRoomFragment;
import com.jalrivik.fragment.PieChartSexFragment;
import com.jalrivik.fragment.TableChartOrgFragment;
import com.jalrivik.ui.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class ChartViewActivity extends UIActivity implements OnClickListener{
	private static final String TAG="ChartViewActivity";
	
	private TextView title_text;
	private LinearLayout linear_left;
	
	private ViewPager mViewPagerChart;
	private ChartFragmentPagerAdapter mAdapter;//适配器
	/**
	 * The list order is the page index. Pages 0–2 are the overall table, bar and multi-variable
	 * charts, 3–5 are user province, age and sex, and 6–9 are unlock day, month, room pie and room
	 * bar.
	 */
	private List<Fragment> fragmentList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart_view);
		initView();
		initData();
		// A new set of ten fragment instances is built on every onCreate.
		initViewPager();
	}
	

	private void initView(){
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("统计分析");
		linear_left=(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("orgname")) {
			String orgname = bundle.getString("orgname");
			// Replaces the default "统计分析" title only when the extra is present.
			title_text.setText(orgname);
		}
	}
	
	private void initViewPager(){
		mViewPagerChart = (ViewPager) findViewById(R.id.vp_chartview);
		fragmentList=new ArrayList<Fragment>();
		//全局统计
		TableChartOrgFragment globle_table=new TableChartOrgFragment();//全局统计（表格）
		fragmentList.add(globle_table);
		BarChartFragment globle_bar=new BarChartFragment();//全局统计（柱状图）
		fragmentList.add(globle_bar);
		BarChartManyFragment globle_many=new BarChartManyFragment();//全局统计（多变量）
		fragmentList.add(globle_many);
		//用户统计分析
		BarChartProvinceFragment userProvince=new BarChartProvinceFragment();//用户统计分析（省份）
		fragmentList.add(userProvince);
		BarChartAgeFragment userAge=new BarChartAgeFragment();//用户统计分析（年龄）
		fragmentList.add(userAge);
		PieChartSexFragment userSex=new PieChartSexFragment();//用户统计分析（性别）
		fragmentList.add(userSex);
		//开锁统计分析
		LineChartDayFragment openTime=new LineChartDayFragment();//开锁统计分析（时间，天）
		fragmentList.add(openTime);
		LineChartMonthFragment openTimeMonth=new LineChartMonthFragment();//开锁统计分析（时间，月）
		fragmentList.add(openTimeMonth);
		PieChartRoomFragment openProvince=new PieChartRoomFragment();//开锁统计分析（地址，饼状图）
		fragmentList.add(openProvince);
		BarChartRoomFragment openProvinceBar=new BarChartRoomFragment();//开锁统计分析（地址，柱状图）
		fragmentList.add(openProvinceBar);
		
		
		// The adapter gets the support FragmentManager and the list, so the page count is the list
		// size, ten.
		mAdapter = new ChartFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mViewPagerChart.setAdapter(mAdapter);
		// Opens on index 0, the organisation table.
		mViewPagerChart.setCurrentItem(0);// 初始页面
		mViewPagerChart.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;

		// Clicks on any other view are ignored.
		default:
			break;
		}
	}
	
	/**
	 * All three callbacks have empty bodies, so scrolling and page selection trigger no work in
	 * this activity.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
}
