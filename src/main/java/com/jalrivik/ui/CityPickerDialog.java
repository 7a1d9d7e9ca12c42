/*
 * Three linked wheels for choosing a province, city and district, filled from the
 * province_data.xml asset. onCreate runs initViews and then initData; initData parses the XML once
 * into the provinces array and three name-keyed maps, then updateCities fills the city wheel and
 * chains into updateDis for the district wheel. Moving a wheel makes onChanged rebuild the wheels
 * below it, and the chosen district is kept in mCurrentDis. Submit hands only that district name
 * to the listener with type 2, cancel hands an empty string with type 1, and both dismiss.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ArrayWheelAdapter;
import com.jalrivik.model.CityModel;
import com.jalrivik.model.DistrictModel;
import com.jalrivik.model.Province;
import com.jalrivik.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 城市选择框
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private TextView cancelButton;

    private TextView okButton;

    private WheelView prov_WheelView; // 省对象

    private WheelView city_WheelView; // 市对象

    private WheelView dis_WheelView; // 区县对象

    protected String province;

    protected String city;

    protected String[] provinces; // 省数据

    /**
     * Keyed by province name, so two provinces with the same name keep only the city list parsed
     * later.
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>(); // 市数据

    /**
     * Keyed by city name alone, so a city name used under two provinces keeps only the district
     * list parsed last.
     */
    protected Map<String, String[]> disMap = new HashMap<String, String[]>(); // 区县数据

    /**
     * Maps a district name to its zipcode; a repeated district name keeps the last zipcode.
     */
    protected Map<String, String> disCodeMap = new HashMap<String, String>(); // 区县编码
    // 数据

    protected String mCurrentDis = "";

    protected String mCurrentDisCode = "";

    private Context context;

    private OnCityPickListener listener;

    private AssetManager assetManager;

    /**
     * When non-empty, replaces the selected city as the key for the district lookup in updateDis.
     */
    private String dis;

    public CityPickerDialog(Context context, OnCityPickListener listener, int themeResId, AssetManager am, String dis) {
        super(context, themeResId);

        this.context = context;
        this.listener = listener;
        this.assetManager = am;
        this.dis = dis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_city);

        Window window = this.getWindow();
        // The dialog spans the screen width; its height follows the content.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initViews();
        initData();
    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.text_cancel);
        okButton = (TextView) findViewById(R.id.text_submit);
        prov_WheelView = (WheelView) findViewById(R.id.id_province);
        city_WheelView = (WheelView) findViewById(R.id.id_city);
        dis_WheelView = (WheelView) findViewById(R.id.id_district);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        prov_WheelView.addChangingListener(this);
        city_WheelView.addChangingListener(this);
        dis_WheelView.addChangingListener(this);

        // Wheels stop at their ends instead of wrapping around.
        prov_WheelView.setCyclic(false);
        city_WheelView.setCyclic(false);
        dis_WheelView.setCyclic(false);
    }

    private void initData() {

        // Must run first: the province adapter reads provinces, and updateCities reads cityMap.
        initProvinceDatas();

        ArrayWheelAdapter<String> provAdapter = new ArrayWheelAdapter<String>(context, provinces);
        prov_WheelView.setViewAdapter(provAdapter);
        prov_WheelView.setVisibleItems(7);
        city_WheelView.setVisibleItems(7);
        dis_WheelView.setVisibleItems(7);
        updateCities();
    }

    private void updateCities() {
        // 当前的省份
        int pCurrent = prov_WheelView.getCurrentItem();
        // A single blank entry keeps the city wheel non-empty when a province has no cities.
        String[] ary = {""};
        // 当前的城市
        province = provinces[pCurrent];
        String[] cities = cityMap.get(province);
        if (cities == null || cities.length == 0) {
            cities = ary;
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(context, cities);
        city_WheelView.setViewAdapter(cityAdapter);
        // Resets the city wheel to its first entry so an old index can't point past the end of a
        // shorter list.
        city_WheelView.setCurrentItem(0);
        // 当前的地区
        updateDis();
    }

    private void updateDis() {
        int pCurrent = city_WheelView.getCurrentItem();
        String[] ary = {""};

        String[] cities = cityMap.get(province);
        // Falls back to an empty city name when the province has no cities; the index comes from
        // the city wheel, which updateCities has just reset.
        city = (cities == null || cities.length == 0) ? "" : cities[pCurrent];

        // A preset dis overrides the wheel, so the district list always comes from that name
        // whatever city is selected; with dis set, turning the city wheel rebuilds the same
        // district list.
        if (StringUtils.isNotEmpty(dis)) {
            city = dis;
        }

        // 当前的市县
        String[] diss = disMap.get(city);
        if (diss == null || diss.length == 0) {

            diss = ary;
        }
        ArrayWheelAdapter<String> disAdapter = new ArrayWheelAdapter<String>(context, diss);

        dis_WheelView.setViewAdapter(disAdapter);
        dis_WheelView.setCurrentItem(0);

        // The first district, or the blank placeholder when the city has none, becomes the current
        // choice, so submitting without touching the district wheel returns the top entry.
        mCurrentDis = diss[0];

    }

    public interface OnCityPickListener {
        void onCityPicked(String city, int type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                listener.onCityPicked("", 1);
                dismiss();
                break;
            case R.id.text_submit:
                listener.onCityPicked(mCurrentDis, 2);
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel refreshes only what depends on it: province rebuilds cities and districts,
        // city rebuilds districts, district just records the selection.
        if (wheel == prov_WheelView) {
            updateCities();
        } else if (wheel == city_WheelView) {
            updateDis();
        } else if (wheel == dis_WheelView) {
            // Reads the new district and its zipcode from the maps, using the city key set by the
            // last updateDis.
            mCurrentDis = disMap.get(city)[newValue];
            mCurrentDisCode = disCodeMap.get(mCurrentDis);
        }
    }

    /**
     * 解析省市区的XML数据
     */

    protected void initProvinceDatas() {
        try {
            // The parse pushes the whole file through AreaXmlHandler, and the province list is
            // read from the handler afterwards.
            InputStream input = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<Province> provinceList = handler.getProvinces();

            // Seeds province, city and the current district fields with the first entries in the
            // file.
            if (provinceList != null && !provinceList.isEmpty()) {
                province = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    city = cityList.get(0).getName();
                    List<DistrictModel> disList = cityList.get(0).getDistrictList();
                    mCurrentDis = disList.get(0).getName();
                    mCurrentDisCode = disList.get(0).getZipcode();
                }
            }

            // Flattens the tree into an array and maps keyed by name, so later lookups need only
            // the name shown on a wheel.
            provinces = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                provinces[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> disList = cityList.get(j).getDistrictList();
                    String[] disNames = new String[disList.size()];
                    DistrictModel disArray[] = new DistrictModel[disList.size()];
                    for (int k = 0; k < disList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel disModel = new DistrictModel(disList.get(k).getName(), disList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到disCodeMap
                        disCodeMap.put(disList.get(k).getName(), disList.get(k).getZipcode());
                        disArray[k] = disModel;
                        disNames[k] = disModel.getName();
                    }
                    // 市-区/县的数据，保存到disMap
                    disMap.put(cityNames[j], disNames);
                }
                // 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }

        } catch (Throwable e) {
            // Any parse or I/O failure is only printed; the fields keep whatever was filled before
            // the failure.
            e.printStackTrace();
        }

    }

}
