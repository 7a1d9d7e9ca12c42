/*
 * Shows the home list of one organization's service-group entries and lock grants, with a
 * pull-to-refresh header, a banner area that holds either native ads or server banners, and
 * shortcut buttons that open other screens. onCreateView builds the views, reads the saved login
 * preferences, fills the list from the local database, and starts the network requests. Responses
 * come back through onCallBack by URL path and chain into each other: the grant request leads to a
 * location fix, then the nearby-organization query, then the user-organization query, which
 * reloads the list and sets up the first banner. The static orgId, areaList, authlist and
 * certstatus hold state that other classes share. The registered broadcast receiver starts reloads
 * when the app sends ACTION_UPDATE.
 */
package com.jalrivik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.activity.AddAuth3Activity;
import com.jalrivik.activity.AddAuthKeyActivity;
import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.AuthingActivity;
import com.jalrivik.activity.CSActivity;
import com.jalrivik.activity.CallServerActivity;
import com.jalrivik.activity.ChooseOrgActivity;
import com.jalrivik.activity.ClientActivity;
import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.HandyPhoneActivity;
import com.jalrivik.activity.MonthlyPayActivity;
import com.jalrivik.activity.ProblemActivity;
import com.jalrivik.activity.R;
import com.jalrivik.adapter.ListAdapter;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.base.IBaseView;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.AdStatusBean;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.HttpServiceImageBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.HomeAuthLockParser;
import com.jalrivik.parser.HomeAuthParser;
import com.jalrivik.parser.OrgListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.parser.TextListParser;
import com.jalrivik.presenter.FragmentLifePresenter;
import com.jalrivik.response.ResTextList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.MqttUpdateDialog;
import com.jalrivik.ui.dialogs.NewHintDialog;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LockgrantUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MqttUtil;
import com.jalrivik.util.MsgCountUtil;
import com.jalrivik.util.MsgUtil;
import com.jalrivik.util.ThreadPoolManager;
import com.jalrivik.util.NoScorllViewPager;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.ScrollImageView;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ThreadUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类主要负责 滚动广告条的算法显示 下拉刷新功能 点击事件实现
 */
