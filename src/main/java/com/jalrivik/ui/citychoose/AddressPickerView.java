/*
 * A three-level province, city and district picker built from a TabLayout, a title TextView and a
 * RecyclerView that all share one backing list, mRvData. initData parses the province tree from an
 * XML asset and can preselect a saved address by name. Selecting a tab refills mRvData with that
 * level's items. Tapping a row stores the pick, clears the deeper picks and moves to the next tab.
 * A district tap completes the chain, and sure() hands the three names to the registered listener.
 */
package com.jalrivik.ui.citychoose;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AddressModel;
import com.jalrivik.model.CityModel;
import com.jalrivik.model.DistrictModel;
import com.jalrivik.model.ProvinceModel;
import com.jalrivik.ui.AreaXmlHandler;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressPickerView extends RelativeLayout {
    /**
     * Parsed province tree; each province holds its cities and each city holds its districts, and
     * every level is read through these getters.
     */
    private List<ProvinceModel> provinceList;
    private Context mContext;
    private TextView text_title;
    private TabLayout mTabLayout;
    private RecyclerView mRvList;
    private AddressAdapter mAdapter;
    /**
     * Rows currently shown; the adapter reads this list directly, so each change to it is followed
     * by a notify call.
     */
    private List<AddressModel> mRvData;
    private OnAddressPickerSureListener mOnAddressPickerSureListener;

    /**
     * Current pick at each level; a new pick at a shallower level sets the deeper ones back to
     * null.
     */
    private ProvinceModel mSelectProvice;
    private CityModel mSelectCity;
    private DistrictModel mSelectDistrict;

    /**
     * Text and background colours for the highlighted row and for every other row.
     */
    private int defaultSelectedColor = Color.parseColor("#0099FF");
    private int defaultSelectedBgColor = Color.parseColor("#F7F7F7");
    private int defaultUnSelectedColor = Color.parseColor("#303233");
    private int defaultUnSelectedBgColor = Color.parseColor("#ffffff");
    /**
     * Index of each pick within its list, used as the scroll target when that level's tab is
     * shown; a value is reset to 0 when a shallower level is picked again.
     */
    private int mSelectProvicePosition = 0;
    private int mSelectCityPosition = 0;
    private int mSelectDistrictPosition = 0;


    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and starts with one placeholder tab (index 0, the
     * province level) and the province prompt as title. The tab listener is wired before any data
     * exists, so the list stays empty until initData runs.
     */
    private void init(Context context) {
        mContext = context;
        mRvData = new ArrayList<>();
        View rootView = inflate(mContext, R.layout.address_picker_view, this);
        text_title = rootView.findViewById(R.id.text_title);
        text_title.setText("选择省份");
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tlTabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);

        mRvList = rootView.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);
    }

    public void initData(AddressModel addressModel, Context context) {

        try {
            // Parses the province tree from the app's assets with SAX and shows it as the first
            // level; any failure while opening or parsing is only printed.
            InputStream pro = context.getAssets().open("province_data.xml");
            SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            saxParser.parse(pro, handler);
            pro.close();
            provinceList = handler.getDataList();

            // A null or empty result keeps the current rows instead of clearing them.
            if (provinceList != null && !provinceList.isEmpty()) {
                mRvData.clear();
                mRvData.addAll(provinceList);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Without a saved address, the picker stays at the province level.
        if (addressModel == null)
            return;

        // Preselection walks down the tree by exact name match. The loop has no break, so if names
        // repeat, the last match wins. An unmatched name at any level stops the walk with that
        // level's tab open.
        int provincePosition = -1;
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getName().equals(addressModel.getProvince())) {
                provincePosition = i;
            }
        }
        if (provincePosition == -1)
            return;
        mSelectProvicePosition = provincePosition;
        mSelectProvice = provinceList.get(provincePosition);

        // Selecting tab 1 fires tabSelectedListener, which loads this province's cities and
        // scrolls to mSelectCityPosition (still 0 at this point).
        if (mTabLayout.getTabCount() == 1) {
            mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
        }
        mTabLayout.getTabAt(0).setText(mSelectProvice.getName());
        mTabLayout.getTabAt(1).select();
        text_title.setText("选择城市");

        int cityPosition = -1;
        for (int i = 0; i < mSelectProvice.getCityList().size(); i++) {
            if (mSelectProvice.getCityList().get(i).getName().equals(addressModel.getCity())) {
                cityPosition = i;
            }
        }

        if (cityPosition == -1)
            return;
        mSelectCityPosition = cityPosition;
        mSelectCity = mSelectProvice.getCityList().get(cityPosition);

        // Selecting tab 2 lets the listener load this city's districts before the district index
        // is known.
        if (mTabLayout.getTabCount() == 2) {
            mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
        }

        mTabLayout.getTabAt(1).setText(mSelectCity.getName());
        mTabLayout.getTabAt(2).select();
        text_title.setText("选择区/县");


        int districtPosition = -1;
        for (int i = 0; i < mSelectCity.getDistrictList().size(); i++) {
            if (mSelectCity.getDistrictList().get(i).getName().equals(addressModel.getDistrict())) {
                districtPosition = i;
            }
        }

        if (districtPosition == -1)
            return;
        mSelectDistrictPosition = districtPosition;
        mSelectDistrict = mSelectCity.getDistrictList().get(districtPosition);

        mTabLayout.getTabAt(2).setText(mSelectDistrict.getName());
        // Reloads after mSelectDistrict is set so that the rebind highlights the saved district,
        // then scrolls to it; no result is reported here, because sure() is not called.
        mRvData.clear();
        mRvData.addAll(mSelectCity.getDistrictList());
        mAdapter.notifyDataSetChanged();
        mRvList.smoothScrollToPosition(mSelectDistrictPosition);
    }

    /**
     * Reports a result only when all three levels are set; otherwise it shows a toast asking the
     * user to finish the address. With no listener set, a complete pick is simply not reported.
     */
    private void sure() {
        if (mSelectProvice == null || mSelectCity == null || mSelectDistrict == null) {
            Toast.makeText(mContext, "地址还没有选完整哦", Toast.LENGTH_SHORT).show();
        } else {
            if (mOnAddressPickerSureListener != null) {
                AddressModel result = new AddressModel();
                result.setProvince(mSelectProvice.getName());
                result.setCity(mSelectCity.getName());
                result.setDistrict(mSelectDistrict.getName());
                mOnAddressPickerSureListener.onSureClick(result);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the parsed tree when the view leaves the window, so initData must run again before
        // the province tab can be refilled.
        provinceList = null;

    }

    /**
     * Refills mRvData for the newly selected tab. The list is cleared first, so tab 1 or 2 without
     * the needed parent pick shows an empty list plus a toast. Only a change of selection triggers
     * this; reselecting the current tab does nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mRvData.clear();
            int position = tab.getPosition();
            switch (position) {
                case 0:
                    mRvData.addAll(provinceList);
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectProvicePosition);
                    text_title.setText("选择省份");
                    break;
                case 1:
                    if (mSelectProvice != null) {
                        mRvData.addAll(mSelectProvice.getCityList());
                    } else {
                        Toast.makeText(mContext, "请您先选择省份", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectCityPosition);
                    text_title.setText("选择城市");
                    break;
                case 2:
                    if (mSelectProvice != null && mSelectCity != null) {
                        mRvData.addAll(mSelectCity.getDistrictList());
                    } else {
                        Toast.makeText(mContext, "请您先选择省份与城市", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                    text_title.setText("选择区/县");
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Binds the rows of mRvData and handles taps. The tab selected at bind time decides both which
     * row is highlighted and what a tap on a row does.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // Captured for the click listener below. It stays current because each tab switch
            // calls notifyDataSetChanged, which rebinds every row.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            viewHolder.mTitle.setText(mRvData.get(position).getName());
            // Each row is first reset to the unselected look, because a recycled holder may still
            // carry the highlight.
            viewHolder.mTitle.setTextColor(defaultUnSelectedColor);
            viewHolder.mTitle.setBackgroundColor(defaultUnSelectedBgColor);
            viewHolder.img_choose.setVisibility(GONE);
            switch (tabSelectPosition) {
                case 0:
                    // The highlight compares the row with the stored pick using equals; it does
                    // not use the stored index.
                    if (mRvData.get(position) != null && mSelectProvice != null && mRvData.get(position).equals(mSelectProvice)) {
                        viewHolder.mTitle.setTextColor(defaultSelectedColor);
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                        viewHolder.img_choose.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (mRvData.get(position) != null && mSelectCity != null && mRvData.get(position).equals(mSelectCity)) {
                        viewHolder.mTitle.setTextColor(defaultSelectedColor);
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                        viewHolder.img_choose.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    if (mRvData.get(position) != null && mSelectDistrict != null && mRvData.get(position).equals(mSelectDistrict)) {
                        viewHolder.mTitle.setTextColor(defaultSelectedColor);
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                        viewHolder.img_choose.setVisibility(VISIBLE);
                    }
                    break;
            }
            viewHolder.mTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabSelectPosition) {
                        case 0:
                            // Example: tapping the fourth province sets mSelectProvicePosition to
                            // 3 and clears the city and district. The tabs become the province
                            // name plus a placeholder, and selecting tab 1 loads that province's
                            // cities scrolled to 0.
                            mSelectProvice = (ProvinceModel) mRvData.get(position);
                            mSelectCity = null;
                            mSelectDistrict = null;
                            mSelectCityPosition = 0;
                            mSelectDistrictPosition = 0;
                            // Tab 1 is added on the first pick and reset on later picks. Any
                            // district tab left from an earlier pick is removed, so no stale level
                            // stays reachable.
                            if (mTabLayout.getTabCount() == 1) {
                                mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
                            } else {
                                mTabLayout.getTabAt(1).setText("请选择");
                            }
                            if (mTabLayout.getTabCount() == 3) {
                                mTabLayout.removeTabAt(2);
                            }
                            mTabLayout.getTabAt(0).setText(mSelectProvice.getName());
                            mTabLayout.getTabAt(1).select();
                            mSelectProvicePosition = position;
                            text_title.setText("选择城市");
                            break;
                        case 1:
                            // Same pattern one level down: clear the district, add or reset tab 2,
                            // then select it so the listener loads the districts.
                            mSelectCity = (CityModel) mRvData.get(position);
                            mSelectDistrict = null;
                            mSelectDistrictPosition = 0;
                            if (mTabLayout.getTabCount() == 2) {
                                mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
                            } else {
                                mTabLayout.getTabAt(2).setText("请选择");
                            }
                            mTabLayout.getTabAt(1).setText(mSelectCity.getName());
                            mTabLayout.getTabAt(2).select();
                            mSelectCityPosition = position;
                            text_title.setText("选择区/县");
                            break;
                        case 2:
                            // Tab 2 stays selected, so the rows are only rebound to move the
                            // highlight before sure() reports the full address.
                            mSelectDistrict = (DistrictModel) mRvData.get(position);
                            mTabLayout.getTabAt(2).setText(mSelectDistrict.getName());
                            notifyDataSetChanged();
                            mSelectDistrictPosition = position;
                            sure();
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            ImageView img_choose;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.itemTvTitle);
                img_choose = itemView.findViewById(R.id.img_choose);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnAddressPickerSure(OnAddressPickerSureListener onAddressPickerSure) {
        mOnAddressPickerSureListener = onAddressPickerSure;
    }

    /**
     * Receives a new AddressModel that holds the three chosen names.
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(AddressModel result);
    }

}
