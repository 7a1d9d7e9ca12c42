package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Refuses the change request "id" (from CheckAuthorizeActivity) with a reason; RESULT_OK on success.
 */
public class RefuseAuthorizeActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /** approvestatus of a refused request; CheckAuthorizeActivity approves with 3. */
    private static final int REFUSED = 2;

    private TextView title_text;
    private LinearLayout linear_left;
    private EditText edit_reason;
    private Button btn_submit;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_authorize);
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("拒绝变更");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        edit_reason = (EditText) findViewById(R.id.edit_rhint);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getString("id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;

            case R.id.btn_submit:
                String reason = edit_reason.getText().toString().trim();
                if (reason.length() >= 5) {
                    doRefuse(reason);
                } else {
                    ToastUtil.MyToast(mContext, "拒绝原因不能少于5个字！");
                }
                break;

            default:
                break;
        }
    }

    public void doRefuse(String reason) {
        DialogUtil.showLoadingDialog(mContext);
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("id", id);
        params.put("approvestatus", String.valueOf(REFUSED));
        params.put("reason", reason);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/promotion/doApprove.do", this);
    }

    @Override
    public void onCallBack(String ohtherPath, ResponseBase responseBase) {
        if (ohtherPath.equals("/promotion/doApprove.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        }
    }
}
