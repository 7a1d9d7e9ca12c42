/*
 * Static helpers for phone numbers and telephony state: pulling a six-digit code from a message,
 * normalizing, checking and masking numbers and ids, opening the dialer or SMS app, comparing the
 * current IMSI with the one saved in the UserLogin preferences, and detecting HarmonyOS 3 through
 * reflection. isSameSIM builds on getSimState, which reads the IMSI through SystemUtil.getImsi02,
 * and turns its result into a toast and a boolean. No state is kept beyond the constants.
 */
package com.jalrivik.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码处理类
 */
public class PhoneUtil {

    /**
     * 空闲
     */
    public static final int CALL_STATE_IDLE = 0;

    /**
     * 响铃
     */
    public static final int CALL_STATE_RINGING = 1;

    /**
     * 通话中
     */
    public static final int CALL_STATE_OFFHOOK = 2;
    // 验证码的正则表达式。
    public static final String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";


    /**
     * Returns the first run of exactly six digits that touches no other digit, or null for empty
     * input or no match; "code 123456." gives "123456", but "1234567" gives null because the
     * lookarounds reject digits inside a longer run.
     */
    public static String patternCode(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(msg);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }


    /**
     * 纯数字
     *
     * @param numToString
     * @return
     */
    public static String getNumToString(String numToString) {
        // Strips every non-digit, so "138-0013 8000" becomes "13800138000"; a null argument throws
        // inside the try, is logged, and null comes back.
        try {
            return numToString.replaceAll("[^\\d]+", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numToString;

    }


    /**
     * Spaces are removed first, and anything shorter than 11 characters is returned as is. A
     * longer string containing +86 loses its first three characters, so "+86 138 0000 0000"
     * becomes "13800000000". An 11-character result is returned only if it has a 13x, 14x, 15x,
     * 17x or 18x prefix; otherwise the space-free input comes back, +86 included.
     */
    public static String MobileNum(String mobileNum) {
        String s = mobileNum.replaceAll(" ", "");
        if (s.length() != 11) {
            if (s.length() > 11) {
                if (s.contains("+86")) {
                    s = s.substring(3);
                }
            } else {
                return s;
            }
        }

        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return s;
        } else {
            return mobileNum.replaceAll(" ", "");
        }
    }

    /**
     * 手机号码进行校验
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isMobileNum(String phoneNumber) {
        // After StringUtils.isValidString only the length is checked, so any 11-character string
        // passes, digits or not.
        if (!StringUtils.isValidString(phoneNumber)) {
            return false;
        }
        if (phoneNumber.length() == 11) {
            return true;
        }
        return false;
    }


    /**
     * Positions 3 through 7 become asterisks, so "13812345678" gives "138*****678"; three
     * characters or fewer come back unchanged.
     */
    public static String goneMobile(String mobileNum) {
        if (!StringUtils.isValidString(mobileNum)) {
            return "";
        }
        String result = "";
        for (int i = 0; i < mobileNum.length(); i++) {
            if (i >= 3 && i <= 7) {
                result += "*";
            } else {
                result += mobileNum.charAt(i);
            }
        }
        return result;
    }

    /**
     * Masks positions 3 through 12, ten characters in all; there is no validity check here, so a
     * null argument throws.
     */
    public static String goneUUID(String uuid) {
        String result = "";
        for (int i = 0; i < uuid.length(); i++) {
            if (i >= 3 && i <= 12) {
                result += "*";
            } else {
                result += uuid.charAt(i);
            }
        }
        return result;
    }

    /**
     * Keeps only the last six characters, so "ABC123456" gives "123456"; six or fewer come back
     * whole.
     */
    public static String goneId(String sidCode) {
        if (!StringUtils.isValidString(sidCode)) {
            return "";
        }
        if (sidCode.length() > 6) {
            return sidCode.substring(sidCode.length() - 6, sidCode.length());
        }
        return sidCode;
    }

    //调用删除方法
    public String remove(String s, char sign) {
        // Copies every character except those equal to sign; this is an instance method, so it
        // needs a PhoneUtil object.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char b = s.charAt(i);
            if (b != sign) {
                sb.append(b);
            }
        }
        return sb.toString();
    }


