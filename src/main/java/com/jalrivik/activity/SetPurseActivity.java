/*
 * Shows the user's wallet: the balance, a paged ledger of balance changes, and a withdrawal entry
 * that depends on verification status. Loading is a chain: basicinfo shows a loading dialog and
 * requests the wallet, its success callback stores the balance and then requests ledger page
 * countPage, and the ledger callback fills the shared pOrders list behind the adapter. Both
 * responses arrive at the single onCallBack, which tells them apart by URL. The scroll listener
 * asks for further pages through countPage and the finish flag. onResume reloads from page 1 when
 * the static isUpdate flag is set.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.PurseAdapter;
import com.jalrivik.model.PurseOrderBean;
import com.jalrivik.model.WalletBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetPurseActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private LinearLayout linear_left, linear_right, lin_withdrawals;
    TextView title_text, text_ye;
    private Context mContext;
    private Button btn_right;
    private SharedPreferences sharedPre;
    MyListView lv_mylv;
    PurseAdapter adapter;

    /**
     * Backing list shared with the adapter. The ledger callback appends to it in place and clears
     * it only when page 1 arrives, so a refresh replaces the rows and later pages extend them.
     */
    ArrayList<PurseOrderBean> pOrders = new ArrayList<>();
    /**
     * Set only by a successful basicinfo response; onActivityResult reads its paytype to pass on
     * to the withdrawal screen.
     */
    WalletBean walletBean = null;

    private String userId = "";
    /**
     * Last balance parsed from basicinfo. It stays 0 until the first successful load, and the
     * withdrawal row only proceeds when it is above 0.
     */
    double balance_amount = 0;

    /**
     * Guards against overlapping page requests. The scroll listener sets it to false before asking
     * for the next page, and every ledger callback sets it back to true, whether it succeeds or
     * fails.
     */
    boolean finish = true;
    /**
     * Page number sent as _pageNo, starting at 1. The scroll listener advances it, and a failed
     * later page steps it back.
     */
    int countPage = 1;
    private int pageSize = 20;

    public static final int MANEY_NUM = 50;

    private static final String TAG = "SetPurseActivity";

    /**
     * initView must run before initData, because initData starts the request chain whose callbacks
     * write into the text view, list view and adapter created in initView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_purse);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("小石钱包");
        // The title keeps its first label unless the configured server base equals this exact
        // string, in which case a shorter label replaces it.
        if (HttpUtil.url_server.equals("https://wallet-server.example:8443")) {
            title_text.setText("钱包");
        }
        text_ye = (TextView) findViewById(R.id.text_ye);

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.mipmap.set_purse_help);

        View lin_recharge = findViewById(R.id.lin_recharge);
        lin_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到充值
                Intent intent = new Intent(mContext, RechargeActivity.class);
                startActivity(intent);
            }
        });
        lin_recharge.setVisibility(View.GONE);

        findViewById(R.id.lin_withdrawals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal needs a positive balance. It then branches on the cached certstatus:
                // 2 goes through the password check, and any other value opens a hint dialog.
                if (balance_amount > 0) {
                    // sharedPre is assigned in initData during onCreate, before any click can
                    // reach this listener.
                    final int certstatus = sharedPre.getInt("certstatus", 0);
                    if (certstatus == 2) {
                        //实名认证成功后才做密码校验
                        Intent intent = new Intent(mContext, CheckPSWActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("tab", 300);
                        intent.putExtras(b);
                        // The answer comes back through onActivityResult, which checks for result
                        // code 300 and not this request code 200.
                        startActivityForResult(intent, 200);
                    } else {
                        HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
                            @Override
                            public void getText(String string, int tab) {
                                // Only the answer "1" does anything. certstatus 0 opens the
                                // real-name screen, 1 shows a waiting-for-review toast, and any
                                // other value does nothing.
                                if (string.equals("1")) {
                                    if (certstatus == 0) {
                                        Intent intent = new Intent(mContext, SetRealActivity.class);
                                        startActivity(intent);
                                    } else if (certstatus == 1) {
                                        toast("等待审核中，请等待");
                                    }
                                }
                            }
                        };
                        HintDialog dialog = new HintDialog(mContext, listener, R.style.auth_dialog, 18);
                        dialog.show();
                    }
                } else {
                    ToastUtil.MyToast(mContext, "无余额");
                    return;
                }
            }
        });

        lv_mylv = (MyListView) findViewById(R.id.lv_mylv);
        adapter = new PurseAdapter(pOrders, mContext);
        lv_mylv.setAdapter(adapter);

        lv_mylv.setOnScrollListener(new MyOnScrollListener());
    }

    private void initData() {
        sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // Falls back to an empty string when no userId is stored, and that value is still sent as
        // the request parameter.
        userId = sharedPre.getString("userId", "");

        basicinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.linear_right:
                //跳转到帮助界面
                Intent intent2 = new Intent(mContext, PurseHelpActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpdate is static, so a flag raised while this screen is in the background causes one
        // reload on return. Resetting countPage to 1 makes the ledger callback clear and refill
        // the list.
        if (isUpdate) {//刷新
            isUpdate = false;
            countPage = 1;
            basicinfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The displayed balance text and the wallet's pay type
        // are passed on to the withdrawal screen.
        if (resultCode == 300) {// 密码校验返回后跳转到提现
            Intent intent = new Intent(mContext, WithdrawalsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("money", text_ye.getText().toString());//余额
            bundle.putInt("paytype", walletBean.getPaytype());//支付方式
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public static boolean isUpdate = false;

    /**
     * 获取小石钱包余额信息
     */
    public void basicinfo() {
        // Each load starts with the wallet request. The ledger page is requested only from its
        // success callback, so the balance is on screen before any rows.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        DialogUtil.showLoadingDialog(mContext);
        // The loading dialog stays up through the chained ledger request. It is dismissed in the
        // ledger callback, or in the basicinfo callback when basicinfo fails.
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/pay/wallet/basicinfo.do", this);
    }

    /**
     * Requests one ledger page for change types 1 to 7, with no year or month filter. The page
     * number comes from countPage, so callers set it before calling.
     */
    public void queryByUserIdAndStatusAndMonth() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("inchangetype", "1,2,3,4,5,6,7");
        params.put("year", "");
        params.put("month", "");
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/pay/wallet/queryByUserIdAndStatusAndMonth.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/pay/wallet/queryByUserIdAndStatusAndMonth.do")) {//查询账变流水
            // The dialog and footer are closed and paging is reopened before parsing. A malformed
            // page therefore still leaves the list scrollable.
            DialogUtil.dismissDialog();
            lv_mylv.hideFooterView();
            finish = true;
            if (response.statusCode == 200) {
                try {
                    JSONArray jsonArray = response.jsonObject.getJSONObject("params").getJSONObject("wallets").getJSONArray("content");
                    // Page 1 replaces whatever is listed; any later page is appended after the
                    // existing rows.
                    if (pOrders.size() > 0 && countPage == 1) {
                        pOrders.clear();
                    }
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String enchashment_id = jsonObject.getString("enchashment_id");//账变id
                            int changetype = jsonObject.getInt("changetype");//-账变类型
                            double money = jsonObject.getDouble("money");//-变动金额
                            String remark = jsonObject.getString("remark");//-备注
                            String createTime = jsonObject.getString("createTime");//创建时间

                            pOrders.add(new PurseOrderBean(enchashment_id, changetype, money, remark, createTime));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
                // A failed later page rolls countPage back, so the next scroll to the bottom asks
                // for the same page again. A failed page 1 leaves it at 1.
                if (countPage > 1) {
                    countPage--;
                }
            }
        } else if (url.equals("/pay/wallet/basicinfo.do")) {//钱包基本信息查询
            if (response.statusCode == 200) {
                try {
                    JSONObject jsonObject = response.jsonObject.getJSONObject("params").getJSONObject("wallet");
                    // If balance_amount cannot be read as a number, it is converted with a default
                    // of 0, so the withdrawal row then refuses with a toast.
                    double balance = StringUtils.toDoubleOrDefault(jsonObject.get("balance_amount"), 0D);//-余额

                    String payaccount = jsonObject.getString("payaccount");//-支付账号
                    String payname = jsonObject.getString("payname");//-支付用户名
                    int paytype = StringUtils.objToIntOrDefault(jsonObject.get("paytype"), 0);//-支付方式
                    walletBean = new WalletBean(balance, payaccount, payname, paytype);
                    balance_amount = balance;

                    // Shows the raw double: 12.5 appears as "12.5" and 10 as "10.0".
                    // onActivityResult forwards this same text as the money extra.
                    text_ye.setText(String.valueOf(balance_amount));
                    //查询账变流水
                    queryByUserIdAndStatusAndMonth();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error ends the chain here, so the dialog is closed now and no ledger
                    // page is requested.
                    DialogUtil.dismissDialog();
                }
            } else {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }

    /**
     * 滚动条监听事件
     */
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * 第一个参数：正在滚动的这个ListView控件
         * 第二个参数：滚动的时候,在当前窗口可以看见的第一个item的位置
         * 第三个参数：在当前窗口一共可以看见多少条目
         * 第四个参数：一共有多少个条目
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // lastItemId is one past the last visible position. totalPage is how many whole pages
            // of pageSize fit into that count.
            int lastItemId = firstVisibleItem + visibleItemCount;
            int totalPage = lastItemId / pageSize;
            if (lastItemId == totalItemCount) {
                // With pageSize 20 and 20 rows loaded, showing rows 8 to 19 gives lastItemId 20,
                // which equals totalItemCount 20. totalPage 1 is not above countPage 1, so the
                // request goes through if finish is true.
                if (totalPage <= countPage) {
                    if (finish) {
                        // This stops paging once a page comes back short. With countPage 2 and 31
                        // rows, 31 is below 40, so page 3 is never asked for.
                        if (pOrders.size() >= pageSize * countPage) {
                            LogUtil.i(TAG, "已经移动到了listview的最后");
                            // Cleared before the request so that further scroll callbacks during
                            // the load cannot request the same page twice.
                            finish = false;
                            lv_mylv.showFooterView();
                            countPage++;
                            queryByUserIdAndStatusAndMonth();
                        }
                    }
                }
            }
        }
    }
}
