/*
 * Shows the signed-in user's access-card records from the local ecmanagelist table and offers
 * per-card actions in a bottom grid dialog. initDate first shows the cached list, then sends
 * queryMjkInfoByMgrUserId; onCallBack reloads the list from the database when that answer arrives,
 * whether or not it succeeded. Unbind-card and delete-identity requests, on success, send that
 * query again, so the list is always rebuilt through the same path. The static flags let other
 * screens steer this one: isUpdate asks onResume to refresh from the server, and isHint asks the
 * next non-empty list load to show the hint dialog once. Every request reports back through
 * onCallBack, which picks its branch by the request path.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ECManageAdapter;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.AddECManageDialog;
import com.jalrivik.ui.dialogs.ECAuthOpenActDialog;
import com.jalrivik.ui.dialogs.ECManageDelDialog;
import com.jalrivik.ui.dialogs.ECManageHintDialog;
import com.jalrivik.ui.dialogs.GridDialog;
import com.jalrivik.ui.dialogs.RealNameDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门卡管理
 */
public class ECManageActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private final static String TAG = "ECManageActivity";

    private TextView title_text;
    private TextView text_hint;
    private LinearLayout lin_list;
    private LinearLayout lin_hint;

    private LinearLayout linear_left, linear_right;

    private MyListView lv_list;

    private ECManageAdapter ecManageAdapter;

    /**
     * Backing list for the adapter; getECManageList clears and refills this same instance so the
     * adapter's reference stays valid, and item clicks index it by position.
     */
    ArrayList<ECManageBean> ecManageBeen = new ArrayList<>();

    /**
     * 是否更新
     */
    public static boolean isUpdate = false;

    /**
     * 是否显示提示框
     */
    public static boolean isHint = false;

    /**
     * initView must run before initDate, because initDate writes into text_hint and refills the
     * list bound to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecmanage);
        initView();
        initDate();
    }

    /**
     * initView
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("门卡自助管理");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);

        text_hint = (TextView) findViewById(R.id.text_hint);
        lin_list = (LinearLayout) findViewById(R.id.lin_list);
        lin_hint = (LinearLayout) findViewById(R.id.lin_hint);

        lv_list = (MyListView) findViewById(R.id.lv_list);
        lv_list.hideFooterView();
        // The adapter wraps the same list object, so notifyDataSetChanged after a refill is enough
        // to redraw.
        ecManageAdapter = new ECManageAdapter(ecManageBeen, mContext);
        lv_list.setAdapter(ecManageAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                OnItem(ecManageBeen.get(position));
            }
        });

    }

    /**
     * initDate
     */
    private void initDate() {
        // Community name comes from the "neworgname" preference and defaults to an empty string.
        String org_name = SharedPreferencesUtil.getInstance(mContext).getString("neworgname", "");
        text_hint.setText("目前所在小区：" + org_name);

        // Clearing the flag here keeps the onResume that follows onCreate from sending a second
        // identical server request.
        isUpdate = false;
        // The cached rows appear at once; the server query below reloads them from the database in
        // its callback.
        getECManageList();
        getECAuthToHttp();

    }

    /**
     * getECManageList获取门卡列表信息
     */
    private void getECManageList() {
        ecManageBeen.clear();
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        // Single quotes in userId are doubled for the SQL literal, e.g. a'b becomes 'a''b'.
        String sql = "select * from ecmanagelist where userId = '" + userId.replace("'", "''") + "'";
        ecManageBeen.addAll(SQLHelper.getAuthAccList(sql, mContext, userId));
        ecManageAdapter.notifyDataSetChanged();
        // With no rows the list panel is hidden and the empty-state hint panel is shown instead.
        if (ecManageBeen.size() == 0)//没有门卡列表
        {
            lin_list.setVisibility(View.GONE);
            lin_hint.setVisibility(View.VISIBLE);
        } else {
            // Only the first row's mjk_role decides the suffix: 1 means ID-card-only, 2 means
            // IC-card-only; any other value leaves text_hint as it was last set.
            if (ecManageBeen.get(0).getCardBean().getMjk_role() == 1) {
                //身份证小区
                String org_name = SharedPreferencesUtil.getInstance(mContext).getString("neworgname", "");
                text_hint.setText("目前所在小区：" + org_name + "（当前小区仅支持身份证）");
            } else if (ecManageBeen.get(0).getCardBean().getMjk_role() == 2) {
                //IC卡小区
                String org_name = SharedPreferencesUtil.getInstance(mContext).getString("neworgname", "");
                text_hint.setText("目前所在小区：" + org_name + "（当前小区仅支持IC卡）");

            }
            lin_list.setVisibility(View.VISIBLE);
            lin_hint.setVisibility(View.GONE);
            // The flag is reset before the dialog is shown, so one request from another screen
            // produces at most one hint.
            if (isHint)//门卡列表不为空，则弹框
            {
                isHint = false;
                ECManageHintDialog ecManageHintDialog = new ECManageHintDialog(mContext, R.style.auth_dialog);
                ecManageHintDialog.setCancelable(true);
                // The hint can be closed with the back key but not by tapping outside it.
                ecManageHintDialog.setCanceledOnTouchOutside(false);
                ecManageHintDialog.show();
            }
        }
    }


    /**
     * Left title button closes the screen; right title button opens the add menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.linear_right:
                onRight();
                break;
        }
    }

    /**
     * Other screens set the static isUpdate to true; the next time this screen resumes it
     * refreshes once from the server and clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            isUpdate = false;
            getECAuthToHttp();
        }

    }


    /**
     * Menu choice 0 adds a card: with certstatus 2 in preferences it goes straight to
     * ECRealNameActivity, otherwise it shows the real-name dialog. Choice 1 starts one-key
     * activation.
     */
    private void onRight() {
        AddECManageDialog.OnECManageClickListener onECManageClickListener = new AddECManageDialog.OnECManageClickListener() {
            @Override
            public void getText(String text, int type) {
                if (type == 0) {
                    int certstatus = SharedPreferencesUtil.getInstance(mContext).getInt("certstatus", 0);
                    if (certstatus == 2) {
                        startActivity(new Intent(mContext, ECRealNameActivity.class));
                    } else {
                        realName();
                    }
                } else if (type == 1) {
                    oneActive();
                }
            }
        };
        AddECManageDialog addECManageDialog = new AddECManageDialog(mContext, onECManageClickListener, R.style.auth_dialog);
        // The menu is anchored at the top-right corner of the window.
        addECManageDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        addECManageDialog.show();
    }

    /**
     * 添加门卡
     */
    void realName() {
        // Only choice 0 continues, opening ECRelationActivity with a slide-in transition; any
        // other choice just closes the dialog.
        RealNameDialog.OnRealNameClickListener yjOnRealNameClickListener = new RealNameDialog.OnRealNameClickListener() {
            @Override
            public void getText(String text, int which) {
                if (which == 0) {
                    Intent intent = new Intent(mContext, ECRelationActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        };
        RealNameDialog realNameDialog = new RealNameDialog(mContext, yjOnRealNameClickListener, R.style.auth_dialog);
        realNameDialog.show();
    }

    /**
     * Dialog mode 21 is used when the user has no cards and 20 otherwise. On confirm with an empty
     * list nothing happens. ECOneActiveActivity is started without extras, so it considers every
     * card and every nearby reader.
     */
    void oneActive() {
        int type = 0;
        if (ecManageBeen.size() == 0) {
            type = 21;
        } else {
            type = 20;
        }
        ECAuthOpenActDialog.OnECAuthOpenActClickListener onECAuthOpenActClickListener = new ECAuthOpenActDialog.OnECAuthOpenActClickListener() {
            @Override
            public void getText(String text, int which) {
                if (which == 0) {// 确定
                    if (ecManageBeen.size() == 0) return;
                    Intent intent = new Intent(mContext, ECOneActiveActivity.class);
                    mContext.startActivity(intent);
                }
            }
        };
        ECAuthOpenActDialog ecAuthOpenActDialog = new ECAuthOpenActDialog(mContext, onECAuthOpenActClickListener, R.style.auth_dialog, type);
        ecAuthOpenActDialog.show();
    }

    /**
     * 点击Item
     *
     * @param ecManageBean
     */
    void OnItem(ECManageBean ecManageBean) {
        // Maps verification state and binding state to a grid type. Status 2 with no card_id, or
        // with no bound readers, gives 1. Bound readers with a valid uuid gives 0, and bound
        // readers without one gives 2. Status 1 gives 3; statuses 0, 3 and 4 give 4. Any other
        // status shows nothing.
        if (ecManageBean.getCertstatus() == 2)//认证成功
        {
            if (ecManageBean.getCardBean().getCard_id() == null) {
                //未配卡
                OnItemFunction(ecManageBean, 1);
            } else {
                //是否绑定EC门卡
                ArrayList<ECBean> ecBeen = ECBindDataUtil.getBindECList(mContext, ecManageBean
                        .getCardBean().getCardslot_id());
                // A null result and an empty list are both treated as no bound readers.
                if (ecBeen == null || ecBeen.size() == 0) {
                    //未绑定EC门卡 ,刷卡
                    OnItemFunction(ecManageBean, 1);
                } else {
                    //是否绑定过EC门卡
                    String uuid = ecManageBean.getCardBean().getUuid();
                    if (StringUtils.isValidString(uuid)) {
                        //绑定过EC门卡
                        OnItemFunction(ecManageBean, 0);
                    } else {
                        //没绑定过EC门卡
                        OnItemFunction(ecManageBean, 2);
                    }
                }
            }
        } else if (ecManageBean.getCertstatus() == 1)//审核中
        {
            OnItemFunction(ecManageBean, 3);
        } else if (ecManageBean.getCertstatus() == 0 || ecManageBean.getCertstatus() == 3 ||
                ecManageBean.getCertstatus() == 4)//未认证
        {
            OnItemFunction(ecManageBean, 4);
        }
    }

    /**
     * GridDialog弹框功能
     *
     * @param ecManageBean
     */
    private void OnItemFunction(final ECManageBean ecManageBean, int type) {
        // Each grid entry carries an action code, the third argument, which the click listener
        // switches on. Every grid type 0–4 includes code 3, delete identity; a type outside 0–4
        // yields an empty grid.
        ArrayList<GridDialogBean> gridDialogBeens = new ArrayList<>();
        if (type == 0) {
            //绑定过EC门卡
            gridDialogBeens.add(new GridDialogBean("卡片信息", R.drawable
                    .ec_manage_item_card_msg_btn, 0));
            gridDialogBeens.add(new GridDialogBean("权限管理", R.drawable
                    .ec_manage_item_auth_open_btn, 1));
            gridDialogBeens.add(new GridDialogBean("注销门卡", R.drawable
                    .ec_manage_item_change_card_btn, 2));
            gridDialogBeens.add(new GridDialogBean("注销身份", R.drawable
                    .ec_manage_item_del_card_btn, 3));
        } else if (type == 1) {
            //未配卡
            gridDialogBeens.add(new GridDialogBean("继续配卡", R.drawable.ec_manage_item_bind_ec_btn, 4));
            gridDialogBeens.add(new GridDialogBean("注销身份", R.drawable
                    .ec_manage_item_del_card_btn, 3));
        } else if (type == 2) {
            //没绑定过EC门卡
            gridDialogBeens.add(new GridDialogBean("继续配卡", R.drawable.ec_manage_item_bind_ec_btn, 5));
            gridDialogBeens.add(new GridDialogBean("注销身份", R.drawable
                    .ec_manage_item_del_card_btn, 3));
        } else if (type == 3) {
            //认证中
            gridDialogBeens.add(new GridDialogBean("注销身份", R.drawable.ec_manage_item_del_card_btn, 3));
        } else if (type == 4) {
            //认证失败
            gridDialogBeens.add(new GridDialogBean("重新认证", R.drawable
                    .ec_manage_item_again_realname_btn, 6));
            gridDialogBeens.add(new GridDialogBean("注销身份", R.drawable
                    .ec_manage_item_del_card_btn, 3));
        }

        GridDialog.OnGridClickListener onGridClickListener = new GridDialog.OnGridClickListener() {
            @Override
            public void getText(String text, int type) {
                // This type is the action code of the tapped entry and shadows the method's
                // grid-type parameter. For example, "继续配卡" under grid type 2 arrives here as 5.
                if (type == 0) {
                    //跳转到卡片信息
                    Intent intent = new Intent(mContext, ECCardMsgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ecManageBean", ecManageBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent(mContext, ECAuthOpenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ecManageBean", ecManageBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 2) {
                    delCard(ecManageBean);
                } else if (type == 3) {
                    delCradSlot(ecManageBean);
                } else if (type == 4) {
                    //继续配卡
                    Intent intent = new Intent(mContext, ECAuthChooseActivity.class);
                    Bundle bundle = new Bundle();
                    // Card assignment needs only the authorised user's id, not the whole bean.
                    bundle.putString("authUserId", ecManageBean.getAuth_user_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 5) {
                    //跳转配卡帮助页
                    Intent intent = new Intent(mContext, ECBindHelpActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ecManageBean", ecManageBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 6) {
                    // 重新认证
                    SharedPreferences.Editor mEditor = SharedPreferencesUtil.getInstance(mContext).edit();
                    String relation = ecManageBean.getUser_relation();
                    mEditor.putString("userRelation", StringUtils.isEmpty(relation) ? "自己" : relation);
                    mEditor.putString("authUserId", ecManageBean.getAuth_user_id());
                    mEditor.putBoolean("isHasCard", true);
                    mEditor.commit();

                    Intent intent00 = new Intent(mContext, SetRealActivity.class);
                    Bundle bundle00 = new Bundle();
                    bundle00.putInt("tab", 1);
                    intent00.putExtras(bundle00);
                    mContext.startActivity(intent00);
                }
            }
        };
        GridDialog gridDialog = new GridDialog(mContext, onGridClickListener, R.style.auth_dialog, gridDialogBeens);
        // The grid slides up from the bottom using the mystyle window animation.
        Window window = gridDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        gridDialog.show();
    }

    /**
     * 注销门卡
     */
    private void delCard(final ECManageBean ecManageBean) {
        // Dialog mode 1 is card deregistration; on confirm, type 0, the entered text is sent as
        // the password for the unbind request.
        ECManageDelDialog.OnECManageDelClickListener onECManageDelClickListener = new ECManageDelDialog.OnECManageDelClickListener() {
            @Override
            public void getText(final String text, int type) {
                if (type == 0) {
                    //提交删除门卡
                    unbindCardSlotCard(ecManageBean, text);
                }
            }
        };
        ECManageDelDialog ecManageDelDialog = new ECManageDelDialog(mContext,
                onECManageDelClickListener, R.style.auth_dialog, 1);
        ecManageDelDialog.show();
    }

    /**
     * 注销身份
     */
    private void delCradSlot(final ECManageBean ecManageBean) {
        // Dialog mode 0 is identity deregistration; on confirm the entered text becomes the
        // password for delAuthAccount.
        ECManageDelDialog.OnECManageDelClickListener onECManageDelClickListener = new ECManageDelDialog.OnECManageDelClickListener() {
            @Override
            public void getText(final String text, int type) {
                if (type == 0) {
                    //提交删除身份
                    delAuthAccount(ecManageBean, text);
                }
            }
        };
        ECManageDelDialog ecManageDelDialog = new ECManageDelDialog(mContext,
                onECManageDelClickListener, R.style.auth_dialog, 0);
        ecManageDelDialog.show();
    }

    /**
     * getECAuthToHttp 从服务器下载门卡配置
     */
    public void getECAuthToHttp() {
        // The loading dialog opened here is dismissed in the matching onCallBack branch.
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String sql = "select mac from userinfo where userId = '" + userId.replace("'", "''") + "' ";
        // The number getECVersion returns for this query is sent as "version" with the user id.
        int version = SQLHelper.getECVersion(sql, mContext);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", String.valueOf(version));
        // ECAuthParser receives the user id; this activity gets the result in onCallBack under the
        // same path string.
        RequestUtil.sendRequest(mContext, params, new ECAuthParser(mContext, userId),
                "/accesscard/queryMjkInfoByMgrUserId.do", this);
    }

    /**
     * 解关联门卡
     */
    public void unbindCardSlotCard(ECManageBean ecManageBean, String text) {
        // Reached only from action code 2, which appears only for grid type 0, where card_id is
        // non-null and the slot has bound readers.
        DialogUtil.showLoadingDialog(mContext);
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        String cardId = ecManageBean.getCardBean().getCard_id();
        String cardslot_id = ecManageBean.getCardBean().getCardslot_id();
        Map<String, String> params = new HashMap<>();
        params.put("mgrUserId", mgrUserId);
        params.put("authUserId", authUserId);
        params.put("cardSlotId", cardslot_id);
        params.put("cardId", cardId);
        params.put("password", text);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/unbindCardSlotCard.do", this);
    }

    /**
     * 删除授权账号
     */
    public void delAuthAccount(ECManageBean ecManageBean, String text) {
        // Deletes the authorised account for this card; the confirmation text goes along as the
        // password.
        DialogUtil.showLoadingDialog(mContext);
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        Map<String, String> params = new HashMap<>();
        params.put("mgrUserId", mgrUserId);
        params.put("authUserId", authUserId);
        params.put("password", text);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/delAuthAccount.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase responseBase) {
        // Each branch dismisses the loading dialog, because every request path shows it before
        // sending.
        switch (url) {
            //门卡门禁 管理员信息
            case "/accesscard/queryMjkInfoByMgrUserId.do":
                DialogUtil.dismissDialog();
                // On failure the error is shown, but the local list is still reloaded, so the
                // screen keeps the cached rows.
                if (responseBase.statusCode != 200) {
                    ToastUtil.MyToast(mContext, responseBase.message);
                }
                getECManageList();
                break;
            //门卡门禁 解绑卡
            case "/accesscard/unbindCardSlotCard.do":
                DialogUtil.dismissDialog();
                if (responseBase.statusCode == 200) {//成功
                    ToastUtil.MyToast(mContext, "门卡已经成功注销！");
                    // Success re-queries the server, whose callback then reloads the list; failure
                    // leaves the list untouched.
                    getECAuthToHttp();
                } else {
                    ToastUtil.MyToast(mContext, responseBase.message);
                }
                break;
            //门卡门禁 删除授权账号
            case "/accesscard/delAuthAccount.do":
                DialogUtil.dismissDialog();
                if (responseBase.statusCode == 200) {//成功
                    ToastUtil.MyToast(mContext, "身份认证已经成功注销！");
                    getECAuthToHttp();
                } else {
                    ToastUtil.MyToast(mContext, responseBase.message);
                }
                break;
        }
    }

}
