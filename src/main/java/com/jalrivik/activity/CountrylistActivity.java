/*
 * Shows a country picker: a list of countries read from a string array resource, sorted by
 * CountryComparator and indexed by a letter side bar. onCreate wires the views, then the
 * listeners, then fills the list, so the adapter starts empty and is refreshed once getCountryList
 * finishes. Tapping a row writes the country name into RealNameOutActivity's static edit_country
 * field and closes this screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.CountrySortAdapter;
import com.jalrivik.model.CountrySortModel;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.SideBar;
import com.jalrivik.util.CharacterParserUtil;
import com.jalrivik.util.CountryComparator;
import com.jalrivik.util.GetCountryNameSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * @Description: 国家码
 */
public class CountrylistActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "CountrylistActivity";
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left;

    private SideBar sideBar;
    private TextView dialog;
    ListView country_lv_countryList;// 国家码lv
    CountrySortAdapter adapter;// 自定义的适配器
    List<CountrySortModel> mAllCountryList;
    private CountryComparator pinyinComparator;// 国家名排序
    private GetCountryNameSort countryChangeUtil;// 根据汉字获取英文
    private CharacterParserUtil characterParserUtil;// 得到汉语拼音首字母

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrylist);
        mContext = this;
        initView();
        setListener();
        getCountryList();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("选择国籍");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        country_lv_countryList = (ListView) findViewById(R.id.country_lv_list);

        dialog = (TextView) findViewById(R.id.country_dialog);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);

        mAllCountryList = new ArrayList<CountrySortModel>();
        pinyinComparator = new CountryComparator();// 国家名排序
        countryChangeUtil = new GetCountryNameSort();// 根据汉字获取英文
        characterParserUtil = new CharacterParserUtil();// 得到汉语拼音首字符

        // The list is still empty here. It is filled and sorted in getCountryList, which then
        // updates the adapter.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }

    private void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar reports a letter string, and only its first character is looked up,
                // so s must be non-empty. A result of -1 means no country starts with that letter,
                // and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));// 某一个字母首次出现的位置
                if (position != -1)
                    country_lv_countryList.setSelection(position);
            }
        });

        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAllCountryList directly, so this relies on the adapter showing
                // that same sorted list, which updateListView gives it.
                String countryName = mAllCountryList.get(position).countryName;
                String countryNumber = mAllCountryList.get(position).countryNumber;

                // Requires RealNameOutActivity.edit_country to have been set before this screen
                // opens; only the name is handed back.
                RealNameOutActivity.edit_country.setText(countryName);
                finish();
            }
        });
    }

    /**
     * 从资源数组读取国家列表并排序
     */
    private void getCountryList() {
        // 所有的国家数组
        String[] countryNameCodeArray = this.getResources().getStringArray(R.array.country_code_list_ch);

        for (String nameCode : countryNameCodeArray) {
            // Each entry is a name and a number separated by '*'. split takes a regex, so the
            // asterisk is escaped. An entry without '*' throws at strArray[1].
            String[] strArray = nameCode.split("\\*");
            CountrySortModel model = null;
            String firstLetter = null;
            String countryName = strArray[0];
            String countryNumber = strArray[1];

            // The spelling key is stored on the model and is also used to derive its side-bar
            // letter.
            String countrySellingKey = characterParserUtil.getSelling(countryName);
            model = new CountrySortModel(countryName, countryNumber, countrySellingKey);
            firstLetter = countryChangeUtil.getSortLetterBySortKey(countrySellingKey);
            // If no letter can be taken from the spelling key, the raw name is tried instead; the
            // result may still be null.
            if (firstLetter == null) {
                firstLetter = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            model.sortLetters = firstLetter;
            mAllCountryList.add(model);
        }

        // The list is sorted once after all entries are added and then pushed to the adapter, so
        // the rows and the side-bar positions agree.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);

        Log.e(TAG, "changdu" + mAllCountryList.size() + "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity)mContext).finish();
                break;
        }
    }
}
