/*
 * Shows the users authorised under one lock grant, loads them from the server, and lets the
 * current user act on each row. httpGetAllValue fills the shared datas list and hands it to the
 * adapter together with mylistener. Each row action first stores its row in itemPosition and then
 * opens a popup or dialog. Confirming sends a cancel or delete request, and that request reloads
 * the list when it finishes. The Bluetooth path runs from sendBLE through the presenter to
 * CallBackSuccess, which stores feature values in users and starts a scan service;
 * BleBroadcastReceiver then handles the scan results and the upload progress. The receiver is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.ECRelationActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.activity.SurePaceInformationActivity;
import com.jalrivik.adapter.faceAdapter.RecordlistAdapterNew;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.BleBean;
import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.model.LockForUserBean;
import com.jalrivik.model.listener.AllListener;
import com.jalrivik.model.net.AppUtil;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.person.FragmentCardPresenter;
import com.jalrivik.person.IBaseView;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.service.ScanETService;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.UpgradeETService;
import com.jalrivik.ui.dialogs.ECManageDelDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CallBackListener supplies onCallBack for RequestUtil replies, and the presenter is given this
 * fragment as its IBaseView; CallBackSuccess acts only on replies tagged with the eigenvalue path.
 */
public class FragmentCardNew extends BaseFragment implements CallBackListener,IBaseView {
    /**
     * Used only as the log tag in setValueNew.
     */
    private static final String TAG = "FragmentRecord";
    /**
     * Set once in onCreateView; every request, dialog, popup, toast and service start in this
     * class goes through it.
     */
    private Activity mContext;

    private View headView;
    private MyListView recordlist;
    private RecordlistAdapterNew recordlistAdapterNew;
    /**
     * Stays empty until onStart finds an authInfo argument, and is sent as-is by every request
     * that uses it.
     */
    private String grantId = "";
    private String userId = "";
    private String itemUserId="";
    private boolean finish=true;
    private int countPage=1;
    private int pageSize=20;
    private LinearLayout llAdd;
    private PopupWindowUtil popupWindow;
    /**
     * The one list the adapter and every row callback index into; it is refilled in place and
     * never replaced, so positions coming back from the adapter always refer to this object.
     */
    private List<LockForUserBean.DataBean> datas =new ArrayList<>();
    private AuthInfoBean authInfoBean=null;
    /**
     * String form of the grant's face flag, read in onStart; it keeps its default when that read
     * throws.
     */
    private String faceFlag="1";
    /**
     * Set by each mylistener callback before anything else runs, because the popups, the delete
     * dialog and the asynchronous replies (httpDeleteUser, CallBackSuccess) read datas at this
     * index later rather than taking the position with them.
     */
    private int itemPosition;

    /**
     * The only action the receiver's IntentFilter accepts, so scan and upload broadcasts must use
     * this exact string.
     */
    public static final String ACTION_SCAN_BLE_DATA = "action.scanBleData";
    /**
     * The device list from the most recent scan broadcast that carried a mac key.
     */
    private ArrayList<BleBean> bleBeen;
    /**
     * Feature values from the latest eigenvalue reply, already stamped with the row's userId;
     * UpgradeETService receives this list when a device is chosen.
     */
    private List<FeatureValueBean.UsersBean> users =new ArrayList<>();

    /**
     * Hidden by default; the receiver shows it while progress broadcasts arrive and hides it at
     * 100 or on the timeout message.
     */
    private RelativeLayout rlProgress;
    private ProgressBar mProgressBar;

