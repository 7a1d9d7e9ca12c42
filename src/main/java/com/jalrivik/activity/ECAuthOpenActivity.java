/*
 * Shows which ECBean entries a managed card holder's card slot already holds lock grants for, and
 * lets a manager activate them or request more grants. getEClist reloads the entries from local
 * data, and getECAuth splits them into a flat list of granted entries and an expandable list of
 * ungranted ones. It also marks which granted entries are active on the slot. Clicks lead to
 * dialogs, other activities or server requests. Every request reports back to onCallBack, which
 * branches on the endpoint path. The add-grant and unactive replies trigger a server re-fetch, and
 * that reply rebuilds both lists through getEClist.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrivik.adapter.ECAuthUnuseAdapter;
import com.jalrivik.adapter.ECAuthUseAdapter;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.parser.ECAuthListParser;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResECAuthList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECActiveDialog;
import com.jalrivik.ui.dialogs.ECAuthOpenActDialog;
import com.jalrivik.ui.views.ECAuthExpandableListView;
import com.jalrivik.ui.views.ECAuthListView;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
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
 *权限范围
 */
public class ECAuthOpenActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private static final String TAG = "ECAuthOpenActivity";
    private LinearLayout linear_left;
    private TextView title_text,text_truename;
    private RoundImageView imageview_head;

    /**
     * Wraps both lists, so after a group expands the screen is scrolled to the bottom through this
     * view.
     */
    ScrollView scrollview_orders_details;
    private ECAuthListView lv_list;
    private ECAuthExpandableListView elv_list;
    private Handler mHandler;

    /**
     * Holds every local entry right after getEClist, then only the granted ones once getECAuth
     * runs. Both lists are cleared and refilled in place, never reassigned, and each change is
     * followed by notifyDataSetChanged on its adapter.
     */
    ArrayList<ECBean> useECBeen = new ArrayList<>();
    private ArrayList<ECBean> unUseECBeen = new ArrayList<>();
    ECManageBean ecManageBean;
    private ECAuthUseAdapter ecAuthUseAdapter;
    private ECAuthUnuseAdapter ecAuthUnuseAdapter;

    /**
     * Index into unUseECBeen of the group whose bindable check is in flight; the
     * checkGrantBindable branch of onCallBack writes the server's result to that group.
     */
    private int position = 0;

    /**
     * Static reload request: onResume clears it and calls getEClist when it is true.
     */
    public static boolean isUpdate = false;

    /**
     * Entry chosen in the activation dialog, kept so the Bluetooth permission callback can pass it
     * on to ECActiveActivity.
     */
    public ECBean ecBeanItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecauth_open);
        initView();
        // Runs after initView because it fills text_truename and refreshes the adapters created
        // there; it also creates mHandler, which the click handlers use.
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_text = (TextView)findViewById(R.id.text_title);
        title_text.setText("门卡权限范围管理");
        linear_left = (LinearLayout)findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_truename = (TextView)findViewById(R.id.text_truename);
        imageview_head = (RoundImageView)findViewById(R.id.imageview_head);

        scrollview_orders_details = (ScrollView)findViewById(R.id.scrollview_orders_details);
        scrollview_orders_details.smoothScrollTo(0, 0);

        lv_list = (ECAuthListView)findViewById(R.id.lv_list);
        ecAuthUseAdapter = new ECAuthUseAdapter(useECBeen, mContext);
        lv_list.setAdapter(ecAuthUseAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index maps straight into useECBeen; OnBtnItem only reacts when that
                // entry is not yet active.
                OnBtnItem(useECBeen.get(position));
            }
        });

        elv_list = (ECAuthExpandableListView)findViewById(R.id.elv_list);
        //去掉groupItem的图标
        elv_list.setGroupIndicator(null);
        ecAuthUnuseAdapter = new ECAuthUnuseAdapter(unUseECBeen, mContext);
        elv_list.setAdapter(ecAuthUnuseAdapter);
        elv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // A group whose auth info is already loaded only scrolls to the bottom. A group
                // with a null or empty list, which getECAuth gives every ungranted entry, asks the
                // server instead. The scroll is posted so it runs after the click has been
                // handled.
                if (unUseECBeen.get(groupPosition).getAuthInfoBeen() != null && unUseECBeen.get(groupPosition).getAuthInfoBeen().size() != 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview_orders_details.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    //请求配卡授权状态
                    position = groupPosition;
                    // The index is saved because the reply arrives later in onCallBack, which has
                    // no other way to know the group.
                    checkGrantBindable(unUseECBeen.get(groupPosition));
                }
                // Returning false keeps the list's default expand and collapse behaviour on the
                // group tap.
                return false;
            }
        });
        elv_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                AuthInfoBean authInfoBean = unUseECBeen.get(groupPosition).getAuthInfoBeen().get(childPosition);
                System.out.println("setOnChildClickListener" + authInfoBean.getIfmjkgrant());
                // The ifmjkgrant code picks the action. 5 opens ActivationPepActivity with the
                // whole AuthInfoBean, 6 opens MonthlyPayActivity with the user id and grant id,
                // and 2 sends an add-grant request for this id; any other code does nothing.
                if (authInfoBean.getIfmjkgrant() == 5){
                    Intent intent = new Intent(mContext, ActivationPepActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("authInfo",authInfoBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else if (authInfoBean.getIfmjkgrant() == 6) {
                    Intent intent = new Intent(mContext, MonthlyPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid",MainActivity.userId);
                    bundle.putString("lockgrantId",authInfoBean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else if (authInfoBean.getIfmjkgrant() == 2){
                    addCardSlotGrant(authInfoBean.getId());
                }
                return false;
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // The holder is read from the "ecManageBean" extra; the name, head image and every request
        // below use it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ecManageBean")) {
            ecManageBean = (ECManageBean) bundle.getSerializable("ecManageBean");
        }
        text_truename.setText(ecManageBean.getTruename());
        mHandler = new Handler();
        setImageHead();
        getEClist();//获取门卡列表
    }
    /**
     * 设置头像
     */
    private void setImageHead() {
        // The head image is loaded only when the card image string is valid. The background is
        // cleared first, and the image URL is url_img plus the path with its quotes stripped,
        // falling back to the default head mipmap.
        if (StringUtils.isValidString(ecManageBean.getCardBean().getCardimg())) {
            imageview_head.setBackgroundResource(0);
            String headPath = HttpUtil.url_img + StringUtils.stripQuotes(ecManageBean.getCardBean().getCardimg());
            ImageDownLoader.showLocationImage(mContext, headPath, imageview_head, R.mipmap.auth_people_image_head);//显示背景图片
        }
    }

    /**
     * 获取门卡列表，再匹配门卡授权
     */
    private void getEClist() {
        // The list is rebuilt from local data. When it is empty, getECAuth is skipped, the
        // unuse list is cleared and both adapters are refreshed.
        useECBeen.clear();
        useECBeen.addAll(ECBindDataUtil.getOrgECList(mContext));
        if (useECBeen.size() != 0) {
            //调用门卡权限
            getECAuth();
        } else {
            unUseECBeen.clear();
            ecAuthUseAdapter.notifyDataSetChanged();
            ecAuthUnuseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 门卡权限
     */
    private void getECAuth() {
        // Lock grant ids held by this holder's card slot, looked up from local data by cardslot
        // id.
        ArrayList<String> lockgrantIds = ECBindDataUtil.getCardslotLockgrantIds(mContext, ecManageBean.getCardBean().getCardslot_id());
        ArrayList<ECBean> mUseECBeen = new ArrayList<>();
        ArrayList<ECBean> mUnUseECBeen = new ArrayList<>();
        for (int i = 0; i < useECBeen.size(); i++) {
            String lockgrantId = useECBeen.get(i).getLockgrantId();
            // An entry's lockgrantId may list several ids joined by commas; it counts as granted
            // if any one part is in the slot's list. For example, "a,b" against a slot list of
            // ["b"] is granted, while a single id needs an exact match.
            if (lockgrantId.contains(",")) {
                String[] lockgrantIdC = lockgrantId.split(",");
                boolean isContainLockgrantId = false;
                for (int j = 0; j < lockgrantIdC.length; j++) {
                    if (lockgrantIds.contains(lockgrantIdC[j])) {
                        isContainLockgrantId = true;
                        break;
                    }
                }
                if (isContainLockgrantId) {
                    mUseECBeen.add(useECBeen.get(i));
                } else {
                    // Ungranted entries get a fresh empty auth list, so the first tap on their
                    // group always triggers checkGrantBindable.
                    useECBeen.get(i).setAuthInfoBeen(new ArrayList<AuthInfoBean>());
                    mUnUseECBeen.add(useECBeen.get(i));
                }
            } else {
                if (lockgrantIds.contains(lockgrantId)) {
                    mUseECBeen.add(useECBeen.get(i));
                } else {
                    useECBeen.get(i).setAuthInfoBeen(new ArrayList<AuthInfoBean>());
                    mUnUseECBeen.add(useECBeen.get(i));
                }
            }
        }
        // Ids of the entries already active on this card slot. An entry is marked active when its
        // own id is in this list, and OnBtnItem reads that mark.
        ArrayList<String> cardslotECs = ECBindDataUtil.getCardslotECs(mContext, ecManageBean.getCardBean().getCardslot_id());
        for (int i = 0; i < mUseECBeen.size(); i++) {
            if (cardslotECs.contains(mUseECBeen.get(i).getId())) {
                mUseECBeen.get(i).setAct(true);
            } else {
                mUseECBeen.get(i).setAct(false);
            }
        }
        // The local lists are copied back into the fields in place before both adapters are
        // refreshed.
        useECBeen.clear();
        useECBeen.addAll(mUseECBeen);
        unUseECBeen.clear();
        unUseECBeen.addAll(mUnUseECBeen);
        ecAuthUseAdapter.notifyDataSetChanged();
        ecAuthUnuseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before reloading, so one request produces exactly one reload.
        if (isUpdate) {
            isUpdate = false;
            getEClist();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posted scroll runnables so none runs after the activity is destroyed.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 处理按钮触发事件
     *
     * @param ecBean 当前条目信息
     */
    void OnBtnItem(ECBean ecBean) {
        // Entries already active on the slot are ignored; only inactive ones open the activation
        // dialog.
        if(!ecBean.isAct()) {
            //去激活门卡
            gotoECActiveActivity(ecBean);
        }
    }

    /**
     * 反激活门卡
     *
     * @param ecBean
     */
    private void unActive(final ECBean ecBean) {
        // Dialog choice 0 sends the unactive request for this entry; choice 1 only closes the
        // dialog.
        ECAuthOpenActDialog.OnECAuthOpenActClickListener onECAuthOpenActClickListener = new ECAuthOpenActDialog.OnECAuthOpenActClickListener() {

            @Override
            public void getText(String text, int position) {
                switch (position) {
                    case 0:
                        //注销
                        cardSlotEcUnActive(ecBean);
                        break;
                    case 1:
                        //保持
                        break;
                }
            }
        };
        ECAuthOpenActDialog mUseDialog = new ECAuthOpenActDialog(mContext, onECAuthOpenActClickListener,
                R.style.auth_dialog, 1);
        mUseDialog.show();
    }

    /**
     * 数据传递，跳转击激活门卡提示界面
     *
     * @param ecBean
     */
    private void gotoECActiveActivity(final ECBean ecBean) {
        // Choice 0 stores the entry and then asks for Bluetooth permission. Only a granted
        // permission moves on to the activation screen; a failure leaves the screen as it is.
        ECActiveDialog.OnECActiveClickListener onECActiveClickListener = new ECActiveDialog.OnECActiveClickListener() {

            @Override
            public void getText(String text, int position) {
                switch (position) {
                    case 0:
                        //前往激活
                        ecBeanItem = ecBean;
                        PermissionModel.requestBle(mContext, new ModelCallBack<Void>() {

                            @Override
                            public void onResponse(Void response) {
                                nextECActiveActivity();
                            }

                            @Override
                            public void onFail(ModelException exception) {

                            }
                        });
                        break;
                    case 1:
                        //取消
                        break;
                }
            }
        };
        ECActiveDialog ECActiveDialog = new ECActiveDialog(mContext, onECActiveClickListener,
                R.style.auth_dialog, ecBean.getEcname());
        ECActiveDialog.show();
    }

    /**
     * 提示界面完成，跳转到激活门卡界面
     *
     */
    private void nextECActiveActivity() {
        //前往激活门卡页面
        Intent intent = new Intent(mContext, ECActiveActivity.class);
        Bundle bundle = new Bundle();
        // Both the chosen entry and the holder are passed, under the keys the activation screen
        // reads.
        bundle.putSerializable("ecBean", ecBeanItem);
        bundle.putSerializable("ecManageBean", ecManageBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //检查门卡组授权
    public void checkGrantBindable(ECBean ecBean) {
        //取出数据
        DialogUtil.showLoadingDialog(mContext);
        // Shows a loading dialog that onCallBack dismisses. The manager's user id comes from
        // shared preferences and defaults to an empty string. The entry's lockgrantId is sent as
        // is, comma list included, and ECAuthListParser turns the reply into the AuthInfoBean
        // list.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String auth_user_id = ecManageBean.getAuth_user_id();
        String lockgrantIds = ecBean.getLockgrantId();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("authUserId", auth_user_id);
        params.put("lockgrantIds", lockgrantIds);
        RequestUtil.sendRequest(mContext, params, new ECAuthListParser(),
                "/accesscard/checkGrantBindable.do", this);
    }

    //注销当前刷卡器和卡的激活关系(门卡组反激活)
    public void cardSlotEcUnActive(ECBean ecBean) {
        //取出数据
        DialogUtil.showLoadingDialog(mContext);
        // Sends the manager id, the holder's auth user id, the stored "neworgId" org id and the
        // entry's id; a successful reply leads to a full server re-fetch.
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String ecId = ecBean.getId();
        Map<String, String> params = new HashMap<>();
        params.put("mgrUserId", mgrUserId);
        params.put("authUserId", authUserId);
        params.put("orgId", orgId);
        params.put("ecId", ecId);
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/accesscard/cardSlotEcUnActive.do", this);
    }

    //激活门卡组授权
    public void addCardSlotGrant(String lockgrantIds) {
        //取出数据
        DialogUtil.showLoadingDialog(mContext);
        // grantIds carries the single AuthInfoBean id from the child click. It is sent together
        // with the manager, holder and org ids.
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        Map<String, String> params = new HashMap<>();
        params.put("mgrUserId", mgrUserId);
        params.put("orgId", orgId);
        params.put("authUserId", authUserId);
        params.put("grantIds", lockgrantIds);
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/accesscard/addCardSlotGrant.do", this);
    }

    //获取用户所有的授权门卡权限(通过用户ID，mgrUserId身份的用户ID)
    public void getECAuthToHttp() {
        // Sends the user id and the version number read from the local userinfo table, parsed by
        // ECAuthParser. Whatever the reply's status, onCallBack then rebuilds the lists from local
        // data with getEClist.
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        int version = SQLHelper.getECVersion("select mac from userinfo where userId = '" + userId + "' ", mContext);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", version + "");
        RequestUtil.sendRequest(mContext, params, new ECAuthParser(mContext, userId),
                "/accesscard/queryMjkInfoByMgrUserId.do", this);
    }

    @Override
    public void onCallBack(String domain, ResponseBase response) {
        // Every branch dismisses the loading dialog first, since each matching request showed one.
        if (domain.equals("/accesscard/checkGrantBindable.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // The reply is cast to ResECAuthList, and its content is stored on the group saved
                // in position before the view is refreshed and scrolled down.
                ArrayList<AuthInfoBean> authInfoBeen = (ArrayList<AuthInfoBean>) ((ResECAuthList) response).getContent();
                unUseECBeen.get(position).setAuthInfoBeen(authInfoBeen);
                ecAuthUnuseAdapter.notifyDataSetChanged();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_orders_details.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (domain.equals("/accesscard/cardSlotEcUnActive.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                //门卡信息更新
                ToastUtil.MyToast(mContext, "注销当前刷卡器和卡的激活关系成功");
                // A successful unactive request is followed by a re-fetch, so the lists reflect
                // the removed activation.
                getECAuthToHttp();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (domain.equals("/accesscard/addCardSlotGrant.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                //门卡信息更新
                getECAuthToHttp();
                // Besides the re-fetch, ECManageActivity.isUpdate is set so that screen can reload
                // as well.
                ECManageActivity.isUpdate = true;
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (domain.equals("/accesscard/queryMjkInfoByMgrUserId.do")) {
            // No status check here: the lists are always rebuilt from local data after this
            // request returns.
            DialogUtil.dismissDialog();
            getEClist();
        }
    }
}
