/*
 * Shows a paged, searchable list of records for the CSBean passed in the Intent, split by a
 * two-button readType toggle with values 0 and 1. Every load goes through httpValue. It sends the
 * grant id, user id, search text, readType and page number, then adds the returned rows to the
 * shared records list that backs the adapter; page 1 replaces the list, and later pages append to
 * it. Text changes, the search button, the keyboard search action, the toggle and a confirmed
 * remark all restart from page 1, while scrolling to the end asks for the next page. requestSeq
 * lets only the newest request update the list and reset the loading flags.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.managerAdapter.RegistrationPhotoAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.RegistrationPhotoBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.customView.BaseEditText;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class RegistrationPhotoActivity extends UIActivity implements View.OnClickListener, TextWatcher {

    private Context mContext;
    private ListView mListView;
    private BaseEditText edit_searchlock;
    private TextView img_search;
    private LinearLayout linera_back;
    private Button btn_l;
    private Button btn_r;
    private TextView showFooterView;
    private CSBean cs;
    /**
     * userId and lockgrantId are set only when the "cs" extra is present, otherwise they stay null
     * in every request; beforeText holds the text before each edit so onTextChanged can ignore
     * edits that change nothing.
     */
    private String userId, lockgrantId, keyword, beforeText;
    /**
     * isConfict marks a background reload (typing or paging) so httpValue skips the blocking
     * loading dialog; onFinal of the newest request clears it.
     */
    private boolean isConfict = false;
    /**
     * countPage is the 1-based page last requested, pageSize is 20 rows per request, and readType
     * is the toggle value sent to both the server and the adapter.
     */
    private int countPage = 1,pageSize = 20, readType = 0;
    private PopupWindowUtil popupWindow;
    private RegistrationPhotoBean data;
    private RegistrationPhotoAdapter adapter;
    /**
     * records accumulates every page loaded so far and is the list the adapter shows, so adapter
     * positions index straight into it.
     */
    private List<RegistrationPhotoBean.RecordsBean> records = new ArrayList<>();
    /**
     * finish is false while a list request is in flight, which stops onScroll from requesting
     * another page.
     */
    private boolean finish = true;
    /**
     * requestSeq counts httpValue calls; each callback compares the number it captured against it
     * to drop responses from superseded requests.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_photo);
        initView();
        initData();
    }

    private void initView(){
        mContext = this;
        mListView = findViewById(R.id.mListView);
        edit_searchlock = findViewById(R.id.edit_searchlock);
        img_search = findViewById(R.id.img_search);
        linera_back = findViewById(R.id.linera_back);
        btn_l = findViewById(R.id.btn_l);
        btn_r = findViewById(R.id.btn_r);
        showFooterView = findViewById(R.id.showFooterView);
    }

    private void initData(){
        img_search.setOnClickListener(this);
        linera_back.setOnClickListener(this);
        btn_l.setOnClickListener(this);
        btn_r.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("cs")) {
            cs = (CSBean) extras.getSerializable("cs");
            userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            lockgrantId = cs.getLockgrantId();
        }

        edit_searchlock.addTextChangedListener(this);
        adapter = new RegistrationPhotoAdapter(this, readType, listener);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(onScrollChangeListener);
        edit_searchlock.setOnEditorActionListener(onEditorActionListener);
        // Initial load of page 1 for readType 0, with the blocking dialog since isConfict is still
        // false.
        httpValue();
    }

    RegistrationPhotoAdapter.OnRegistrationClickListener listener = new RegistrationPhotoAdapter.OnRegistrationClickListener() {
        @Override
        public void getText(int p, int position) {
            // p picks the row action: 1 opens the remark popup for that row, and 2 opens
            // FollowRecordActivity with a UserInfo built from the record plus this screen's
            // lockgrantId; other values do nothing.
            if (p == 1) {
                showPPhint(position);
            }else if (p == 2) {
                RegistrationPhotoBean.RecordsBean bean = records.get(position);
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(bean.userId);
                userInfo.setUsername(bean.userName);
                userInfo.setCertstatus(bean.certStatus);
                userInfo.setCerttype(bean.certType);
                userInfo.setUserimg(bean.userImage);
                userInfo.setMobile(bean.mobile);
                Intent intent = new Intent(mContext,FollowRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                bundle.putString("lockgrantId", lockgrantId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search: // 搜索
                countPage = 1;
                mListView.setSelection(0);
                httpValue();
                break;
            case R.id.linera_back:
                finish();
                break;
            case R.id.btn_l:
                countPage = 1;
                mListView.setSelection(0);
                setValue(0);
                break;
            case R.id.btn_r:
                countPage = 1;
                mListView.setSelection(0);
                setValue(1);
                break;

        }
    }

    private void setValue(int i)
    {
        readType = i;
        // Rows of the previous readType are dropped before the request goes out, so they are not
        // mixed with the new type's page 1.
        records.clear();
        if (i == 0) {
            btn_l.setBackgroundResource(R.drawable.title_shape_left);
            btn_r.setBackgroundResource(R.drawable.title_shape_right);
        }else {
            btn_l.setBackgroundResource(R.drawable.title_shape_left_h);
            btn_r.setBackgroundResource(R.drawable.title_shape_right_h);
        }
        httpValue();
    }

    AbsListView.OnScrollListener onScrollChangeListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int ScrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // i is the first visible position, i1 the number of visible rows and i2 the total item
            // count, so lastVisibleIndex equals i2 exactly when the last row is on screen.
            int lastVisibleIndex = i + i1;// 最后一个Item的位置
            try {
                // s is the number of full pages the visible end covers. For example, with 20 rows
                // from page 1, showing rows 12 to 19 gives lastVisibleIndex 20, equal to i2, and s
                // 1 <= countPage 1; since 20 >= 20*1, page 2 is requested. If page 1 returned only
                // 15 rows, then 15 < 20 and no further page is asked for.
                int s =  lastVisibleIndex/pageSize;
                if (lastVisibleIndex == i2 && (s <= countPage) && finish) {
                    if (records.size()>= pageSize*countPage){
                        // Paging keeps the blocking dialog hidden and shows the footer instead;
                        // countPage is advanced before the call so httpValue requests the next
                        // page.
                        isConfict = true;
                        showFooterView.setVisibility(View.VISIBLE);
                        countPage ++;
                        httpValue();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; empty text triggers no load but still returns
            // true, so the keyboard action counts as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = edit_searchlock.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    CommonUtils.hideKeyboard(RegistrationPhotoActivity.this);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Events whose text equals what beforeTextChanged captured are skipped; every real change
        // restarts from page 1 without the blocking dialog.
        if (!s.toString().equals(beforeText)) {
            countPage = 1;
            mListView.setSelection(0);
            isConfict = true;
            httpValue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 展示弹窗
     */
    private void showPPhint(final int position) {
        // A popup still on screen is dismissed first, so at most one remark dialog is open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        final Button btnNo = view.findViewById(R.id.cancelChange);
        final Button btnYes = view.findViewById(R.id.sure);
        final TextView title = view.findViewById(R.id.tvDialogTitle);
        final TextView hint = view.findViewById(R.id.tvHint);
        final TextView etContent = view.findViewById(R.id.etContent);
        etContent.setVisibility(View.VISIBLE);
        etContent.setHint("请输入备注信息");

        title.setText("提示");
        hint.setVisibility(View.GONE);
        btnNo.setText("取消");
        btnYes.setText("确定");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request; position is the row index captured when the
                // popup was opened.
                popupWindow.dismiss();
                String remark = etContent.getText().toString().trim();
                httpSure(position, remark);
            }
        });
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(view, this, true);
    }

    private void httpSure(int position, String remark) {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("kfGrantId", lockgrantId);
        paraMap.put("userId", userId);
        // The server identifies the row by its readId, read from records at the given position
        // when the remark is confirmed.
        paraMap.put("readId", String.valueOf(records.get(position).readId));
        paraMap.put("remark", remark);
        paraMap = BaseModel.getParam(mContext, paraMap);
        Call<HttpResult<Object>> call = retrofitUtil.getService().sureMark(paraMap);
        call.enqueue(new CommonCallback<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> data) {
                ToastUtil.showToast(data.getMsg());
                countPage = 1;
                mListView.setSelection(0);
                // After a confirmed remark, the list is reloaded from page 1 to show the server's
                // updated state.
                httpValue();
            }

            @Override
            public void onError(HttpResult<Object> result) {
                super.onError(result);
                ToastUtil.showToast("" + result.getMsg());
            }

            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                ToastUtil.MyToast(mContext, code + ":服务器请求失败");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });

    }

    /**
     * 获取数值
     */
    private void httpValue(){
        // Background reloads set isConfict beforehand, so only explicit reloads show the blocking
        // loading dialog.
        if (!isConfict) {
            DialogUtil.showLoadingDialog(mContext);
        }
        finish = false;
        // The sequence number is captured before the call; any later httpValue call increments
        // requestSeq and makes this request's callbacks stale.
        final int seq = ++requestSeq;
        // keyword is re-read from the field on every call, so the search sent matches the
        // displayed text whichever action triggered the load.
        keyword = edit_searchlock.getText().toString().trim();
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("kfGrantId", lockgrantId);
        paraMap.put("userId", userId);
        paraMap.put("search", keyword);
        paraMap.put("readType", String.valueOf(readType));
        paraMap.put("_pageNo", String.valueOf(countPage));
        paraMap.put("_pageSize", String.valueOf(pageSize));
        paraMap = BaseModel.getParam(mContext, paraMap);
        Call<HttpResult<RegistrationPhotoBean>> call = retrofitUtil.getService().listRegistrationPhoto(paraMap);
        call.enqueue(new CommonCallback<RegistrationPhotoBean>() {
            @Override
            public void onSuccess(HttpResult<RegistrationPhotoBean> result) {
                // Stale responses are dropped, so a slow earlier search cannot overwrite the
                // results of a newer one.
                if (seq != requestSeq) {
                    return;
                }
                data = result.getParams();
                data.records.size();
                // Page 1 replaces the list and later pages append: page 1 fills positions 0 to 19,
                // and page 2's rows follow from position 20.
                if (countPage == 1 && records.size() > 0) {
                    records.clear();
                }
                records.addAll(data.records);
                if (adapter != null){
                    // The adapter is handed the same list instance together with the current
                    // readType.
                    adapter.setData(records, readType);
                }
            }

            @Override
            public void onError(HttpResult<RegistrationPhotoBean> result) {
                super.onError(result);
                ToastUtil.showToast("" + result.getMsg());
            }

            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                ToastUtil.MyToast(mContext, code + ":服务器请求失败");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                // Only the newest request resets the flags; a stale one would otherwise set finish
                // to true while a newer request is still running, allowing duplicate page
                // requests.
                if (seq != requestSeq) {
                    return;
                }
                DialogUtil.dismissDialog();
                isConfict = false;
                finish = true;
                showFooterView.setVisibility(View.GONE);
                // When isSuccess is false on a later page, countPage steps back so the next scroll
                // to the end retries that page; a failure on page 3 returns it to 2.
                if (!isSuccess && countPage > 1) {
                    countPage--;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The text watcher and editor listener attached in initData are detached when the activity
        // is destroyed.
        edit_searchlock.removeTextChangedListener(this);
        edit_searchlock.setOnEditorActionListener(null);
    }
}
