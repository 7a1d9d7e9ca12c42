/*
 * Shows identity-card data from OCR, or a manual-entry form, and lets the user confirm or correct
 * it before the next step. initViews picks the layout from the auth type: the manual form for type
 * 2, the back-side fields for type 4, and the front-side name and ID fields otherwise. It prefills
 * them from the "idcard_info" parcelable in the launching intent. The next button is enabled only
 * when checkInputsValid passes, through updateNextButton or the agreement callback. startNextStep
 * then either returns the result to the identity callback and sends an exit broadcast (types 4 and
 * 5), or checks name and ID, stores them in AuthSdkConfig and opens IdentityDetectActivity.
 */
package com.tencent.authsdk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.callback.IdentityCallback;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.IdentityValidator;
import com.tencent.authsdk.util.ResourceHelper;

/**
 * 身份证OCR的结果页
 * <p/>
 * 1、展示身份证OCR的结果，当拍摄正面的时候显示正面的结果，当拍摄背面的时候显示背面的结果
 * 2、ocr的结果的时候，当name与idcard通过校验了之后，进入到人脸识别的页面。
 * 3、手动输入的时候，用户输入了name与idcard，校验通过后进入到人脸识别的页面
 * <p/>
 */
public class IdcardOcrResultActivity extends BaseActivity {
    //ocr返回的结果页面
    private View resultLayoutFront;
    private View resultLayoutBack;
    /**
     * Parent of both result sub-layouts; in manual-entry mode it is hidden and inputLayout is
     * shown instead.
     */
    private View resultLayout;
    private EditText resultNameEdit;
    private EditText resultIdcardEdit;
    private EditText resultAuthorityEdit;
    private EditText resultValidDateEdit;
    private Button nextButton;
    //手动输入页面
    private View inputLayout;
    private EditText inputNameEdit;
    private EditText inputIdcardEdit;
    private TextView inputShutterView;
    //Ocr的类型，用于上报
    private String ocrType;
    //身份证号码的输入监听
    private TextWatcher idcardTextWatcher = new IdcardOcrIdWatcher(this);
    //身份证姓名的输入监听
    private TextWatcher nameTextWatcher = new IdcardOcrNameWatcher(this);
    //loading Dialog
    private Dialog loadingDialog;