    /**
     * Built in onCreateView from the inherited retrofitUtil; sendBLE is the only caller.
     */
    private FragmentCardPresenter presenter;
    private BleBroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initView because initView looks up the progress views and
        // the list in this root.
        View rootView = inflater.inflate(R.layout.client_face_listview, container, false);
        mContext = getActivity();
        initView(rootView);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ACTION_SCAN_BLE_DATA);
        // The presenter must exist before any row can call sendBLE, which is why it is built here
        // rather than on first use.
        presenter=new FragmentCardPresenter(mContext,this,retrofitUtil);
        // A new receiver is made for each view, and onDestroyView unregisters it, so at most one
        // stays registered per view lifetime.
        broadcastReceiver=new BleBroadcastReceiver();
        // From API 33 the registerReceiver overload with RECEIVER_NOT_EXPORTED exists and limits
        // delivery to broadcasts from this app; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
        return rootView;
    }

    /**
     * Binds the list, its adapter and a header row; the adapter starts empty until the first reply
     * from httpGetAllValue.
     */
    private void initView(View rootView) {
        rlProgress = rootView.findViewById(R.id.rlProgress);
        mProgressBar = rootView.findViewById(R.id.mProgressBar);
        recordlist = (MyListView)rootView.findViewById(R.id.lv_list);
        recordlistAdapterNew = new RecordlistAdapterNew(mContext);
        recordlist.setAdapter(recordlistAdapterNew);
        // The header is inflated without a parent and attached as a list header, so it scrolls
        // with the rows; its add button opens ECRelationActivity.
        headView = View.inflate(mContext, R.layout.income_face_fragment, null);
        llAdd = headView.findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext, ECRelationActivity.class);
                mContext.startActivity(intent);
            }
        });
        recordlist.addHeaderView(headView);
    }

    /**
     * Reads the grant from the fragment arguments and loads the list only when an authInfo entry
     * is present; without one, grantId and userId keep their last values.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if(args!=null&&args.containsKey("authInfo")){
            authInfoBean = (AuthInfoBean) args.getSerializable("authInfo");
            grantId = authInfoBean.getId();
            // userId is the logged-in account read from shared preferences, with an empty string
            // when the key is missing.
            userId = SharedPreUtil.init(mContext).getString("userId","");
            countPage=1;
            // The face-flag read is guarded so that a failure leaves faceFlag at its previous
            // value instead of stopping the load below.
            try {
                faceFlag=""+authInfoBean.getFaceFlag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpGetAllValue();
        }
    }

    /**
     * Reloads on every resume, so the list shows changes made in SurePaceInformationActivity,
     * SetRealActivity or ECRelationActivity once the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        httpGetAllValue();
    }

    /**
     * A hide/show transaction does not resume the fragment, so becoming visible again triggers its
     * own reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            countPage=1;
            httpGetAllValue();
        }
    }

    /**
     * 根据授权查询用户信息
     */
    public void queryRecordByLockgrantId() {
        // The reply arrives in onCallBack, where RequestUtil tags it with the same path string
        // that is passed here.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("grantId", grantId);
        paramsMap.put("userId", userId);
        RequestUtil.sendRequest(mContext, paramsMap, new ParserBase(), "/openapi/jvt/elock/user/queryUserInfo.do", this);
    }

    /**
     * Handles only the queryUserInfo tag: it dismisses the dialog and clears datas, then reads
     * params on a 200 status or shows the server message otherwise.
     */
    @Override
    public void onCallBack(String requestTAG, ResponseBase responseBase) {
        if(requestTAG.equals("/openapi/jvt/elock/user/queryUserInfo.do")){
            DialogUtil.dismissDialog();
            datas.clear();
            if(responseBase.statusCode==200){
                try {
                    responseBase.jsonObject.getJSONObject("params");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ToastUtil.MyToast(mContext,responseBase.message);
            }
        }
    }

    /**
     * 获取全部注册信息
     */
    private void httpGetAllValue() {
        // With no network it shows a toast and returns before any loading dialog opens, so nothing
        // is left to dismiss.
        if(!AppUtil.isNetworkConnected(mContext)){
            ToastUtil.showToast("当前网络不可用，请检查网络是否连接");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("grantId", grantId);
        paramsMap.put("userId", userId);
        //添加请求参数
        Map<String, String> params = com.jalrivik.model.net.BaseModel.getParam(mContext, paramsMap);
        // Stays open until onFinal dismisses it.
        DialogUtil.showLoadingDialog(mContext);
        // The request is asynchronous, so datas is refilled only later, in onSuccess.
        retrofitUtil.getService().getAllFaceValue(params).enqueue(new CommonCallback<LockForUserBean>() {
            @Override
            public void onSuccess(HttpResult<LockForUserBean> result) {
                try {
                    LockForUserBean head= result.getParams();
                    // The list is cleared and refilled in place, so the adapter and the listener
                    // positions keep indexing the same datas object. If the response has no params
                    // or data, the exception is caught after the clear, which leaves datas empty;
                    // the catch hands the empty list to the adapter and shows a message.
                    datas.clear();
                    datas.addAll(head.data);
                    if(recordlistAdapterNew!=null){
                        recordlistAdapterNew.setData(datas,mylistener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(recordlistAdapterNew!=null){
                        recordlistAdapterNew.setData(datas,mylistener);
                    }
                    ToastUtil.showToast("数据获取失败");
                }
            }
            @Override
            public void onError(HttpResult<LockForUserBean> result) {
                super.onError(result);
                ToastUtil.showToast(result.getMsg());
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                // The HTTP status code is prefixed to the failure toast, for example 500 followed
                // by the server-failure text.
                ToastUtil.MyToast(mContext,statusCode+":服务器请求失败");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }
    /**
     * Passed to the adapter with datas on every setData. Each callback stores its row in
     * itemPosition before acting, because the follow-up steps read it later.
     */
    AllListener.PaceOpenTheDoor mylistener =new AllListener.PaceOpenTheDoor() {
        @Override
        public void sureName(int position) {
            itemPosition=position;
            Intent intent=new Intent(mContext, SurePaceInformationActivity.class);
            Bundle bundle=new Bundle();
            // The row bean is cast to Serializable so it can travel in the bundle together with
            // the grant to the detail activity.
            bundle.putSerializable("LockForUserBean",(Serializable) datas.get(position));
            bundle.putSerializable("authInfo",authInfoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void sureNameUnder(int position) {
            itemPosition=position;
            showSureNameUnderPop();
        }

        @Override
        public void unSureName(int position) {
            itemPosition=position;
            showUnSureNamePop(position);
        }

        @Override
        public void cancelUserApply(int position) {
            itemPosition=position;
            cancelUserApplyPop(position);
        }

        @Override
        public void cancelGrantForFace(int position) {
            itemPosition=position;
            cancelGrantForFacePop(position);
        }

        @Override
        public void ecDelManage(int position) {
            itemPosition=position;
            delCradSlot();
        }

        // Starts the Bluetooth upload for one row. The loading dialog opened here is closed by
        // CallBackSuccess when no feature values come back, or by the first broadcast the receiver
        // handles.
        @Override
        public void sendBLE(int position) {
            //蓝牙下发
            DialogUtil.showLoadingDialog(mContext);
            itemPosition=position;
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", datas.get(position).userId);
            //添加请求参数
            Map<String, String> params = BaseModel.getParam(mContext, paramsMap);
            // Only the row's userId goes to the presenter, and its reply continues in
            // CallBackSuccess.
            presenter.httpPersonValue(paramsMap);
        }
    };

    /**
     * 取消人脸授权弹窗
     */
    private void cancelGrantForFacePop(int position) {
        // Only one popup is tracked in popupWindow, so any popup still showing is closed before a
        // new one replaces the field.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View rootView = mContext.getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange=(Button)rootView.findViewById(R.id.cancelChange);
        Button sure=(Button)rootView.findViewById(R.id.sure);
        TextView tvDialogTitle=(TextView)rootView.findViewById(R.id.tvDialogTitle);
        TextView tvHint=(TextView)rootView.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText("您确定要注销授权人脸开门吗？");
        cancelChange.setText("取消");
        sure.setText("确定");
        cancelChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Confirming closes the popup, shows the loading dialog and sends the request; that
        // request's onFinal closes the dialog and reloads the list.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                DialogUtil.showLoadingDialog(mContext);
                httpCancelGrantForFace(position);
            }
        });
        // The click listeners read the popupWindow field when clicked rather than when created, so
        // assigning it here, after they are built, still lets them dismiss this popup.
        popupWindow=PopupWindowUtil.getCommonCenterInPopup04(rootView,mContext,true);
    }

    /**
     * 取消此次申核pop
     */
    private void cancelUserApplyPop(int position) {
        // Works like cancelGrantForFacePop, but confirming sends httpCancelUserApply.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View rootView = mContext.getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange=(Button)rootView.findViewById(R.id.cancelChange);
        Button sure=(Button)rootView.findViewById(R.id.sure);
        TextView tvDialogTitle=(TextView)rootView.findViewById(R.id.tvDialogTitle);
        TextView tvHint=(TextView)rootView.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText("您确定要取消此次申请吗？");
        cancelChange.setText("取消");
        sure.setText("确定");
        cancelChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                DialogUtil.showLoadingDialog(mContext);
                httpCancelUserApply(position);
            }
        });
        popupWindow=PopupWindowUtil.getCommonCenterInPopup04(rootView,mContext,true);
    }

    /**
     * 删除卡槽管理人(授权账号）
     */
    private void delCradSlot(){
        // The dialog reports the entered text and a code; only code 0 goes on, and the text is
        // sent as the password in httpDeleteUser.
        ECManageDelDialog.OnECManageDelClickListener listener = (string, code) -> {
            if (code == 0){
                delAuthAccount(string);
            }
        };
        ECManageDelDialog dialog = new ECManageDelDialog(mContext,
                listener, R.style.auth_dialog, 0);
        dialog.show();
    }
    /**
     * 删除授权账号.
     */
    public void delAuthAccount(String string) {
        httpDeleteUser(string);
    }

    /**
     * 删除授权账号
     */
    private void httpDeleteUser(String string) {
        DialogUtil.showLoadingDialog(mContext);
        // The manager id comes from SharedPreferencesUtil under the key userId, while the
        // authorised user is the row that ecDelManage stored in itemPosition.
        String mgrUserId= SharedPreferencesUtil.getInstance(mContext).getString("userId","");
        String authUserId = datas.get(itemPosition).userId;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mgrUserId", mgrUserId);
        paramsMap.put("authUserId", authUserId);
        paramsMap.put("password", string);
        Map<String, String> params = BaseModel.getParam(mContext, paramsMap);
        // The success toast shows whatever the result body holds; onFinal reloads the list whether
        // the delete succeeded or failed.
        retrofitUtil.getService().delAuthAccout(params).enqueue(new CommonCallback<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                try {
                    ToastUtil.MyToast(mContext,"身份认证已经成功注销！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpResult<Object> result) {
                super.onError(result);
                ToastUtil.showToast(result.getMsg());
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                ToastUtil.MyToast(mContext,statusCode+":服务器请求失败");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                httpGetAllValue();
            }
        });
    }

    /**
     * 弹出未实名登记弹窗
     */
    private void showUnSureNamePop(int position) {
        // Offers to open real-name registration for the row's user, with the tab chosen from the
        // user's type.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View rootView = mContext.getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange=(Button)rootView.findViewById(R.id.cancelChange);
        Button sure=(Button)rootView.findViewById(R.id.sure);
        TextView tvDialogTitle=(TextView)rootView.findViewById(R.id.tvDialogTitle);
        TextView tvHint=(TextView)rootView.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText("该用户尚未进行实名登记");
        cancelChange.setText("取消");
        sure.setText("去实名");
        cancelChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                //根据userType选择实名页签
                int userType = datas.get(position).userType;
                // Mapping of userType to tab: 1 gives tab 0 and 2 gives tab 1; any other value,
                // such as 3, keeps the default 0.
                int personType  = 0;
                if (userType==1){
                    personType=0;
                }else if (userType==2){
                    personType=1;
                }
                Intent intent=new Intent(mContext,SetRealActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("tab",personType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        popupWindow=PopupWindowUtil.getCommonCenterInPopup04(rootView,mContext,true);
    }
    /**
     * 弹出正在审核弹窗
     */
    private void showSureNameUnderPop() {
        // Shown for a row whose verification is pending; its confirm button opens the phone
        // dialler.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View rootView = mContext.getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange=(Button)rootView.findViewById(R.id.cancelChange);
        Button sure=(Button)rootView.findViewById(R.id.sure);
        TextView tvDialogTitle=(TextView)rootView.findViewById(R.id.tvDialogTitle);
        TextView tvHint=(TextView)rootView.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText("该用户的实名认证正在审核中，请耐心等待");
        cancelChange.setText("取消");
        sure.setText("联系客户");
        cancelChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialler with the number filled in and places no call
                // itself, so no call permission is needed.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0123-45678900"));
                // ActivityNotFoundException is raised when no app can handle a dial intent; it is
                // caught and shown as a toast.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.showToast("手机还没有开启电话短信功能");
                }
            }
        });
        popupWindow=PopupWindowUtil.getCommonCenterInPopup04(rootView,mContext,true);
    }

    /**
     * 取消申请
     */
    private void httpCancelUserApply(int position) {
        Map<String, String> paramsMap = new HashMap<>();
        // The row comes from itemPosition, which cancelUserApply set to the same position before
        // opening the popup.
        itemUserId = datas.get(itemPosition).userId;
        paramsMap.put("grantId", grantId);
        paramsMap.put("userId", itemUserId);
        //添加请求参数
        Map<String, String> params = BaseModel.getParam(mContext, paramsMap);
        retrofitUtil.getService().cancelUserApply(params).enqueue(new CommonCallback<LockForUserBean>() {
            @Override
            public void onSuccess(HttpResult<LockForUserBean> result) {
                try {
                    ToastUtil.showToast(result.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpResult<LockForUserBean> result) {
                super.onError(result);
                ToastUtil.showToast(result.getMsg());
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                ToastUtil.MyToast(mContext,statusCode+":服务器请求失败");
            }

            // Closes the dialog opened at confirm time and reloads, so the list reflects the
            // cancelled application even when the request failed.
            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                httpGetAllValue();
            }
        });
    }

    /**
     * 根据授权号和用户id注销人脸授权
     */
    private void httpCancelGrantForFace(int position) {
        Map<String, String> paramsMap = new HashMap<>();
        // As in httpCancelUserApply, the row is read through itemPosition, which
        // cancelGrantForFace set before opening the popup.
        itemUserId = datas.get(itemPosition).userId;
        paramsMap.put("grantId", grantId);
        paramsMap.put("userId", itemUserId);
        //添加请求参数
        Map<String, String> params = BaseModel.getParam(mContext, paramsMap);
        retrofitUtil.getService().CancelGrantForFace(params).enqueue(new CommonCallback<LockForUserBean>() {
            @Override
            public void onSuccess(HttpResult<LockForUserBean> result) {
                try {
                    ToastUtil.showToast(result.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpResult<LockForUserBean> result) {
                super.onError(result);
                ToastUtil.showToast(result.getMsg());
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                ToastUtil.MyToast(mContext,statusCode+":服务器请求失败");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                httpGetAllValue();
            }
        });
    }

    /**
     * Handles scan and upload broadcasts according to the extras they carry: none, msg, progress,
     * or mac together with bleBeen, in that order of checks.
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast closes the loading dialog opened by sendBLE or by the device picker.
            DialogUtil.dismissDialog();
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                ToastUtil.MyToast(mContext,"附近找不到设备");
            } else {
                if (bundle.containsKey("msg")) {
                    String msgStr = bundle.getString("msg");
                    ToastUtil.MyToast(mContext,msgStr);
                    // Only this timeout message hides the progress panel; other messages just show
                    // a toast.
                    if (msgStr.equals("设备超时，请重新连接")){
                        rlProgress.setVisibility(View.GONE);
                    }
                } else if (bundle.containsKey("progress")) {
                    // Progress is treated as a percentage: 40 shows the bar at 40 of 100, and
                    // exactly 100 hides the panel and reports success.
                    int progress = bundle.getInt("progress");
                    rlProgress.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                    mProgressBar.setMax(100);
                    if (progress==100){
                        rlProgress.setVisibility(View.GONE);
                        ToastUtil.MyToast(mContext,"特征值下发成功");
                    }
                } else{
                    // The mac extra holds the scan type tag; em is the otaname that BleScan sends,
                    // so only results from that scan open the device picker.
                    if (bundle.containsKey("mac")) {
                        bleBeen = (ArrayList<BleBean>) bundle.getSerializable("bleBeen");
                        if (bleBeen.size()>0){
                            String type = bundle.getString("mac");
                            if (type.equals("em")){
                                BleBean.arraysList(bleBeen);
                                // Choosing a device with type 0 starts UpgradeETService with the
                                // stored users and the chosen mac; the int type and the inner
                                // bundle hide the outer variables of the same names.
                                DialogUtil.getScanEtDialog(mContext, bleBeen, new DialogUtil.OnUpdateClickListener() {
                                    @Override
                                    public void getText(String mac, int type) {
                                        if (type==0){
                                            DialogUtil.showLoadingDialog(mContext);
                                            Intent intent = new Intent(mContext, UpgradeETService.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("users", (Serializable) users);
                                            bundle.putString("mac", mac);
                                            intent.putExtras(bundle);
                                            mContext.startService(intent);
                                        }
                                    }
                                });
                            }else {
                                ToastUtil.MyToast(mContext,"附近找不到设备");
                            }
                        } else {
                            ToastUtil.MyToast(mContext,"附近找不到设备");
                        }
                    }else {
                        ToastUtil.MyToast(mContext,"附近找不到设备");
                    }
                }
            }
        }
    }

    /**
     * Encodes the first feature value for the selected row through BLEParams and logs the bytes;
     * it needs users to be non-empty and itemPosition to be valid.
     */
    private void setValueNew() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ConnectID", new String(""));
        paramsMap.put("UUID", datas.get(itemPosition).userId);
        paramsMap.put("PersonType", "2");
        paramsMap.put("FeatureValue", users.get(0).featureValue);
        byte[] write = BLEParams.sendFaceValue(paramsMap);
        LogUtil.i(TAG,"发送人脸特征值 = "+new String(write));
    }

    /**
     * Starts ScanETService with otaname em; the receiver later matches that same tag in the mac
     * extra.
     */
    private void BleScan() {
        Intent intent = new Intent(mContext, ScanETService.class);
        Bundle bundle = new Bundle();
        bundle.putString("otaname", "em");
        intent.putExtras(bundle);
        ServiceUtil.setMyService(mContext, intent, 0);
    }

    /**
     * Every returned user is stamped with the selected row's userId and personType 2 before the
     * scan starts; with 3 users, all 3 get the same id.
     */
    @Override
    public void CallBackSuccess(String Url, Object object) {
        if (Url.equals("/et/grant/kf/user/eigenvalue.do")) {
            FeatureValueBean value = (FeatureValueBean) object;
            users = value.users;
            for (int j = 0; users != null && j <users.size() ; j++) {
                users.get(j).UserId = datas.get(itemPosition).userId;
                users.get(j).personType = 2;
            }
            if (users != null) {
                // When users come back, the loading dialog stays open until the first scan
                // broadcast closes it; an empty or missing list closes it here with a toast.
                if (users.size() > 0) {
                    BleScan();
                } else {
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, "用户特征值获取为空");
                }
            } else {
                ToastUtil.MyToast(mContext, "用户特征值为空");
                DialogUtil.dismissDialog();
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreateView, which keeps the registrations balanced
     * across view rebuilds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(broadcastReceiver);
    }
}
