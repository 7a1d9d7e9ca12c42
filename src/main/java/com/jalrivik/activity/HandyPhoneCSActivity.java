/*
 * Shows a paged list of phone entries fetched from the server for the record passed in under the
 * "cs" extra, and lets the user call, edit, delete or mark each entry. onCreate builds the views,
 * then initDate reads the extra and requests page 1. Scrolling to the end requests the next page,
 * and onResume reloads from page 1 when the static update flag is set. Both requests pass this
 * activity as listener, so onCallBack tells them apart by URL. The fields finish and countPage are
 * shared by the scroll listener, getHttp and onCallBack: finish blocks a second page load while
 * one is pending, and countPage is the page number sent.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.HandyPhoneAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.HandyPhoneBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HandyItemDialog;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**便民服务
 */
public class HandyPhoneCSActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private final String TAG = "HandyPhoneCSActivity";
    Context mContext;
    private TextView title_text;
    private LinearLayout linear_left, linear_right;
    MyListView lv_list;
    HandyPhoneAdapter adapter;
    /**
     * Same list object the adapter shows; onCallBack fills it page by page and removes deleted
     * rows, then notifies the adapter.
     */
    ArrayList<HandyPhoneBean> handyPhones = new ArrayList<>();
    /**
     * Indices into handyPhones of rows the user has marked, shared with the adapter; toggled by
     * the row button and renumbered after a delete.
     */
    ArrayList<Integer> chooselist = new ArrayList<>();
    /**
     * Read from the "cs" extra in initDate; getHttp and delete call its getters, so a started
     * screen needs that extra.
     */
    private CSBean authInfo = null;
    /**
     * Public and static, so it can be set from outside this instance; onResume checks and clears
     * it to trigger a reload.
     */
    public static boolean update;
    /**
     * Row index of the last tapped item; the delete request and its response both read it, so it
     * must still name the same row when the response arrives.
     */
    private int position;
    /**
     * True while no list request is pending; the scroll listener only asks for another page while
     * it is true.
     */
    boolean finish = true;
    /**
     * 1-based page number sent as _pageNo.
     */
    int countPage = 1;
    private int pageSize = 20;
    private String beforeText = null;
    /**
     * Sent as the keyworddesc filter of every list request.
     */
    private String name_char = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handy_phone_cs);
        mContext = this;
        position = 0;
        // Views and adapter are built before initDate, because the list response updates the
        // adapter and footer.
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("便民服务");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);
        lv_list = (MyListView) findViewById(R.id.lv_list);
        // The adapter holds the same list objects, so changes to them appear after
        // notifyDataSetChanged.
        adapter = new HandyPhoneAdapter(handyPhones, chooselist, mContext);
        lv_list.setAdapter(adapter);
        lv_list.setOnScrollListener(new MyOnScrollListener());
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Saved in the field because the dialog callbacks run later and read the row from
                // there, not from this parameter.
                HandyPhoneCSActivity.this.position = position;
                final HandyItemDialog.OnHandyClickListener listener1 = new HandyItemDialog.OnHandyClickListener() {
                    @Override
                    public void getText(String text, int i) {
                        // Dialog option 1 confirms and deletes, 2 opens the edit screen with the
                        // entry, 3 dials the entry's number.
                        if (i == 1) {
                            HintDialog.OnHintClickListener listener2 = new HintDialog.OnHintClickListener() {
                                @Override
                                public void getText(String text, int i) {
                                    // Deletion runs only when the hint dialog reports the text
                                    // "1".
                                    if (text == "1") {
                                        delete(HandyPhoneCSActivity.this.position);
                                    }
                                }
                            };
                            HintDialog hintDialog = new HintDialog(mContext, listener2,
                                    R.style.auth_dialog, 7);
                            hintDialog.show();
                        } else if (i == 2) {
                            // The edit screen gets the selected bean under "handyPhone", with no
                            // "cs" extra, unlike the add button.
                            Intent intent = new Intent(mContext, AddHPhoneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("handyPhone",
                                    handyPhones.get(HandyPhoneCSActivity.this.position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        } else if (i == 3) {//拨号
                            String num = handyPhones.get(HandyPhoneCSActivity.this.position).getLinktel();
                            PhoneUtil.callPhone(num, mContext);
                        }
                    }
                };

                HandyItemDialog handyItemDialog = new HandyItemDialog(mContext, listener1,
                        R.style.auth_dialog);
                Window dialogWindow = handyItemDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
                handyItemDialog.show();
            }
        });

        adapter.setOnBtnItemClickListener(new HandyPhoneAdapter.onBtnItemClickListener() {

            @Override
            public void onBtnItemClick(View v, int position) {
                // Integer.valueOf makes remove match the stored value instead of removing the
                // element at that index.
                if (chooselist.contains(position)) {
                    chooselist.remove(Integer.valueOf(position));
                } else {
                    chooselist.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Count of rows up to and including the last visible one; with 5 rows above the screen
            // and 15 visible it is 20.
            int lastItemId = firstVisibleItem + visibleItemCount;
            int totalPage1 = lastItemId / pageSize;
            LogUtil.i(TAG, lastItemId + "," + totalItemCount + "," + totalPage1 + "," + countPage + "," + finish + "," + pageSize * countPage);
            // Loads more only when the last row is visible, no request is pending, and every page
            // so far came back full. With countPage 1 and 20 rows, scrolling to row 20 gives 20/20
            // = 1 and 20 >= 20, so page 2 is requested; if page 2 returns 7 rows, 27 < 40 and no
            // page 3 is asked for.
            if (lastItemId == totalItemCount && totalPage1 <= countPage && finish && handyPhones.size() >= pageSize * countPage) {
                LogUtil.i(TAG, "已经移动到了listview的最后");// 移动到了listview的最后
                // Cleared before the request so repeated onScroll calls at the bottom do not send
                // the same page again.
                finish = false;
                lv_list.showFooterView();
                // Raised before getHttp so the new number is sent; onCallBack lowers it again if
                // the request fails.
                countPage = countPage + 1;
                getHttp();
            }
        }
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cs")) {
                authInfo = (CSBean) bundle.getSerializable("cs");
            }
        }

        // onResume runs right after onCreate, so clearing the flag here keeps it from starting a
        // second load of page 1.
        update = false;
        DialogUtil.showLoadingDialog(mContext);
        finish = true;
        countPage = 1;
        getHttp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.linear_right:
                // The add screen receives the current record under "cs".
                Intent intent = new Intent(mContext, AddHPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cs", authInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
            // Cleared before reloading so one setting of the flag causes one reload.
            update = false;
            finish = true;
            countPage = 1;
            DialogUtil.showLoadingDialog(mContext);
            getHttp();
        }
    }

    public void getHttp() {
        String orgId = authInfo.getOrgId();
        String lockgrantId = authInfo.getLockgrantId();
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("lockgrantId", lockgrantId);
        params.put("keyworddesc", name_char);
        params.put("_pageSize", String.valueOf(pageSize));
        // When this is 1, onCallBack replaces the list instead of appending.
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/btel/queryByLockgrantId.do", this);
    }

    /**
     * Sends the row's id and phone number with MainActivity.userId; the row leaves the local list
     * only when onCallBack sees a success.
     */
    public void delete(int position) {
        String orgId = authInfo.getOrgId();
        String userId = MainActivity.userId;
        String btelId = handyPhones.get(position).getBtelId();
        String num = handyPhones.get(position).getLinktel();
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("userId", userId);
        params.put("btelId", btelId);
        params.put("linktel", num);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/btel/delete.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/btel/queryByLockgrantId.do")) {
            // Closes the loading dialog opened by initDate or onResume.
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                try {
                    // A page 1 response replaces the list, as after a delete or onResume reload;
                    // later pages append to it.
                    if (handyPhones.size() > 0 && countPage == 1) {
                        handyPhones.clear();
                    }
                    JSONObject jsonObj = response.jsonObject;
                    // The rows are expected under params.data.content. getString and getInt throw
                    // when a key is missing. Rows already added from this page stay in the list,
                    // and the catch still notifies the adapter.
                    JSONObject params = jsonObj.getJSONObject("params");
                    JSONObject jsonData = params.getJSONObject("data");
                    JSONArray jsonArray1 = jsonData.getJSONArray("content");
                    String orgId = "";
                    String btelId = "";
                    int addtype = 0;
                    String corpName = "";
                    String detaildesc = "";
                    String keyworddesc = "";
                    String linktel = "";
                    String picurl = "";
                    String lockgrantId = "";
                    String validtime = "";
                    String createTime = "";
                    // An empty content array adds nothing but still notifies the adapter below.
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = jsonArray1.getJSONObject(i);
                            orgId = object.getString("orgId");
                            btelId = object.getString("id");
                            addtype = object.getInt("addtype");
                            corpName = object.getString("corpname");
                            detaildesc = object.getString("detaildesc");
                            keyworddesc = object.getString("keyworddesc");
                            linktel = object.getString("linktel");
                            picurl = object.getString("picurl");
                            lockgrantId = object.getString("lockgrantId");
                            validtime = object.getString("validtime");
                            createTime = object.getString("createTime");
                            // Each server row becomes one HandyPhoneBean, its id stored as btelId.
                            handyPhones.add(new HandyPhoneBean(orgId, btelId, addtype, corpName, detaildesc,
                                    keyworddesc, linktel, picurl, lockgrantId, validtime, createTime));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
                // A failed later page rolls countPage back, so the next scroll to the end asks for
                // that page again; page 1 stays at 1.
                if (countPage > 1) {
                    countPage--;
                }
            }
            // Runs after success and failure alike, hiding the footer and allowing the scroll
            // listener to load again.
            lv_list.hideFooterView();
            finish = true;
        } else if (url.equals("/btel/delete.do")) {
            if (response.statusCode == 200) {
                // Removes by index the row chosen before the confirm dialog.
                handyPhones.remove(position);
                // Drops the mark on the deleted row and moves higher marks down by one. Marks [2,
                // 5] with row 2 deleted: index 0 holds 2 and is removed, the loop revisits index 0
                // where 5 now sits, and it becomes 4, leaving [4].
                for (int i = 0; i < chooselist.size(); i++) {
                    if (chooselist.get(i) == position) {
                        chooselist.remove(i);
                        // the next entry has shifted into index i
                        i--;
                    } else if (chooselist.get(i) > position) {
                        chooselist.set(i, chooselist.get(i) - 1);
                    }
                }
                adapter.notifyDataSetChanged();
                // The server list has shifted too, so the list reloads from page 1 and paging
                // continues from there.
                countPage = 1;
                // Kept false so the scroll listener waits until the reload's response sets it
                // true.
                finish = false;
                getHttp();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        }
    }
}
