/*
 * Static phone helpers. The text checks pull a six-digit code from a message, validate and
 * normalize mainland mobile numbers, and mask phone and ID strings. The Android calls open the
 * dialer or SMS composer and read the subscriber ID, SIM state and call state from
 * TelephonyManager. checkSimMatches is the one chain: it passes the subscriber ID saved under
 * "imsi" in the "UserLogin" preferences to checkSimState, which compares it with the current
 * SIM's, then turns the numeric result into a boolean plus a toast. The other methods stand alone
 * and keep no state.
 */
package com.jalrivik.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话工具类
 * @Path com.jalrivik.util.FriendHelper
 */
public class FriendHelper {
    /***
     * 给一串字符串，获取其中的6位数验证码
     *
     * @param mobileContent
     * @return
     */
    public static String extractSixDigitCode(String mobileContent) {

        // Lookbehind and lookahead reject a digit on either side, so only a run of exactly six
        // digits matches. In "code 1234567 or 654321" the seven-digit run is skipped and "654321"
        // is returned.
        String regEx = "(?<!\\d)\\d{6}(?!\\d)";
        String code = null;
        Pattern p = null;
        Matcher m = null;
        // Empty input, and any text without a match, returns null rather than an empty string.
        if (!StringUtils.isEmpty(mobileContent)) {
            p = Pattern.compile(regEx);
            m = p.matcher(mobileContent);

            // The loop breaks after the first hit, so only the earliest six-digit run is returned.
            while (m.find()) {
                code = m.group();
                break;
            }
        }
        return code;
    }