    /**
     * 跳转到拨号活动并携带一个号码
     *
     * @param phoneNumber
     * @param context
     */
    public static void callPhone(String phoneNumber, Context context) {
        // A null number is kept as null and falls through to the empty-number toast.
        phoneNumber = phoneNumber == null ? null : phoneNumber.trim();
        if (phoneNumber != null && !phoneNumber.equals("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));

            // ACTION_DIAL only opens the dialer with the number filled in; when no app resolves
            // the intent, nothing happens and no toast is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.MyToast(context, "号码不能为空！");
        }

    }

    /**
     * 发短信
     *
     * @param phoneNumber
     * @param message
     */
    public static void sendSMS(String phoneNumber, String message, Context context) {
        // smsto together with the sms_body extra opens a messaging app with the recipient and text
        // filled in; the app sends nothing by itself.
        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", message);
        // Without an SMS app, startActivity throws ActivityNotFoundException, which is turned
        // into a toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.MyToast(context, "手机还没有开启电话短信功能");
        }
    }


    public static String getPhoneIMSI(Context mContext) {
        String imsi = SystemUtil.getImsi02(mContext);
        if (StringUtils.isNotEmpty(imsi)) {
            Log.i("PhoneUtil", imsi);
            return imsi;
        } else {
            Log.i("PhoneUtil", "空！");
            return "";
        }
    }


    /**
     * Returns 1 when the current IMSI equals the stored one, 2 when it differs, and 0 when no
     * current IMSI can be read (the SIM is absent or locked). A stored value of eight asterisks
     * always returns 1.
     */
    public static int getSimState(Context context, String old_imsi) {
        if (old_imsi.equals("********")) {//直接返回一致。
            return 1;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String new_Imsi = SystemUtil.getImsi02(context);
        if (StringUtils.isNotEmpty(new_Imsi)) {
            Log.i("PhoneUtil", "old_imsi=" + old_imsi + " new_Imsi = " + new_Imsi);
            if (new_Imsi.equals(old_imsi)) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * @return boolean
     * @descript 如果服务器有绑定SIM卡。
     * 判断当前是否插入了SIM卡 并且SIM卡是不是对应服务器中绑定的SIM卡。
     */
    public static boolean isSameSIM(Context context) {
        // The stored IMSI defaults to "", so with nothing saved and a readable SIM, getSimState
        // returns 2 and the mismatch toast is shown.
        SharedPreferences msharedPreferences = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String old_imsi = msharedPreferences.getString("imsi", "");

        int state = getSimState(context, old_imsi);
        // 1 and -1 (unknown) pass; no SIM (0) is asked to insert one.
        if (state == -1 || state == 1) {
            return true;
        }
        if (state == 2) {
            ToastUtil.MyToast(context, "帐号绑定的SIM卡不一致！");
        } else {
            ToastUtil.MyToast(context, "开门前请插入SIM卡");
        }
        return false;
    }


    /**
     * Returns true when the internal Phone class loads by name; any exception on the way gives
     * false.
     */
    public static boolean initMtkDoubleSim(Context context) {
        try {
            TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> cExtra = Class.forName("com.android.internal.telephony.Phone");

            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * @param context
     * @return boolean
     * @descript 电话是否再通话中
     */
    public static boolean isTelephonyCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing (1) or off-hook (2) counts as in a call; these constants match
        // TelephonyManager's call-state codes.
        if (CALL_STATE_OFFHOOK == (tm.getCallState())
                || CALL_STATE_RINGING == (tm.getCallState())) {
            return true;
        }
        return false;
    }

    /**
     * True only when the vendor BuildEx class reports the brand Harmony and the version starts
     * with "3", as in "3.0.0"; an empty version, a missing class or any Throwable gives false.
     */
    public static boolean isHarmonyOs_3() {
        boolean result = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);

            boolean isHarmonyOs = false;
            if (osBrand != null && "Harmony".equalsIgnoreCase(osBrand.toString())) {
                isHarmonyOs = true;
            }
            String harmonyVersion = getHarmonyVersion();

            LogUtil.i("鸿蒙系统 " + isHarmonyOs + ", 版本=" + harmonyVersion);

            // 1.判断是否为harmonyOS系统
            // 2.判断版本号是否位3
            if (isHarmonyOs && harmonyVersion.startsWith("3")) {
                result = true;
            }

        } catch (Throwable e) {
            // do nothing
        }
        return result;
    }


    /**
     * 获取harmonyOS版本号
     *
     * @return
     */
    public static String getHarmonyVersion() {
        // Returns "" when the property is unset or unreadable, so the startsWith check in
        // isHarmonyOs_3 fails.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * 用反射获取系统属性值
     *
     * @param property     要获取的属性
     * @param defaultValue 走到catch里的默认值
     * @return
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is hidden, so its static get is reached by reflection, and invoke
            // ignores its receiver for a static method.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }


}
