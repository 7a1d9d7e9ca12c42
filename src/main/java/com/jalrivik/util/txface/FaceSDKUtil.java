/*
 * Runs an identity check through two external SDKs: the OCR SDK reads an ID card, then the
 * face-verify SDK does a liveness and face comparison, and the face result is reported to the
 * backend. Callers first store session parameters on the shared instance with setParam.
 * startOcrDemo, openCloudFaceService and getIDResult all read those same fields, so they must be
 * set before either launch. The int preference "TX_Real_Name_Tab" (1, 2 or anything else) decides
 * which user id is reported and which screen follows. After a 200 response, finishActivity closes
 * the flow's screens through their static instance fields.
 */
package com.jalrivik.util.txface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.ECRealNameTrueOthersActivity;
import com.jalrivik.activity.ECRelationActivity;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.activity.TXFaceResultActivity;
import com.jalrivik.activity.TXFaceStartActivity;
import com.jalrivik.activity.TXOCRResultActivity;
import com.jalrivik.activity.TXOCRStartActivity;
import com.jalrivik.activity.household.RegistrationAuthActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXIDCardResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSDKUtil {


    private static final String TAG = "FaceSDKUtil";
    private static FaceSDKUtil instance;
    /**
     * Lazily creates one shared instance with double-checked locking. Every caller shares the same
     * parameter fields, so a later setParam call replaces values that a flow already in progress
     * still reads.
     */
    public static FaceSDKUtil getInstance() {
        if (instance == null) {
            synchronized (FaceSDKUtil.class) {
                if (instance == null) {
                    instance = new FaceSDKUtil();
                }
            }
        }
        return instance;
    }


    /**
     * OCR mode handed to the SDK when the scan starts; it is fixed to the normal mode.
     */
    private final    WbCloudOcrSDK.WBOCRTYPEMODE type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal;   //识别模式
    /**
     * Session values used to build both SDK inputs and the getIDResult request. They stay empty
     * strings until setParam runs.
     */
    private String userId = "";
    public String nonce = "";
    public String orderNo ="";
    private String openApiAppVersion = "1.0.0";
    public String sign = "";
    public String username  = "";
    private String idcard = "";

    /**
     * Sets only the values the OCR launch needs. username and idcard keep whatever an earlier
     * seven-argument call stored, and openCloudFaceService would reuse them.
     */
    public void setParam(String userId,String nonce,String orderNo,String openApiAppVersion,String sign){
        this.userId = userId;
        this.nonce = nonce;
        this.orderNo = orderNo;
        this.openApiAppVersion = openApiAppVersion;
        this.sign = sign;
    }

    /**
     * Full variant for the face flow, which also passes the name and ID number into the face SDK
     * input and sends the name to the server as trueName.
     */
    public void setParam(String userId, String nonce, String orderNo, String openApiAppVersion, String sign, String username, String idcard){
        this.userId = userId;
        this.nonce = nonce;
        this.orderNo = orderNo;
        this.openApiAppVersion = openApiAppVersion;
        this.sign = sign;
        this.username = username;
        this.idcard = idcard;
    }

    /**
     * 包装inputData对象,封装ocr所需参数，并启动ocr识别
     */
    public void startOcrDemo(final Context mContext) {// 启动ocr sdk
        // 1.将启动ocrsdk需要的参数打入bundle
        final Bundle bundle = new Bundle();
        // The SDK input combines the stored session fields with the appId from BuildConfig, so
        // setParam must run before this method.
        bundle.putSerializable("inputData", new WbCloudOcrSDK.InputData(orderNo, BuildConfig.appId,  openApiAppVersion,  nonce,  userId,  sign));
        bundle.putString("title_bar_color", "#ffffff");
        bundle.putString("title_bar_content", "身份证识别");
        bundle.putString("water_mask_text", "仅供本次业务使用");
        bundle.putLong("scan_time", 20*1000);
        Log.i(TAG,"startOcrDemo");
        bundle.putString("ocr_flag", "1");
        if (type == null){
            String phoneModel = "" + Build.MODEL;
            String sdkVersion = "" + Build.VERSION.RELEASE;
            CrashReport.postCatchedException(new Throwable(String.format("型号：%s, 版本: %s FaceSDKUtil.type为null", phoneModel, sdkVersion)));
        }
        // init logs in to the OCR SDK and answers through the listener. The scan screen is started
        // only inside onLoginSuccess, and both callbacks dismiss the loading dialog first, so it
        // closes whether login succeeds or fails.
        WbCloudOcrSDK.getInstance().init(mContext, bundle, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                DialogUtil.dismissDialog();
                LogUtil.e(TAG,"onLoginSuccess()");
                // 2.拉起sdk
                WbCloudOcrSDK.getInstance().startActivityForOcr(mContext, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String code, String msg) {
                        LogUtil.e(TAG,"onFinish()" + code + " msg:" + msg);
                        // Only code "0" goes on to inspect the result. Any other finish code is
                        // only logged, with no toast and no navigation.
                        if("0".equals(code)) {
                            // The mode is read back from the SDK rather than from the field. The
                            // check accepts normal, front-side and back-side modes; any other mode
                            // leaves the callback with no action.
                            WbCloudOcrSDK.WBOCRTYPEMODE type = WbCloudOcrSDK.getInstance().getModeType();
                            if (type.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal) || type.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide) ||
                                    type.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                                if (WbCloudOcrSDK.getInstance().getResultReturn() != null) {
                                    LogUtil.e(TAG,"识别成功" + WbCloudOcrSDK.getInstance().getResultReturn().frontFullImageSrc);
                                    LogUtil.e(TAG,"识别成功" + WbCloudOcrSDK.getInstance().getResultReturn().backFullImageSrc);
                                }

                                // A scan is accepted only when a result exists and both
                                // frontWarning and backWarning equal that exact string. A null
                                // result, a null warning or any other value gives the retry toast
                                // and stays on the current screen.
                                EXIDCardResult bankInfo = WbCloudOcrSDK.getInstance().getResultReturn();

                                if(bankInfo==null || !"00000000".equals(bankInfo.frontWarning) || !"00000000".equals(bankInfo.backWarning)){
                                    ToastUtil.MyToast(mContext, "识别失败，重新开始认证。");
                                }else {
                                    // The result screen receives the same order number and nonce
                                    // under the keys sdkOrderNo and sdkNonce, so it can refer to
                                    // this session.
                                    Intent intent = new Intent(mContext, TXOCRResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sdkOrderNo",orderNo);
                                    bundle.putString("sdkNonce",nonce);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }

                            }
                        }else{
                            LogUtil.e(TAG,"识别失败");
                        }

                    }
                },type == null?WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal:type);
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                DialogUtil.dismissDialog();
                LogUtil.e(TAG,"onLoginFailed()");
                // Both branches write the same log line. Only the toast differs: code "-20000"
                // gets the parameter-error text plus the message, while other codes show the
                // generic login failure with both code and message.
                if(errorCode.equals("-20000")){
                    Toast.makeText(mContext, "传入参数有误！" + errorMsg, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
                }
                else{
                    Toast.makeText(mContext, "登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
                }
            }
        });
    }

    public void openCloudFaceService(final Context mContext ) {

        // Liveness mode passed inside InputData for this session.
        FaceVerifyStatus.Mode faceStatus = FaceVerifyStatus.Mode.REFLECTION;

        Bundle bundle = new Bundle();
        // Every session field comes from setParam; username and idcard are filled only by the
        // seven-argument overload. The app's BuildConfig supplies appId and keyLicence.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(username,       //姓名
                "01",
                idcard,      //身份证号
                orderNo,                    //订单号
                BuildConfig.appId,     //appId
                openApiAppVersion,
                nonce,                      //随机数
                userId,               //userId
                sign,                                                 //sign
                faceStatus,
                BuildConfig.keyLicence);

        bundle.putSerializable("inputData", inputData);
        // With the SDK's own success and failure pages turned off, the app handles both outcomes:
        // success calls getIDResult, and failure opens TXFaceResultActivity.
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "black");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("enableCloseEyes",false);
        bundle.putString("compareType", "idCard");

        Log.i("FaceSDKUtil","openCloudFaceService value=" + inputData.openApiAppVersion);
        // The SDK must log in before verification can start, so startWbFaceVeirifySdk is called
        // only from the login success callback.
        WbCloudFaceVerifySdk.getInstance().init(mContext, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {            //登录刷脸sdk成功，此时可以调用开始刷脸
                DialogUtil.dismissDialog();
                Log.i("FaceSDKUtil","onLoginSuccess");
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mContext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result is only logged. Nothing is shown and no screen is opened,
                        // so the user stays where the SDK returned them.
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功! Sign=" + result.getSign() + "; liveRate="
                                        + result.getLiveRate() + "; similarity=" + result.getSimilarity()+ "userImageString="+ result.getUserImageString());
                                // The tab value picks the reported user. With 1, authUserId and
                                // userRelation come from preferences; with 2, registrationUserId
                                // comes from DataUtil with an empty relation; any other value,
                                // including the default 0 when unset, uses the stored "userId"
                                // preference. For example, tab 2 sends registrationUserId and ""
                                // as userRelation.
                                if(SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab",0)==1){
                                    // 客户端查询刷脸认证结果
                                    getIDResult(1, SharedPreUtil.init(mContext).getString("authUserId",""),SharedPreUtil.init(mContext).getString("userRelation",""),mContext);
                                }else  if(SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab",0)==2){
                                    String userId = DataUtil.getUserData("registrationUserId");
                                    // 客户端查询刷脸认证结果
                                    getIDResult(1, userId,"",mContext);
                                }else {
                                    // 客户端查询刷脸认证结果
                                    getIDResult(1, SharedPreUtil.init(mContext).getString("userId",""),"",mContext);
                                }
                            } else {
                                // Empty defaults mean the result screen still gets three non-null
                                // strings when the SDK gives no error object.
                                String domain = "", code = "", desc = "";
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    domain = error.getDomain();
                                    code = error.getCode();
                                    desc = error.getDesc();
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= "
                                            + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason() + ";sign=" +result.getSign());
                                    // Only failures in this domain count toward the attempt total.
                                    // The counter is a static field on TXOCRResultActivity, so it
                                    // keeps growing across attempts while the process lives, and
                                    // its current value goes to the result screen below.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        if(!code.equals("66660017")){       //该类型错误不计入预设次数内
                                            TXOCRResultActivity.FACE_CHECK_NUM++;
                                        }
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity()+ ";sign=" +result.getSign()+ "error=" + error.toString());
                                    }
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }

                                // The failure screen receives the error domain, code and
                                // description along with the current attempt count.
                                Intent intent = new Intent(mContext, TXFaceResultActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("ERROR_DO_MAIN",domain);
                                bundle.putString("ERROR_CODE",code);
                                bundle.putString("ERROR_MSG",desc);
                                bundle.putInt("FACE_CHECK_NUM",TXOCRResultActivity.FACE_CHECK_NUM);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });

            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                DialogUtil.dismissDialog();
                Log.i("FaceSDKUtil","onLoginFailed!");
                if (error != null) {
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= "
                            + error.getCode() + " ;" + "desc=" + error.getDesc() + ";reason=" + error.getReason());

                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(mContext, "传入参数有误！" + error.getReason(), Toast.LENGTH_SHORT).show();
                    }else if(error.getDomain().equals("WBFaceErrorDomainDevices")){ //设备问题，请查看具体failed问题描述
                        Toast.makeText(mContext,error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "登录刷脸sdk失败！" + error.getReason(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e(TAG, "sdk返回error为空！");

                }
            }
        });// ----> 首先调用方法登录刷脸SDK，login调用成功后，login的成功回调会回调你App界面，此时你调用刷脸的方法startWbFaceVeirifySdk，刷脸函数中需要传入一个参数result返回刷脸的结果
    }
    /**
     * 提交实名活体比对结果
     * @param sdkResult 刷脸结果，1为成功
     */
    private void getRegistrationResult(final int sdkResult, final String targetUserId,final Context mContext){
        ToastUtil.MyToast(mContext," 提交腾讯实名系统活体比对结果");
        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("appId", BuildConfig.appId);
        param.put("sdkOrderNo", orderNo);
        param.put("sdkNonce", nonce);
        param.put("sdkResult", String.valueOf(sdkResult));
        param.put("trueName", username);

        ParserBase paser = new ParserBase();

        RequestUtil.sendRequest(mContext, param, paser,
                "/tencent/sdk/getIDResult.do",
                new CallBackListener() {

                    @Override
                    public void onCallBack(String reponse, ResponseBase responseBase) {
                        DialogUtil.dismissDialog();
                        if (responseBase.statusCode == 200) {
                            JSONObject jsonObject = null;
                            String truename = null;
                            String certtype = null;
                            int certstatus =0;
                            try {
                                jsonObject = responseBase.jsonObject.getJSONObject("params");
                                truename = jsonObject.getString("truename");
                                certtype = jsonObject.getString("certtype");
                                certstatus = jsonObject.getInt("certstatus");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(mContext,ECRealNameTrueOthersActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("authUserId",SharedPreUtil.init(mContext).getString("authUserId",""));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            finishActivity();
                        } else {
                            Log.i("AuthSDKUtil", "false");
                            ToastUtil.MyToast(mContext, responseBase.message);
                        }
                    }
                });
    }

    /**
     * 腾讯活体比对结果
     * @param sdkResult 刷脸结果，1为成功
     */
    private void getIDResult(final int sdkResult , String userId, final String userRelation,final Context mContext){
        // The dialog is dismissed as soon as the callback starts, before the status code is
        // checked, so it closes on every response that reaches this listener.
        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("appId", BuildConfig.appId);
        param.put("sdkOrderNo", orderNo);
        param.put("sdkNonce", nonce);
        param.put("sdkSign", sign);
        param.put("sdkResult", String.valueOf(sdkResult));
        // For tabs other than 1 the caller passes "", so the key is still sent, with an empty
        // value.
        param.put("userRelation",userRelation);
        param.put("trueName",username);
        ParserBase paser = new ParserBase();

        RequestUtil.sendRequest(mContext, param, paser,
                "/tencent/sdk/getIDResult.do",
                new CallBackListener() {

                    @Override
                    public void onCallBack(String reponse, ResponseBase responseBase) {
                        DialogUtil.dismissDialog();
                        // A non-200 status shows the server message. It opens no screen and does
                        // not call finishActivity, so the flow's screens stay open for a retry.
                        if (responseBase.statusCode == 200) {
                            JSONObject jsonObject = null;
                            String truename = null;
                            String certtype = null;
                            int certstatus =0;
                            //实名认证成功
                            try {
                                // Tab 1 does not read the response body. It sets the static
                                // ECManageActivity.isUpdate flag and opens the relation screen
                                // with the stored authUserId.
                                if(SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab",0)==1){
                                    ECManageActivity.isUpdate = true;
                                    Intent intent = new Intent(mContext,ECRealNameTrueOthersActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("authUserId", SharedPreUtil.init(mContext).getString("authUserId",""));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if(SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab",0)==2){
                                    // getJSONObject, getString and getInt throw JSONException when
                                    // a key is missing. finishActivity sits inside this try, so a
                                    // missing field skips the rest of the branch and leaves the
                                    // flow's screens open.
                                    jsonObject = responseBase.jsonObject.getJSONObject("params");
                                    truename = jsonObject.getString("truename");
                                    certtype = jsonObject.getString("certtype");
                                    certstatus = jsonObject.getInt("certstatus");
                                    String phone = DataUtil.getUserData("registrationPhone");

                                    // The previous status is read from the "UserLogin" preferences
                                    // file and compared before anything is written.
                                    SharedPreferences sp = mContext.getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
                                    String loginname = sp.getString("loginname","");
                                    int oldStatus = sp.getInt("certstatus",0);
                                    // The account's stored identity is updated only when the
                                    // registration phone equals the logged-in name and the old
                                    // status is 0, 1, 3 or 4. For example, an old status of 2
                                    // leaves the stored values unchanged but still opens the
                                    // screen below.
                                    if(phone.equals(loginname) &&
                                            (oldStatus==0||oldStatus==1||oldStatus==3||oldStatus==4)){
                                        //更新账户实名认证信息
                                        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(mContext).edit();
                                        editor.putInt("certstatus",certstatus);
                                        editor.putString("certtype",certtype);
                                        editor.putString("truename",truename);
                                        // commit writes synchronously, so the new values are
                                        // stored before the broadcast below is sent.
                                        editor.commit();

                                        Intent intentRefresh = new Intent();
                                        Bundle bundleRefresh = new Bundle();
                                        bundleRefresh.putInt("certstatus",certstatus);
                                        bundleRefresh.putString("truename",truename);
                                        intentRefresh.putExtras(bundleRefresh);
                                        // Listeners for "action.updateme" receive the new status
                                        // and name directly in the extras.
                                        intentRefresh.setAction("action.updateme");
                                        mContext.sendBroadcast(intentRefresh);
                                        Log.i(TAG," sendBroadcast");
                                    }

                                    // The registration screen opens with the parsed name, type and
                                    // status whether or not the account update above ran.
                                    Intent intent = new Intent(mContext,RegistrationAuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("truename",truename);
                                    bundle.putString("certtype",certtype);
                                    bundle.putInt("certstatus",certstatus);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                    Log.e(TAG,"truename="+truename+"certtype=" + certtype + " certstatus="+certstatus);

                                }else{

                                    // In the default tab the parsed values always replace the
                                    // stored ones, with no phone or old-status check. A toast and
                                    // the "action.updateme" broadcast follow.
                                    jsonObject = responseBase.jsonObject.getJSONObject("params");
                                    truename = jsonObject.getString("truename");
                                    certtype = jsonObject.getString("certtype");
                                    certstatus = jsonObject.getInt("certstatus");

                                    SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(mContext).edit();
                                    editor.putInt("certstatus",certstatus);
                                    editor.putString("certtype",certtype);
                                    editor.putString("truename",truename);
                                    editor.commit();
                                    ToastUtil.MyToast(mContext,"您申请的实名认证信息已提交，请等待审核！");

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("certstatus",certstatus);
                                    bundle.putString("truename",truename);
                                    intent.putExtras(bundle);
                                    intent.setAction("action.updateme");
                                    mContext.sendBroadcast(intent);
                                }
                                // Runs for every tab once the branch finishes without a JSON
                                // error.
                                finishActivity();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.i("AuthSDKUtil", "false");
                            ToastUtil.MyToast(mContext, responseBase.message);
                        }
                    }
                });
    }

    /**
     * Each check finishes only a screen whose static reference is set, then clears that reference.
     * A second call therefore does nothing, and a closed activity is no longer held by the static
     * field.
     */
    private void finishActivity() {

        if(SetRealActivity.instance != null){
            SetRealActivity.instance.finish();
            SetRealActivity.instance = null;
        }

        if(TXOCRStartActivity.instance != null){
            TXOCRStartActivity.instance.finish();
            TXOCRStartActivity.instance = null;
        }

        if(TXOCRResultActivity.instance != null){
            TXOCRResultActivity.instance.finish();
            TXOCRResultActivity.instance = null;
        }

        if(TXFaceStartActivity.instance != null){
            TXFaceStartActivity.instance.finish();
            TXFaceStartActivity.instance = null;
        }

        if(ECRelationActivity.ins != null){
            ECRelationActivity.ins.finish();
            ECRelationActivity.ins = null;
        }
    }
}
