/*
 * Lists the entries returned by QueryLockforUser for the current grant and submits the user's face
 * record to them. On create it reads the AuthInfoBean and LockForUserBean.DataBean from the
 * launching intent's extras. It then queries with the grant id and the stored userId and shows the
 * result through LockNameAdapterNew. Next, once at least one entry is loaded, posts grantId,
 * userId and userType. A success or server error ends in a one-button prompt whose confirm
 * finishes the screen, while a final failure only shows a toast. Both requests show a loading
 * dialog that onFinal dismisses.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.faceAdapter.LockNameAdapterNew;
import com.jalrivik.model.AddPersonInfoBean;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockForUserBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//确认人脸通道
public class SureFaceActivity extends UIActivity implements View.OnClickListener {
    private TextView btn_left, btn_next;
    private View title;
    private TextView text_title;
    //Popup的Dialog
    private PopupWindowUtil popupWindow;
    private ListView mListView;

    /**
     * Taken from the "LockForUserBean" extra; supplies userId and userType to httpAddPersonInfo.
     */
    private LockForUserBean.DataBean itemDatas;
    /**
     * Taken from the "authInfo" extra. Its id is lockgrantId in the query and grantId in the
     * submit, so both requests dereference it.
     */
    private AuthInfoBean authInfo = null;

    /**
     * Refilled on each successful query; its size decides whether Next submits or warns.
     */
    private List<AddPersonInfoBean.DataBean> datas = new ArrayList<>();

    private LockNameAdapterNew lockNameAdapterNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_face);
        initView();
        initLoad();
    }

    private void initView() {
        title = findViewById(R.id.title);
        text_title = title.findViewById(R.id.text_title);
        text_title.setText("确认人脸通道");

        btn_left = title.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mListView);
        lockNameAdapterNew = new LockNameAdapterNew(this);
        mListView.setAdapter(lockNameAdapterNew);

        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }


    private void initLoad() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so the caller must supply both
        // beans in the bundle.
        authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
        itemDatas = (LockForUserBean.DataBean) bundle.getSerializable("LockForUserBean");

        httpQueryLockforUser();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_next:
                if (datas != null) {
                    // An empty list, whether the query failed or returned nothing, shows a toast
                    // instead of submitting.
                    if (datas.size() > 0) {
                        httpAddPersonInfo();
                    } else {
                        ToastUtil.MyToast(mContext, "你没有可使用的设备");
                    }
                }
                break;
        }

    }

    //添加进设备
    private void httpAddPersonInfo() {
        Map<String, String> param = new HashMap<>();
        String grantId = authInfo.getId();
        String userId = itemDatas.userId;
        int userType = itemDatas.userType;//1、代表老用户；2、代表新用户
        param.put("grantId", grantId);
        param.put("userId", userId);
        // Map values are strings, so userType is sent as its decimal text, for example "2".
        param.put("userType", userType + "");

        // BaseModel.getParam returns the map that is actually sent, so its result replaces param.
        param = BaseModel.getParam(mContext, param);
        DialogUtil.showLoadingDialog(this);
        retrofitUtil.getService().AddPersonInfo(param).enqueue(new CommonCallback<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> bean) {
                String msg = "您的申请已经提交，请等待人脸信息审核结果";
                // A successful submit shows the pending-review message, and confirming it closes
                // this screen.
                cancelGrantForFacePop(true, msg);
            }

            @Override
            public void onError(HttpResult<Object> bean) {
                super.onError(bean);
                ToastUtil.showToast(bean.getMsg() + "");
                // The server message appears twice, once as a toast and again in the prompt.
                cancelGrantForFacePop(false, bean.getMsg());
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

    //获取锁
    private void httpQueryLockforUser() {
        Map<String, String> param = new HashMap<>();
        String lockgrantId = authInfo.getId();
        // The user id here comes from SharedPreferencesUtil, not from itemDatas as in
        // httpAddPersonInfo.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        param.put("lockgrantId", lockgrantId);
        param.put("userId", userId);

        param = BaseModel.getParam(mContext, param);
        DialogUtil.showLoadingDialog(this);
        retrofitUtil.getService().QueryLockforUser(param).enqueue(new CommonCallback<AddPersonInfoBean>() {
            @Override
            public void onSuccess(HttpResult<AddPersonInfoBean> bean) {
                // If params is null the list stays as it was. If params.data is null, clear() has
                // already run, so the list ends up empty and the adapter is not updated.
                try {
                    AddPersonInfoBean params = bean.getParams();
                    datas.clear();
                    datas.addAll(params.data);
                    lockNameAdapterNew.setData(datas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<AddPersonInfoBean> bean) {
                super.onError(bean);
                ToastUtil.showToast(bean.getMsg());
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
     * Dismisses any prompt already showing before building a new one, and hides the cancel button
     * and divider, leaving one confirm button.
     */
    private void cancelGrantForFacePop(boolean status, String msg) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupView = getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        Button cancelChange = popupView.findViewById(R.id.cancelChange);
        Button sure = popupView.findViewById(R.id.sure);
        popupView.findViewById(R.id.imageLine).setVisibility(View.GONE);
        TextView tvDialogTitle = popupView.findViewById(R.id.tvDialogTitle);
        TextView tvHint = popupView.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText(msg + "");
        sure.setText("确定");
        cancelChange.setVisibility(View.GONE);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, when it holds the window created at the end of
                // this method.
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(popupView, this, true);
    }


}
