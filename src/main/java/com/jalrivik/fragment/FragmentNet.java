/*
 * Lists the devices available under one authorization in a grid and opens a door remotely when one
 * is tapped. The authorization id comes from the "authInfo" argument. The list is fetched in
 * onStart and again each time the fragment becomes visible. The fragment is its own
 * CallBackListener for both the list and the open-door requests, and onCallBack tells the replies
 * apart by request path. The tapped device's vdevId and lockId are kept in fields, so the retry
 * button in the failure popup can resend the same open request.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.NetOpenAdapter;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.VdevBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNet extends BaseFragment implements CallBackListener {

    private Activity mContext;

    private GridView gv_list;

    /**
     * The adapter holds this same list instance, so replies clear and refill it in place and then
     * call notifyDataSetChanged.
     */
    private List<VdevBean> vdevBeans = new ArrayList<>();// 设备列表
    private NetOpenAdapter netOpenAdapter;

    /**
     * Ids of the last tapped device, reused by the retry button.
     */
    private String vdevId;
    private String lockId;

    /**
     * Stays empty until onStart finds "authInfo", so a query made before that sends an empty
     * lockgrantId.
     */
    private String lockgrantId = "";// 授权表id
    private PopupWindowUtil popupWindow;
    private TextView tv_fail_hint;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net,container,false);

        mContext = getActivity();

        initView(view);

        return view;
    }

    private void initView(View view){
        gv_list = (GridView) view.findViewById(R.id.gv_list);
        netOpenAdapter = new NetOpenAdapter(vdevBeans,mContext);
        gv_list.setAdapter(netOpenAdapter);//适配器
        gv_list.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            if (bundle.containsKey("authInfo")) {
                AuthInfoBean authInfoBean = (AuthInfoBean) bundle.getSerializable("authInfo");
                // The argument is cast to AuthInfoBean, so it must have been stored as one.
                lockgrantId = authInfoBean.getId();
                queryVdevForFar(lockgrantId);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. The loading dialog opened here is dismissed
        // in onCallBack when the list reply arrives.
        if(!hidden){
            DialogUtil.showLoadingDialog(mContext);
            queryVdevForFar(lockgrantId);
        }
    }

    /**
     * @功能：查询（某个授权人）钥匙 列表
     */
    private void queryVdevForFar(String lockgrantId) {
        Map<String,String> params = new HashMap<>();
        params.put("lockgrantId",lockgrantId);
        RequestUtil.sendRequest(mContext,params,new ParserBase(),"/elock/vdev/queryVdevForFar.do",this);
    }

    /**
     * @功能：远程开门接口
     */
    private void openTheDoor(final String vdevId,final String lockId,String grantId) {
        // userId is read from preferences and is empty if it was never stored.
        SharedPreferences sharedPre = SharedPreUtil.init(mContext);
        final String userId = sharedPre.getString("userId", "");
        // This dialog stays up during the request. On success onCallBack shows the second
        // animation dialog; on failure it dismisses that dialog and shows the failure popup.
        DialogUtil.showAnimationDialog(mContext);
        Map<String,String> params = new HashMap<>();
        params.put("vdevId", vdevId);
        params.put("lockId", lockId);
        params.put("userId", userId);
        params.put("grantId",grantId);
        RequestUtil.sendRequest(mContext,params,new ParserBase(),"/openapi/jvt/elock/user/openTheDoor.do",this);
    }

    @Override
    public void onCallBack(String url, ResponseBase responseBase) {
        // Replies are routed by comparing the path with the exact string passed to sendRequest.
        if(url.equals("/elock/vdev/queryVdevForFar.do")){
            DialogUtil.dismissDialog();
            if(responseBase.statusCode == 200){
                // Old entries are cleared only on a 200 reply. On failure the previous list stays
                // and a toast shows the message.
                if(vdevBeans.size() >0){
                    vdevBeans.clear();
                }
                vdevBeans.addAll(VdevBean.getVdevBeans(responseBase.jsonObject));
                netOpenAdapter.notifyDataSetChanged();
            }else{
                ToastUtil.MyToast(mContext,responseBase.message);
            }
        }else if(url.equals("/openapi/jvt/elock/user/openTheDoor.do")){
            if (responseBase.statusCode == 200) {
                DialogUtil.showAnimationDialog2(mContext);
            }else{
                try {
                    // dismissAnimationDialog2 declares InterruptedException. If it is thrown, the
                    // stack trace is printed and the popup is still shown.
                    DialogUtil.dismissAnimationDialog2();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                showPPWindow(responseBase.message);
            }
        }
        
    }

    private void showPPWindow(String message) {
        // Both popup buttons use this fragment as their click listener and are handled in onClick.
        View contentView = mContext.getLayoutInflater().inflate(R.layout.pp_window_open_the_door_fail, null);
        contentView.findViewById(R.id.tvRestart).setOnClickListener(this);
        contentView.findViewById(R.id.tv_return).setOnClickListener(this);
        tv_fail_hint = (TextView) contentView.findViewById(R.id.tv_fail_hint);
        tv_fail_hint.setText(message);
        // Each failure replaces popupWindow, so onClick always dismisses the most recent popup.
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(contentView, mContext, true);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's click handling runs before the popup button ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvRestart:
                popupWindow.dismiss();
                // Retry resends using the ids stored from the last tap and the current
                // lockgrantId.
                openTheDoor(vdevId,lockId,lockgrantId);
                break;
            case R.id.tv_return:
                popupWindow.dismiss();
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        private int position;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes vdevBeans directly, because the adapter was built on the same
            // list.
            vdevId = vdevBeans.get(position).getVdevId();
            lockId = vdevBeans.get(position).getLockId();
            openTheDoor(vdevId,lockId,lockgrantId);
        }
    };


}