public class FragmentLife extends BaseFragment implements View.OnClickListener,
        CallBackListener, NativeADUnifiedListener, IBaseView {
    private static final String TAG = "FragmentLife";

    private RelativeLayout rel_title, rlBanner;
    private TextView text_title;
    private LinearLayout linear_right, lin_call_server, lin_handy_phone, lin_give_key, llFatherInside;
    private MyListView lv_mylv;
    private LinearLayout lin_load;
    private TextView text_load;
    private ImageView ivArrow, iv_banner;
    private ProgressBar pb_refresh;
    private View view_header;
    /**
     * Holds the "UserLogin" preferences. userId, certstatus, neworgId and neworgname are read from
     * it at start, and the receiver reads neworgId and neworgname again on an "updateOrg"
     * broadcast.
     */
    private SharedPreferences sharedPre;
    /**
     * Action the fragment listens for through UpdateBroadcastReceiver. updateAuth also sends it
     * when the first organization gets picked after none was saved.
     */
    public static final String ACTION_UPDATE = "action.update";
    private UpdateBroadcastReceiver broadcastReceiver;
    /**
     * Wraps the same lists object, so lists is always changed in place, followed by
     * notifyDataSetChanged, and is never reassigned.
     */
    private ListAdapter adapter;
    private RequestQueue mQueue;
    /**
     * Both are loaded from the same 0-to-180 rotation with fill-after. The touch handler starts
     * upAnimation on the arrow once the pull passes the refresh threshold.
     */
    private Animation anim, upAnimation;
    /**
     * mFirstY is the Y of the last ACTION_DOWN. diff is half the drag distance minus the height of
     * the loading strip, and a pull only counts when diff is above zero and firstItem is 0.
     */
    private float mFirstY = 0;
    private int firstItem = 0, diff = 0;

    private LocationClient mLocClient;

    /**
     * Service-group rows for the current user and organization, read from table lockgroupcs in
     * updateAuth.
     */
    private ArrayList<CSBean> css = new ArrayList<>();
    /**
     * Mixed list of CSBean entries first and AuthInfoBean grants after them. The list header takes
     * position 0, so list position p maps to index p-1 here.
     */
    private List lists = new ArrayList<>();
    private AuthInfoBean authInfo;
    private String userId = "", bannerStatus;
    /**
     * Id of the selected organization, shared with other classes. An empty string means no
     * organization is chosen, and the nearby-organization callback then fills it with the first
     * entry of areaList.
     */
    public static String orgId = "";
    private String orgname = "";
    private CSBean myCSBeanValue;
    /**
     * Nearby organizations loaded from the local orginfo table, sorted by state descending and
     * then distance ascending. It is cleared at start and on each org-list response.
     */
    public static ArrayList<AreaBean> areaList = new ArrayList<>();
    public static ArrayList<OrgInfo> orgList = new ArrayList<>();//the chat tab's community list (ConversationListFragment); this version has no chat tab
    private AreaBean newarea = null;
    /**
     * Set when no organization was saved at start. The next updateAuth call then broadcasts
     * ACTION_UPDATE once and clears the flag.
     */
    private boolean isnull = false;
    /**
     * Coordinates as strings. The value "0" means no location fix has arrived yet, and updateOrg
     * uses that to decide whether to start the location client.
     */
    private String lng = "0", lat = "0";
    public static int certstatus = 0;
    /**
     * Lock grants of the current organization from table lockgroup, ordered by status descending.
     * The give-key and give-password buttons filter it, and deleteLock removes entries from it by
     * id.
     */
    public static ArrayList<AuthInfoBean> authlist = new ArrayList<>();
    /**
     * isUpdate means the current drag has passed the refresh threshold. isUpdateOrgauth lets only
     * one user-organization query start from the org-list callback until its reply arrives.
     * isDownFinish is true when no refresh is running, so touches are handled.
     */
    private boolean isUpdate = false, isUpdateOrgauth = false, isDownFinish = false;
    private FragmentLifePresenter presenter;
    private MyLocationListenner myListener = new MyLocationListenner();
    Context mContext;
    private int mLastMotionX;
    private int mLastMotionY;

    /**
     * Movement in pixels, on either axis, beyond which a finger move cancels the pending delete
     * runnable.
     */
    private int TOUCH_MAX = 50;
    /**
     * Used only to remove runnable, which happens on finger lift or when a move goes past
     * TOUCH_MAX.
     */
    private static Handler handler = new Handler();
    /**
     * Index into lists of the grant offered for deletion, or -1 for none. The item click sets it
     * for card types 7 and 8.
     */
    private int position = -1;
    private final long delayMillis = 3000;
    /**
     * Passes the grant at position to deleteLock, which only opens the confirm dialog, so nothing
     * is deleted without the user confirming.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With no grant selected there is no index to read from lists.
            if (position == -1) return;
            AuthInfoBean infoBean = (AuthInfoBean) lists.get(position);
            deleteLock(infoBean, position);
        }
    };

    //============广点通=======始
    private NoScorllViewPager viewPager;
    /**
     * Message code that advances the banner pager by one page. The literal 2 passed to
     * ScrollImageView.setValue in showImage has the same value.
     */
    private final int UPDATE_VIEWPAGER = 2;
    private NativeUnifiedAD mAdManager;

    /**
     * Ads from the last accepted onADLoaded. onDestroy sets it to null, which is why each use
     * checks for null first.
     */
    private List<NativeUnifiedADData> mAds = new ArrayList<NativeUnifiedADData>();
    private static final int AD_COUNT = 3; // 加载广告的条数

    /**
     * Built again on every showImage. The previous instance is cleared first through cleanAd.
     */
    private ScrollImageView scrollImageView;

    /**
     * 数据加载成功的消息
     */
    private static final int MSG_REFRESH_LIST = 1;

    /**
     * Lets locationOrg set up the banner only the first time. Later banner changes come from
     * CallBackSuccess or from the "updateOrg" broadcast.
     */
    private boolean isFirstBanner = true;
    /**
     * Server banner items delivered by CallBackSuccess. They are shown when the stored banner
     * status for the organization is not "1".
     */
    private List<HttpServiceImageBean.DataBean> serviceBannerImageList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext has to be set before initView, because the presenter, the adapter and the
        // inflated header all use it.
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_life, container, false);
        initView(rootView);
        initDate();
        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_UPDATE);
        broadcastReceiver = new UpdateBroadcastReceiver();
        // From API 33 onward a runtime receiver has to declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, filter);
        }
        return rootView;
    }

    /**
     * Creates the presenter, attaches the adapter, header and footer to the list, and wires every
     * click and touch listener. It must run before initDate, which writes into these views.
     */
    private void initView(View rootView) {
        presenter = new FragmentLifePresenter(this, mContext);

        rel_title = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        rel_title.setOnClickListener(this);
        text_title = (TextView) rootView.findViewById(R.id.text_title);

        linear_right = (LinearLayout) rootView.findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);

        lv_mylv = (MyListView) rootView.findViewById(R.id.lv_mylv);

        adapter = new ListAdapter(mContext, lists);
        lv_mylv.setAdapter(adapter);
        lv_mylv.hideFooterView();
        // This listener does the pull-to-refresh gesture. It always returns false, so normal
        // scrolling and item clicks still happen.
        lv_mylv.setOnTouchListener(new MyOnTouchListener());

        view_header = LayoutInflater.from(mContext).inflate(R.layout.listvew_header, null, false);

        // Added after setAdapter, so the header sits at list position 0 and every data item is
        // shifted down by one.
        lv_mylv.addHeaderView(view_header);
        // The footer depends on an exact match of the configured server base URL: a match gets the
        // life footer, and any other value gets the fixed-height footer.
        if (HttpUtil.url_server.equals("https://server.example:8443")) {
            View view_footer = getLayoutInflater().inflate(R.layout.listview_footer_life, lv_mylv, false);
            lv_mylv.addFooterView(view_footer);
        } else {
            View view_footer = getLayoutInflater().inflate(R.layout.main_footer_height, lv_mylv, false);
            lv_mylv.addFooterView(view_footer);
        }

        rlBanner = (RelativeLayout) view_header.findViewById(R.id.rlBanner);
        viewPager = (NoScorllViewPager) view_header.findViewById(R.id.viewPager);
        llFatherInside = (LinearLayout) view_header.findViewById(R.id.llFatherInside);
        // Measures the header with unspecified specs so it has a size before its padding is
        // changed.
        view_header.measure(0, 0);
        lin_load = (LinearLayout) view_header.findViewById(R.id.lin_load);
        text_load = (TextView) view_header.findViewById(R.id.text_load);
        ivArrow = (ImageView) view_header.findViewById(R.id.iv_listview_header_arrow);
        pb_refresh = (ProgressBar) view_header.findViewById(R.id.pb_refresh);
        iv_banner = (ImageView) view_header.findViewById(R.id.iv_banner);
        // A top padding of minus 51dp hides the refresh strip. downFinish and the touch handler
        // restore this same value, and dragging further than 51dp reveals the strip fully.
        view_header.setPadding(0, DensityUtil.dip2px(mContext, -51), 0, 0);

        lin_call_server = (LinearLayout) view_header
                .findViewById(R.id.lin_call_server);
        lin_call_server.setOnClickListener(this);
        lin_handy_phone = (LinearLayout) view_header
                .findViewById(R.id.lin_handy_phone);
        lin_handy_phone.setOnClickListener(this);
        lin_give_key = (LinearLayout) view_header
                .findViewById(R.id.lin_give_key);
        lin_give_key.setOnClickListener(this);
        view_header.findViewById(R.id.lin_problem).setOnClickListener(this);
        view_header.findViewById(R.id.lin_give_pwd).setOnClickListener(this);
        view_header.findViewById(R.id.lin_manage_ec).setOnClickListener(this);

        // The click is consumed with no action, so tapping the banner image does nothing.
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lv_mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the refresh header, not a data item.
                if (position == 0)
                    return;
                // Positions past the data, such as the footer, have no entry in lists.
                if (position - 1 >= lists.size())
                    return;
                Object obj = lists.get(position - 1);
                // Service-group entries need the "MANAGER_PERSON" permission group before
                // CSActivity opens, and a refusal shows the exception message in a toast.
                // myCSBeanValue is stored first because the permission callback runs later.
                if (obj instanceof CSBean) {
                    myCSBeanValue = (CSBean) FragmentLife.this.lists
                            .get(position - 1);

                    requestLocationPower(Permission.Group.needPermission("MANAGER_PERSON"),
                            "本功能需要蓝牙、定位、存储、拍照权限", new ModelCallBack<Void>() {
                                @Override
                                public void onResponse(Void data) {
                                    nextCSActivity();
                                }

                                @Override
                                public void onFail(ModelException ex) {
                                    ToastUtil.MyToast(mContext, ex.getMessage());
                                }
                            });
                } else if (obj instanceof AuthInfoBean) {
                    authInfo = (AuthInfoBean) FragmentLife.this.lists
                            .get(position - 1);

                    // Status 1 is an active grant. Card types 3, 4 and 5 open ClientActivity after
                    // location permission is granted, types 7 and 8 offer deletion, and any other
                    // type only shows a toast.
                    if (authInfo.getStatus() == 1) {
                        if (authInfo.getCardtype() == 3 || authInfo.getCardtype() == 4 || authInfo.getCardtype() == 5) {

                            LogUtil.i(TAG, "faceFlag02=" + authInfo.getFaceFlag() + "  farFlag02=" + authInfo.getFarFlag());
                            requestLocationPower(Permission.Group.LOCATION,
                                    "本功能需要定位权限", new ModelCallBack<Void>() {
                                        @Override
                                        public void onResponse(Void data) {
                                            nextClientActivity();
                                        }

                                        @Override
                                        public void onFail(ModelException ex) {
                                        }
                                    });
                        } else if (authInfo.getCardtype() == 7
                                || authInfo.getCardtype() == 8) {
                            // A remaining valid time of zero or less counts as expired. Both
                            // branches store the index and show a type-6 dialog, and only the
                            // message differs: the second one names the expiry time.
                            if (LockgrantUtil.vaildTime(authInfo) <= 0) {
                                // Stores the index in the field for the runnable and for the
                                // dialog listener in showResultTow, which reads the field rather
                                // than a parameter.
                                FragmentLife.this.position = position - 1;
                                String message = "你的" + authInfo.getOrgname() + authInfo.getLockpackagename() + authInfo.getRoomname() + "的权限已经失效，您是否删除";
                                showResultTow(authInfo, message, 6);
                            } else {
                                FragmentLife.this.position = position - 1;
                                String message = "你的" + authInfo.getOrgname() + authInfo.getLockpackagename() + authInfo.getRoomname() + "的权限要到" + authInfo.getVaildTime() + "才失效，您是否删除";
                                showResultTow(authInfo, message, 6);
                            }
                        } else {
                            ToastUtil.MyToast(mContext, "您的卡类型不支持查看详情！");
                        }
                    } else if (authInfo.getStatus() == 0) {
                        Intent intent = new Intent(mContext,
                                AuthingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("authInfo", authInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.MyToast(mContext, "您的卡类型不支持查看详情！");
                    }
                }
            }
        });
    }

    /**
     * Sends myCSBeanValue under the key "cs". The item click sets it right before the permission
     * request that leads here.
     */
    private void nextCSActivity() {
        Intent intent = new Intent(mContext, CSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cs", myCSBeanValue);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the grant stored in authInfo by the last item click, under the key "authInfo".
     */
    private void nextClientActivity() {
        Intent intent = new Intent(mContext, ClientActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("authInfo", authInfo);
        intent.putExtras(bundle);
        // 启动新的Activity
        startActivity(intent);
    }

    /**
     * Order of work: reset the shared lists, read the saved user and organization, set the title,
     * start the ad-status request, prepare the animations and the location client, fill the list
     * from the database, then send the grant requests. updateAuth relies on sharedPre and
     * text_title, both set earlier here.
     */
    private void initDate() {
        FragmentLife.authlist = new ArrayList<AuthInfoBean>();
        if (FragmentLife.areaList.size() > 0)
            FragmentLife.areaList.clear();
        // Volley queue, stopped in onDestroy.
        mQueue = Volley.newRequestQueue(mContext);
        sharedPre = getActivity().getSharedPreferences("UserLogin",
                Context.MODE_PRIVATE);
        // Absent keys give "" and 0, so a first run has no user id and no organization.
        userId = sharedPre.getString("userId", "");
        certstatus = sharedPre.getInt("certstatus", 0);
        FragmentLife.orgId = sharedPre.getString("neworgId", "");
        orgname = sharedPre.getString("neworgname", "");

        if (StringUtils.isEmpty(orgname)) {
            text_title.setText(getString(R.string.choose_orgname));
        } else {
            text_title.setText(orgname);
        }
        // The onFinal callback of this request starts the presenter's banner fetch, which leads to
        // setAdBannerImage.
        httpAd();

        anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate0to180);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setFillAfter(true);

        upAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate0to180);
        LinearInterpolator linUp = new LinearInterpolator();
        upAnimation.setInterpolator(linUp);
        upAnimation.setFillAfter(true);

        // Turns the pull gesture on.
        isDownFinish = true;

        try {
            // The location client gets the application context, so it does not hold the activity.
            mLocClient = new LocationClient(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for the location SDK's bd09ll coordinates, a full address, and a fix every 1000 ms.
        // The listener stops the client after the first fix, so the repeats end there.
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // With no saved organization, the list stays empty and isnull is set until one is picked.
        // Otherwise the list is loaded from the local database straight away.
        if (StringUtils.isEmpty(orgId)) {
            isnull = true;
        } else {
            updateAuth(orgId, orgname);
        }
        // The banner image URL is fetched only under the same server configuration that selects
        // the life footer.
        if (HttpUtil.url_server.equals("https://server.example:8443")) {
            getBannerUrl();
        }
        // Both replies reach onCallBack. The grant reply starts the location and organization
        // chain.
        getAuthToHttp();
        getECAuthToHttp();
    }

    /**
     * getValue gives the banner status stored for this user and organization. "1" asks the ad SDK
     * for AD_COUNT native ads, which arrive in onADLoaded. Any other value drops the ads and shows
     * the server banners if there are any, or the static banner image if not.
     */
    private void setAdBannerImage() {
        bannerStatus = getValue();
        LogUtil.e(TAG, " get.bannerStatus=" + bannerStatus);
        if (bannerStatus.equals("1")) {
            mAdManager = new NativeUnifiedAD(mContext, "YOUR_AD_POS_ID", this);
            mAdManager.loadData(AD_COUNT);
        } else {
            if (mAds != null) mAds.clear();
            if (serviceBannerImageList != null && serviceBannerImageList.size() > 0) {
                iv_banner.setVisibility(View.GONE);
                rlBanner.setVisibility(View.VISIBLE);
                showImage();
            } else {
                iv_banner.setVisibility(View.VISIBLE);
                rlBanner.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clears the current banner view before a new one replaces it.
     */
    private void cleanAd() {
        if (scrollImageView != null) {
            scrollImageView.clear();
        }
    }

    /**
     * Time in milliseconds of the last ad callback that was accepted.
     */
    private long mDownTime = 0;

    /**
     * An ad callback that comes within 2000 ms of the last accepted one is dropped. For example,
     * an accept at 10000 followed by a callback at 11500 gives 1500, so the second one is ignored.
     * An accepted batch replaces mAds, and the banner is redrawn through handlerAd.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // 2 秒内重复回调直接忽略
        if (Math.abs(System.currentTimeMillis() - mDownTime) < 2000) return;
        mDownTime = System.currentTimeMillis();
        if (mAds != null) {
            mAds.clear();
            mAds.addAll(ads);
            Log.e(TAG, "ads.size: " + mAds.size());
        }
        if (handlerAd != null) {
            Message msg = handlerAd.obtainMessage(MSG_REFRESH_LIST,
                    ads);
            handlerAd.sendMessage(msg);
        }
        // Shows the ad pager and hides the static image.
        rlBanner.setVisibility(View.VISIBLE);
        iv_banner.setVisibility(View.GONE);
    }

    /**
     * Created together with the fragment and bound to that thread's looper. It receives
     * page-advance messages from ScrollImageView and the refresh message from onADLoaded.
     * onDestroy sets it to null.
     */
    Handler handlerAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VIEWPAGER: //更新viewpager
                    // Moves one page forward with smooth scrolling.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    break;
                case MSG_REFRESH_LIST:
                    Log.e(TAG, "mAds.size=" + (mAds != null ? mAds.size() : 0));
                    showImage();
                    break;
            }
        }
    };

    /**
     * Gives the new banner view the pager, the indicator container, message code 2, the handler,
     * and both the ad and server lists to show.
     */
    private void showImage() {
        cleanAd();
        scrollImageView = new ScrollImageView(mContext);
        scrollImageView.setValue(viewPager, llFatherInside, 2, handlerAd, mAds, serviceBannerImageList);
    }

    /**
     * Only logs the error, so the banner stays as it was before the request.
     */
    @Override
    public void onNoAD(AdError adError) {
        /**
         * 广告错误ERROR
         */
        Log.d(TAG, "onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes each loaded ad when the fragment comes back. onDestroy releases them.
        if (mAds != null) {
            for (NativeUnifiedADData ad : mAds) {
                ad.resume();
            }
        }
    }

    /**
     * Asks the server for the ad switches. The global startup and open-door values are saved
     * through DataUtil. For each organization in statusArray, its adstatus row for this user is
     * replaced, so there is one row per organization and user.
     */
    private void httpAd() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        Map<String, String> param = BaseModel.getParam(mContext, map);
        retrofitUtil.getService().getAdStatus(param)
                .enqueue(new CommonCallback<AdStatusBean>() {
                    @Override
                    public void onSuccess(HttpResult<AdStatusBean> result) {
                        AdStatusBean adStatusBean = result.getParams();
                        if (adStatusBean == null) return;
                        int startupStatus = adStatusBean.startupStatus;
                        int openDoorStatus = adStatusBean.openDoorStatus;
                        List<AdStatusBean.StatusArrayBean> statusArray = adStatusBean.statusArray;
                        DataUtil.saveUserDate("startupStatus", "" + startupStatus);
                        DataUtil.saveUserDate("openDoorStatus", "" + openDoorStatus);
                        LogUtil.e(TAG, " openDoorStatus=" + openDoorStatus);
                        if (statusArray != null && statusArray.size() > 0) {
                            for (int i = 0; i < statusArray.size(); i++) {
                                AdStatusBean.StatusArrayBean statusArrayBean = statusArray.get(i);
                                String orgId = statusArrayBean.orgId;
                                int bannerStatus = statusArrayBean.bannerStatus;
                                int closeDoorStatus = statusArrayBean.closeDoorStatus;
                                try {
                                    // Opens the database at version 18 for each entry and closes
                                    // it in finally. An error only skips that one entry.
                                    SQLHelper dbHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    try {
                                        // Deleting before inserting keeps one row per organization
                                        // and user, and the insert order follows the columns
                                        // orgId, userId, bannerStatus, closeDoorStatus.
                                        db.execSQL("delete from adstatus where orgId = ? and userId = ?",
                                                new Object[]{statusArrayBean.orgId, userId});
                                        db.execSQL("insert into adstatus values(?,?,?,?)",
                                                new Object[]{orgId, userId, String.valueOf(bannerStatus),
                                                        String.valueOf(closeDoorStatus)});
                                    } finally {
                                        db.close();
                                    }
                                    LogUtil.e(TAG, "  后台数据orgId=" + statusArrayBean.orgId + "closeDoorStatus=" + statusArrayBean.closeDoorStatus
                                            + " bannerStatus=" + statusArrayBean.bannerStatus + " startupStatus=" + startupStatus + " openDoorStatus=" + openDoorStatus
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(HttpResult<AdStatusBean> result) {
                        super.onError(result);
                        LogUtil.e("bindSimcardno", result.getMsg());
                    }

                    // onFinal runs after both success and error, so the server banner fetch always
                    // follows this request.
                    @Override
                    public void onFinal() {
                        super.onFinal();
                        presenter.httpServiceBanner(retrofitUtil);
                    }
                });
    }

    /**
     * Returns the bannerStatus of the first adstatus row for this user and organization, as a
     * string. It returns "0" when there is no row or when reading fails. For example, a stored 1
     * gives "1", which makes setAdBannerImage load native ads.
     */
    private String getValue() {
        try {
            String sql = "select * from " + "adstatus" + " where userId = '"
                    + userId + "' and orgId = '" + orgId + "'";
            List<AdStatusBean.StatusArrayBean> arrayBeans = SQLHelper.getAdStatus(sql, mContext, userId);
            LogUtil.e(TAG, " adStatus=" + arrayBeans);
            if (arrayBeans == null) return "0";
            if (arrayBeans.size() <= 0) return "0";
            AdStatusBean.StatusArrayBean arrayBean = arrayBeans.get(0);//字段：0关闭 ,1开启
            return "" + arrayBean.bannerStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    /**
     * 获取首页 banner 图片链接并显示
     */
    public void getBannerUrl() {
        // 先防止反复加载的效果
        iv_banner.setBackgroundResource(0);
        // 显示截取url链接的图片
        String fileUrl = SharedPreUtil.init(mContext).getString("File_Banner_Url", "");
        // Shows the URL cached from the last fetch first, with the fragment_life_header1 drawable
        // passed as the fallback image.
        GlideUtil.showImage(fileUrl, iv_banner, R.mipmap.fragment_life_header1, mContext);
        // 请求后台是否改变首页图片url链接
        RequestUtil.sendRequest(mContext, new ParserBase(), "https://files.example:7443/et/apk/client/bannerurl.txt", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase response) {
                if (response.statusCode == 200) {
                    new SharedPreUtil(mContext).put("File_Banner_Url", ResponseBase.getBannerUrl(response));
                    // 截取的banner图片链接显示
                    iv_banner.setBackgroundResource(0);
                    String fileUrl = SharedPreUtil.init(mContext).getString("File_Banner_Url", "");
                    GlideUtil.showImage(fileUrl, iv_banner, R.mipmap.fragment_life_header1, mContext);
                }
            }
        });
    }

    /**
     * Only check == 1 acts. Tab 4 opens monthly payment, tab 5 opens activation, and tab 6 calls
     * deleteLock with the position field set by the item click.
     */
    private void showResultTow(final AuthInfoBean authInfo, String message, final int tab) {

        ResultTowDialog.OnResultClickListener listener = new ResultTowDialog.OnResultClickListener() {
            @Override
            public void getText(String name, int check) {
                if (check == 1) {
                    if (tab == 4) {
                        Intent intent = new Intent(mContext, MonthlyPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", SharedPreUtil.init(mContext).getString("userId", ""));
                        bundle.putString("lockgrantId", authInfo.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (tab == 5) {
                        Intent intent = new Intent(mContext, ActivationPepActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("authInfo", authInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (tab == 6) {
                        deleteLock(authInfo, position);
                    }
                }
            }
        };
        // The dialog cannot be cancelled by back or by an outside tap, so the user has to choose.
        ResultTowDialog tow = new ResultTowDialog(mContext, listener, R.style.auth_dialog, message, tab);
        tow.setCancelable(false);
        tow.setCanceledOnTouchOutside(false);
        tow.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_title:
                // Opens the organization chooser after location permission is granted. A refusal
                // does nothing.
                requestLocationPower(Permission.Group.LOCATION,
                        "本功能需要定位权限", new ModelCallBack<Void>() {
                            @Override
                            public void onResponse(Void data) {
                                nextChooseOrActivity();
                            }

                            @Override
                            public void onFail(ModelException ex) {

                            }
                        });

                break;
            case R.id.linear_right:
                onRight();
                break;
            case R.id.lin_problem:
                startActivity(new Intent(mContext, ProblemActivity.class));
                break;
            case R.id.lin_give_pwd:
                // Only grants with status 1, card type below 6 and lock status 0 are offered. For
                // example, status 1, card type 3 and lock status 0 is included, while card type 7
                // is not. This branch also passes the current orgId.
                ArrayList<AuthInfoBean> list2 = new ArrayList<AuthInfoBean>();
                for (int i = 0; i < FragmentLife.authlist.size(); i++) {
                    AuthInfoBean authInfoBean = FragmentLife.authlist.get(i);
                    if (authInfoBean.getStatus() == 1) {
                        if (authInfoBean.getCardtype() < 6) {
                            if (authInfoBean.getLockstatus() == 0) {
                                list2.add(authInfoBean);
                            }
                        }
                    }
                }
                Intent intent2 = new Intent(mContext, AddAuthKeyActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("authlist", list2);
                bundle2.putString("orgId", FragmentLife.orgId);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.lin_give_key:
                // Same filter as the password branch, but without the organization id.
                ArrayList<AuthInfoBean> list = new ArrayList<AuthInfoBean>();
                for (int i = 0; i < FragmentLife.authlist.size(); i++) {
                    AuthInfoBean authInfoBean = FragmentLife.authlist.get(i);
                    if (authInfoBean.getStatus() == 1) {
                        if (authInfoBean.getCardtype() < 6) {
                            if (authInfoBean.getLockstatus() == 0) {
                                list.add(authInfoBean);
                            }
                        }
                    }
                }
                Intent intent1 = new Intent(mContext, AddAuth3Activity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("authlist", list);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.lin_handy_phone:
                Intent intent3 = new Intent(mContext, HandyPhoneActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("orgId", FragmentLife.orgId);

                bundle3.putString("userId", userId);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.lin_call_server:
                Intent intent4 = new Intent(mContext,
                        CallServerActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putString("orgId", FragmentLife.orgId);
                bundle4.putString("userId", userId);
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.lin_manage_ec:
                // Management needs the "ET_MANAGE" permission group, and a refusal shows the
                // exception message.
                requestLocationPower(Permission.Group.needPermission("ET_MANAGE"),
                        "本功能需要蓝牙、定位、存储、拍照权限", new ModelCallBack<Void>() {
                            @Override
                            public void onResponse(Void data) {
                                goWork();
                            }

                            @Override
                            public void onFail(ModelException ex) {
                                ToastUtil.MyToast(mContext, ex.getMessage());
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Asks for the permissions through PermissionModel and forwards its success or failure to call
     * unchanged.
     */
    void requestLocationPower(String[] permission, String content,
                              final ModelCallBack<Void> call) {

        PermissionModel.request(mContext, permission,
                new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void data) {
                        call.onResponse(data);
                    }

                    @Override
                    public void onFail(ModelException ex) {
                        call.onFail(ex);
                    }
                }
        );
    }

    private void nextChooseOrActivity() {
        startActivity(new Intent(mContext, ChooseOrgActivity.class));
    }

    /**
     * 进入电子管理主页面
     */
    private void goWork() {
        // Opens the management screen for the current organization and user.
        Intent intent = new Intent(mContext, ECManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        bundle.putString("userId", userId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Saves the organization synchronously through commit, sets the title, and rebuilds lists with
     * the service-group rows first and then the lock grants, ordered by status descending.
     * authlist is replaced by the fresh query result.
     */
    private void updateAuth(String id, String name) {
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("neworgId", id);
        editor.putString("neworgname", name);
        editor.commit();
        text_title.setText(name);

        // On the first pick after an empty start, this broadcast reaches this fragment's own
        // receiver. The empty "update" value shows no dialog, and the receiver then reloads the
        // grants and the organization list.
        if (isnull) {
            Intent intent = new Intent(ACTION_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putString("update", "");
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        }
        isnull = false;
        if (lists != null && lists.size() > 0) {
            lists.clear();
        }

        String sql = "select * from " + "lockgroupcs" + " where userId = '"
                + userId + "' and orgId = '" + id + "'";
        css = SQLHelper.getCSAuthInfo(sql, mContext, userId);
        lists.addAll(css);
        sql = "select * from " + "lockgroup" + " where userId = '" + userId
                + "' and orgId = '" + id + "' ORDER BY status DESC";
        FragmentLife.authlist = SQLHelper.getLockAuthInfo(sql,
                mContext, userId);
        lists.addAll(FragmentLife.authlist);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the header again, resets the label and the arrow, and turns the pull gesture back on.
     */
    private void downFinish() {
        view_header.setPadding(0, DensityUtil.dip2px(mContext, -51), 0, 0);
        text_load.setText("下拉刷新");
        ivArrow.setVisibility(View.VISIBLE);
        pb_refresh.setVisibility(View.GONE);
        isDownFinish = true;
    }

    /**
     * 更新定位
     */
    private void updateOrg() {
        // With no fix yet, the location client starts and its listener sends the query. Otherwise
        // the query uses the last coordinates.
        if (lng.equals("0")) {
            mLocClient.start();
        } else {
            this.queryByLngAndLat();
        }
    }

    /**
     * Reloads the list from the database for the current organization, sets up the banner the
     * first time only, and starts a location fix when no nearby organizations are known.
     */
    private void locationOrg() {
        if (StringUtils.isNotEmpty(FragmentLife.orgId)) {
            updateAuth(FragmentLife.orgId, orgname);
        }

        if (isFirstBanner) {
            setAdBannerImage();
            isFirstBanner = false;
        }
        if (areaList.size() == 0) {
            mLocClient.start();
        }
    }

    public void getAuthToHttp() {
        // Sends the version stored in the user's local userinfo row along with the user id.
        String sql = "select version from " + "userinfo" + " where userId = '" + userId + "' ";
        int version = SQLHelper.getUserVersion(sql, mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("version", String.valueOf(version));
        RequestUtil.sendRequest(mContext, params,
                new HomeAuthLockParser(mContext, userId),
                "/et2/grant/queryByUserId.do", this);
    }

    public void getECAuthToHttp() {
        // The version here comes from getECVersion on the mac column of userinfo.
        String sql = "select mac from " + "userinfo" + " where userId = '" + userId + "' ";
        int version = SQLHelper.getECVersion(sql, mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("version", String.valueOf(version));
        RequestUtil.sendRequest(mContext, params,
                new ECAuthParser(mContext, userId),
                "/accesscard/queryMjkInfoByMgrUserId.do", this);
    }

    /**
     * Its reply clears isUpdateOrgauth and calls locationOrg.
     */
    public void queryByUserOrg() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("orgId", FragmentLife.orgId);
        RequestUtil.sendRequest(mContext, params,
                new HomeAuthParser(mContext),
                "/et2/grant/queryByUserOrg.do", this);
    }

    /**
     * qrytype 2 with page 1 and a page size of 999 asks for up to 999 organizations in one
     * request. The reply is handled under this path in onCallBack.
     */
    public void queryByLngAndLat() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("qrytype", "2");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("_pageSize", String.valueOf(999));// 条数
        params.put("_pageNo", String.valueOf(1));// 页码
        RequestUtil.sendRequest(mContext, params,
                new OrgListParser(mContext, userId),
                "/et2/grant/queryOrgByUserId.do", this);
    }

    /**
     * Opens confirm dialog type 21. A confirm, reported as name "1", sends the delete with type 1
     * and an empty reason. On status 200 it removes the local lockgroup and locklist rows, the
     * authlist entry with the same id, and the lists entry, then stops the location client.
     * position must still point at the same grant when the reply arrives.
     */
    public void deleteLock(final AuthInfoBean authInfo, final int position) {
        String message = "您确定要删除" + authInfo.getOrgname() + authInfo.getLockpackagename() + authInfo.getRoomname() + "的钥匙吗？";
        HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
            @Override
            public void getText(String name, int check) {
                if ("1".equals(name)) {
                    final String lockgrantId = authInfo.getId();
                    DialogUtil.showLoadingDialog(mContext);
                    Map<String, String> map = new HashMap<>();
                    map.put("lockgrantId", lockgrantId);
                    map.put("userId", userId);
                    map.put("orgId", orgId);
                    map.put("deltype", "1");
                    map.put("delreason", "");

                    RequestUtil.sendRequest(mContext, map,
                            new ParserBase(), "/elock/grant/delete.do", new CallBackListener() {
                                @Override
                                public void onCallBack(String url, ResponseBase responseBase) {
                                    DialogUtil.dismissDialog();
                                    if (responseBase.statusCode == 200) {
                                        SQLHelper dbHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?",
                                                new Object[]{lockgrantId, userId});
                                        // 同时删除列表
                                        db.execSQL("delete from locklist where lockgrantId = ? and userId = ?",
                                                new Object[]{lockgrantId, userId});
                                        db.close();
                                        // The item is read before it is removed, so its id can be
                                        // used to find the matching authlist entry.
                                        AuthInfoBean authInfoBean = (AuthInfoBean) lists.get(position);
                                        for (int i = 0; i < authlist.size(); i++) {
                                            if (authlist.get(i).getId().equals(authInfoBean.getId())) {
                                                authlist.remove(i);
                                                break;
                                            }
                                        }
                                        // 删除
                                        lists.remove(position);
                                        adapter.notifyDataSetChanged();
                                        mLocClient.stop();
                                    } else {
                                        ToastUtil.MyToast(mContext, responseBase.message);
                                    }
                                }
                            });
                }
            }
        };

        HintDialog hintDialog = new HintDialog(mContext, listener, R.style.auth_dialog, 21, message);
        hintDialog.show();
    }

    // 获取推送消息
    public void queryMessageByUser() {
        // Without a user id there is nothing to ask for.
        if (StringUtils.isEmpty(userId))
            return;
        Map<String, String> paramsCall = new HashMap<String, String>();
        paramsCall.put("id", userId);
        RequestUtil.sendRequest(mContext, paramsCall, new TextListParser(),
                "/message/queryMessageByUser.do", this);
    }

    private void onRight() {
        startActivity(new Intent(mContext, ApplyAuthActivity.class));
    }

    /**
     * Sends each reply on by request path. The first three paths form the refresh chain, and any
     * path not listed is ignored.
     */
    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/et2/grant/queryOrgByUserId.do")) {
            DialogUtil.dismissDialog();
            // areaList is reloaded from orginfo whatever the status, so the cached organizations
            // stay visible after an error.
            if (FragmentLife.areaList.size() > 0) {
                FragmentLife.areaList.clear();
            }
            String sql = "select * from " + "orginfo" + " where userId = '" + userId + "'ORDER BY state DESC,distance ASC";

            FragmentLife.areaList.addAll(SQLHelper.getUserOrg(sql, mContext));
            if (response.statusCode == 200) {
                // With no organization chosen, the first entry is taken, which is the nearest one
                // among those with the highest state.
                if (StringUtils.isEmpty(FragmentLife.orgId)) {
                    if (FragmentLife.areaList.size() > 0) {
                        newarea = FragmentLife.areaList.get(0);
                        FragmentLife.orgId = newarea.getOrgId();
                        orgname = newarea.getName();
                    }
                }
                // 刷新一下权限数据
                if (!isUpdateOrgauth && StringUtils.isValidString(FragmentLife.orgId)) {
                    isUpdateOrgauth = true;
                    queryByUserOrg();
                    LogUtil.i(TAG, "onCallBack");
                } else {
                    downFinish();
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
                downFinish();
            }
        } else if (url.equals("/et2/grant/queryByUserOrg.do")) {
            // Clears the guard so the next org-list reply can query again, then ends the refresh
            // and reloads the list.
            isUpdateOrgauth = false;
            DialogUtil.dismissDialog();
            downFinish();
            locationOrg();
            if (response.statusCode != 200) {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (url.equals("/et2/grant/queryByUserId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode != 200) {
                ToastUtil.MyToast(mContext, response.message);
            }
            // The chain goes on even after an error status, so the organization list still
            // refreshes.
            updateOrg();
        } else if (url.equals("/message/queryMessageByUser.do")) {
            // 获取推送消息
            if (response.statusCode != 200) return;
            // Each message string is parsed on a pool thread, not the main thread.
            ResTextList textList = (ResTextList) response;
            LogUtil.i(TAG, "推送条目" + textList.getContent().size());
            if (textList.getContent().size() <= 0) return;
            ThreadPoolManager myThreadPool = new ThreadPoolManager();
            for (int i = 0; i < textList.getContent().size(); i++) {
                final String content = (String) textList.getContent().get(i);
                myThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        MqttUtil.AnalysisMqttJSON(content, mContext, false);
                    }
                });
            }
        }
    }

    /**
     * The presenter sends the banner list under its path and then the same path with "onFinal"
     * once the request ends, and that second call applies the banner.
     */
    @Override
    public void CallBackSuccess(String url, Object obj) {
        if (url.equals("/ad/banner/list.do")) {
            serviceBannerImageList = (List<HttpServiceImageBean.DataBean>) obj;
        } else if (url.equals("/ad/banner/list.doonFinal")) {
            setAdBannerImage();
        }

    }

    /**
     * Acts on the first matching extras key, checked in the order written. The "grantcount",
     * "msgred" and "updateCS" keys are accepted with no action.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras carry no key to act on.
            if (intent.getExtras() == null) return;
            if (intent.getExtras().containsKey("update")) {
                String value = intent.getExtras().getString("update");
                // Empty text and "1" show no dialog. Any other text is shown as a hint. Both cases
                // then reload the grants and the organization list.
                if (StringUtils.isNotEmpty(value)&&!value.equals("1")) {
                    NewHintDialog hintDialog = new NewHintDialog(mContext,
                            R.style.auth_dialog, 2, value);
                    hintDialog.setCancelable(false);
                    hintDialog.setCanceledOnTouchOutside(false);
                    hintDialog.show();
                }
                isnull = false;
                getAuthToHttp();
                queryByLngAndLat();
            } else if (intent.getExtras().containsKey("grantcount")) {
            } else if (intent.getExtras().containsKey("adUpdater")) {
                httpAd();
            } else if (intent.getExtras().containsKey("dialog")) {
                String value = intent.getExtras().getString("dialog");
                LogUtil.i(TAG, value);
                if (StringUtils.isNotEmpty(value)) {
                    MqttUpdateDialog updateDialog = new MqttUpdateDialog(mContext, R.style.auth_dialog,value);
                    updateDialog.setCancelable(false);
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                }
            } else if (intent.getExtras().containsKey("msgred")
                    || intent.getExtras().containsKey("updateCS")) {
            } else if (intent.getExtras().containsKey("updateOrg")) {
                // 删除权限或同意授权
                FragmentLife.orgId = sharedPre.getString("neworgId", "");
                orgname = sharedPre.getString("neworgname", "");
                updateAuth(FragmentLife.orgId, orgname);
                queryByUserOrg();
                setAdBannerImage();
                LogUtil.i(TAG, "UpdateBroadcastReceiver");
            } else if (intent.getExtras().containsKey("msgnum")) {
                //通过广播 然后提前子线程执行一下sql
                ThreadUtil.getInstance().postToWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // The unread count is updated on a worker thread through ThreadUtil.
                        MsgCountUtil.updateUnreadBadge(mContext);
                    }
                });
            } else if (intent.getExtras().containsKey("deleteAuth")) {
                String value = intent.getExtras().getString("deleteAuth");
                NewHintDialog hintDialog = new NewHintDialog(mContext,
                        R.style.auth_dialog, 2, value);
                hintDialog.setCancelable(false);
                hintDialog.setCanceledOnTouchOutside(false);
                hintDialog.show();
            } else if (intent.getExtras().containsKey("examine")) {
                String value = intent.getExtras().getString("examine");
                // Only the value "1" triggers a grant reload and a message fetch.
                if (StringUtils.isNotEmpty(value) && value.equals("1")) {
                    //更新权限
                    getAuthToHttp();
                    queryMessageByUser();
                }
            }
        }
    }

    /**
     * Pull-to-refresh. For example, down at y=100 and a move to y=300 give (300-100)/2 = 100; with
     * a 60px loading strip, diff is 40, so the header padding becomes 40. The label changes once
     * diff goes past 51dp.
     */
    private final class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            // Touches are ignored while a refresh is running.
            if (!isDownFinish)
                return false;
            float mCurrentY = event.getY();// 当前Y坐标位置
            float mCurrentX = event.getX();// 当前x坐标位置
            int mCurrentAction = event.getAction();// 滑动的动作

            if (mCurrentAction == MotionEvent.ACTION_DOWN) {
                mFirstY = mCurrentY;
                text_load.setText("下拉刷新");
                ivArrow.setImageResource(R.drawable.pull_icon_big);
                isUpdate = false;
                mLastMotionX = (int) mCurrentX;
                mLastMotionY = (int) mCurrentY;
            } else if (mCurrentAction == MotionEvent.ACTION_UP) {
                // A refresh starts only if the last move left diff above zero on the first item
                // and past the threshold. The diff from that move still applies when the finger
                // lifts.
                if (diff > 0 && firstItem == 0) {
                    if (isUpdate) {
                        text_load.setText("正在刷新");
                        ivArrow.clearAnimation();
                        ivArrow.setVisibility(View.GONE);
                        pb_refresh.setVisibility(View.VISIBLE);
                        // Zero padding keeps the strip visible while loading, and downFinish hides
                        // it when the chain ends.
                        view_header.setPadding(0, 0, 0, 0);
                        isUpdate = false;
                        isDownFinish = false;

                        // 重新加载数据
                        getAuthToHttp();
                        // 刷新消息中心红点
                        queryMessageByUser();
                    } else {
                        text_load.setText("下拉刷新");
                        ivArrow.setImageResource(R.drawable.pull_icon_big);
                        view_header.setPadding(0,
                                DensityUtil.dip2px(mContext, -51), 0, 0);
                    }
                } else {
                    text_load.setText("下拉刷新");
                    ivArrow.setImageResource(R.drawable.pull_icon_big);
                    view_header.setPadding(0,
                            DensityUtil.dip2px(mContext, -51), 0, 0);
                }
                handler.removeCallbacks(runnable);
            } else if (mCurrentAction == MotionEvent.ACTION_MOVE) {
                // Halving the drag makes the header move at half the finger speed, and subtracting
                // the strip height means the first part of the pull does not move it.
                diff = (int) ((mCurrentY - mFirstY) / 2);
                diff = diff - lin_load.getHeight();

                if (diff > 0 && firstItem == 0) {
                    view_header.setPadding(0, diff, 0, 0);
                    if (diff > DensityUtil.dip2px(mContext, 51)) {
                        text_load.setText("释放立即刷新");
                        // The arrow animates only when crossing the threshold, not on every move.
                        if (!isUpdate) {
                            ivArrow.startAnimation(upAnimation);
                        }
                        isUpdate = true;
                    } else {
                        text_load.setText("下拉刷新");
                        ivArrow.setImageResource(R.drawable.pull_icon_big);
                        isUpdate = false;
                    }
                } else {
                    text_load.setText("下拉刷新");
                    ivArrow.setImageResource(R.drawable.pull_icon_big);
                    isUpdate = false;
                }
                if (Math.abs(mLastMotionX - (int) mCurrentX) > TOUCH_MAX || Math.abs(mLastMotionY - (int) mCurrentY) > TOUCH_MAX) {
                    handler.removeCallbacks(runnable);
                }
            }
            return false;
        }

    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stores the fix, stops the client so updates end, and queries nearby organizations.
            // When reading the fix fails, the query is still sent with the coordinates already
            // held.
            try {
                lng = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());
                LogUtil.i(TAG, "lng = " + lng + ",lat = " + lat + location.getDistrict());
                mLocClient.stop();
                queryByLngAndLat();
            } catch (Exception e) {
                e.printStackTrace();
                queryByLngAndLat();
            }
        }
    }

    /**
     * 广点通
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, so later broadcasts cannot start requests while the
        // rest is released.
        mContext.unregisterReceiver(broadcastReceiver);
        mQueue.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        if (mAds != null)
            for (NativeUnifiedADData ad : mAds) {
                ad.destroy();
            }
        // mAds becomes null after each ad is destroyed, and the null checks in onResume and the
        // handler cover this.
        mAds = null;
        //移除handler消息队列中所有消息  避免退出的时候内存泄露
        if (handlerAd != null) {
            // Removes any pending page-advance and refresh messages so none runs after the
            // fragment is gone.
            handlerAd.removeCallbacksAndMessages(null);
            handlerAd = null;
        }
        if (scrollImageView != null) {
            scrollImageView.clear();
        }
    }
}
