/*
 * Lists the care persons of the organisation stored in preferences, filtered by keyword and loaded
 * page by page into a ListView. httpValue is the one request path. Typing, the search key, the
 * search button, onResume, reaching the list bottom and a finished delete all end there. Its reply
 * replaces recordsList on page 1 or appends to it on later pages. Two shared flags steer it:
 * isConfict hides the loading dialog for quiet reloads, and finish is false while a request is in
 * flight so scrolling cannot start a second one. Row taps open the person's capture images, the
 * right header button opens the add screen, and deletes go through PersonVipPresenter, which
 * reports back through CallBackSuccess.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.jalrivik.adapter.faceQuery.CareForPageOldManAdapter;
import com.jalrivik.model.VipAllFollowBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.person.IBaseView;
import com.jalrivik.person.PersonVipPresenter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.customView.BaseEditText;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//关爱人员搜索
public class CareForPageOldManActivity extends UIActivity implements View.OnClickListener, TextWatcher, IBaseView {
    private Button btn_left;
    private TextView text_title;
    private ListView mListView = null;
    private CareForPageOldManAdapter adapter;

    private BaseEditText edit_searchlock;
    private String beforeText;
    private PopupWindowUtil popupWindow;
    private ImageView imageTriangle;
    private LinearLayout linear_right;
    private TextView tvAll, tvCurrent, showFooterView, img_search;

    /**
     * Set during field initialisation, so retrofitUtil inherited from UIActivity must be non-null
     * by the time this object is constructed.
     */
    private APIService httpObject = retrofitUtil.getService2();
    /**
     * Rows asked for per page, and also the unit of the bottom-of-list test in onScroll.
     */
    private int pageSize = 1000;
    /**
     * countPage is the 1-based page sent as "page". Searches reset it to 1, scrolling to the
     * bottom raises it, and a failed request lowers it again.
     */
    private int countPage = 1, tab, weight;
    /**
     * isConfict true makes httpValue skip the loading dialog. finish is false from the start of a
     * request until its reply, and onScroll only pages while it is true.
     */
    private boolean isConfict = false, finish = true;
    /**
     * orgId comes from the "neworgId" entry of the "UserLogin" preferences and falls back to an
     * empty string.
     */
    private String keyword, orgId = "";
    private boolean scrollFlag; // 标记是否滑动
    private VipAllFollowBean vipAllFollowBean;
    /**
     * Backing list shared with the adapter and both click handlers, so ListView positions index
     * straight into it.
     */
    private List<VipAllFollowBean.RecordsBean> recordsList = new ArrayList<>();
    private Button btn_right;
    /**
     * Runs deletes; its results arrive in CallBackSuccess because this activity is passed in as
     * the IBaseView.
     */
    PersonVipPresenter person;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_for_page_old_man);
        initView();
        initdData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and again on every return from the add or detail screens, reloading
        // with the current keyword and countPage.
        httpValue();
    }

    private void initView() {
        edit_searchlock = (BaseEditText) findViewById(R.id.edit_searchlock);
        mListView = (ListView) findViewById(R.id.mListView);
        btn_left = (Button) findViewById(R.id.btn_left);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        btn_right = (Button) findViewById(R.id.btn_right);
        text_title = (TextView) findViewById(R.id.text_title);
        img_search = (TextView) findViewById(R.id.img_search);
        imageTriangle = (ImageView) findViewById(R.id.imageTriangle);
        showFooterView = (TextView) findViewById(R.id.showFooterView);
    }


    private void initdData() {
        // Same preference file and key that CarePersonImageActivity reads, so both screens query
        // the same organisation.
        SharedPreferences UserID = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
        orgId = UserID.getString("neworgId", "");
        person = new PersonVipPresenter(mContext, this, retrofitUtil);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            if (bundle.containsKey("tab"))
                tab = bundle.getInt("tab", 0);
        text_title.setText("关爱人员");
        linear_right.setVisibility(View.VISIBLE);
        linear_right.setOnClickListener(this);
        btn_right.setBackground(getResources().getDrawable(R.mipmap.icon_face_add));
        btn_left.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // The adapter receives this same recordsList instance, which onSuccess later fills before
        // calling setData.
        adapter = new CareForPageOldManAdapter(this, listener, recordsList);
        edit_searchlock.addTextChangedListener(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(onScrollChangeListener);
        edit_searchlock.setOnEditorActionListener(onEditorActionListener);
        // The position maps to recordsList because the adapter shows that list. Tab 1 makes
        // CarePersonImageActivity show the care-person title.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipAllFollowBean.RecordsBean itemRecords = recordsList.get(position);
                String personId = itemRecords.personId;
                Intent intent = new Intent(mContext, CarePersonImageActivity.class);
                intent.putExtra("personId", personId);
                intent.putExtra("tab", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回键
                finish();
                break;
            case R.id.linear_right://添加
                Intent intent = new Intent(mContext, AddCarePersonActivity.class);
                intent.putExtra("tab", 1);
                startActivity(intent);
                break;
            case R.id.img_search://查询
                // A button search restarts at page 1 and scrolls to the top, so the reply replaces
                // the list instead of extending it.
                countPage = 1;
                mListView.setSelection(0);
                httpValue();
                break;
        }
    }

    /**
     * Row action callback from the adapter. Only tab 1 is handled, and it asks for confirmation in
     * a HintDialog before deleting.
     */
    CareForPageOldManAdapter.OnHouseHoidClickListener listener = new CareForPageOldManAdapter.OnHouseHoidClickListener() {
        @Override
        public void getText(int tab, int position) {
            VipAllFollowBean.RecordsBean itemRecords = recordsList.get(position);
            if (tab == 1) {
                HintDialog.OnHintClickListener onHintClickListener = new HintDialog.OnHintClickListener() {
                    @Override
                    public void getText(String sting, int id) {
                        // On the "1" answer the row's personId goes to the presenter, and the list
                        // reloads once CallBackSuccess sees the delete tag.
                        if (sting == "1") {
                            Map<String, String> map = new HashMap<>();
                            map.put("personId", itemRecords.personId);
                            person.httpDeleteValue(map);
                        }
                    }
                };
                HintDialog dialog = new HintDialog(mContext, onHintClickListener, R.style.auth_dialog, 23);
                dialog.show();
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Kept so onTextChanged can tell a real edit from a callback that leaves the text
        // unchanged.
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals(beforeText)) {
            // Each edit restarts from page 1. isConfict is set so that typing reloads without
            // flashing the loading dialog.
            countPage = 1;
            mListView.setSelection(0);
            isConfict = true;
            httpValue();
        }
    }

    AbsListView.OnScrollListener onScrollChangeListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index one past the last visible row. It equals totalItemCount only when the bottom
            // row is on screen.
            int last = firstVisibleItem + visibleItemCount;
            try {
                int allPage = last / pageSize;
                // Pages only when the bottom is visible, no request is pending, and last /
                // pageSize has not passed the current page.
                if (last == totalItemCount && allPage <= countPage && finish) {
                    int size = recordsList.size();
                    int count = pageSize * countPage;
                    // A full last page means more rows may exist. Example with pageSize 1000 and
                    // countPage 1: 1000 rows give 1000 >= 1000, so page 2 is requested and the
                    // footer is shown; 640 rows give 640 < 1000, so nothing loads.
                    if (size >= count) {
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

    @Override
    public void afterTextChanged(Editable s) {
    }

    // 用来搜索
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled, and it is consumed even when the keyword is empty,
            // which starts no request.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // httpValue re-reads the keyword itself; here it only blocks an empty search.
                keyword = edit_searchlock.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    CommonUtils.hideKeyboard(CareForPageOldManActivity.this);
                    edit_searchlock.clearFocus();
                    countPage = 1;
                    mListView.setSelection(0);
                    httpValue();
                }
                return true;
            }
            return false;
        }
    };

    // 调用关爱人员查询
    private void httpValue() {
        // Typing and paging set isConfict first, so only the other callers show the dialog.
        if (!isConfict) {
            DialogUtil.showLoadingDialog(mContext);
        }
        // Cleared before the call so onScroll cannot queue another page until onSuccess or onFinal
        // sets it back.
        finish = false;
        keyword = edit_searchlock.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", String.valueOf(countPage));
        map.put("size", String.valueOf(pageSize));
        map.put("orgId", orgId);
        // The callback reads countPage when the reply arrives, and that value decides replace
        // versus append.
        httpObject.getAllFollowPerson(map).enqueue(new CommonCallback02<VipAllFollowBean>() {
            @Override
            public void onSuccess(HttpResult02<VipAllFollowBean> data) {
                VipAllFollowBean followPage = data.getParams();
                List<VipAllFollowBean.RecordsBean> records = followPage.records;
                // Page 1 replaces the list, later pages are appended. recordsList is the list the
                // adapter shows, so item clicks stay in step with it.
                if (countPage == 1 && recordsList.size() > 0) recordsList.clear();
                recordsList.addAll(records);
                if (adapter != null) adapter.setData(recordsList);
                showFooterView.setVisibility(View.GONE);
                isConfict = false;
                finish = true;
            }

            @Override
            public void onError(HttpResult02<VipAllFollowBean> data) {
                super.onError(data);
                ToastUtil.MyToast(mContext, data.getMsg());
            }

            @Override
            public void onFinalFail(int status) {
                super.onFinalFail(status);
                ToastUtil.MyToast(mContext, status + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                // Flags are reset here too, so an error reply leaves paging usable.
                DialogUtil.dismissDialog();
                showFooterView.setVisibility(View.GONE);
                isConfict = false;
                finish = true;
                // When isSuccess is false, a page above 1 steps back. With countPage 2 failing, it
                // returns to 1, and the next bottom scroll asks for page 2 again.
                if (!isSuccess && countPage > 1) countPage--;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the text and editor listeners, so edits delivered after teardown no longer
        // reach httpValue.
        edit_searchlock.removeTextChangedListener(this);
        edit_searchlock.setOnEditorActionListener(null);
    }

    @Override
    public void CallBackSuccess(String tag, Object data) {
        if (tag.equals("erro")) {
            showFooterView.setVisibility(View.GONE);
            isConfict = false;
            finish = true;
        } else if (tag.equals("/api/vip/listByOrgId")) {
            VipAllFollowBean followPage = (VipAllFollowBean) data;
            if(countPage == 1 && recordsList.size()>0) recordsList.clear();
            recordsList.addAll(followPage.records);
            if (adapter != null) adapter.setData(recordsList);
            showFooterView.setVisibility(View.GONE);
            isConfict = false;
            finish = true;
        } else if (tag.equals("/api/vip/delete")) {
            httpValue();
        }
    }
}
