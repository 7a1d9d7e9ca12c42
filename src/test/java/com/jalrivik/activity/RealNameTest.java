package com.jalrivik.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;
import com.tencent.authsdk.activity.IdcardOcrActivity;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.activity.IdentityDetectActivity;
import com.tencent.authsdk.activity.PhoneVerityActivity;
import com.tencent.authsdk.config.AuthSdkConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F6: ID card photos from the camera, cropped and uploaded, go to review; the 境内 row's Tencent flow checks the
 * phone by SMS, makes the real-name order, the OCR service refuses the licence, the app says so.
 */
public class RealNameTest extends MeFlowBase {

    @Test
    public void refusedLicenceShowsTheError() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(Robolectric.buildActivity(SetRealActivity.class).setup().get(), R.id.rel_realname); // 境内
        Intent i = started();
        assertEquals(CheckPhoneActivity.class.getName(), i.getComponent().getClassName());
        CheckPhoneActivity phone = Robolectric.buildActivity(CheckPhoneActivity.class, i).setup().get();
        type(phone, R.id.et_phone, "13912345678");
        tap(phone, R.id.tv_code);
        settleUntil(() -> ((TextView) phone.findViewById(R.id.tv_code)).getText().toString().startsWith("再次发送")); // the code is sent
        type(phone, R.id.et_code, backend.store.lastSms().code);
        tap(phone, R.id.btn_submit);
        settle(300);
        i = started();
        assertEquals(TXOCRStartActivity.class.getName(), i.getComponent().getClassName());
        TXOCRStartActivity a = Robolectric.buildActivity(TXOCRStartActivity.class, i).setup().get();
        tap(a, R.id.btn_submit);
        settle(500);
        assertTrue(toast(), toast().startsWith("登录OCR sdk失败！"));
        for (i = started(); i != null; i = started()) {
            assertTrue(!TXOCRResultActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        synchronized (backend.store) {
            assertNotNull(me.find("txorders", "userId", u.id()));
            assertEquals(0, me.certstatus(u.id()));
        }
    }

    @Test
    public void idCardPhotosGoToReview() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        type(a, R.id.edit_name, "王小明");
        type(a, R.id.edit_id, "11010519491231002X");
        for (int slot : new int[]{R.id.relative_realimage1, R.id.relative_realimage2, R.id.relative_realimage3}) {
            tap(a, slot);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
            picture(a); // the camera
            picture(a); // the crop
            settleUntil(() -> !new String[]{a.imgPath1, a.imgPath2, a.imgPath3}[a.imageTh].isEmpty()); // the upload's answer
        }
        tap(a, R.id.btn_open);
        settleUntil(() -> me.certstatus(u.id()) == MeStore.CERT_WAITING);
        synchronized (backend.store) {
            assertEquals(MeStore.CERT_WAITING, me.certstatus(u.id()));
        }
    }

    /** The camera and the crop get the photo through the FileProvider: from Android 7 a file uri kills the screen. */
    @Test
    public void idCardCameraAndCropGetContentUris() throws Exception {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // as the platform sets it for an app whose target SDK is 24 or more
        StrictMode.enableDeathOnFileUriExposure();
        try {
            tap(a, R.id.relative_realimage1);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
            picture(a); // the camera
            assertEquals("content", shadowOf(a).peekNextStartedActivity().getData().getScheme()); // the crop's photo
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    /** The AuthSDK's agreement box under a form: unticked, the form's button is off; ticked, it is on. */
    private static void agreementDrives(Activity a, int button) {
        CheckBox box = a.findViewById(R.id.sdk_common_agreement);
        box.setChecked(false);
        assertFalse(a.findViewById(button).isEnabled());
        box.setChecked(true);
        assertTrue(a.findViewById(button).isEnabled());
    }

    @Test
    public void idCardOcrAgreementTickedAllowsTheDetection() throws Exception {
        AuthSdkConfig.agreed = false;
        AuthSdkConfig.setIdentityType(0);
        agreementDrives(Robolectric.buildActivity(IdcardOcrActivity.class).setup().get(), R.id.sdk_activity_idcard_ocr_detect);
    }

    @Test
    public void identityDetectAgreementTickedAllowsTheCheck() throws Exception {
        AuthSdkConfig.needPhoneVerify = false;
        AuthSdkConfig.setIdentityType(3);
        agreementDrives(Robolectric.buildActivity(IdentityDetectActivity.class).setup().get(), R.id.sdk_identity_detect_verify_btn);
    }

    @Test
    public void phoneVerityAgreementTickedAllowsNext() throws Exception {
        PhoneVerityActivity a = Robolectric.buildActivity(PhoneVerityActivity.class).setup().get();
        type(a, R.id.sdk_activity_phoneverity_smscode, "123456");
        agreementDrives(a, R.id.sdk_activity_phoneverity_next);
    }

    @Test
    public void manualIdCardAgreementTickedAllowsNext() throws Exception {
        AuthSdkConfig.needPhoneVerify = false;
        AuthSdkConfig.setIdentityType(2);
        IdcardOcrResultActivity a = Robolectric.buildActivity(IdcardOcrResultActivity.class).setup().get();
        type(a, R.id.sdk_activity_idcard_input_name, "王小明");
        type(a, R.id.sdk_activity_idcard_input_idcard, "11010519491231002X");
        agreementDrives(a, R.id.sdk_activity_idcard_result_btn_next);
    }

    @Test
    public void failedCheckShowsTheServiceLink() throws Exception {
        loggedIn();
        RealNameHintActivity a = Robolectric.buildActivity(RealNameHintActivity.class).setup().get();
        tap(a, R.id.btn_true);
        settleUntil(() -> a.findViewById(R.id.lin_check_false).isShown());
        assertTrue(a.findViewById(R.id.text_phone).isShown());
    }
}
