/*
 * Shows one request to change a lock's household head, taken from the intent's "authorizeBean"
 * extra, and lets the user refuse or approve it. Refusing opens RefuseAuthorizeActivity for a
 * result, and this screen closes when that returns RESULT_OK. Approving goes through a
 * confirmation dialog to doApprove. Requests go through RequestUtil with this activity as the
 * CallBackListener. onCallBack routes each response by its path string: a queryApplys result is
 * rendered with setView, and a successful approval broadcasts "action.update" and finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthorizeBean;
import com.jalrivik.parser.AuthorizeBeenParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResAuthorizeBeen;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckAuthorizeActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "CheckAuthorizeActivity";

    private LinearLayout linear_left;
    private TextView title_text, text_address, text_time, text_name, text_cardtype, text_cardtype2, text_name2, text_not, text_yes;
    private AuthorizeBean authorizeBean;
    private String grantid;
    private RoundImageView img_headicon, img_headicon2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_authorize);
        initView();
        initDate();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("管理变更");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_address = (TextView) findViewById(R.id.text_address);
        text_time = (TextView) findViewById(R.id.text_time);
        text_name = (TextView) findViewById(R.id.text_name);
        text_cardtype = (TextView) findViewById(R.id.text_cardtype);
        text_cardtype2 = (TextView) findViewById(R.id.text_cardtype2);
        text_name2 = (TextView) findViewById(R.id.text_name2);
        text_not = (TextView) findViewById(R.id.text_not);
        text_not.setOnClickListener(this);
        text_yes = (TextView) findViewById(R.id.text_yes);
        text_yes.setOnClickListener(this);
        img_headicon = (RoundImageView) findViewById(R.id.img_headicon);
        img_headicon2 = (RoundImageView) findViewById(R.id.img_headicon2);

    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("authorizeBean")) {
                // Without the extra, authorizeBean stays null, setView is not called, and the
                // views keep their layout defaults.
                authorizeBean = (AuthorizeBean) bundle.getSerializable("authorizeBean");
                setView(authorizeBean);
            }
        }
    }

    private void setView(AuthorizeBean authorizeBean) {
        // Builds the headline from the organisation, package and room names, followed by the
        // requester's name.
        String s = authorizeBean.getOrgname() + authorizeBean.getLockpackagename() + authorizeBean.getRoomname() + "的" + authorizeBean.getUsername() + "请求变更为户主";
        text_address.setText(s);
        // Gives the remaining time in seconds: creation time plus 604800 seconds (seven days)
        // minus now. For a request created two days ago, this is 604800 - 172800 = 432000, or five
        // days left. The result turns negative once that point has passed.
        int time = DateUtil.parseDateTimeToTimestamp(authorizeBean.getCreateTime()) + 604800 - (int) (System.currentTimeMillis() / 1000);

        text_time.setText("此处理将于" + DateUtil.getTimeToString2(time) + "之后自动接收");
        text_name.setText(authorizeBean.getUsername());
        // Both card-type views get the same label, derived from the single cardtype field.
        text_cardtype.setText(getCardType(authorizeBean.getCardtype()));
        text_cardtype2.setText(getCardType(authorizeBean.getCardtype()));
        text_name2.setText(authorizeBean.getMasterusername());
        // Quotes are stripped from the stored photo path before it is appended to the image base
        // URL; the mipmap resource is passed as the fallback image.
        String src = HttpUtil.url_img + StringUtils.stripQuotes(authorizeBean.getPhotourl());
        ImageDownLoader.showLocationImage(mContext, src, img_headicon, R.mipmap.auth_people_image_head);
        // The second avatar comes from a string saved under "headicon" in shared preferences and
        // converted to a bitmap. When nothing is saved, the view keeps its layout background.
        String headicon = SharedPreUtil.init(mContext).getString("headicon", "");
        if (StringUtils.isNotEmpty(headicon)) {
            Drawable defaultDrawable = BitmapUtil.BitmapToDrawable(BitmapUtil.convertStringToIcon(headicon));
            img_headicon2.setBackgroundDrawable(defaultDrawable);
        }
    }

    /**
     * Maps the string "4" to the owner-card label and "5" to the tenant-card label; any other
     * value gives an empty label.
     */
    private String getCardType(String cardtype) {
        if (cardtype.equals("4")) {
            return "业主卡";
        } else if (cardtype.equals("5")) {
            return "租客卡";
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;

            case R.id.text_not:
                // Only the request id is passed on; the outcome comes back through
                // onActivityResult under request code 1000.
                Intent intent = new Intent(mContext, RefuseAuthorizeActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", authorizeBean.getId());
                intent.putExtras(bundle2);
                startActivityForResult(intent, 1000);
                break;

            case R.id.text_yes:
                showResultTow("", 1);
                break;

            default:
                break;
        }
    }

    /**
     * Any RESULT_OK closes this screen, whatever the request code; a cancelled refusal leaves it
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }


    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must press a
     * button. Only a callback value of 1 triggers doApprove with approvestatus 3.
     */
    private void showResultTow(String s, int type) {

        ResultTowDialog.OnResultClickListener onResultClickListener = new ResultTowDialog.OnResultClickListener() {
            @Override
            public void getText(String s, int i) {
                if (i == 1) {
                    doApprove(authorizeBean.getId(), 3);
                }
            }
        };
        ResultTowDialog dialogResult = new ResultTowDialog(mContext, onResultClickListener,
                R.style.auth_dialog, s, type);

        dialogResult.setCancelable(false);
        dialogResult.setCanceledOnTouchOutside(false);
        dialogResult.show();
    }


    /**
     * Queries the application for grantid through RequestUtil; the response arrives in onCallBack,
     * which shows the first returned entry.
     */
    public void queryApplys() {
        DialogUtil.showLoadingDialog(mContext);
        // userId falls back to an empty string when nothing has been saved under "userId".
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("grantid", grantid);
        RequestUtil.sendRequest(mContext, params, new AuthorizeBeenParser(),
                "/promotion/queryApplys.do", this);
    }

    public void doApprove(String id, int approvestatus) {
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("id", id);
        params.put("approvestatus", String.valueOf(approvestatus));
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/promotion/doApprove.do", this);
    }

    @Override
    public void onCallBack(String ohtherPath, ResponseBase responseBase) {
        // The path strings must match the ones passed to sendRequest exactly. Both branches
        // dismiss the loading dialog that the request method opened.
        if (ohtherPath.equals("/promotion/queryApplys.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // The cast relies on queryApplys having used AuthorizeBeenParser. A null or empty
                // content list leaves the view unchanged.
                ResAuthorizeBeen resAuthorizeBeen = (ResAuthorizeBeen) responseBase;
                if (resAuthorizeBeen.getContent() != null && resAuthorizeBeen.getContent().size() > 0) {
                    authorizeBean = resAuthorizeBeen.getContent().get(0);
                    setView(authorizeBean);
                }
            }
        } else if (ohtherPath.equals("/promotion/doApprove.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // Any receiver registered for "action.update" gets an intent with an empty
                // "update" extra before this screen finishes. A non-200 status instead shows the
                // server's message and keeps the screen open.
                Intent intent = new Intent();
                intent.setAction("action.update");
                Bundle bundle = new Bundle();
                bundle.putString("update", "");
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);
                finish();
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        }

    }
}
