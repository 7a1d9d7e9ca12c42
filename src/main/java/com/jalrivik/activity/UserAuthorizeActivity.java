/*
 * Shows a list of promotion grants passed in by the caller and lets the user apply for a promotion
 * on a row, or withdraw one already sent. A tap on a row's button records the row in position. If
 * the row already has a request, a confirm dialog opens and leads to doCancel; otherwise insert is
 * sent at once. Every request answers into onCallBack, which branches on the endpoint path. A
 * successful insert opens a hint dialog whose choice 0 calls queryGrant to reload the rows in
 * place. A successful cancel either closes the screen, flagging FragmentAuth, or reloads the same
 * way.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.UserAuthorizeAdapter;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.AuthorizeListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResAuthPepList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ResultHintDialog;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserAuthorizeActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private static final String TAG = "UserAuthorizeActivity";

    private TextView title_text;
    private LinearLayout linear_left;
    private MyListView lv_authlv;

    private UserAuthorizeAdapter adapter;
    /**
     * Backing list handed to the adapter by reference in initView, so it must be cleared and
     * refilled in place rather than replaced, or the adapter keeps showing the old rows.
     */
    private ArrayList<AuthPepBean> authPepBeen = new ArrayList<>();
    /**
     * Row index of the last button tap; the confirm dialog's callback in showResultTow reads it
     * later, so it must be set before that dialog opens.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authorize);
        // initView must run before initDate, because initDate calls notifyDataSetChanged on the
        // adapter created in initView.
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("晋升详情");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(UserAuthorizeActivity.this);

        //晋升权限
        lv_authlv = (MyListView) findViewById(R.id.lv_authlv);
        adapter = new UserAuthorizeAdapter(authPepBeen, mContext);
        lv_authlv.setAdapter(adapter);
        adapter.setOnBtnItemClickListener(new UserAuthorizeAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int posi) {
                position = posi;
                // A non-empty promotionid means this row already has a request, so the tap offers
                // to cancel it; otherwise a new request is sent.
                if (StringUtils.isValidString(authPepBeen.get(posi).getPromotionid())) {//待审核
                    showResultTow("", 0);
                } else {//还未申请
                    insert(authPepBeen.get(posi));
                }

            }
        });
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authPepBeen")) {
            // The extra is cast unchecked to a raw ArrayList, so the caller must store a
            // serializable list of AuthPepBean under this key.
            authPepBeen.addAll((ArrayList) bundle.getSerializable("authPepBeen"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;

            default:
                break;
        }

    }

    private void showResultHint(String show, int status) {
        ResultHintDialog.OnHintClickListener listener =
                new ResultHintDialog.OnHintClickListener() {
                    @Override
                    public void getText(String input, int choice) {
                        // Only choice 0 reloads the list; any other choice does nothing here.
                        if (choice == 0) {
                            queryGrant();
                        }
                    }
                };
        ResultHintDialog dialog = new ResultHintDialog(mContext, listener, R.style.auth_dialog, show, status);
        // Back and outside touches are both disabled, so the user has to pick one of the dialog's
        // choices.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void showResultTow(String show, int status) {
        ResultTowDialog.OnResultClickListener listener =
                new ResultTowDialog.OnResultClickListener() {
                    @Override
                    public void getText(String input, int choice) {
                        if (choice == 1) {
                            // Uses the stored position rather than a parameter, so the row acted
                            // on is the one tapped when the dialog opened.
                            doCancel(authPepBeen.get(position));
                        }
                    }
                };
        ResultTowDialog dialog = new ResultTowDialog(mContext, listener, R.style.auth_dialog, show, status);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

    }


    public void insert(AuthPepBean authPepBean) {
        DialogUtil.showLoadingDialog(mContext);
        // The user id comes from shared preferences, defaulting to an empty string when none is
        // stored.
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("orgid", authPepBean.getOrgId());
        map.put("grantid", authPepBean.getId());
        // The reply reaches onCallBack, which matches on this same path string.
        RequestUtil.sendRequest(this, map, new ParserBase(), "/promotion/insert.do", UserAuthorizeActivity.this);
    }


    public void doCancel(AuthPepBean authPepBean) {
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("id", authPepBean.getPromotionid());
        RequestUtil.sendRequest(this, map, new ParserBase(), "/promotion/doCancel.do", UserAuthorizeActivity.this);
    }

    public void queryGrant() {
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        String grantid = "";
        // grantid is sent only when the list holds exactly one entry; with zero or several entries
        // it stays empty. For example, with two rows the map carries grantid as an empty string.
        if (authPepBeen != null && authPepBeen.size() == 1) {
            grantid = authPepBeen.get(0).getId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("grantid", grantid);
        // AuthorizeListParser is used here so that onCallBack can cast the response for this path
        // to ResAuthPepList.
        RequestUtil.sendRequest(mContext, map, new AuthorizeListParser(), "/promotion/queryGrant.do", UserAuthorizeActivity.this);
    }

    @Override
    public void onCallBack(String callbackurl, ResponseBase base) {
        // Each branch first dismisses the loading dialog opened by the matching request method,
        // then handles the status.
        if (callbackurl.equals("/promotion/insert.do")) {//晋升管理员
            DialogUtil.dismissDialog();
            if (base.statusCode == 200) {
                 // Success opens the hint with status 0; a failure shows the server message with
                 // status 1. Either way, the list reloads only if the user picks choice 0.
                 showResultHint("申请晋升为管理员", 0);
            } else {
                showResultHint(base.message, 1);
            }

        } else if (callbackurl.equals("/promotion/doCancel.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode == 200) {
                // With a single row, cancelling leaves nothing else to show, so the screen closes
                // and sets FragmentAuth.isUpdateUser. With several rows, the list is reloaded
                // instead.
                if (authPepBeen != null && authPepBeen.size() == 1) {
                    FragmentAuth.isUpdateUser = true;
                    finish();
                } else {
                    queryGrant();
                }
            } else {
                ToastUtil.MyToast(mContext, base.message);
            }
        } else if (callbackurl.equals("/promotion/queryGrant.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode == 200) {
                ResAuthPepList resAuthPepList = (ResAuthPepList) base;
                // A null or empty content leaves the current rows untouched instead of clearing
                // them; a non-200 status here shows nothing.
                if (resAuthPepList.getContent() != null && resAuthPepList.getContent().size() > 0) {
                    if (authPepBeen != null && authPepBeen.size() > 0) {
                        authPepBeen.clear();
                    }
                    authPepBeen.addAll(resAuthPepList.getContent());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