    /***
     * 给一个带有电话号码的字符串，规范化电话号码的样式
     * @param str
     */
    public static String normalizePhoneNumber(String str) {
        // Only plain spaces are removed; dashes or other separators stay and make the later match
        // fail.
        String phoneNumber = str.replaceAll(" ", "");
        // Length gate: exactly 11 passes unchanged, longer strings lose their first three
        // characters only if they contain "+86", and shorter ones return null. Example: "+86 138
        // 0013 8000" becomes "+8613800138000" (14 chars), then "13800138000".
        if (phoneNumber.length() == 11) {
        } else if (phoneNumber.length() > 11) {
            if (phoneNumber.contains("+86"))
                phoneNumber = phoneNumber.substring(3);
        } else {
            return null;
        }
        // Accepts a 13x, 14x, 15x, 17x or 18x prefix followed by eight digits. A longer string
        // that had no "+86" still has more than 11 characters and yields null here.
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);
        if (matcher.matches()) {
        } else {
            return null;
        }
        return phoneNumber;
    }

    /***
     * 判断一个字符串是否为一个11位的手机号码
     * @param str
     */
    public static boolean isElevenDigits(String str) {
        // Checks only the length, not that the characters are digits.
        if (str.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 将一个正常的电话号码进行*屏蔽
     * @param str
     */
    public static String maskPhoneNumber(String str) {
        // Null or empty input returns "" rather than null.
        String dstString = "";
        if (StringUtils.isNotEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Indexes 3 to 7 inclusive become '*', so an 11-digit number keeps its first three
                // and last three: "13800138000" becomes "138*****000". Shorter strings are masked
                // only up to their own length.
                if (i >= 3 && i <= 7) {
                    dstString = dstString + "*";
                } else {
                    dstString = dstString + str.charAt(i);
                }
            }
        }
        return dstString;
    }

    //*屏蔽掉中间一部分的IdNumber

    /***
     * @param str
     */
    public static String maskIdNumber(String str) {
        String dstString = "";
        // Indexes 3 to 12 inclusive, ten characters, are masked, so an 18-character ID keeps its
        // first three and last five. There is no empty check here, so null throws.
        for (int i = 0; i < str.length(); i++) {
            if (i >= 3 && i <= 12) {
                dstString = dstString + "*";
            } else {
                dstString = dstString + str.charAt(i);
            }
        }
        return dstString;
    }

    /**
     * Returns the last six characters; strings of six or fewer, empty strings and null come back
     * unchanged.
     */
    public static String lastSixChars(String str) {
        String dstString = str;
        if (StringUtils.isNotEmpty(str)) {
            if (str.length() > 6) {
                dstString = str.substring(str.length() - 6, str.length());
            }
        }
        return dstString;
    }

    public static void dialPhone(String phone, Context context) {
        // A null phone is kept as null and falls through to the empty-number toast.
        phone = phone == null ? null : phone.trim();
        if (phone != null && !phone.equals("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            // If no app handles ACTION_DIAL, nothing happens and no message is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showToast(context, "号码不能为空！");
        }
    }

    /**
     * 发送短信
     */
    public static void sendSms(String phone, String content, Context context) {
        // The number is appended as given, without the trim or empty check used in dialPhone.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        // Without an SMS app, startActivity throws ActivityNotFoundException, which is turned
        // into a toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "手机还没有开启电话短信功能");
        }
    }

    /**
     * Returns the subscriber ID, or "" when StringUtils.isValidString rejects it, so this method
     * itself never returns null.
     */
    public static String getImsi(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = mTelephonyMgr.getDeviceId();
        String tel = mTelephonyMgr.getLine1Number();
        Log.i("PhoneUtil", "tel = " + tel);
        String serialNum = mTelephonyMgr.getSimSerialNumber(); // 获取sim卡的序列号
        String imsi = mTelephonyMgr.getSubscriberId();
        if (StringUtils.isValidString(imsi)) {
            Log.i("PhoneUtil", imsi);
        } else {
            Log.i("PhoneUtil", "空！");
            imsi = "";
        }
        return imsi;
    }

    /**
     * 检测sim卡
     *
     * @param context
     * @param user_imsi
     * @return 0:无卡或未准备好；1:sim卡匹配；2:sim卡不匹配；-1:sim卡未知
     */
    public static int checkSimState(Context context, String user_imsi) {
        // Result codes: 0 means no SIM or a locked SIM, 1 a match, 2 a mismatch and -1 unknown.
        int simState = 0;
        // A user_imsi equal to this literal yields 1 with no TelephonyManager query. A null
        // user_imsi throws on this call.
        if (user_imsi.equals("********")) {
            simState = 1;
        } else {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                int state = mTelephonyMgr.getSimState();
                Log.i("PhoneUtil", "state = " + state);
                // Absent, PIN-locked, PUK-locked and network-locked SIMs all give 0. Every other
                // state, unknown included, goes on to read the subscriber ID.
                if (state == TelephonyManager.SIM_STATE_ABSENT
                        || state == TelephonyManager.SIM_STATE_PIN_REQUIRED
                        || state == TelephonyManager.SIM_STATE_PUK_REQUIRED
                        || state == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
                    simState = 0;
                } else {
                    String imsi = mTelephonyMgr.getSubscriberId();
                    if (StringUtils.isValidString(imsi)) {
                        Log.i("PhoneUtil", user_imsi + "Imsi = " + imsi);
                        // An unreadable subscriber ID gives -1, which checkSimMatches treats as a
                        // pass.
                        simState = imsi.equals(user_imsi) ? 1 : 2;
                    } else {
                        simState = -1;
                    }
                }
            } else {
                simState = -1;
            }
        }

        return simState;
    }


    /**
     * 检测sim卡
     *
     * @param context
     * @return true:sim卡匹配或未知; false:无卡、未准备好或不匹配
     */
    public static boolean checkSimMatches(Context context) {
        SharedPreferences og = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // A missing saved value is read as "", so a readable SIM then compares unequal and yields
        // 2.
        String user_imsi = og.getString("imsi", "");

        int simState = 0;
        simState = checkSimState(context, user_imsi);

        boolean check_result = false;
        // A match (1) and an unknown state (-1) both pass. A mismatch (2) and the no-SIM case (0)
        // fail, each with its own toast.
        if (simState == -1 || simState == 1) {
            check_result = true;
        } else {
            if (simState == 2) {
                ToastUtil.showToast(context, "帐号绑定的SIM卡不一致！");
            } else {
                ToastUtil.showToast(context, "开门前请插入SIM卡");
            }
        }
        return check_result;
    }


    /**
     * 是否在电话中
     *
     * @return true:电话中; false:非电话中
     */
    public static boolean isCallInProgress(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook or ringing counts as being in a call; idle returns false.
        if (TelephonyManager.CALL_STATE_OFFHOOK == telMgr.getCallState() || TelephonyManager.CALL_STATE_RINGING == telMgr.getCallState()) {
            return true;
        }
        return false;
    }
}
