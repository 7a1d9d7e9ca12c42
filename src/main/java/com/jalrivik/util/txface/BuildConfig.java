package com.jalrivik.util.txface;

/**
 * The Tencent face/OCR SDK account of each server: BaseApplication copies one pair into appId and
 * keyLicence. The values are placeholders (the real ids are the operator's).
 */
public class BuildConfig {

    public static String appId_lh = "TX_FACE_APP_ID_LH";
    public static String keyLicence_lh = "TX_FACE_LICENCE_LH";
    public static String appId_xs = "TX_FACE_APP_ID_XS";
    public static String keyLicence_xs = "TX_FACE_LICENCE_XS";
    public static String appId_text_xs = "TX_FACE_APP_ID_TEST_XS";
    public static String keyLicence_text_xs = "TX_FACE_LICENCE_TEST_XS";
    public static String appId_fsh = "TX_FACE_APP_ID_FSH";
    public static String keyLicence_fsh = "TX_FACE_LICENCE_FSH";

    public static String appId = appId_xs;
    public static String keyLicence = keyLicence_xs;

    /** The name as an ID card holds it: Chinese characters and the middle dot only. */
    public static String userNameUtil(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[^\\u4e00-\\u9fa5·]", "");
    }
}
