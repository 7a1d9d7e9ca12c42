/*
 * Builds and parses the byte frames exchanged with a lock device over BLE. Most send* methods pack
 * string values from a map, a byte array or a CardBean list into fixed-offset payload slots. They
 * pass that payload to CppInterface.getInstance().PxDesEncrypt with the connect ID string as the
 * first argument. They then wrap the returned bytes as 0x5A, a length byte, a command byte, the
 * data and a checksum byte. The get* methods do the reverse on a plain, unframed payload: they
 * slice fixed offsets and turn each slice into text, a hexadecimal or decimal number, or a double,
 * returning a map or a bean. FillStringNum pads fields with zeros on the left and FillStringNum2
 * pads with spaces on the right; ZMAndReplaceNull strips that trailing space padding on the
 * receive side, and the class holds no state beyond its log tag.
 */
package com.jalrivik.util;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.CardBean;
import com.jalrivik.model.ETDataBean;
import com.jalrivik.model.LockBLEInfoBean;
import com.jalrivik.model.VersionBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BLEParams {
    /**
     * Log tag passed to every LogUtil.i call in this class; it is a non-final static, but nothing
     * here reassigns it.
     */
    private static String TAG = "BLEParams";

    // "AA:BB:CC:DD:EE:FF" -> "AABBCCDDEEFF"
    public static String get12ToMac(String mac) {
        // Splitting on ':' and joining parts 0 to 5 drops the separators. Input with fewer than
        // six parts throws ArrayIndexOutOfBoundsException, and any seventh part onward is ignored.
        // Letter case is kept as given.
        String[] s = mac.split(":");
        return s[0] + s[1] + s[2] + s[3] + s[4] + s[5];
    }

    // Frame layout: 0x5A, length, command, payload, checksum (byte sum modulo 256)
    public static byte[] sendBLEMAC(String mac, int i) {

        byte[] result_params;
        // The 12-character MAC text is sent as its character bytes in the platform default
        // charset, not as six binary octets, so a colon-separated MAC gives a 12-byte payload.
        String s = get12ToMac(mac);
        byte[] params = s.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);
        // Frame size is the payload plus four bytes for start, length, command and checksum; a
        // 12-byte MAC gives a 16-byte frame.
        result_params = new byte[4 + params.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        // The length byte counts the command byte, the payload and the checksum, but not the start
        // byte or itself. For the 12-byte MAC it is 14 (0x0E). The mask keeps the low 8 bits, so a
        // payload over 253 bytes wraps; the same rule holds in every builder below.
        result_params[1] = (byte) ((2 + params.length) & 0xFF);

        // The caller chooses the command byte here, and this frame skips PxDesEncrypt, unlike most
        // builders below.
        result_params[2] = (byte) i;
        for (int j = 0; j < params.length; j++) {
            result_params[j + 3] = params[j];
        }
        // The checksum sums every byte before the last slot. Java bytes are signed and % keeps the
        // sign, but the running value stays congruent to the true sum modulo 256. The byte cast
        // therefore yields the low 8 bits of the unsigned byte sum.
        for (int k = 0; k < result_params.length - 1; k++)
        {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result_params.length - 1] = (byte) verifyCode;
        return result_params;
    }

    /**
     * Builds a fixed 5-byte unencrypted frame with command 0xFF and one payload byte. metTemp is
     * cast to byte, so only its low 8 bits are sent, e.g. 300 goes out as 44.
     */
    public static byte[] sendReturnCode(int metTemp) {
        byte[] result_params;
        result_params = new byte[5];
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) 0x03;
        // (byte) -1 is 0xFF.
        result_params[2] = (byte) -1;
        result_params[3] = (byte) metTemp;
        int verifyCode = 0;
        // Example with metTemp 0: the bytes 90, 3, -1 and 0 sum to 92, so the checksum is 0x5C.
        // Summing them as unsigned (90 + 3 + 255 + 0 = 348) gives the same 92 modulo 256.
        for (int k = 0; k < 4; k++)
        {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }
        result_params[4] = (byte) verifyCode;
        return result_params;
    }

    /**
     * Packs six map values into a 160-byte payload, encrypts it with the connect ID and frames it
     * under command 0x05. Every key read here must be present, since a missing one makes a
     * getBytes call throw NullPointerException. The method returns null only when the gb2312
     * charset is unavailable; any other exception propagates.
     */
    public static byte[] sendSetBLEInfo(Map<String, String> map) {
        byte[] result_params;
        try {
            String connectID = map.get("ConnectID");
            String BaseVersion = map.get("BaseVersion");
            String DevName = map.get("DevName");
            String OrgName = map.get("OrgName");
            String Lat = map.get("Lat");
            String Lng = map.get("Lng");
            int cmd = 0x05;

            // Slots: connect ID 0-7, base version 8-15, device name 16-75, organisation name
            // 76-135, latitude 136-147 and longitude 148-159. Any bytes a field does not reach
            // stay 0.
            byte[] params = new byte[8 + 8 + 60 + 60 + 12 + 12];
            LogUtil.i(TAG, "\u968F\u673A\u7801 = " + connectID);

            // Connect ID and base version are copied raw in the default charset, and each must be
            // at most 8 bytes to stay inside its slot.
            byte[] connectID_bytes = connectID.getBytes();
            byte[] BaseVersion_bytes = BaseVersion.getBytes();
            // Pads the name with spaces so its gb2312 encoding is exactly 60 bytes; the target
            // character count is 60 minus the encoded length plus the character count. Example: a
            // 3-character name with two 2-byte characters encodes to 5 bytes, so the target is 58
            // characters, 55 spaces are added and 60 bytes come out. A name already over 60 bytes
            // is neither padded nor shortened.
            byte[] DevName_bytes = FillStringNum2(DevName, 60 - DevName.getBytes("gb2312").length + DevName.length()).getBytes("gb2312");
            byte[] OrgName_bytes = FillStringNum2(OrgName, 60 - OrgName.getBytes("gb2312").length + OrgName.length()).getBytes("gb2312");
            // Coordinates are left-padded with '0' to 12 characters, e.g. "30.5" becomes
            // "0000000030.5". Double.parseDouble in getChangeBLEInfo reads that back as 30.5.
            byte[] Lat_bytes = FillStringNum(Lat, 12).getBytes();
            byte[] Lng_bytes = FillStringNum(Lng, 12).getBytes();

            // Slots are filled by fixed offsets, so a value shorter than its slot leaves zero
            // bytes in the rest of it.
            for (int i = 0; i < connectID_bytes.length; i++) {
                params[i] = connectID_bytes[i];
            }

            for (int j = 0; j < BaseVersion_bytes.length; j++) {
                params[j + 8] = BaseVersion_bytes[j];
            }

            for (int k = 0; k < DevName_bytes.length; k++) {
                params[k + 8 + 8] = DevName_bytes[k];
            }

            for (int j = 0; j < OrgName_bytes.length; j++) {
                params[j + 8 + 8 + 60] = OrgName_bytes[j];
            }
            for (int j = 0; j < Lat_bytes.length; j++) {
                params[j + 8 + 8 + 60 + 60] = Lat_bytes[j];
            }

            for (int j = 0; j < Lng_bytes.length; j++) {
                params[j + 8 + 8 + 60 + 60 + 12] = Lng_bytes[j];
            }
            LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params, "gb2312"));
            // The connect ID string is the first PxDesEncrypt argument. The frame is sized from
            // the returned length, not from the 160-byte plain payload.
            byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
            LogUtil.i(TAG, "加密后params.length = " + result.length);
            result_params = new byte[4 + result.length];
            int verifyCode = 0;
            result_params[0] = (byte) 0x5A;
            result_params[1] = (byte) ((2 + result.length) & 0xFF);
            LogUtil.i(TAG, "长度码 = " + result_params[1]);
            result_params[2] = (byte) cmd;

            // The encrypted bytes start at index 3, right after the command byte.
            for (int i = 0; i < result.length; i++) {
                result_params[i + 3] = result[i];
            }

            for (int k = 0; k < result_params.length - 1; k++) {
                verifyCode = (verifyCode + result_params[k]) % 256;
            }
            LogUtil.i(TAG, "效验码" + Integer.toHexString(verifyCode));

            // result.length + 4 - 1 is the last index, the slot the checksum loop stopped short
            // of.
            result_params[result.length + 4 - 1] = (byte) verifyCode;
            return result_params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a command 0x43 request from a byte array. The first 8 bytes of version form the
     * payload, while the whole array decoded in the default charset is the key string. version
     * must hold at least 8 bytes or the copy throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] sendUpdate(byte[] version) {
        byte[] result_params;
        int cmd = 0x43;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = version[i];
        }
        // new String(version) decodes the entire array, not just the 8 copied bytes, so bytes past
        // the eighth still change the key string.
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(version), connectID_bytes);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Map-based overload for the same 0x43 command. The payload is 40 bytes, with the connect ID
     * in bytes 0-7 and the remaining 32 bytes left as zeros.
     */
    public static byte[] sendUpdate(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        int cmd = 0x43;

        byte[] params = new byte[8 + 32];

        byte[] connectID_bytes = connectID.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);
        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        // The decrypted bytes only feed the log line below; the frame is built from result alone.
        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));


        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x07 request whose payload is the first 8 bytes of connectid, encrypted
     * with the whole array decoded as the key string. sendUpdate(byte[]), sendGetRecord,
     * sendGetMac, sendGetHeartBeatData, sendGetIdCrad and sendGetICRecord repeat this shape and
     * differ only in command byte and logging.
     */
    public static byte[] sendGetBLEInfo(byte[] connectid) {
        byte[] result_params;
        int cmd = 0x07;

        // connectid must hold at least 8 bytes. Bytes past the eighth are left out of the payload
        // but still go into the key string at the encrypt call.
        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + connectID_bytes.length + "," + new String(connectID_bytes));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Packs four map values into a 113-byte payload under command 0x09: connect ID 0-7,
     * TimeVersion 8-15, TotalLock at 16 and TimeLock 17-112.
     */
    public static byte[] sendChangeLockAuth(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String TimeLock = map.get("TimeLock");
        String TimeVersion = map.get("TimeVersion");
        String TotalLock = map.get("TotalLock");
        int cmd = 0x09;

        byte[] params = new byte[8 + 8 + 1 + 96];

        byte[] connectID_bytes = connectID.getBytes();
        // The fields are read in one order and written in another; the offsets in the loops, not
        // this order, fix the layout. TotalLock has a single byte, so only a one-character value
        // fits its slot.
        byte[] TimeLock_bytes = TimeLock.getBytes();
        byte[] TimeVersion_bytes = TimeVersion.getBytes();
        byte[] TotalLock_bytes = TotalLock.getBytes();

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < TimeVersion_bytes.length; j++) {
            params[j + 8] = TimeVersion_bytes[j];
        }

        for (int k = 0; k < TotalLock_bytes.length; k++) {
            params[k + 8 + 8] = TotalLock_bytes[k];
        }

        for (int j = 0; j < TimeLock_bytes.length; j++) {
            params[j + 8 + 8 + 1] = TimeLock_bytes[j];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        // The decrypted bytes are only logged; the frame uses result.
        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "后params.length = " + new String(result2));
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x0B frame with a 16-byte payload: connect ID in 0-7 and SystemTime in
     * 8-15, each copied raw in the default charset.
     */
    public static byte[] sendSetBLETime(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String SystemTime = map.get("SystemTime");
        int cmd = 0x0B;

        byte[] params = new byte[8 + 8];

        byte[] connectID_bytes = connectID.getBytes();
        // SystemTime is not padded. A value under 8 bytes leaves trailing zeros; a longer one
        // reaches index 16 and throws ArrayIndexOutOfBoundsException, since the array ends at 15.
        byte[] SystemTime_bytes = SystemTime.getBytes();

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < SystemTime_bytes.length; j++) {
            params[j + 8] = SystemTime_bytes[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        byte[] result2 = CppInterface.getInstance().PxDesEncrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x0D frame with an 80-byte payload: connect ID 0-7, PwdVersion zero-padded
     * to 8 at 8-15, OldPwd at 16-47 and NewPwd at 48-79. The passwords are copied as-is, and a
     * shorter one leaves zeros in the rest of its 32-byte slot.
     */
    public static byte[] sendChangeLockPSW(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String PwdVersion = map.get("PwdVersion");
        String OldPwd = map.get("OldPwd");
        String NewPwd = map.get("NewPwd");
        int cmd = 0x0D;

        byte[] params = new byte[8 + 8 + 32 + 32];

        byte[] connectID_bytes = connectID.getBytes();
        // Only the version is padded, e.g. "3" becomes "00000003". FillStringNum keeps a value
        // longer than 8 characters whole.
        byte[] PwdVersion_bytes = FillStringNum(PwdVersion, 8).getBytes();
        byte[] OldPwd_bytes = OldPwd.getBytes();
        byte[] NewPwd_bytes = NewPwd.getBytes();

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < PwdVersion_bytes.length; j++) {
            params[j + 8] = PwdVersion_bytes[j];
        }

        for (int j = 0; j < OldPwd_bytes.length; j++) {
            params[j + 8 + 8] = OldPwd_bytes[j];
        }
        for (int j = 0; j < NewPwd_bytes.length; j++) {
            params[j + 8 + 8 + 32] = NewPwd_bytes[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length);
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Uses the same 80-byte layout and command byte 0x0D as sendChangeLockPSW. UUID is zero-padded
     * to 8 at 8-15, PersonType sits at 16-47 and the feature value at 48-79.
     */
    public static byte[] sendFaceValue(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String UUID = map.get("UUID");
        String PersonType = map.get("PersonType");
        String FeatureValue = map.get("FeatureValue");
        // The feature value is Base64-encoded through Base64Util before packing, so the encoded
        // text must fit the 32-byte slot. A longer one makes the copy at offset 48 run past the
        // 80-byte array and throw ArrayIndexOutOfBoundsException.
        FeatureValue = Base64Util.encodeToString(FeatureValue);
        int cmd = 0x0D;
        LogUtil.i(TAG, " ConnectI=" + connectID + " UUID=" + UUID + " PersonType=" + PersonType + "FeatureValue=" + FeatureValue);

        byte[] params = new byte[8 + 8 + 32 + 32];

        byte[] connectID_bytes = connectID.getBytes();
        // UUID is zero-padded to 8 characters, the same treatment sendChangeLockPSW gives
        // PwdVersion.
        byte[] UUID_bytes = FillStringNum(UUID, 8).getBytes();
        byte[] PersonType_bytes = PersonType.getBytes();
        byte[] FeatureValue_bytes = FeatureValue.getBytes();
        LogUtil.i(TAG, " connectID=" + connectID_bytes.length + " UUID=" + UUID.length() + " PersonType=" + PersonType.length() + "FeatureValue=" + FeatureValue.length());

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < UUID_bytes.length; j++) {
            params[j + 8] = UUID_bytes[j];
        }

        for (int j = 0; j < PersonType_bytes.length; j++) {
            params[j + 8 + 8] = PersonType_bytes[j];
        }
        for (int j = 0; j < FeatureValue_bytes.length; j++) {
            params[j + 8 + 8 + 32] = FeatureValue_bytes[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);
        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0xA1 frame with a 43-byte payload: connect ID 0-7, Password 8-39, Timedelay
     * zero-padded to 2 characters at 40-41 and Type at 42.
     */
    public static byte[] sendUnlocking(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String Password = map.get("Password");
        String Timedelay = map.get("Timedelay");
        String Type = map.get("Type");
        int cmd = 0xA1;

        byte[] params = new byte[8 + 32 + 2 + 1];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] Password_bytes = Password.getBytes();
        // A delay of "5" is sent as "05". Type has only the last byte, so only a one-character
        // value fits.
        byte[] Timedelay_bytes = FillStringNum(Timedelay, 2).getBytes();
        byte[] Type_bytes = Type.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < Password_bytes.length; j++) {
            params[j + 8] = Password_bytes[j];
        }

        for (int k = 0; k < Timedelay_bytes.length; k++) {
            params[k + 8 + 32] = Timedelay_bytes[k];
        }
        for (int l = 0; l < Type_bytes.length; l++) {
            params[l + 8 + 32 + 2] = Type_bytes[l];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length);
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length);

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Reads the whole payload as hexadecimal text in the default charset, e.g. "0A" gives 10.
     * Non-hex text, an empty array or a value above 7FFFFFFF throws NumberFormatException to the
     * caller.
     */
    public static int getReturnCode(byte[] result_params) {
        String s = new String(result_params);
        return Integer.parseInt(s, 16);
    }

    /**
     * Decodes a version reply: unique code 0-7 as text; base-info version 8-15, program version
     * 16-23 and CID version 24-31 as 8-digit hex; lock number 32-39 as text. Extra bytes past 40
     * are ignored, and null or shorter input returns null.
     */
    public static VersionBean getBLEVersion(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 8 + 8 + 8 + 8) {
            return null;
        }
        byte[] cluster_byte = new byte[8];
        for (int j = 0; j < cluster_byte.length; j++) {
            cluster_byte[j] = result_params[j];
        }
        String uniquecode = new String(cluster_byte);
        LogUtil.i(TAG, "唯一码 = " + uniquecode);

        byte[] base_info_version_byte = new byte[8];
        for (int j = 0; j < base_info_version_byte.length; j++) {
            base_info_version_byte[j] = result_params[j + 8];
        }
        LogUtil.i(TAG, "基本信息版本号 = " + new String(base_info_version_byte));
        // Only this field is guarded. A malformed base-info version prints a stack trace and stays
        // 0, while a malformed program or CID version throws NumberFormatException out of the
        // method.
        int base_info_version = 0;
        try {
            base_info_version = Integer.parseInt(new String(base_info_version_byte), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        byte[] program_version_byte = new byte[8];
        for (int j = 0; j < program_version_byte.length; j++) {
            program_version_byte[j] = result_params[j + 8 + 8];
        }
        // Example: "0000001A" parses to 26. An 8-digit value above 7FFFFFFF does not fit an int
        // and throws.
        int program_version = Integer.parseInt(new String(program_version_byte), 16);

        byte[] CID_version_byte = new byte[8];
        for (int j = 0; j < CID_version_byte.length; j++) {
            CID_version_byte[j] = result_params[j + 8 + 8 + 8];
        }
        int CID_version = Integer.parseInt(new String(CID_version_byte), 16);

        byte[] lock_num_byte = new byte[8];
        for (int j = 0; j < lock_num_byte.length; j++) {
            lock_num_byte[j] = result_params[j + 8 + 8 + 8 + 8];
        }
        // The lock number stays raw text, including any zero bytes in its slot.
        String lock_num = new String(lock_num_byte);

        VersionBean versionBean = new VersionBean(base_info_version, program_version, CID_version, lock_num, uniquecode);
        return versionBean;
    }

    /**
     * Decodes the whole reply as text in the platform default charset; null input throws
     * NullPointerException.
     */
    public static String getConnectID(byte[] result_params) {
        return new String(result_params);
    }

    /**
     * Decodes a reply that uses sendSetBLEInfo's field widths without its connect ID: base version
     * hex 0-7, device name 8-67, organisation 68-127, latitude 128-139 and longitude 140-151.
     * Returns null on null or short input and on any NumberFormatException from the hex or
     * coordinate fields.
     */
    public static LockBLEInfoBean getChangeBLEInfo(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 60 + 60 + 12 + 12) {
            return null;
        }
        try {
            byte[] BaseVersion_byte = new byte[8];
            for (int j = 0; j < BaseVersion_byte.length; j++) {
                BaseVersion_byte[j] = result_params[j];
            }
            // A malformed base version is caught below and turns the whole result into null.
            int BaseVersion = Integer.parseInt(new String(BaseVersion_byte), 16);

            byte[] DevName_byte = new byte[60];
            for (int j = 0; j < DevName_byte.length; j++) {
                DevName_byte[j] = result_params[j + 8];
            }
            // ZMAndReplaceNull decodes gb2312 and drops trailing spaces, removing the
            // FillStringNum2 padding applied by sendSetBLEInfo.
            String DevName = ZMAndReplaceNull(DevName_byte);


            byte[] OrgName_byte = new byte[60];
            for (int j = 0; j < OrgName_byte.length; j++) {
                OrgName_byte[j] = result_params[j + 8 + 60];
            }
            String OrgName = ZMAndReplaceNull(OrgName_byte);

            byte[] Lat_byte = new byte[12];
            for (int j = 0; j < Lat_byte.length; j++) {
                Lat_byte[j] = result_params[j + 8 + 60 + 60];
            }
            // Double.parseDouble skips surrounding whitespace and accepts the leading zeros added
            // by FillStringNum, so "0000000030.5" gives 30.5.
            double Lat = Double.parseDouble(new String(Lat_byte));
            byte[] Lng_byte = new byte[12];
            for (int j = 0; j < Lng_byte.length; j++) {
                Lng_byte[j] = result_params[j + 8 + 60 + 60 + 12];
            }
            double Lng = Double.parseDouble(new String(Lng_byte));

            // The last constructor argument is always 0 here.
            LockBLEInfoBean lockBLEInfoBean = new LockBLEInfoBean(BaseVersion, DevName, OrgName, Lat, Lng, 0);
            return lockBLEInfoBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getChangeBLEInfo without the version field: names at 0-59 and 60-119, latitude
     * 120-131 and longitude 132-143. Names are decoded with gb2312 directly, so any trailing space
     * padding stays in the returned strings.
     */
    public static LockBLEInfoBean getBLEInfo(byte[] result_params) {
        if (result_params == null || result_params.length < 60 + 60 + 12 + 12) {
            return null;
        }

        try {
            byte[] DevName_byte = new byte[60];
            for (int j = 0; j < DevName_byte.length; j++) {
                DevName_byte[j] = result_params[j];
            }
            String DevName = new String(DevName_byte, "gb2312");
            LogUtil.i(TAG, DevName);

            byte[] OrgName_byte = new byte[60];
            for (int j = 0; j < OrgName_byte.length; j++) {
                OrgName_byte[j] = result_params[j + 60];
            }
            String OrgName = new String(OrgName_byte, "gb2312");
            LogUtil.i(TAG, OrgName);

            byte[] Lat_byte = new byte[12];
            for (int j = 0; j < Lat_byte.length; j++) {
                Lat_byte[j] = result_params[j + 60 + 60];
            }
            LogUtil.i(TAG, new String(Lat_byte));
            double Lat = Double.parseDouble(new String(Lat_byte));
            byte[] Lng_byte = new byte[12];
            for (int j = 0; j < Lng_byte.length; j++) {
                Lng_byte[j] = result_params[j + 60 + 60 + 12];
            }
            LogUtil.i(TAG, new String(Lng_byte));
            double Lng = Double.parseDouble(new String(Lng_byte));

            LockBLEInfoBean lockBLEInfoBean = new LockBLEInfoBean(DevName, OrgName, Lat, Lng, 0);
            return lockBLEInfoBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Decodes a reply of at least 105 bytes: TimeVersion as 8 hex digits at 0-7, TotalLock as one
     * decimal digit at 8 and TimeLock as 96 raw characters at 9-104. Short or null input yields an
     * empty map, but malformed numbers throw NumberFormatException. The map holds the numbers as
     * decimal text, so hex "00000010" is stored as "16".
     */
    public static Map<String, String> getChangeLockAuth(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 1 + 96) {
            return new HashMap<String, String>();
        }
        byte[] TimeVersion_byte = new byte[8];
        for (int j = 0; j < TimeVersion_byte.length; j++) {
            TimeVersion_byte[j] = result_params[j];
        }
        // Integer.valueOf with radix 16 unboxes to the same int parseInt would give.
        int TimeVersion = Integer.valueOf(new String(TimeVersion_byte), 16);

        byte[] TotalLock_byte = new byte[1];
        for (int j = 0; j < TotalLock_byte.length; j++) {
            TotalLock_byte[j] = result_params[j + 8];
        }
        // TotalLock is parsed as decimal, so a hex digit such as 'A' throws here.
        int TotalLock = Integer.parseInt(new String(TotalLock_byte));

        byte[] TimeLock_byte = new byte[96];
        for (int j = 0; j < TimeLock_byte.length; j++) {
            TimeLock_byte[j] = result_params[j + 8 + 1];
        }

        String timeLock = new String(TimeLock_byte);
        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("timeVersion", String.valueOf(TimeVersion));
        resultmap.put("totalLock", String.valueOf(TotalLock));
        resultmap.put("timeLock", timeLock);
        return resultmap;
    }

    /**
     * Returns the first 8 bytes parsed as hex, e.g. "5F5E1000" gives 1600000000. Null or short
     * input returns 0, which a caller cannot tell apart from a reply of "00000000". Bad hex throws
     * NumberFormatException.
     */
    public static int getSystemTime(byte[] result_params) {
        if (result_params == null || result_params.length < 8) {
            return 0;
        }
        byte[] SystemTime_byte = new byte[8];
        for (int j = 0; j < SystemTime_byte.length; j++) {
            SystemTime_byte[j] = result_params[j];
        }
        LogUtil.i(TAG, result_params.length + "," + new String(SystemTime_byte));
        return Integer.parseInt(new String(SystemTime_byte), 16);
    }

    /**
     * Decodes a 40-byte reply: the password version as 8 hex digits, stored back as decimal text,
     * then the 32-byte password as raw text. Zero bytes in that slot become NUL characters, and
     * short input yields an empty map.
     */
    public static Map<String, String> getChangePassword(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 32) {
            return new HashMap<String, String>();
        }
        byte[] PwdVersion_byte = new byte[8];
        for (int j = 0; j < PwdVersion_byte.length; j++) {
            PwdVersion_byte[j] = result_params[j];
        }
        int PwdVersion = Integer.parseInt(new String(PwdVersion_byte), 16);

        byte[] Pwd_byte = new byte[32];
        for (int j = 0; j < Pwd_byte.length; j++) {
            Pwd_byte[j] = result_params[j + 8];
        }
        String Pwd = new String(Pwd_byte);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("pwdVersion", String.valueOf(PwdVersion));
        resultmap.put("password", Pwd);
        return resultmap;
    }

    /**
     * Decodes a 9-byte reply: one hex digit for type at 0 and 8 hex digits for time at 1-8, both
     * stored as decimal text. A parse failure throws instead of leaving the initial zeros in
     * place.
     */
    public static Map<String, String> getOpenLock(byte[] result_params) {
        if (result_params == null || result_params.length < 1 + 8) {
            return new HashMap<String, String>();
        }
        int type = 0;
        int time = 0;
        byte[] type_byte = new byte[1];
        for (int j = 0; j < type_byte.length; j++) {
            type_byte[j] = result_params[j];
        }
        // One hex digit gives 0 to 15, e.g. "A" gives 10.
        type = Integer.parseInt(new String(type_byte), 16);

        byte[] time_byte = new byte[8];
        for (int j = 0; j < time_byte.length; j++) {
            time_byte[j] = result_params[j + 1];
        }
        time = Integer.parseInt(new String(time_byte), 16);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("type", String.valueOf(type));
        resultmap.put("time", String.valueOf(time));
        return resultmap;
    }

    /**
     * Builds a command 0xA7 frame with a 27-byte payload: connect ID 0-7, EtID 8-17, Time 18-25
     * and Type at 26. EtID is copied unpadded, so a shorter one leaves zeros after it;
     * sendOpenLockLog builds the same layout with EtID left-padded by '0'.
     */
    public static byte[] sendOpenLog(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String EtID = map.get("EtID");
        String Time = map.get("Time");
        String Type = map.get("Type");
        int cmd = 0xA7;

        byte[] params = new byte[8 + 10 + 8 + 1];

        byte[] connectID_bytes = connectID.getBytes();
        // EtID must be at most 10 bytes to stay inside 8-17.
        byte[] EtID_bytes = EtID.getBytes();
        byte[] Time_bytes = Time.getBytes();
        byte[] Type_bytes = Type.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < EtID_bytes.length; j++) {
            params[j + 8] = EtID_bytes[j];
        }

        for (int k = 0; k < Time_bytes.length; k++) {
            params[k + 8 + 10] = Time_bytes[k];
        }
        for (int l = 0; l < Type_bytes.length; l++) {
            params[l + 8 + 10 + 8] = Type_bytes[l];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x21 frame with a 60-byte payload: connect ID 0-7, BaseVersion zero-padded
     * to 8 at 8-15, UUID raw at 16-47, and Major and Minor each zero-padded to 6 at 48-53 and
     * 54-59.
     */
    public static byte[] sendIBeacon(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String BaseVersion = map.get("BaseVersion");
        String UUID = map.get("UUID");
        String Major = map.get("Major");
        String Minor = map.get("Minor");


        int cmd = 0x21;

        byte[] params = new byte[8 + 8 + 32 + 6 + 6];

        byte[] connectID_bytes = connectID.getBytes();
        // BaseVersion "1" becomes "00000001".
        byte[] BaseVersion_bytes = FillStringNum(BaseVersion, 8).getBytes();
        byte[] UUID_bytes = UUID.getBytes();
        // Padding keeps these as text. getIBeaconInfo reads the same 6-character slots as hex, so
        // "1A" sent as "00001A" reads back as 26.
        byte[] Major_bytes = FillStringNum(Major, 6).getBytes();
        byte[] Minor_bytes = FillStringNum(Minor, 6).getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < BaseVersion_bytes.length; j++) {
            params[j + 8] = BaseVersion_bytes[j];
        }

        for (int k = 0; k < UUID_bytes.length; k++) {
            params[k + 8 + 8] = UUID_bytes[k];
        }
        for (int l = 0; l < Major_bytes.length; l++) {
            params[l + 8 + 8 + 32] = Major_bytes[l];
        }
        for (int m = 0; m < Minor_bytes.length; m++) {
            params[m + 8 + 8 + 32 + 6] = Minor_bytes[m];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Decodes a reply of at least 52 bytes: base version hex 0-7, UUID text 8-39, Major hex 40-45
     * and Minor hex 46-51. Returns null on null or short input and on any malformed hex field, so
     * the defaults set above never reach a returned bean.
     */
    public static LockBLEInfoBean getIBeaconInfo(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 32 + 6 + 6) {
            return null;
        }
        int BaseVersion = 0;
        String UUID = "";
        int Major = 0;
        int Minor = 0;
        try {
            byte[] BaseVersion_byte = new byte[8];
            for (int j = 0; j < BaseVersion_byte.length; j++) {
                BaseVersion_byte[j] = result_params[j];
            }
            BaseVersion = Integer.parseInt(new String(BaseVersion_byte), 16);

            byte[] UUID_byte = new byte[32];
            for (int j = 0; j < UUID_byte.length; j++) {
                UUID_byte[j] = result_params[j + 8];
            }
            // The UUID is kept as text, zero bytes included.
            UUID = new String(UUID_byte);

            byte[] Major_byte = new byte[6];
            for (int j = 0; j < Major_byte.length; j++) {
                Major_byte[j] = result_params[j + 8 + 32];
            }
            // Six hex digits cover up to 0xFFFFFF, e.g. "00001A" gives 26.
            Major = Integer.parseInt(new String(Major_byte), 16);

            byte[] Minor_byte = new byte[6];
            for (int j = 0; j < Minor_byte.length; j++) {
                Minor_byte[j] = result_params[j + 8 + 32 + 6];
            }
            Minor = Integer.parseInt(new String(Minor_byte), 16);

            LockBLEInfoBean lockBLEInfoBean = new LockBLEInfoBean(BaseVersion, UUID, "", Major, Minor, 0);
            return lockBLEInfoBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a command 0xA5 request in the sendGetBLEInfo shape.
     */
    public static byte[] sendGetRecord(byte[] connectid) {
        byte[] result_params;
        int cmd = 0xA5;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + connectID_bytes.length + "," + new String(connectID_bytes));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Decodes exactly five 19-byte records (95 bytes), each a 10-digit decimal ID parsed as long,
     * 8 hex digits of time and one hex digit of type. Any other length returns an empty map.
     * Record n, counting from 1, starts at 19 × (n - 1), so record 3 begins at 38.
     */
    public static Map<String, String> getRecord(byte[] result_params) {
        Map<String, String> resultmap = new HashMap<String, String>();
        if (result_params.length != 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1) {
            return resultmap;
        }
        long EtID1 = 0;
        byte[] EtID1_byte = new byte[10];
        for (int j = 0; j < EtID1_byte.length; j++) {
            EtID1_byte[j] = result_params[j];
        }
        // Decimal parsing drops leading zeros, so "0000012345" is stored as "12345". Any ten-digit
        // value fits in a long.
        EtID1 = Long.parseLong(new String(EtID1_byte));

        int Time1 = 0;
        byte[] Time1_byte = new byte[8];
        for (int j = 0; j < Time1_byte.length; j++) {
            Time1_byte[j] = result_params[j + 10];
        }
        // Time is hex, e.g. "0000003C" gives 60. Parse failures here are not caught and leave the
        // method as an exception.
        Time1 = Integer.parseInt(new String(Time1_byte), 16);
        System.out.println("开门时间 = " + Time1);

        int Type1 = 0;
        byte[] Type1_byte = new byte[1];
        for (int j = 0; j < Type1_byte.length; j++) {
            Type1_byte[j] = result_params[j + 10 + 8];
        }
        // Type is one hex digit, 0 to 15.
        Type1 = Integer.parseInt(new String(Type1_byte), 16);

        long EtID2 = 0;
        byte[] EtID2_byte = new byte[10];
        for (int j = 0; j < EtID2_byte.length; j++) {
            EtID2_byte[j] = result_params[j + 10 + 8 + 1];
        }
        EtID2 = Long.parseLong(new String(EtID2_byte));

        int Time2 = 0;
        byte[] Time2_byte = new byte[8];
        for (int j = 0; j < Time2_byte.length; j++) {
            Time2_byte[j] = result_params[j + 10 + 8 + 1 + 10];
        }
        Time2 = Integer.parseInt(new String(Time2_byte), 16);
        System.out.println("开门时间 = " + Time2);

        int Type2 = 0;
        byte[] Type2_byte = new byte[1];
        for (int j = 0; j < Type2_byte.length; j++) {
            Type2_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8];
        }
        Type2 = Integer.parseInt(new String(Type2_byte), 16);

        long EtID3 = 0;
        byte[] EtID3_byte = new byte[10];
        for (int j = 0; j < EtID3_byte.length; j++) {
            EtID3_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1];
        }
        EtID3 = Long.parseLong(new String(EtID3_byte));

        int Time3 = 0;
        byte[] Time3_byte = new byte[8];
        for (int j = 0; j < Time3_byte.length; j++) {
            Time3_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10];
        }
        Time3 = Integer.parseInt(new String(Time3_byte), 16);
        System.out.println("开门时间 = " + Time3);

        int Type3 = 0;
        byte[] Type3_byte = new byte[1];
        for (int j = 0; j < Type3_byte.length; j++) {
            Type3_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8];
        }
        Type3 = Integer.parseInt(new String(Type3_byte), 16);

        long EtID4 = 0;
        byte[] EtID4_byte = new byte[10];
        for (int j = 0; j < EtID4_byte.length; j++) {
            EtID4_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1];
        }
        EtID4 = Long.parseLong(new String(EtID4_byte));

        int Time4 = 0;
        byte[] Time4_byte = new byte[8];
        for (int j = 0; j < Time4_byte.length; j++) {
            Time4_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10];
        }
        Time4 = Integer.parseInt(new String(Time4_byte), 16);
        System.out.println("开门时间 = " + Time4);

        int Type4 = 0;
        byte[] Type4_byte = new byte[1];
        for (int j = 0; j < Type4_byte.length; j++) {
            Type4_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8];
        }
        Type4 = Integer.parseInt(new String(Type4_byte), 16);

        long EtID5 = 0;
        byte[] EtID5_byte = new byte[10];
        for (int j = 0; j < EtID5_byte.length; j++) {
            EtID5_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1];
        }
        EtID5 = Long.parseLong(new String(EtID5_byte));

        int Time5 = 0;
        byte[] Time5_byte = new byte[8];
        for (int j = 0; j < Time5_byte.length; j++) {
            Time5_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10];
        }
        Time5 = Integer.parseInt(new String(Time5_byte), 16);
        System.out.println("开门时间 = " + Time5);

        int Type5 = 0;
        byte[] Type5_byte = new byte[1];
        for (int j = 0; j < Type5_byte.length; j++) {
            Type5_byte[j] = result_params[j + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8 + 1 + 10 + 8];
        }
        Type5 = Integer.parseInt(new String(Type5_byte), 16);

        resultmap.put("etid1", String.valueOf(EtID1));
        resultmap.put("time1", String.valueOf(Time1));
        resultmap.put("type1", String.valueOf(Type1));

        resultmap.put("etid2", String.valueOf(EtID2));
        resultmap.put("time2", String.valueOf(Time2));
        resultmap.put("type2", String.valueOf(Type2));

        resultmap.put("etid3", String.valueOf(EtID3));
        resultmap.put("time3", String.valueOf(Time3));
        resultmap.put("type3", String.valueOf(Type3));

        resultmap.put("etid4", String.valueOf(EtID4));
        resultmap.put("time4", String.valueOf(Time4));
        resultmap.put("type4", String.valueOf(Type4));

        resultmap.put("etid5", String.valueOf(EtID5));
        resultmap.put("time5", String.valueOf(Time5));
        resultmap.put("type5", String.valueOf(Type5));
        return resultmap;
    }

    /**
     * Uses the same 27-byte 0xA7 layout as sendOpenLog, but ETID is left-padded to 10 with '0' and
     * exactly 8 connect ID bytes are copied.
     */
    public static byte[] sendOpenLockLog(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String ETID = map.get("ETID");
        String Time = map.get("Time");
        String Type = map.get("Type");
        int cmd = 0xA7;

        byte[] params = new byte[8 + 10 + 8 + 1];

        byte[] connectID_bytes = connectID.getBytes();
        // ETID "12345" becomes "0000012345", which getRecord's decimal parse would read as 12345.
        byte[] ETID_bytes = FillStringNum(ETID, 10).getBytes();
        byte[] Time_bytes = Time.getBytes();
        byte[] Type_bytes = Type.getBytes();

        // The loop bound is fixed at 8, so a connect ID under 8 bytes throws
        // ArrayIndexOutOfBoundsException and bytes past the eighth are dropped.
        for (int i = 0; i < 8; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < ETID_bytes.length; j++) {
            params[j + 8] = ETID_bytes[j];
        }

        for (int k = 0; k < Time_bytes.length; k++) {
            params[k + 8 + 10] = Time_bytes[k];
        }
        for (int l = 0; l < Type_bytes.length; l++) {
            params[l + 8 + 10 + 8] = Type_bytes[l];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectID), params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x23 request in the sendGetBLEInfo shape, without log lines.
     */
    public static byte[] sendGetMac(byte[] connectid) {
        byte[] result_params;
        int cmd = 0x23;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Decodes 136 bytes as two groups. The first is an 8-hex-digit time at 0 and five 12-character
     * MACs at 8-67; the second is a time at 68-75 and five MACs at 76-135. Times are stored as
     * decimal text and MACs as raw text; short input gives an empty map, and bad hex throws.
     */
    public static Map<String, String> getMac(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 12 * 5 + 8 + 12 * 5) {
            return new HashMap<String, String>();
        }
        int time1 = 0;
        byte[] time1_byte = new byte[8];
        for (int j = 0; j < time1_byte.length; j++) {
            time1_byte[j] = result_params[j];
        }
        time1 = Integer.parseInt(new String(time1_byte), 16);

        String mac1 = "";
        byte[] mac1_byte = new byte[12];
        for (int j = 0; j < mac1_byte.length; j++) {
            mac1_byte[j] = result_params[j + 8];
        }
        mac1 = new String(mac1_byte);

        String mac2 = "";
        byte[] mac2_byte = new byte[12];
        for (int j = 0; j < mac2_byte.length; j++) {
            mac2_byte[j] = result_params[j + 8 + 12];
        }
        mac2 = new String(mac2_byte);

        String mac3 = "";
        byte[] mac3_byte = new byte[12];
        for (int j = 0; j < mac3_byte.length; j++) {
            mac3_byte[j] = result_params[j + 8 + 12 + 12];
        }
        mac3 = new String(mac3_byte);

        String mac4 = "";
        byte[] mac4_byte = new byte[12];
        for (int j = 0; j < mac4_byte.length; j++) {
            mac4_byte[j] = result_params[j + 8 + 12 + 12 + 12];
        }
        mac4 = new String(mac4_byte);

        String mac5 = "";
        byte[] mac5_byte = new byte[12];
        for (int j = 0; j < mac5_byte.length; j++) {
            mac5_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12];
        }
        mac5 = new String(mac5_byte);

        int time2 = 0;
        byte[] time2_byte = new byte[8];
        for (int j = 0; j < time2_byte.length; j++) {
            // Offset 68 is 8 + 5 × 12, the end of the first group.
            time2_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12];
        }
        time2 = Integer.parseInt(new String(time2_byte), 16);

        String mac6 = "";
        byte[] mac6_byte = new byte[12];
        for (int j = 0; j < mac6_byte.length; j++) {
            mac6_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12 + 8];
        }
        mac6 = new String(mac6_byte);

        String mac7 = "";
        byte[] mac7_byte = new byte[12];
        for (int j = 0; j < mac7_byte.length; j++) {
            mac7_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12 + 8 + 12];
        }
        mac7 = new String(mac7_byte);

        String mac8 = "";
        byte[] mac8_byte = new byte[12];
        for (int j = 0; j < mac8_byte.length; j++) {
            mac8_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12 + 8 + 12 + 12];
        }
        mac8 = new String(mac8_byte);

        String mac9 = "";
        byte[] mac9_byte = new byte[12];
        for (int j = 0; j < mac9_byte.length; j++) {
            mac9_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12 + 8 + 12 + 12 + 12];
        }
        mac9 = new String(mac9_byte);

        String mac10 = "";
        byte[] mac10_byte = new byte[12];
        for (int j = 0; j < mac10_byte.length; j++) {
            mac10_byte[j] = result_params[j + 8 + 12 + 12 + 12 + 12 + 12 + 8 + 12 + 12 + 12 + 12];
        }
        mac10 = new String(mac10_byte);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("time1", String.valueOf(time1));

        resultmap.put("mac1", mac1);
        resultmap.put("mac2", mac2);
        resultmap.put("mac3", mac3);
        resultmap.put("mac4", mac4);
        resultmap.put("mac5", mac5);

        resultmap.put("time2", String.valueOf(time2));

        resultmap.put("mac6", mac6);
        resultmap.put("mac7", mac7);
        resultmap.put("mac8", mac8);
        resultmap.put("mac9", mac9);
        resultmap.put("mac10", mac10);

        return resultmap;
    }

    /**
     * Builds a command 0x15 frame with a 10-byte payload: the connect ID, then the number
     * zero-padded to 2 characters, so "7" becomes "07". sendIcCradNum builds the same layout under
     * the same command byte.
     */
    public static byte[] sendSetLockNum(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String elocknumber = map.get("elocknumber");
        int cmd = 0x15;

        byte[] params = new byte[8 + 2];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] elocknumber_bytes = FillStringNum(elocknumber, 2).getBytes();

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < elocknumber_bytes.length; j++) {
            params[j + 8] = elocknumber_bytes[j];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        byte[] result2 = CppInterface.getInstance().PxDesEncrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x19 frame with a 54-byte payload: connect ID 0-7, the lock ID converted
     * from colon form to 12 characters at 8-19, pwd at 20-51 and time zero-padded to 2 at 52-53.
     * Returns null only if gb2312 is unavailable.
     */
    public static byte[] sendLockInfo(Map<String, String> map) {
        byte[] result_params;
        try {
            String connectID = map.get("ConnectID");
            String elockID = map.get("elockID");
            String pwd = map.get("pwd");
            String time = map.get("time");
            // elockID must be in six-part colon form, or get12ToMac throws before any packing.
            elockID = get12ToMac(elockID);
            int cmd = 0x19;

            byte[] params = new byte[8 + 12 + 32 + 2];

            byte[] connectID_bytes = connectID.getBytes();
            byte[] elockID_bytes = elockID.getBytes();
            byte[] pwd_bytes = pwd.getBytes();
            // Only the time slot is encoded with gb2312 by name; the other fields use the platform
            // default charset.
            byte[] time_bytes = FillStringNum(time, 2).getBytes("gb2312");
            LogUtil.i(TAG, "params.length = " + params.length);
            for (int i = 0; i < connectID_bytes.length; i++) {
                params[i] = connectID_bytes[i];
            }

            for (int j = 0; j < elockID_bytes.length; j++) {
                params[j + 8] = elockID_bytes[j];
            }

            for (int k = 0; k < pwd_bytes.length; k++) {
                params[k + 8 + 12] = pwd_bytes[k];
            }
            for (int l = 0; l < time_bytes.length; l++) {
                params[l + 8 + 12 + 32] = time_bytes[l];
            }
            LogUtil.i(TAG, "加密前params.length = " + params.length);
            byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
            LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

            byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
            LogUtil.i(TAG, "解密后params2.length = " + result2.length);
            result_params = new byte[4 + result.length];
            int verifyCode = 0;
            result_params[0] = (byte) 0x5A;
            result_params[1] = (byte) ((2 + result.length) & 0xFF);

            result_params[2] = (byte) cmd;

            for (int i = 0; i < result.length; i++) {
                result_params[i + 3] = result[i];
            }

            for (int k = 0; k < result_params.length - 1; k++) {
                verifyCode = (verifyCode + result_params[k]) % 256;
            }

            result_params[result.length + 4 - 1] = (byte) verifyCode;

            return result_params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes 40 bytes into an 8-character version and a 32-character password, both left as raw
     * text. Unlike getChangePassword, the version is not parsed as hex.
     */
    public static Map<String, String> getEtOpenPwd(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 32) {
            return new HashMap<String, String>();
        }
        byte[] version_byte = new byte[8];
        for (int j = 0; j < version_byte.length; j++) {
            version_byte[j] = result_params[j];
        }
        String pwdVersion = new String(version_byte);

        byte[] pwd_byte = new byte[32];
        for (int j = 0; j < pwd_byte.length; j++) {
            pwd_byte[j] = result_params[j + 8];
        }
        String pwd = new String(pwd_byte);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("pwdVersion", pwdVersion);
        resultmap.put("pwd", pwd);
        return resultmap;
    }

    /**
     * Builds a command 0x11 frame with a 26-byte payload: connect ID 0-7, ETID zero-padded to 10
     * at 8-17 and vdate at 18-25. Returns null only if gb2312 is unavailable.
     */
    public static byte[] sendChangeLockInfo(Map<String, String> map) {
        byte[] result_params;
        try {
            String connectID = map.get("ConnectID");
            String ETID = map.get("ETID");
            String vdate = map.get("vdate");
            int cmd = 0x11;

            byte[] params = new byte[8 + 10 + 8];

            byte[] connectID_bytes = connectID.getBytes();
            // Padding counts characters while the bytes come from gb2312, so the slot stays at 10
            // bytes only for single-byte characters such as digits.
            byte[] ETID_bytes = FillStringNum(ETID, 10).getBytes("gb2312");
            byte[] vdate_bytes = vdate.getBytes();
            LogUtil.i(TAG, "params.length = " + params.length);
            for (int i = 0; i < connectID_bytes.length; i++) {
                params[i] = connectID_bytes[i];
            }

            for (int j = 0; j < ETID_bytes.length; j++) {
                params[j + 8] = ETID_bytes[j];
            }

            for (int k = 0; k < vdate_bytes.length; k++) {
                params[k + 8 + 10] = vdate_bytes[k];
            }

            LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
            byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
            LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

            byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
            LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

            result_params = new byte[4 + result.length];
            int verifyCode = 0;
            result_params[0] = (byte) 0x5A;
            result_params[1] = (byte) ((2 + result.length) & 0xFF);

            result_params[2] = (byte) cmd;

            for (int i = 0; i < result.length; i++) {
                result_params[i + 3] = result[i];
            }

            for (int k = 0; k < result_params.length - 1; k++) {
                verifyCode = (verifyCode + result_params[k]) % 256;
            }

            result_params[result.length + 4 - 1] = (byte) verifyCode;

            return result_params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes an 18-byte reply into a 10-character ETID and an 8-character vdate, both raw text,
     * so leading zeros added when sending are kept.
     */
    public static Map<String, String> getChangeLockInfo(byte[] result_params) {
        if (result_params == null || result_params.length < 10 + 8) {
            return new HashMap<String, String>();
        }
        byte[] ETID_byte = new byte[10];
        for (int j = 0; j < ETID_byte.length; j++) {
            ETID_byte[j] = result_params[j];
        }
        String ETID = new String(ETID_byte);

        byte[] vdate_byte = new byte[8];
        for (int j = 0; j < vdate_byte.length; j++) {
            vdate_byte[j] = result_params[j + 10];
        }
        String vdate = new String(vdate_byte);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("ETID", ETID);
        resultmap.put("vdate", vdate);
        return resultmap;
    }

    /**
     * Builds a command 0x13 request whose payload is the 8-byte connect ID. A connect ID over 8
     * bytes makes the copy throw ArrayIndexOutOfBoundsException, and a shorter one leaves zeros.
     */
    public static byte[] sendGetETInfo(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        int cmd = 0x13;

        byte[] params = new byte[8];

        byte[] connectID_bytes = connectID.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);
        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x17 request with the same 8-byte connect ID payload as sendGetETInfo.
     */
    public static byte[] sendGetLockNum(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        int cmd = 0x17;

        byte[] params = new byte[8];

        byte[] connectID_bytes = connectID.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);
        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0xB1 frame with an 18-byte payload: the connect ID, then ETID zero-padded
     * to 10 and encoded in gb2312. Returns null only if that charset is unavailable.
     */
    public static byte[] sendUpdateKey(Map<String, String> map) {
        byte[] result_params;
        try {
            String connectID = map.get("ConnectID");
            String ETID = map.get("ETID");
            int cmd = 0xB1;

            byte[] params = new byte[8 + 10];

            byte[] connectID_bytes = connectID.getBytes();
            byte[] ETID_bytes = FillStringNum(ETID, 10).getBytes("gb2312");
            LogUtil.i(TAG, "params.length = " + params.length);
            for (int i = 0; i < connectID_bytes.length; i++) {
                params[i] = connectID_bytes[i];
            }
            for (int j = 0; j < ETID_bytes.length; j++) {
                params[j + 8] = ETID_bytes[j];
            }
            LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
            byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
            LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

            byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
            LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

            result_params = new byte[4 + result.length];
            int verifyCode = 0;
            result_params[0] = (byte) 0x5A;
            result_params[1] = (byte) ((2 + result.length) & 0xFF);

            result_params[2] = (byte) cmd;

            for (int i = 0; i < result.length; i++) {
                result_params[i + 3] = result[i];
            }

            for (int k = 0; k < result_params.length - 1; k++) {
                verifyCode = (verifyCode + result_params[k]) % 256;
            }

            result_params[result.length + 4 - 1] = (byte) verifyCode;

            return result_params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a command 0x29 frame from a card list. The connect ID bytes, of whatever length, form
     * the head, and each card gets a 33-byte slot after it. Within a slot, card type, card ID and
     * UUID are packed back to back at offsets taken from their actual byte lengths.
     */
    public static byte[] sendDelICCard(ArrayList<CardBean> datalist, String connectID) {
        byte[] result_params;
        int cmd = 0x29;

        byte[] head_bytes = connectID.getBytes();
        // An 8-byte connect ID and two cards give 8 + 66 = 74 bytes, with the second card starting
        // at 41. An empty list gives a payload of the head alone.
        byte[] params = new byte[head_bytes.length + datalist.size() * 33];

        // Holds the same bytes and length as head_bytes; the slot offsets below use this copy's
        // length.
        byte[] connectID_bytes = connectID.getBytes();

        for (int i = 0; i < head_bytes.length; i++) {
            params[i] = head_bytes[i];
        }

        for (int b = 0; b < datalist.size(); b++) {

            CardBean cardBean = datalist.get(b);
            // Each CardBean getter must return non-null text, since a null makes getBytes throw
            // NullPointerException.
            byte[] cardtype = cardBean.getCardtype().getBytes();
            byte[] card_id = cardBean.getCard_id().getBytes();
            byte[] uuid = cardBean.getUuid().getBytes();

            for (int i = 0; i < cardtype.length; i++) {
                // A card whose three fields total under 33 bytes leaves zeros at the end of its
                // slot; 1 + 16 + 16 bytes fill it exactly.
                params[i + connectID_bytes.length + 33 * b] = cardtype[i];
            }

            for (int j = 0; j < card_id.length; j++) {
                // card_id starts right after however many bytes the card type used, not at a fixed
                // offset inside the slot.
                params[j + connectID_bytes.length + 33 * b + cardtype.length] = card_id[j];
            }

            for (int k = 0; k < uuid.length; k++) {
                params[k + connectID_bytes.length + 33 * b + cardtype.length + card_id.length] = uuid[k];
            }
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectID), params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }


    /**
     * Builds a command 0x31 request in the sendGetBLEInfo shape.
     */
    public static byte[] sendGetHeartBeatData(byte[] connectid) {
        byte[] result_params;
        int cmd = 0x31;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + connectID_bytes.length + "," + new String(connectID_bytes));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds the same variable-length payload as sendDelICCard, with the connect ID head and 33
     * bytes per card, under command 0x33.
     */
    public static byte[] sendAddICCard(ArrayList<CardBean> datalist, String connectID) {
        byte[] result_params;
        int cmd = 0x33;

        byte[] head_bytes = connectID.getBytes();
        byte[] params = new byte[head_bytes.length + datalist.size() * 33];

        byte[] connectID_bytes = connectID.getBytes();

        for (int i = 0; i < head_bytes.length; i++) {
            params[i] = head_bytes[i];
        }

        for (int b = 0; b < datalist.size(); b++) {

            CardBean cardBean = datalist.get(b);
            byte[] cardtype = cardBean.getCardtype().getBytes();
            byte[] card_id = cardBean.getCard_id().getBytes();
            byte[] uuid = cardBean.getUuid().getBytes();

            for (int i = 0; i < cardtype.length; i++) {
                params[i + connectID_bytes.length + 33 * b] = cardtype[i];
            }

            for (int j = 0; j < card_id.length; j++) {
                params[j + connectID_bytes.length + 33 * b + cardtype.length] = card_id[j];
            }

            for (int k = 0; k < uuid.length; k++) {
                params[k + connectID_bytes.length + 33 * b + cardtype.length + card_id.length] = uuid[k];
            }
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectID), params);
        LogUtil.i(TAG, "加密后params.length = " + result.length);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;

    }

    /**
     * Decodes a 17-byte reply: unique code 0-7, card type at 8 and version 9-16, all as raw text.
     * Short or null input returns null.
     */
    public static VersionBean getECVersion(byte[] result_params) {
        if (result_params == null || result_params.length < 8 + 1 + 8) {
            return null;
        }

        byte[] unique_code_bytes = new byte[8];
        for (int j = 0; j < unique_code_bytes.length; j++) {
            unique_code_bytes[j] = result_params[j];
        }
        String unique_code = new String(unique_code_bytes);

        byte[] cardtype_bytes = new byte[1];
        for (int j = 0; j < cardtype_bytes.length; j++) {
            cardtype_bytes[j] = result_params[j + 8];
        }
        String cardtype = new String(cardtype_bytes);

        byte[] version_bytes = new byte[8];
        for (int j = 0; j < version_bytes.length; j++) {
            version_bytes[j] = result_params[j + 8 + 1];
        }
        String version = new String(version_bytes);
        LogUtil.i(TAG, "唯一码 = " + version);

        // The constructor takes unique code, version and card type in that order, which differs
        // from the slice order above.
        VersionBean versionBean = new VersionBean(unique_code, version, cardtype);
        return versionBean;
    }

    /**
     * Builds a command 0x03 request in the sendGetBLEInfo shape.
     */
    public static byte[] sendGetIdCrad(byte[] connectid) {
        byte[] result_params;
        int cmd = 0x03;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        LogUtil.i(TAG, "加密前params.length = " + connectID_bytes.length + "," + new String(connectID_bytes));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Splits a 17-byte reply into a one-character card type and a 16-character UUID. Extra bytes
     * are ignored, and short input yields an empty map.
     */
    public static Map<String, String> getIdCrad(byte[] result_params) {
        if (result_params == null || result_params.length < 1 + 16) {
            return new HashMap<String, String>();
        }

        byte[] cardtype_bytes = new byte[1];
        for (int j = 0; j < cardtype_bytes.length; j++) {
            cardtype_bytes[j] = result_params[j];
        }
        String cardtype = new String(cardtype_bytes);

        byte[] uuid_bytes = new byte[16];
        for (int j = 0; j < uuid_bytes.length; j++) {
            uuid_bytes[j] = result_params[j + 1];
        }
        String uuid = new String(uuid_bytes);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("cardtype", cardtype);
        resultmap.put("uuid", uuid);
        return resultmap;
    }

    /**
     * Builds a command 0x0A frame whose 24-byte payload is the first 8 bytes of connectid followed
     * by the first 16 of result_params2. The arrays must hold at least 8 and 16 bytes
     * respectively, or the copies throw ArrayIndexOutOfBoundsException.
     */
    public static byte[] sendReturnIdCrad(byte[] connectid, byte[] result_params2) {
        byte[] result_params;
        byte[] params = new byte[8 + 16];

        for (int i = 0; i < 8; i++) {
            params[i] = connectid[i];
        }

        for (int j = 0; j < 16; j++) {
            // Copies exactly 16 bytes from result_params2, starting at its index 0.
            params[j + 8] = result_params2[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), params);

        LogUtil.i(TAG, "加密后params.length = " + result.length);
        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) 0x0A;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x05 frame with a 49-byte payload: connect ID 0-7, card type at 8, Id 9-24,
     * Uuid 25-40 and Time 41-48. The map keys here are Cardtype, Id, Uuid and Time, and each must
     * be present.
     */
    public static byte[] sendIcCradOpenTime(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String cardtype = map.get("Cardtype");
        String Id = map.get("Id");
        String Uuid = map.get("Uuid");
        String Time = map.get("Time");
        int cmd = 0x05;

        byte[] params = new byte[8 + 1 + 16 + 16 + 8];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] cardtype_bytes = cardtype.getBytes();
        byte[] Id_bytes = Id.getBytes();
        byte[] Uuid_bytes = Uuid.getBytes();
        byte[] Time_bytes = Time.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < cardtype_bytes.length; j++) {
            params[j + 8] = cardtype_bytes[j];
        }

        for (int k = 0; k < Id_bytes.length; k++) {
            params[k + 8 + 1] = Id_bytes[k];
        }
        for (int l = 0; l < Uuid_bytes.length; l++) {
            params[l + 8 + 1 + 16] = Uuid_bytes[l];
        }
        for (int n = 0; n < Time_bytes.length; n++) {
            params[n + 8 + 1 + 16 + 16] = Time_bytes[n];
        }
        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x07 frame with the 41-byte layout of sendIcCradOpenTime minus the trailing
     * Time slot.
     */
    public static byte[] sendDeleteIcCrad(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String cardtype = map.get("Cardtype");
        String Id = map.get("Id");
        String Uuid = map.get("Uuid");
        int cmd = 0x07;

        byte[] params = new byte[8 + 1 + 16 + 16];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] cardtype_bytes = cardtype.getBytes();
        byte[] Id_bytes = Id.getBytes();
        byte[] Uuid_bytes = Uuid.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < cardtype_bytes.length; j++) {
            params[j + 8] = cardtype_bytes[j];
        }

        for (int k = 0; k < Id_bytes.length; k++) {
            params[k + 8 + 1] = Id_bytes[k];
        }
        for (int l = 0; l < Uuid_bytes.length; l++) {
            params[l + 8 + 1 + 16] = Uuid_bytes[l];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x41 frame carrying one chunk: connect ID 0-7, the first 4 bytes of
     * PackLength at 8-11, PackIndex zero-padded to 4 at 12-15 and BootData from 16 on. A 100-byte
     * chunk gives a 116-byte payload before encryption.
     */
    public static byte[] sendECUpgradeData(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String PackLength = map.get("PackLength");
        String PackIndex = map.get("PackIndex");
        String BootData = map.get("BootData");
        int cmd = 0x41;

        byte[] connectID_bytes = connectID.getBytes();
        byte[] PackLength_bytes = PackLength.getBytes();
        byte[] PackIndex_bytes = FillStringNum(PackIndex, 4).getBytes();
        byte[] BootData_bytes = BootData.getBytes();
        byte[] params = new byte[16 + BootData_bytes.length];

        LogUtil.i(TAG, "connectID.length = " + connectID_bytes.length + " packLength.length=" + PackLength_bytes.length + " packIndex.length=" + PackIndex_bytes.length + " bootData.length=" + BootData_bytes.length);
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        LogUtil.i(TAG, "params.length = " + params.length);
        // Exactly 4 bytes are copied, so PackLength must supply at least 4, and anything past the
        // fourth is dropped.
        for (int j = 0; j < 4; j++) {
            params[j + 8] = PackLength_bytes[j];
        }

        // "12" becomes "0012". FillStringNum does not shorten a PackIndex over 4 characters, so
        // only its first 4 bytes are sent.
        for (int k = 0; k < 4; k++) {
            params[k + 8 + 4] = PackIndex_bytes[k];
        }

        for (int l = 0; l < BootData_bytes.length; l++) {
            // BootData fills the rest of the array exactly, since params was sized from its byte
            // length.
            params[l + 8 + 4 + 4] = BootData_bytes[l];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x0D frame with a 60-byte payload: connect ID 0-7, PwdVersion 8-15, ETMac
     * 16-27 and Password 28-59, all copied raw with no padding.
     */
    public static byte[] sendEtOpenPwd(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String PwdVersion = map.get("PwdVersion");
        String ETMac = map.get("ETMac");
        String Password = map.get("Password");

        int cmd = 0x0D;

        byte[] params = new byte[8 + 8 + 12 + 32];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] PwdVersion_bytes = PwdVersion.getBytes();
        byte[] ETMac_bytes = ETMac.getBytes();
        byte[] Password_bytes = Password.getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < PwdVersion_bytes.length; j++) {
            params[j + 8] = PwdVersion_bytes[j];
        }

        for (int j = 0; j < ETMac_bytes.length; j++) {
            params[j + 8 + 8] = ETMac_bytes[j];
        }

        for (int j = 0; j < Password_bytes.length; j++) {
            params[j + 8 + 8 + 12] = Password_bytes[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length);
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);
        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Decodes a 50-byte reply into text fields: lock ID 0-11, pwd 12-43, then time, num and total
     * as two characters each at 44, 46 and 48. Nothing is parsed, so once the length check passes
     * no field can throw.
     */
    public static Map<String, String> getLockInfo(byte[] result_params) {
        if (result_params == null || result_params.length < 12 + 32 + 2 + 2 + 2) {
            return new HashMap<String, String>();
        }
        byte[] elockID_byte = new byte[12];
        for (int j = 0; j < elockID_byte.length; j++) {
            elockID_byte[j] = result_params[j];
        }
        String elockID = new String(elockID_byte);

        byte[] pwd_byte = new byte[32];
        for (int j = 0; j < pwd_byte.length; j++) {
            pwd_byte[j] = result_params[j + 12];
        }
        String pwd = new String(pwd_byte);

        byte[] time_byte = new byte[2];
        for (int j = 0; j < time_byte.length; j++) {
            time_byte[j] = result_params[j + 12 + 32];
        }
        String time = new String(time_byte);

        byte[] num_byte = new byte[2];
        for (int j = 0; j < num_byte.length; j++) {
            num_byte[j] = result_params[j + 12 + 32 + 2];
        }
        String num = new String(num_byte);

        byte[] total_byte = new byte[2];
        for (int j = 0; j < total_byte.length; j++) {
            total_byte[j] = result_params[j + 12 + 32 + 2 + 2];
        }
        String total = new String(total_byte);

        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("elockID", elockID);
        resultmap.put("pwd", pwd);
        resultmap.put("time", time);
        resultmap.put("num", num);
        resultmap.put("total", total);

        return resultmap;
    }

    /**
     * Builds a command 0x15 frame with a 10-byte payload: the connect ID and the number
     * zero-padded to 2, the same layout and command byte as sendSetLockNum.
     */
    public static byte[] sendIcCradNum(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String ICnumber = map.get("ICnumber");
        int cmd = 0x15;

        byte[] params = new byte[8 + 2];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] ICnumber_bytes = FillStringNum(ICnumber, 2).getBytes();
        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < ICnumber_bytes.length; j++) {
            params[j + 8] = ICnumber_bytes[j];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);
        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x09 frame for exactly five cards from the numbered keys Cardtype1-5,
     * Uuid1-5 and Time1-5; all fifteen keys plus ConnectID must be present. The payload is the
     * connect ID followed by five 25-byte records, each holding card type (1), UUID (16) and time
     * (8).
     */
    public static byte[] sendAllIcCradOpenTime(Map<String, String> map) {
        byte[] result_params;
        String connectID = map.get("ConnectID");
        String cardtype1 = map.get("Cardtype1");
        String Uuid1 = map.get("Uuid1");
        String Time1 = map.get("Time1");

        String cardtype2 = map.get("Cardtype2");
        String Uuid2 = map.get("Uuid2");
        String Time2 = map.get("Time2");

        String cardtype3 = map.get("Cardtype3");
        String Uuid3 = map.get("Uuid3");
        String Time3 = map.get("Time3");

        String cardtype4 = map.get("Cardtype4");
        String Uuid4 = map.get("Uuid4");
        String Time4 = map.get("Time4");

        String cardtype5 = map.get("Cardtype5");
        String Uuid5 = map.get("Uuid5");
        String Time5 = map.get("Time5");

        int cmd = 0x09;

        // The size is 8 + 5 × 25 = 133. Card n starts at 8 + 25 × (n - 1): card 2 has its type at
        // 33, UUID at 34-49 and time at 50-57, and card 5 ends at 132.
        byte[] params = new byte[8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8];

        byte[] connectID_bytes = connectID.getBytes();
        byte[] cardtype1_bytes = cardtype1.getBytes();
        byte[] Uuid1_bytes = Uuid1.getBytes();
        byte[] Time1_bytes = Time1.getBytes();

        byte[] cardtype2_bytes = cardtype2.getBytes();
        byte[] Uuid2_bytes = Uuid2.getBytes();
        byte[] Time2_bytes = Time2.getBytes();

        byte[] cardtype3_bytes = cardtype3.getBytes();
        byte[] Uuid3_bytes = Uuid3.getBytes();
        byte[] Time3_bytes = Time3.getBytes();

        byte[] cardtype4_bytes = cardtype4.getBytes();
        byte[] Uuid4_bytes = Uuid4.getBytes();
        byte[] Time4_bytes = Time4.getBytes();

        byte[] cardtype5_bytes = cardtype5.getBytes();
        byte[] Uuid5_bytes = Uuid5.getBytes();
        byte[] Time5_bytes = Time5.getBytes();

        LogUtil.i(TAG, "params.length = " + params.length);

        for (int i = 0; i < connectID_bytes.length; i++) {
            params[i] = connectID_bytes[i];
        }

        for (int j = 0; j < cardtype1_bytes.length; j++) {
            params[j + 8] = cardtype1_bytes[j];
        }

        for (int k = 0; k < Uuid1_bytes.length; k++) {
            params[k + 8 + 1] = Uuid1_bytes[k];
        }
        for (int l = 0; l < Time1_bytes.length; l++) {
            params[l + 8 + 1 + 16] = Time1_bytes[l];
        }

        for (int j = 0; j < cardtype2_bytes.length; j++) {
            params[j + 8 + 1 + 16 + 8] = cardtype2_bytes[j];
        }

        for (int k = 0; k < Uuid2_bytes.length; k++) {
            params[k + 8 + 1 + 16 + 8 + 1] = Uuid2_bytes[k];
        }
        for (int l = 0; l < Time2_bytes.length; l++) {
            params[l + 8 + 1 + 16 + 8 + 1 + 16] = Time2_bytes[l];
        }

        for (int j = 0; j < cardtype3_bytes.length; j++) {
            params[j + 8 + 1 + 16 + 8 + 1 + 16 + 8] = cardtype3_bytes[j];
        }

        for (int k = 0; k < Uuid3_bytes.length; k++) {
            params[k + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1] = Uuid3_bytes[k];
        }
        for (int l = 0; l < Time3_bytes.length; l++) {
            params[l + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16] = Time3_bytes[l];
        }

        for (int j = 0; j < cardtype4_bytes.length; j++) {
            params[j + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8] = cardtype4_bytes[j];
        }

        for (int k = 0; k < Uuid4_bytes.length; k++) {
            params[k + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1] = Uuid4_bytes[k];
        }
        for (int l = 0; l < Time4_bytes.length; l++) {
            params[l + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16] = Time4_bytes[l];
        }

        for (int j = 0; j < cardtype5_bytes.length; j++) {
            params[j + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8] = cardtype5_bytes[j];
        }

        for (int k = 0; k < Uuid5_bytes.length; k++) {
            params[k + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1] = Uuid5_bytes[k];
        }
        for (int l = 0; l < Time5_bytes.length; l++) {
            params[l + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16] = Time5_bytes[l];
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * List-based overload for command 0x09 that sends one batch of up to last cards, starting at
     * index start. Each card takes a 41-byte slot after the connect ID, holding card type, card
     * ID, UUID and a time of "00000000". Unlike the map overload, it adds the card ID and supplies
     * the time itself.
     */
    public static byte[] sendAllIcCradOpenTime(ArrayList<CardBean> datalist, int start, int last, String connectID) {
        byte[] result_params;
        int cmd = 0x09;
        byte[] head_bytes = connectID.getBytes();
        // number of cards in this batch, capped at "last"
        int lastNum;
        // 23 cards with start 20 and last 10 give 3 cards; with start 0 they give 10. start must
        // not exceed datalist.size(), since a negative count makes the allocation throw
        // NegativeArraySizeException. start equal to the size yields the connect ID alone.
        if ((datalist.size() - start) > last) {
            lastNum = last;
        } else {
            lastNum = datalist.size() - start;
        }

        // An 8-byte connect ID and 3 cards give 8 + 123 = 131 bytes.
        byte[] params = new byte[head_bytes.length + lastNum * 41];

        byte[] connectID_bytes = connectID.getBytes();

        for (int i = 0; i < head_bytes.length; i++) {
            params[i] = head_bytes[i];
        }

        for (int b = 0; b < lastNum; b++) {
            // b + start maps the batch position back into the full list.
            CardBean cardBean = datalist.get(b + start);
            byte[] cardtype = cardBean.getCardtype().getBytes();
            byte[] card_id = cardBean.getCard_id().getBytes();
            byte[] uuid = cardBean.getUuid().getBytes();
            // Every card in the batch is sent with the time "00000000".
            byte[] time = "00000000".getBytes();

            for (int i = 0; i < cardtype.length; i++) {
                params[i + connectID_bytes.length + 41 * b] = cardtype[i];
            }

            for (int j = 0; j < card_id.length; j++) {
                params[j + connectID_bytes.length + 41 * b + cardtype.length] = card_id[j];
            }

            for (int k = 0; k < uuid.length; k++) {
                params[k + connectID_bytes.length + 41 * b + cardtype.length + card_id.length] = uuid[k];
            }
            // As in sendDelICCard, offsets come from actual field lengths, so card type, card ID
            // and UUID must total 33 bytes for the time to land in the slot's last 8 bytes.
            for (int l = 0; l < time.length; l++) {
                params[l + connectID_bytes.length + 41 * b + cardtype.length + card_id.length + uuid.length] = time[l];
            }
        }

        LogUtil.i(TAG, "加密前params.length = " + params.length + "," + new String(params));
        byte[] result = CppInterface.getInstance().PxDesEncrypt(connectID, params);
        LogUtil.i(TAG, "加密后params.length = " + result.length + "," + new String(result));

        byte[] result2 = CppInterface.getInstance().PxDesDecrypt(connectID, result);
        LogUtil.i(TAG, "解密后params2.length = " + result2.length + "," + new String(result2));

        result_params = new byte[4 + result.length];

        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Builds a command 0x25 request in the sendGetBLEInfo shape.
     */
    public static byte[] sendGetICRecord(byte[] connectid) {
        byte[] result_params;
        int cmd = 0x25;

        byte[] connectID_bytes = new byte[8];
        for (int i = 0; i < connectID_bytes.length; i++) {
            connectID_bytes[i] = connectid[i];
        }
        byte[] result = CppInterface.getInstance().PxDesEncrypt(new String(connectid), connectID_bytes);

        result_params = new byte[4 + result.length];
        int verifyCode = 0;
        result_params[0] = (byte) 0x5A;
        result_params[1] = (byte) ((2 + result.length) & 0xFF);

        result_params[2] = (byte) cmd;

        for (int i = 0; i < result.length; i++) {
            result_params[i + 3] = result[i];
        }

        for (int k = 0; k < result_params.length - 1; k++) {
            verifyCode = (verifyCode + result_params[k]) % 256;
        }

        result_params[result.length + 4 - 1] = (byte) verifyCode;

        return result_params;
    }

    /**
     * Decodes five 25-byte records (at least 125 bytes), each a 16-character ID kept as text, 8
     * hex digits of time and one hex digit of type. Unlike getRecord, which needs exactly 95 bytes
     * and parses IDs as longs, this method ignores extra bytes. Short input and malformed hex both
     * return null rather than an empty map.
     */
    public static Map<String, String> getICRecord(byte[] result_params) {
        if (result_params == null || result_params.length < (16 + 8 + 1) * 5) {
            return null;
        }
        String EtID1 = "";
        int Time1 = 0;
        int Type1 = 0;

        String EtID2 = "";
        int Time2 = 0;
        int Type2 = 0;

        String EtID3 = "";
        int Time3 = 0;
        int Type3 = 0;

        String EtID4 = "";
        int Time4 = 0;
        int Type4 = 0;

        String EtID5 = "";
        int Time5 = 0;
        int Type5 = 0;

        try {
            // Record n, counting from 1, starts at 25 × (n - 1), so record 4 begins at 75.
            byte[] EtID1_byte = new byte[16];
            for (int j = 0; j < EtID1_byte.length; j++) {
                EtID1_byte[j] = result_params[j];
            }
            EtID1 = new String(EtID1_byte);

            byte[] Time1_byte = new byte[8];
            for (int j = 0; j < Time1_byte.length; j++) {
                Time1_byte[j] = result_params[j + 16];
            }
            // Time is hex, e.g. "0000003C" gives 60. A failure here jumps to the catch and
            // discards every field already read.
            Time1 = Integer.parseInt(new String(Time1_byte), 16);
            System.out.println("开门时间 = " + Time1);

            byte[] Type1_byte = new byte[1];
            for (int j = 0; j < Type1_byte.length; j++) {
                Type1_byte[j] = result_params[j + 16 + 8];
            }
            Type1 = Integer.parseInt(new String(Type1_byte), 16);

            byte[] EtID2_byte = new byte[16];
            for (int j = 0; j < EtID2_byte.length; j++) {
                EtID2_byte[j] = result_params[j + 16 + 8 + 1];
            }
            EtID2 = new String(EtID2_byte);

            byte[] Time2_byte = new byte[8];
            for (int j = 0; j < Time2_byte.length; j++) {
                Time2_byte[j] = result_params[j + 16 + 8 + 1 + 16];
            }
            Time2 = Integer.parseInt(new String(Time2_byte), 16);
            System.out.println("开门时间 = " + Time2);

            byte[] Type2_byte = new byte[1];
            for (int j = 0; j < Type2_byte.length; j++) {
                Type2_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8];
            }
            Type2 = Integer.parseInt(new String(Type2_byte), 16);

            byte[] EtID3_byte = new byte[16];
            for (int j = 0; j < EtID3_byte.length; j++) {
                EtID3_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1];
            }
            EtID3 = new String(EtID3_byte);

            byte[] Time3_byte = new byte[8];
            for (int j = 0; j < Time3_byte.length; j++) {
                Time3_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16];
            }
            Time3 = Integer.parseInt(new String(Time3_byte), 16);
            System.out.println("开门时间 = " + Time3);

            byte[] Type3_byte = new byte[1];
            for (int j = 0; j < Type3_byte.length; j++) {
                Type3_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8];
            }
            Type3 = Integer.parseInt(new String(Type3_byte), 16);

            byte[] EtID4_byte = new byte[16];
            for (int j = 0; j < EtID4_byte.length; j++) {
                EtID4_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1];
            }
            EtID4 = new String(EtID4_byte);

            byte[] Time4_byte = new byte[8];
            for (int j = 0; j < Time4_byte.length; j++) {
                Time4_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16];
            }
            Time4 = Integer.parseInt(new String(Time4_byte), 16);
            System.out.println("开门时间 = " + Time4);

            byte[] Type4_byte = new byte[1];
            for (int j = 0; j < Type4_byte.length; j++) {
                Type4_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8];
            }
            Type4 = Integer.parseInt(new String(Type4_byte), 16);

            byte[] EtID5_byte = new byte[16];
            for (int j = 0; j < EtID5_byte.length; j++) {
                EtID5_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1];
            }
            EtID5 = new String(EtID5_byte);

            byte[] Time5_byte = new byte[8];
            for (int j = 0; j < Time5_byte.length; j++) {
                Time5_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16];
            }
            Time5 = Integer.parseInt(new String(Time5_byte), 16);
            System.out.println("开门时间 = " + Time5);

            byte[] Type5_byte = new byte[1];
            for (int j = 0; j < Type5_byte.length; j++) {
                Type5_byte[j] = result_params[j + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8 + 1 + 16 + 8];
            }
            Type5 = Integer.parseInt(new String(Type5_byte), 16);

            Map<String, String> resultmap = new HashMap<String, String>();
            resultmap.put("etid1", String.valueOf(EtID1));
            resultmap.put("time1", String.valueOf(Time1));
            resultmap.put("type1", String.valueOf(Type1));

            resultmap.put("etid2", String.valueOf(EtID2));
            resultmap.put("time2", String.valueOf(Time2));
            resultmap.put("type2", String.valueOf(Type2));

            resultmap.put("etid3", String.valueOf(EtID3));
            resultmap.put("time3", String.valueOf(Time3));
            resultmap.put("type3", String.valueOf(Type3));

            resultmap.put("etid4", String.valueOf(EtID4));
            resultmap.put("time4", String.valueOf(Time4));
            resultmap.put("type4", String.valueOf(Type4));

            resultmap.put("etid5", String.valueOf(EtID5));
            resultmap.put("time5", String.valueOf(Time5));
            resultmap.put("type5", String.valueOf(Type5));

            return resultmap;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a heartbeat reply: two 4-hex-digit counters at 0-3 and 4-7, then as many whole
     * 24-byte records as fit. Each record is a 12-character MAC, an 8-hex-digit time and a
     * 4-hex-digit count. Returns null for input under 8 bytes or any malformed hex.
     */
    public static ETDataBean getHeartBeatData(byte[] result_params) {
        if (result_params == null || result_params.length < 4 + 4) {
            return null;
        }
        int ETLOGNUM = 0;
        int ECLOGNUM = 0;
        String ECMAC = "";
        int ECTIME = 0;
        int ICNUM = 0;

        try {

            byte[] ETLOGNUM_byte = new byte[4];
            for (int j = 0; j < ETLOGNUM_byte.length; j++) {
                ETLOGNUM_byte[j] = result_params[j];
            }
            // "001F" gives 31.
            ETLOGNUM = Integer.parseInt(new String(ETLOGNUM_byte), 16);

            byte[] ECLOGNUM_byte = new byte[4];
            for (int j = 0; j < ECLOGNUM_byte.length; j++) {
                ECLOGNUM_byte[j] = result_params[j + 4];
            }
            ECLOGNUM = Integer.parseInt(new String(ECLOGNUM_byte), 16);
            ArrayList<Map<String, String>> list = new ArrayList<>();
            // each record after the 8-byte header: mac(12) + time(8) + ic count(4)
            int count = (result_params.length - 4 - 4) / 24;
            // Integer division drops a trailing partial record: 56 bytes give (56 - 8) / 24 = 2
            // records, and 60 bytes also give 2. With exactly 8 bytes the list is empty but is
            // still set on the bean.
            if (count != 0) {

                for (int s = 0; s < count; s++) {
                    // DATALEN is the record's offset past the header. CNT restarts at 8 on each
                    // pass and advances by 12 and then 8, so record 1 reads its MAC at 32, time at
                    // 44 and count at 52.
                    int DATALEN = s * 24;

                    int CNT = 4 + 4;

                    Map<String, String> submap = new HashMap<String, String>();
                    byte[] ECMAC_byte = new byte[12];
                    for (int j = 0; j < ECMAC_byte.length; j++) {
                        ECMAC_byte[j] = result_params[DATALEN + CNT + j];
                    }
                    ECMAC = new String(ECMAC_byte);

                    CNT = CNT + 12;

                    byte[] ECTIME_byte = new byte[8];
                    for (int j = 0; j < ECTIME_byte.length; j++) {
                        ECTIME_byte[j] = result_params[DATALEN + CNT + j];
                    }
                    ECTIME = Integer.parseInt(new String(ECTIME_byte), 16);

                    CNT = CNT + 8;

                    byte[] ICNUM_byte = new byte[4];
                    for (int j = 0; j < ICNUM_byte.length; j++) {
                        ICNUM_byte[j] = result_params[DATALEN + CNT + j];
                    }
                    ICNUM = Integer.parseInt(new String(ICNUM_byte), 16);

                    submap.put("ecmac", ECMAC);
                    submap.put("ectime", String.valueOf(ECTIME));
                    submap.put("icnum", String.valueOf(ICNUM));
                    list.add(submap);
                }
            }

            // ECMAC, ECTIME and ICNUM only carry values into each submap; the bean gets the two
            // counters and the record list.
            ETDataBean etDataBean = new ETDataBean();
            etDataBean.setEtlognum(ETLOGNUM);
            etDataBean.setEclognum(ECLOGNUM);
            etDataBean.setEcBeen(list);

            return etDataBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    // Left-pads with '0' up to MaxNum characters
    public static String FillStringNum(String num, int MaxNum)

    {
        // Adds one '0' per missing character, e.g. ("7", 2) gives "07". Length is counted in
        // characters, not bytes. A string already at or over MaxNum comes back unchanged, since a
        // zero or negative gap runs the loop no times.
        if (num.length() == MaxNum) {
            return num;
        } else {
            int s = MaxNum - num.length();
            for (int i = 0; i < s; i++) {
                num = "0" + num;
            }
            return num;
        }
    }

    // Right-pads with spaces up to MaxNum characters
    public static String FillStringNum2(String num, int MaxNum)

    {
        // Counts characters, which is why sendSetBLEInfo passes a MaxNum adjusted for double-byte
        // gb2312 characters to reach a fixed byte width. ("AB", 4) gives "AB  ", and ("ABCDE", 4)
        // comes back unchanged.
        if (num.length() == MaxNum) {
            return num;
        } else {
            int s = MaxNum - num.length();
            for (int i = 0; i < s; i++) {
                num = num + " ";
            }
            return num;
        }
    }

    public static String ZMAndReplaceNull(byte[] params_byte) throws UnsupportedEncodingException {
        // Decodes as gb2312, and the regex " +$" removes only a trailing run of spaces, so "Gate
        // " becomes "Gate" while zero bytes and other whitespace stay. An unsupported charset name
        // throws UnsupportedEncodingException to the caller.
        return new String(params_byte, "gb2312").replaceAll(" +$", "");
    }
}
