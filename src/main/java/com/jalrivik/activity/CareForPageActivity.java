/*
 * Shows one of three person lists, chosen by the "tab" extra (0, 1 or 2), and lets the user
 * search, page, open, delete and set care periods for entries. httpValue is the single list
 * loader: onResume, the search icon, the IME search key, each text change and scrolling to the end
 * all call it after adjusting countPage. The flags isConfict and finish, plus countPage,
 * recordsList and itemRecords, are shared between those callers and the network callbacks.
 * Deletions go through PersonVipPresenter and come back via CallBackSuccess, which reloads the
 * list.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.faceQuery.CareForPageAdapter;
import com.jalrivik.model.VipAllFollowBean;
import com.jalrivik.model.VipCaptureRecordBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.person.IBaseView;
import com.jalrivik.person.PersonVipPresenter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.customView.BaseEditText;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareForPageActivity extends UIActivity implements View.OnClickListener,TextWatcher, IBaseView {
    private BaseEditText edit_searchlock;
    private ListView mListView;
    private Button btn_left;
    private Button btn_right;
    private LinearLayout linear_right;
    private TextView text_title;
    /**
     * countPage is 1-based and is sent as "page"; pageSize rows are requested per page, and a full
     * page of 1000 is what allows the next page to be fetched.
     */
    private int countPage = 1,pageSize = 1000;
    /**
     * isConfict true means httpValue skips the loading dialog (scroll paging shows the footer
     * instead); finish is false while a list request is in flight and blocks further scroll
     * paging.
     */
    private boolean isConfict = false,finish = true;
    private String orgId = "";
    private List<VipAllFollowBean.RecordsBean> recordsList = new ArrayList<>();
    private TextView img_search;
    private CareForPageAdapter adapter;
    private String beforeText, keyword;
    private TextView showFooterView;
    private APIService httpObject = retrofitUtil.getService2();
    private int tab;
    private PersonVipPresenter person;
    private VipAllFollowBean vipAllFollowBean;
    private int weight;
    private ImageView imageTriangle;
    private TextView tvAll,tvCurrent,tvTime01, tvTime02,tvTime03;
    private PopupWindowUtil popupWindow;
    /**
     * Care period in milliseconds picked from the popup; 0 means nothing chosen yet, and
     * httpUpdateTime refuses to send then.
     */
    private long selectTime = 0;
    /**
     * Row the user last tapped or acted on; delete and care-period update both read personId from
     * it, so it must be set before either runs.
     */
    private VipAllFollowBean.RecordsBean itemRecords;
    /**
     * Derived from tab in httpValue ("1", "2" or "3") and reused by httpTotalValue, so that query
     * uses the value from the most recent list load.
     */
    String vipType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_for_page);
        initView();
        initdData();
    }

    //用于网络获取数量变化
    private String page="1";
    /**
     * Fixed page, size and start time sent by httpTotalValue; only the end time is computed at
     * runtime.
     */
    private String size="3";
    private String startTime="2020-01-01 12:00:00";

    @Override
    protected void onResume() {
        // Runs after onCreate too, so this is the first load as well as the refresh on returning
        // from the add or detail screens; it reloads whatever page countPage currently holds.
        super.onResume();
        httpValue();//刷新列表

    }

    private void initView() {
        edit_searchlock = (BaseEditText) findViewById(R.id.edit_searchlock);
        mListView = findViewById(R.id.mListView);
        btn_left =  findViewById(R.id.btn_left);
        linear_right = findViewById(R.id.linear_right);
        btn_right = findViewById(R.id.btn_right);
        text_title = findViewById(R.id.text_title);
        img_search = findViewById(R.id.img_search);
        imageTriangle = findViewById(R.id.imageTriangle);
        showFooterView = findViewById(R.id.showFooterView);
    }

    private String endTime;
    private void initdData() {
        // Current time is turned into seconds before formatting, for example 1,700,000,000,123 ms
        // becomes 1,700,000,000, which fits in an int.
        endTime = DateUtil.formatDateTime((int)(DateUtil.getCurrentTimeMillis()/1000));
        SharedPreferences resultSp = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // An empty orgId is sent as-is when the stored value is missing.
        orgId = resultSp.getString("neworgId", "");

        person = new PersonVipPresenter(mContext,this,retrofitUtil);
        Bundle bundle = this.getIntent().getExtras();
        // Without a "tab" extra the field keeps its default 0, so the screen behaves as the first
        // list.
        if (bundle != null && bundle.containsKey("tab")){
            tab = bundle.getInt("tab",0);
        }

        if(tab == 0){
            text_title.setText("关注人员");
        }else if(tab == 1){
            text_title.setText("关爱人员");
        }else if(tab == 2){
            text_title.setText("特殊人员");

        }
        linear_right.setVisibility(View.VISIBLE);
        linear_right.setOnClickListener(this);
        btn_right.setBackground(getResources().getDrawable(R.mipmap.icon_face_add));
        btn_left.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // listener and onScrollChangeListener are field initializers, so they already exist when
        // they are handed to the adapter and list here.
        adapter = new CareForPageAdapter(this,listener,recordsList,tab);
        edit_searchlock.addTextChangedListener(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(onScrollChangeListener);
        edit_searchlock.setOnEditorActionListener(onEditorActionListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean  isgzry = tab == 0;//关注人员
                boolean  isgarry = tab == 1; //关爱人员
                // Only tabs 0 and 1 open the detail screen; rows on tab 2 ignore clicks.
                if(isgzry | isgarry){
                    // position indexes recordsList directly, which holds because the adapter is
                    // given this same list after every load.
                    itemRecords = recordsList.get(position);
                    String personId = recordsList.get(position).personId;
                    Intent intent  = new Intent(mContext, CarePersonImageActivity.class);
                    intent.putExtra("personId",personId);
                    intent.putExtra("tab",tab);
                    startActivity(intent);
                }
            }
        });
    }

    private VipCaptureRecordBean datas;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // finish() here is the Activity method, not the boolean field of the same name.
                finish();
                break;

            case R.id.img_search:
                // A search restarts paging from page 1 and scrolls to the top so page-1 results
                // replace the rows.
                countPage = 1;
                mListView.setSelection(0);
                httpValue();
                break;

            case R.id.linear_right:
                Intent intent  = new Intent(mContext, AddCarePersonActivity.class);
                intent.putExtra("tab",tab);
                startActivity(intent);
                break;

            case R.id.tvTime01:
                popupWindow.dismiss();
                // The three choices are 600000 ms (10 minutes), 1800000 ms (30 minutes) and
                // 259200000 ms (3 days).
                selectTime = 600000L;
                httpUpdateTime();
                break;

            case R.id.tvTime02:
                popupWindow.dismiss();
                selectTime = 1800000L;
                httpUpdateTime();
                break;

            case R.id.tvTime03:
                popupWindow.dismiss();
                selectTime = 259200000L;
                httpUpdateTime();
                break;
        }
    }


    private void httpUpdateTime() {
        // Guards against sending a period before any option was picked.
        if(selectTime == 0){
            ToastUtil.MyToast(mContext, "请选择关爱时间");
            return;
        }
        DialogUtil.showLoadingDialog(mContext);
        Map map = new HashMap<>();
        String paramsPersonId = itemRecords.personId;
        String personId = TextUtils.isEmpty(paramsPersonId) ? "" : paramsPersonId;
        long careTime = selectTime;
        map.put("personId", personId);
        // The update always sends vipType "2", matching the only tab (1) whose rows open this
        // popup.
        map.put("vipType", "2");
        // The period goes out as a millisecond string, e.g. "1800000" for the 30-minute option.
        map.put("carePeriod",careTime + "");
        DialogUtil.showLoadingDialog(mContext);
        httpObject.updateCarePeriod(map).enqueue(new CommonCallback02<Object>() {
            @Override
            public void onSuccess(HttpResult02<Object> result) {
                ToastUtil.MyToast(mContext, "修改成功");
                // Reloads the list so the new period appears in the rows.
                httpValue();
            }
            @Override
            public void onError(HttpResult02<Object> result) {
                super.onError(result);
                ToastUtil.MyToast(mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int errCode) {
                super.onFinalFail(errCode);
                ToastUtil.MyToast(mContext, errCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }

    AbsListView.OnScrollListener onScrollChangeListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItemCount) {
            // Index just past the last visible row; equal to totalItemCount only when the list is
            // scrolled to its end.
            int itemPosition = firstItem + visibleItemCount;
            try {
                int pageNow = itemPosition / pageSize;
                // Example: with countPage 1 and 1000 rows, reaching row 1000 gives pageNow 1 (1000
                // / 1000), which passes; finish stops a second request while one is running.
                if (itemPosition == totalItemCount && pageNow <= countPage && finish) {
                    // Only a full last page triggers paging: 40 rows on page 1 is less than 1000,
                    // so no further request is made; an empty list never passes either.
                    if (recordsList.size() >= pageSize * countPage) {
                        // Suppresses the loading dialog so the footer alone signals the page load.
                        isConfict = true;
                        showFooterView.setVisibility(View.VISIBLE);
                        countPage++;
                        httpValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    CareForPageAdapter.OnHouseHoidClickListener listener = new CareForPageAdapter.OnHouseHoidClickListener() {
        @Override
        public void getText(int type, int postion) {
            // The tapped row is stored first because the dialog and popup callbacks run later and
            // read itemRecords.
            itemRecords = recordsList.get(postion);
            switch (type) {
                case 1:
                    HintDialog.OnHintClickListener o = new HintDialog.OnHintClickListener() {
                        @Override
                        public void getText(String text, int postion) {
                            if (text == "1") {
                                Map<String, String> map = new HashMap<>();
                                map.put("personId",itemRecords.personId);
                                person.httpDeleteValue(map);
                            }
                        }
                    };
                    // Dialog style code per tab: 23, 24 or 25 for tabs 0, 1 and 2.
                    int hintType = 23;
                    if (tab==0){  // 关注人员
                        hintType = 23;
                    }else  if (tab==1){  // 关爱人员
                        hintType = 24;
                    }else  if (tab==2){  // 特殊人员
                        hintType = 25;
                    }
                    // Confirming the dialog asks the presenter to delete; the reload happens when
                    // CallBackSuccess receives the delete tag.
                    new HintDialog(mContext, o, R.style.auth_dialog,hintType).show();
                    break;
                case 2:
                    // Care periods can only be set on tab 1; type 2 does nothing on the other
                    // tabs.
                    if(tab == 1){  //关爱人员
                        showCareTimePPWindow();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 关注设置关爱时间弹窗
     */
    private void showCareTimePPWindow() {
        // Acts as a toggle: a second trigger while the popup is open just closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View rootView;
        rootView = getLayoutInflater().inflate(R.layout.item_list_time_select, null);
        rootView.findViewById(R.id.tvtitle).setVisibility(View.VISIBLE);
        tvTime01 = rootView.findViewById(R.id.tvTime01);
        tvTime02 = rootView.findViewById(R.id.tvTime02);
        tvTime03 = rootView.findViewById(R.id.tvTime03);
        tvTime01.setOnClickListener(this);
        tvTime02.setOnClickListener(this);
        tvTime03.setOnClickListener(this);
        // Each option's click lands in onClick, which dismisses this popupWindow before sending
        // the update.
        popupWindow = PopupWindowUtil.getBottomPopup(rootView, this);
    }

    // edit监听事件
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    keyword = edit_searchlock.getText().toString().trim();
                    // An empty keyword does nothing here, though the key is still reported as
                    // handled.
                    if (!TextUtils.isEmpty(keyword)) {
                        CommonUtils.hideKeyboard(CareForPageActivity.this);
                        edit_searchlock.clearFocus();
                        countPage = 1;
                        mListView.setSelection(0);
                        httpValue();
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Kept so onTextChanged can skip reloads when the text is unchanged.
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isSame = s.toString().equals(beforeText);
        if (!isSame) {
            countPage = 1;
            mListView.setSelection(0);
            // With isConfict set, httpValue shows no loading dialog.
            isConfict = true;
            httpValue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the list query from tab, the current search text, countPage, pageSize and orgId; the
     * result is merged in onSuccess.
     */
    private void httpValue() {
        if(!isConfict){
            DialogUtil.showLoadingDialog(mContext);
        }
        // Cleared here and set back in the callbacks; while false, onScroll will not request
        // another page.
        finish = false;
        keyword = edit_searchlock.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // tab 0 maps to "1", tab 1 to "2", and any other value to "3".
        if(tab == 0){
            vipType = "1";
        }else if(tab == 1){
            vipType = "2";
        }else{
            vipType = "3";
        }
        map.put("vipType", vipType);
        map.put("keyword", keyword);
        map.put("page", String.valueOf(countPage));
        map.put("size", String.valueOf(pageSize));
        map.put("orgId", orgId);
        httpObject.getAllFollowPerson(map).enqueue(new CommonCallback02<VipAllFollowBean>() {
            @Override
            public void onSuccess(HttpResult02<VipAllFollowBean> result) {
                VipAllFollowBean params = result.getParams();
                List<VipAllFollowBean.RecordsBean> records = params.records;
                // Page 1 replaces the rows and later pages are appended, then the adapter is handed
                // the list. Item clicks index recordsList and must match what the adapter shows.
                if (countPage == 1) recordsList.clear();
                recordsList.addAll(records);
                if (adapter != null) adapter.setData(recordsList);
                showFooterView.setVisibility(View.GONE);
                isConfict = false;
                finish = true;
            }

            @Override
            public void onError(HttpResult02<VipAllFollowBean> result) {
                super.onError(result);
                ToastUtil.MyToast(mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int errCode) {
                super.onFinalFail(errCode);
                ToastUtil.MyToast(mContext, errCode + "：服务器请求失败！");
            }

            // Flags are reset here as well as in onSuccess, and the dialog shown at the start of
            // httpValue is dismissed.
            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                showFooterView.setVisibility(View.GONE);
                isConfict = false;
                finish = true;
                // Unless isSuccess is set, a page above 1 is stepped back, e.g. a failed page 2
                // leaves countPage at 1 so the next scroll to the end asks for page 2 again.
                if (!isSuccess && countPage > 1) countPage--;
            }
        });
    }

    //用于获取最新到的数量
    private int total = 0;
    /**
     * lastTotal is the baseline taken on the first successful count; isFirst marks that the
     * baseline is not set yet.
     */
    private int lastTotal = 0;
    private boolean isFirst = true;
    private Handler handler = new Handler();
    /**
     * Poll interval in milliseconds: 5 * 1000 = 5 seconds.
     */
    private static final int TIME_VALUE = 5*1000;
    private void httpTotalValue() {
        Map<String, String> map = new HashMap<>();
        map.put("vipType", vipType);
        map.put("startDateTime", startTime);
        map.put("endDateTime", endTime);
        map.put("page", page);
        map.put("size", size);
        map.put("personId", "");
        map.put("orgId", orgId);
        httpObject.getCaptureRecord(map).enqueue(new CommonCallback02<VipCaptureRecordBean>() {
            @Override
            public void onSuccess(HttpResult02<VipCaptureRecordBean> result) {
                // A response without params leaves total, lastTotal and the baseline untouched.
                if (result.getParams() == null) return;
                datas = result.getParams();
                total = datas.total;
                // The first result only records the baseline and never shows a toast.
                if(isFirst){
                    lastTotal = total;
                    isFirst = false;
                }else if(total > lastTotal){
                    if(tab == 0){
                        ToastUtil.MyToast(mContext, "重点人员有最新记录");
                    }else if(tab == 1){
                        ToastUtil.MyToast(mContext, "关爱人员有最新记录");
                    }
                }
            }

            @Override
            public void onError(HttpResult02<VipCaptureRecordBean> result) {
                super.onError(result);
                ToastUtil.MyToast(mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int errCode) {
                super.onFinalFail(errCode);
                ToastUtil.MyToast(mContext, errCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }
    /**
     * Each run fetches the count and then re-posts itself after TIME_VALUE, so once posted it
     * repeats every 5 seconds until removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            httpTotalValue();
            handler.postDelayed(runnable, TIME_VALUE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        edit_searchlock.removeTextChangedListener(this);
        edit_searchlock.setOnEditorActionListener(null);
        // Removing pending callbacks before dropping the handler stops the repeating runnable from
        // posting again.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handler = null;
        }
    }
    @Override
    public void CallBackSuccess(String tag, Object baseBean) {
        // "erro" only resets the paging flags and footer so scrolling can request pages again.
        if(tag.equals("erro")){
            showFooterView.setVisibility(View.GONE);
            isConfict = false;
            finish = true;
        } else if(tag.equals("/api/vip/listByOrgId")){
            VipAllFollowBean bean = (VipAllFollowBean) baseBean;
            List<VipAllFollowBean.RecordsBean> records = bean.records;
            if (countPage == 1) {
                // On page 1 an empty result leaves the existing rows in place, because the clear
                // only runs when records are present.
                if(records.size()>0) {
                    //首次加载进来，先移除ondata缓存数据
                    recordsList.clear();
                }
            }
            recordsList.addAll(bean.records);
            if (adapter != null) adapter.setData(recordsList);
            showFooterView.setVisibility(View.GONE);
            isConfict = false;
            finish = true;
        }else if(tag.equals("/api/vip/delete")){
            // After a delete the list is reloaded with the current countPage and search text.
            httpValue();
        }
    }
}
