/*
 * Lists the residents linked to one access grant, page by page, filtered by a search keyword and
 * by a current-binding or all-bindings choice. A search tap, an IME search, a text change or a
 * filter choice in the popup resets countPage, and a scroll to the end advances it; each then
 * calls httpValue, which sends the roomList request. Its callback fills the shared userRoomList,
 * which both the adapter and the row-click listener read. requestSeq, finish and isConfict handle
 * overlapping requests: only the newest response fills the list, scroll paging waits for the last
 * request to end, and loads from typing or scrolling skip the loading dialog.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.managerAdapter.HousehoidInquiryAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.HouseholdInquiryBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.customView.BaseEditText;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住户查询
 */
public class HouseholdInquiryActivity extends UIActivity implements
        View.OnClickListener, TextWatcher {


    private Button btn_left;        // 退出
    private TextView text_title;    // 标题
    private BaseEditText edit_searchlock;//用户关键字
    private TextView img_search;    //搜索
    private ListView mListView;
    /**
     * Grant record from the "cs" extra, which supplies lockgrantId and the authNum bit set that
     * the row listener checks. Without the extra, cs, userId and lockgrantId stay null and authNum
     * stays 0.
     */
    private CSBean cs;
    private String userId, lockgrantId;
    private int authNum;
    /**
     * 1-based page number sent as _pageNo. Every new search or filter resets it to 1, each scroll
     * load raises it by one, and onFinal rolls it back when a later page fails.
     */
    private int countPage = 1;
    /**
     * Rows per page, sent as _pageSize. onScroll also uses it to tell whether the pages loaded so
     * far came back full.
     */
    private int pageSize = 20;
    /**
     * Text before the current edit, set in beforeTextChanged so that onTextChanged fetches only
     * when the content really differs.
     */
    private String beforeText;//检测是否正在输入关键字
    /**
     * httpValue rereads this from the field on every request, so the value set by the IME listener
     * only decides whether that search is sent.
     */
    private String keyword;//搜索关键字
    private TextView tvValueType;
    private LinearLayout llValueType;
    private ImageView imageTriangle;

    private int width;
    private PopupWindowUtil popupWindow;
    private TextView tvCurrent, tvAll;
    private List<HouseholdInquiryBean.UserRoomListBean> userRoomList = new ArrayList<>();
    private HousehoidInquiryAdapter adapter;
    private TextView showFooterView;
    /**
     * When true, httpValue skips the loading dialog. It is set before keystroke and scroll loads
     * and cleared in onFinal of the newest request.
     */
    private boolean isConfict = false;
    private int isSearchAll = 0;  //isSearchAll 0-当前绑定 1-全部
    private boolean scrollFlag;
    /**
     * False from the start of httpValue until the newest request's onFinal; onScroll starts no
     * further page while it is false.
     */
    private boolean finish = true;  //判断数据是否加载完成
    /**
     * Raised once per request. Each callback keeps its own copy, and a response whose copy no
     * longer matches has been overtaken by a newer request and is dropped.
     */
    private int requestSeq = 0;  //最近一次请求的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_household_inquiry);
        initView();
        initdData();
    }

    private void initView() {
        edit_searchlock = findViewById(R.id.edit_searchlock);
        mListView = findViewById(R.id.mListView);
        llValueType = findViewById(R.id.llValueType);
        btn_left = findViewById(R.id.btn_left);
        text_title = findViewById(R.id.text_title);
        img_search = findViewById(R.id.img_search);
        tvValueType = findViewById(R.id.tvValueType);
        imageTriangle = findViewById(R.id.imageTriangle);
        showFooterView = findViewById(R.id.showFooterView);
    }

    /**
     * Reads the grant and the account id, wires the listeners and sets the filter label. No
     * request is sent from this method.
     */
    private void initdData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("cs")) {
            cs = (CSBean) bundle.getSerializable("cs");
            android.content.SharedPreferences util = SharedPreferencesUtil.getInstance(mContext);
            // An empty string when no userId is stored.
            userId = util.getString("userId", "");//用户账号ID
            lockgrantId = cs.getLockgrantId();//门禁id
            authNum = cs.getGrantfun();
        }

        text_title.setText("住户查询");
        btn_left.setOnClickListener(this);
        img_search.setOnClickListener(this);
        llValueType.setOnClickListener(this);
        adapter = new HousehoidInquiryAdapter(this, listener);
        edit_searchlock.addTextChangedListener(this);

        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(onScrollChangeListener);
        edit_searchlock.setOnEditorActionListener(onEditorActionListener);

        // isSearchAll is still 0 here, so the label starts with the current-binding text.
        if (isSearchAll == 0) {
            tvValueType.setText(getResources().getString(R.string.household_current));
        } else {
            tvValueType.setText(getResources().getString(R.string.household_all));
        }


        llValueType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the width is read only after the first layout. width is the
                // popup width in showPPhint and stays 0 until then.
                llValueType.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = llValueType.getHeight();
                width = llValueType.getWidth();


            }
        });


    }

    /**
     * 描述：点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.img_search:
                //搜索
                countPage = 1;
                mListView.setSelection(0);
                httpValue();
                break;
            case R.id.llValueType:
                //门禁全部和已绑定
                showPPhint();
                break;
            // tvCurrent and tvAll live in the popup view built by showPPhint, which routes their
            // clicks to this method.
            case R.id.tvCurrent:
                //已绑定
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Same reset as a search, with isSearchAll sent as 0 from now on.
                isSearchAll = 0;
                countPage = 1;
                mListView.setSelection(0);
                tvValueType.setText(getResources().getString(R.string.household_current));
                imageTriangle.setImageDrawable(getResources().getDrawable(R.mipmap.activity_record_all_image_down_icon));
                httpValue();
                break;
            case R.id.tvAll:
                //全部
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Same as tvCurrent, but isSearchAll is sent as 1.
                isSearchAll = 1;
                countPage = 1;
                mListView.setSelection(0);
                tvValueType.setText(getResources().getString(R.string.household_all));
                imageTriangle.setImageDrawable(getResources().getDrawable(R.mipmap.activity_record_all_image_down_icon));
                httpValue();
                break;
        }
    }

    /**
     * 门禁全部和已绑定
     */
    private void showPPhint() {
        // A second tap on llValueType closes the open popup and turns the arrow back down instead
        // of opening another one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            imageTriangle.setImageDrawable(getResources().getDrawable(R.mipmap.activity_record_all_image_down_icon));
            return;
        }
        imageTriangle.setImageDrawable(getResources().getDrawable(R.mipmap.activity_record_all_image_up_icon));
        // A fresh view is inflated each time the popup opens, so tvCurrent and tvAll are rebound
        // and recoloured to mark the filter now in effect.
        View view = getLayoutInflater().inflate(R.layout.item_list_item, null);
        tvCurrent = view.findViewById(R.id.tvCurrent);  //已绑定
        tvAll = view.findViewById(R.id.tvAll);  //全部
        tvCurrent.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        //0-当前绑定 1-全部
        if (isSearchAll == 0) {
            tvCurrent.setTextColor(getResources().getColor(R.color.bottom_text_press));
            tvCurrent.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
            tvAll.setTextColor(getResources().getColor(R.color.colorMainText));
            tvAll.setBackgroundColor(getResources().getColor(R.color.griditems_bg));
        } else {
            tvCurrent.setTextColor(getResources().getColor(R.color.colorMainText));
            tvCurrent.setBackgroundColor(getResources().getColor(R.color.griditems_bg));
            tvAll.setTextColor(getResources().getColor(R.color.bottom_text_press));
            tvAll.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
        }

        popupWindow = PopupWindowUtil.getViewButonPopup(view, this, width, ViewGroup.LayoutParams.WRAP_CONTENT, llValueType);
    }

    /**
     * 检测是否正在输入关键字
     *
     * @param s          检测之前的内容
     * @param start      开始内容
     * @param count      删除的内容
     * @param after      添加的内容
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        // Edits that leave the text unchanged send nothing. Any real change, including clearing
        // the field, restarts at page 1 without the dialog. Each keystroke sends a request, and
        // requestSeq lets only the last one fill the list.
        if (!string.equals(beforeText)) {
            countPage = 1;
            //回到顶部
            mListView.setSelection(0);
            isConfict = true;
            httpValue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 描述：点击键盘搜索
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled. A blank keyword is consumed with no request;
            // a non-empty one hides the keyboard and restarts at page 1.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = edit_searchlock.getText().toString().trim();//请到搜索关键字
                if (!TextUtils.isEmpty(keyword)) {
                    CommonUtils.hideKeyboard(HouseholdInquiryActivity.this);
                    edit_searchlock.clearFocus();
                    countPage = 1;
                    //回到顶部
                    mListView.setSelection(0);
                    httpValue();
                }
                return true;
            }
            return false;
        }
    };
    AbsListView.OnScrollListener onScrollChangeListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int fristitem, int visibleItem, int totalItem) {
            try {

                // scrollPosition counts the rows up to and including the last visible one, and
                // pagCount is how many full pages that covers.
                int scrollPosition = fristitem + visibleItem;
                int pagCount = scrollPosition / pageSize;


                // A page is requested only when the view reaches the list end, no request is
                // running and the loaded rows fill every page so far. With pageSize 20, countPage
                // 1 and 20 rows, a first item of 12 plus 8 visible gives 20 of 20 and a pagCount
                // of 1, so page 2 is sent. If page 2 returns 15 rows, 35 is below 40, and loading
                // stops.
                if ((scrollPosition == totalItem) && (pagCount <= countPage) && (finish) && (userRoomList.size() >= (pageSize * countPage))) {
                    isConfict = true;
                    showFooterView.setVisibility(View.VISIBLE);
                    countPage += 1;
                    httpValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 住户列表点击
     */

    HousehoidInquiryAdapter.OnHouseHoidClickListener listener = new HousehoidInquiryAdapter.OnHouseHoidClickListener() {
        @Override
        public void getText(int type, int position) {
            // position indexes userRoomList, the list handed to the adapter. Type 1 opens follow
            // records and type 2 shows the resident's info.
            HouseholdInquiryBean.UserRoomListBean bean = userRoomList.get(position);
            if (type == 1) {
                //跟进记录
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(bean.userId);
                userInfo.setUsername(bean.userName);
                userInfo.setCertstatus(bean.certStatus);
                userInfo.setCerttype(bean.certType);
                userInfo.setUserimg(bean.userImage);
                userInfo.setMobile(bean.mobile);
                Intent intent = new Intent(mContext, FollowRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                // The follow records use this row's kfGrantId, not the activity's lockgrantId.
                bundle.putString("lockgrantId", bean.kfGrantId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (type == 2) {
                //住户信息
                boolean guanlishenhe = AuthUtil.isHave(authNum, AuthUtil.REAL_NAME) || ((AuthUtil.isHave(authNum, AuthUtil.CHANGE_GRANT)) && bean.status == 0);
                boolean changeGrant = guanlishenhe ? false : ((AuthUtil.isHave(authNum, AuthUtil.GRANT_FOLLOW)) && bean.status == 1);
                boolean follwshenhe = (guanlishenhe) && (AuthUtil.isHave(authNum, AuthUtil.GRANT_FOLLOW)) && bean.status == 1;
                //如果拥有权限则显示，否则不显示“权限设置”操作
                int grantType = 0;
                if (follwshenhe) {
                    grantType = 3;
                } else if (guanlishenhe) {
                    grantType = 1;
                } else if (changeGrant) {
                    grantType = 2;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(bean.userName);//用户名
                userInfo.setRoomName(bean.roomName);//房间名称
                userInfo.setLockPackageName(bean.lockPacketName);//门锁组套餐名称
                HeadInfoUtil.getInstance(mContext).newshowInfo(userInfo, bean.userId, bean.kfGrantId, bean.lockGrantId, grantType, mContext, 2);

            }
        }
    };

    /**
     * 请求网络
     */
    private void httpValue() {
        // Keystroke and scroll loads set isConfict first, so only button searches, IME searches
        // and filter choices can show the loading dialog.
        if (!isConfict) {
            DialogUtil.showLoadingDialog(mContext);
        }
        finish = false;
        // seq and page are captured so the callbacks can spot a stale response and know which page
        // this request asked for, even after countPage has moved on.
        final int seq = ++requestSeq;
        final int page = countPage;
        keyword = edit_searchlock.getText().toString().trim();//请到搜索关键字
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("kfGrantId", lockgrantId);
        dataParams.put("userId", userId);
        dataParams.put("keyword", keyword);
        dataParams.put("isSearchAll", "" + isSearchAll);
        dataParams.put("_pageNo", String.valueOf(countPage));
        dataParams.put("_pageSize", String.valueOf(pageSize));


        Map<String, String> param = BaseModel.getParam(mContext, dataParams);
        retrofitUtil.getService().roomList(param).enqueue(new CommonCallback<HouseholdInquiryBean>() {
            @Override
            public void onSuccess(HttpResult<HouseholdInquiryBean> result) {
                if (seq != requestSeq) {
                    return;
                }
                HouseholdInquiryBean params = result.getParams();
                // A response that arrives while countPage is 1 replaces the rows; any other page
                // is appended.
                if (countPage == 1 && userRoomList.size() > 0) {
                    userRoomList.clear();
                }
                // A null body or list adds nothing, so for page 1 the list is left empty after the
                // clear above.
                if (params != null && params.userRoomList != null) {
                    userRoomList.addAll(params.userRoomList);
                }
                if (adapter != null) {
                    adapter.setData(userRoomList);
                }

            }
        
            @Override
            public void onError(HttpResult<HouseholdInquiryBean> result) {
                // Shows the server message. Superseded requests also reach this method, because
                // only onSuccess and onFinal check seq.
                super.onError(result);
                ToastUtil.showToast(result.getMsg() + "");
            }
        
            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                // A transport failure shows its code followed by a fixed request-failed text.
                ToastUtil.MyToast(mContext, code + ":服务器请求失败");
            }
        
            @Override
            public void onFinal() {
                super.onFinal();
                // A superseded request leaves the footer, the dialog and the flags to the newest
                // request.
                if (seq != requestSeq) {
                    return;
                }
                // A failed page (server error or no network) is asked for again on the next scroll.
                if (!isSuccess && page > 1) {
                    countPage = page - 1;
                }
                DialogUtil.dismissDialog();
                // Runs after success and failure alike, so the footer, dialog and paging flags are
                // restored once the latest request ends.
                showFooterView.setVisibility(View.GONE);
                isConfict = false;
                finish = true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher and the IME listener added in initdData.
        edit_searchlock.removeTextChangedListener(this);
        edit_searchlock.setOnEditorActionListener(null);
    }
}