    /**
     * 校验是不是有效的身份证姓名
     */
    private boolean isValidName(String name) {
        // An empty or null name returns false with no toast. A non-empty name that fails
        // IdentityValidator shows the format toast, is written back into resultNameEdit, and
        // returns false. Only a non-empty valid name returns true.
        if (!TextUtils.isEmpty(name)) {
            if (!IdentityValidator.isValidName(name)) {
                showFormatError();
                if (!TextUtils.isEmpty(name)) {
                    resultNameEdit.setText(name);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验是不是有效的身份证号码
     */
    private boolean isValidIdcard(String idcard) {
        // Same contract as isValidName, applied to the ID number and resultIdcardEdit.
        if (!TextUtils.isEmpty(idcard)) {
            if (!IdentityValidator.isValidIdCard(idcard)) {
                showFormatError();
                if (!TextUtils.isEmpty(idcard)) {
                    resultIdcardEdit.setText(idcard);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 定义输入框是不是可输入
     */
    private void setInputsEnabled(boolean enable) {
        // Only the two result-layout fields are toggled. Setting focusable-in-touch-mode together
        // with enabled keeps a disabled field from taking focus on a tap.
        resultIdcardEdit.setEnabled(enable);
        resultIdcardEdit.setFocusableInTouchMode(enable);

        resultNameEdit.setEnabled(enable);
        resultNameEdit.setFocusableInTouchMode(enable);
    }

    /**
     * 提交结果
     */
    private void submitResult(boolean success) {
        // Nothing happens when no identity callback is registered. When the launching intent has
        // extras, the returned IDCardInfo takes authority, address and valid date from the OCR
        // parcelable, but name and ID number from the editable result fields, so user corrections
        // reach the caller.
        IdentityCallback callback = AuthSdkConfig.getIdentityCallback();
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_token", AuthSdkConfig.getToken());
            intent.putExtra("extra_identity_status", success);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                IDCardInfo idCardInfo = bundle.getParcelable("idcard_info");
                IDCardInfo.Builder build = new IDCardInfo.Builder()
                        .authority(idCardInfo.getAuthority())
                        .IDcard(resultIdcardEdit.getText().toString())
                        .IDcard_address(idCardInfo.getIDcard_address())
                        .name(resultNameEdit.getText().toString())
                        .valid_date(idCardInfo.getValid_date());
                IDCardInfo realIdCardInfo = build.build();
                intent.putExtra("extra_idcard_info", realIdCardInfo);
            }
            callback.onIdentityResult(intent);
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // Views are resolved by resource name through ResourceHelper, so each name must exist in
        // the layout set in onCreate.
        resultNameEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_name"));
        resultIdcardEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_idcard"));
        // The watchers are attached before the prefill below, so the setText calls that load OCR
        // values also pass through them.
        resultIdcardEdit.addTextChangedListener(idcardTextWatcher);
        resultNameEdit.addTextChangedListener(nameTextWatcher);
        resultAuthorityEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_authority"));
        resultValidDateEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_valid_date"));
        nextButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_btn_next"));
        // Starts disabled until a validity check turns it on.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new IdcardOcrNextListener(this));
        //结果页面
        resultLayout = findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_layout"));
        //正面显示
        resultLayoutFront = findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_layout_front"));
        //纯身份证背面ocr
        resultLayoutBack = findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_result_layout_back"));
        //手动输入页面
        inputLayout = findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_input_layout"));
        inputNameEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_input_name"));
        inputIdcardEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_input_idcard"));
        inputIdcardEdit.addTextChangedListener(idcardTextWatcher);
        inputNameEdit.addTextChangedListener(nameTextWatcher);
        inputShutterView = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_input_shutter"));
        inputShutterView.setOnClickListener(new IdcardOcrShootListener(this));

        // Type 2 shows only inputLayout, prefilled from any idcard_info extra.
        if (AuthSdkConfig.getAuthType() == 2) {
            //手动输入身份信息 展示 inputLayout
            resultLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);

            // With no extras, getExtras returns null; the NullPointerException is caught and
            // logged, and the form stays empty.
            try {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("idcard_info")) {
                    IDCardInfo idCardInfo = bundle.getParcelable("idcard_info");
                    if (idCardInfo != null) {
                        inputIdcardEdit.setText(idCardInfo.getIDcard());
                        inputNameEdit.setText(idCardInfo.getName());
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // ocrType names the report event sent at the end of this method, and only that event.
            ocrType = "manuallyocr";
        } else {
            //OCR 返回之后的页面 展示 resultLayout
            ocrType = "ocrresults";
            resultLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            // Type 4 shows only the back-side fields, authority and valid date, from the
            // parcelable.
            if (AuthSdkConfig.getAuthType() == 4) {
                //纯身份证背面OCR，返回之后展示resultLayoutBack
                resultLayoutBack.setVisibility(View.VISIBLE);
                resultLayoutFront.setVisibility(View.GONE);

                try {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    if (bundle.containsKey("idcard_info")) {
                        IDCardInfo idCardInfo = bundle.getParcelable("idcard_info");
                        if (idCardInfo != null) {
                            resultValidDateEdit.setText(idCardInfo.getValid_date());
                            resultAuthorityEdit.setText(idCardInfo.getAuthority());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only this branch refreshes the button right away. For type 4, checkInputsValid
                // passes unless isAgreementUnchecked returns true, so no field content is needed.
                updateNextButton();
            } else {
                //身份证正面OCR，返回之后展示resultLayoutFront 需要展示结果
                resultLayoutBack.setVisibility(View.GONE);
                resultLayoutFront.setVisibility(View.VISIBLE);

                // Front side: name and ID are prefilled, and any exception while reading the
                // extras is logged and leaves the fields empty.
                try {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    if (bundle.containsKey("idcard_info")) {
                        IDCardInfo idCardInfo = bundle.getParcelable("idcard_info");
                        if (idCardInfo != null) {
                            resultIdcardEdit.setText(idCardInfo.getIDcard());
                            resultNameEdit.setText(idCardInfo.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result fields become editable in every mode, so OCR output can be corrected by hand.
        setInputsEnabled(true);
        initAgreement();
        ReportManager.getInstance(this).report(ocrType, 3);
    }

    /**
     * Recomputes the next button from checkInputsValid, so enabling and disabling follow one rule.
     */
    final void updateNextButton() {
        boolean valid = checkInputsValid();
        nextButton.setEnabled(valid);
    }

    /**
     * The agreement check runs first and overrides everything else. Type 2 only needs both manual
     * fields non-blank after trim, and leaves format checks to startNextStep. Type 4 needs
     * nothing. Other types need a trimmed name and ID that are non-blank and valid in format.
     * Example: a name of three spaces trims to empty and keeps the button off.
     */
    private boolean checkInputsValid() {
        if (isAgreementUnchecked()) {
            return false;
        }
        if (AuthSdkConfig.getAuthType() == 2) {
            return !TextUtils.isEmpty(inputNameEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(inputIdcardEdit.getText().toString().trim());
        } else if (AuthSdkConfig.getAuthType() == 4) {
            //身份证背面纯OCR
            return true;
        }
        return !TextUtils.isEmpty(resultNameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(resultIdcardEdit.getText().toString().trim())
                && IdentityValidator.isValidName(resultNameEdit.getText().toString().trim())
                && IdentityValidator.isValidIdCard(resultIdcardEdit.getText().toString().trim());
    }

    /**
     * 在点击下一步的时候，自己手动检测，如果不通过，则需要手动进行处理，不允许进入人脸识别
     */
    final void startNextStep() {
        // Types 4 and 5 end the flow on this screen: the caller's callback gets success true, then
        // an exit broadcast is sent.
        if (AuthSdkConfig.getAuthType() == 4) {
            submitResult(true);
            sendExitBroadcast();
        } else if (AuthSdkConfig.getAuthType() == 5) {
            //纯身份证ocr，回调结果
            submitResult(true);
            sendExitBroadcast();
        } else {
            // The other types read name and ID from whichever layout their type shows.
            String name, idcard;
            if (AuthSdkConfig.getAuthType() == 2) {
                name = inputNameEdit.getText().toString();
                idcard = inputIdcardEdit.getText().toString();
            } else {
                name = resultNameEdit.getText().toString();
                idcard = resultIdcardEdit.getText().toString();
            }

            // Here initActionBar only hides the soft keyboard, before any format toast appears.
            initActionBar();
            // Both checks run as separate statements even if the name fails, so each can show its
            // toast and rewrite its result field.
            boolean nameValid = isValidName(name);
            boolean inputValid = isValidIdcard(idcard);
            if (nameValid && inputValid) {
                // The untrimmed text is stored, not the trimmed values that checkInputsValid
                // tested.
                AuthSdkConfig.setIdentityInfo(name, idcard);
                // This activity is not finished, so it stays on the back stack behind
                // IdentityDetectActivity.
                startActivity(new Intent(this, IdentityDetectActivity.class));
            }
        }
    }

    /**
     * ocr返回的结果被修改过时再次进行同步。
     */
    final boolean submitManualInput() {
        // Returns true only when a verifyIdcard request was sent and verifyCallback will answer;
        // false means no request. Type 4 never sends one.
        if (AuthSdkConfig.getAuthType() == 4) {
            //纯身份证背面OCR，直接返回
            return false;
        }
        // Values default to the result fields and are replaced by the manual fields for type 2.
        String name = resultNameEdit.getText().toString(),
                idcard = resultIdcardEdit.getText().toString();

        if (AuthSdkConfig.getAuthType() == 2) {
            name = inputNameEdit.getText().toString();
            idcard = inputIdcardEdit.getText().toString();
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no OCR baseline to compare against, so the current values are
        // sent as they are.
        if (bundle == null) {
            ApiClient.verifyIdcard(name, idcard, null,
                    ReportManager.getInstance(this).getSessionId(), verifyCallback);
            return true;
        }
        // In the condition below, && binds tighter than ||. A changed name sends a request
        // whatever its format. An unchanged name with a changed ID sends one only if both
        // isValidName and isValidIdcard pass, and they toast on failure. Example: OCR gave name A
        // and ID X; the user changes only the ID, to a valid Y, so the request goes out.
        IDCardInfo idCardInfo = bundle.getParcelable("idcard_info");
        //姓名改过时直接同步，只改了身份证号码时先校验格式
        if (!idCardInfo.getName().equals(name)
                || !idCardInfo.getIDcard().equals(idcard) && isValidName(name) && isValidIdcard(idcard)) {
            ApiClient.verifyIdcard(name, idcard, null,
                    ReportManager.getInstance(this).getSessionId(), verifyCallback);
            return true;
        }
        return false;
    }

    /**
     * Shared by both request paths in submitManualInput, so one handler gets every verifyIdcard
     * response from this screen.
     */
    private SdkCallback verifyCallback = new IdcardOcrResultCallback(this);

    /**
     * 校验报错，提示
     */
    private void showFormatError() {
        // One message serves both name and ID errors, so two failures in startNextStep show the
        // same short toast twice.
        Toast.makeText(IdcardOcrResultActivity.this, getString(ResourceHelper.getResId(context, "string", "sdk_id_format_error_tips")), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示loading Dialog
     */
    final void showLoadingDialog() {
        // The custom layout is set after show(), replacing the default dialog content once its
        // window exists.
        loadingDialog = new AlertDialog.Builder(IdcardOcrResultActivity.this).create();
        loadingDialog.show();
        loadingDialog.setContentView(ResourceHelper.getResId(context, "layout", "sdk_view_loading_dialog"));
    }

    /**
     * 消失Dialog
     */
    final void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that exists but is
        // hidden keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onAgreementChanged(boolean checked) {
        // Unticked disables the button. Ticked re-enables it only when checkInputsValid passes, and
        // never disables it.
        if (!checked) {
            nextButton.setEnabled(false);
        } else {
            boolean checkInputsValid = checkInputsValid();
            if (checkInputsValid) {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    protected boolean needAgreement() {
        // The agreement is required here only for manual entry (type 2), and only when phone
        // verification is off.
        return !AuthSdkConfig.needPhoneVerify && AuthSdkConfig.getAuthType() == 2;
    }

    /**
     * Hides the soft keyboard through the decor view's window token; HIDE_NOT_ALWAYS leaves it
     * open if it was shown with SHOW_FORCED.
     */
    public void initActionBar() {
        //设置隐藏虚拟键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * The content view must be set before initViews, whose findViewById lookups depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_idcard_result"));
        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_ocr_title"));
        int bgColor = ResourceHelper.getResId(context, "color", "sdk_ocr_bg");
        getWindow().setBackgroundDrawableResource(bgColor);
        setBackVisible(true);
        initViews();
    }

    /**
     * Closes a loading dialog that is still showing so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }
}
