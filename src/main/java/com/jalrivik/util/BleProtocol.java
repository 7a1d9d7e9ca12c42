/*
 * Builds outgoing byte frames and parses fixed-layout reply payloads for a device reached by a
 * MAC-style connect ID. Every builder returns the same frame: 0x5a, a length byte, a flag byte
 * that selects the request, the payload, then a one-byte additive checksum. Apart from buildFrame
 * and buildQueryFrame, each builder first packs ASCII fields at fixed offsets into a zero-filled
 * buffer, runs it through CppInterface PxDesEncrypt, and frames the bytes that come back. Each
 * parser cuts fixed-width text fields out of a received array and reads them as hex, decimal or
 * raw strings. All methods are static and keep no state between calls; padLeft, formatMac and
 * decodeGb2312 are shared helpers.
 */
package com.jalrivik.util;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.ActivePacket;
import com.jalrivik.model.DeviceInfo;
import com.jalrivik.model.EntryInfo;
import com.jalrivik.model.ItemDetail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no constructor or instance fields, so callers use the static methods directly and calls
 * never interfere with one another.
 */
public class BleProtocol {

    /**
     * Log tag for every LogUtil.log call in this class; the System.out.println traces in the
     * parsers do not use it.
     */
    private static String TAG = "BLEParams";

    /**
     * Drops the colons by joining the first six ':'-separated parts, e.g. "AA:BB:CC:DD:EE:FF"
     * becomes "AABBCCDDEEFF". With fewer than six parts, indexing parts[5] throws
     * ArrayIndexOutOfBoundsException; any parts after the sixth are silently dropped.
     */
    public static String formatMac(String mac) {
        String[] parts = mac.split(":");
        return parts[0] + parts[1] + parts[2] + parts[3] + parts[4] + parts[5];
    }

    /**
     * Frames the colon-free address as plain, unencrypted payload under the caller's flag. A
     * standard six-part address gives 12 payload bytes and a 16-byte frame: 0x5a, length 14, flag,
     * 12 address bytes, checksum.
     */
    public static byte[] buildFrame(String address, int flagData) {
        address = formatMac(address);
        // getBytes uses the platform default charset; for the hex digits of an address each
        // character becomes one byte, so payload length equals string length.
        byte[] params = address.getBytes();
        LogUtil.log(TAG, "params.length = " + params.length);
        // Four bytes are added around the payload: header, length, flag in front and the checksum
        // at the end.
        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        // The length byte is payload length plus two, cut to its low 8 bits, so it is only exact
        // for payloads of at most 253 bytes.
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (flagData & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        // The checksum covers every byte before the last, header included. Java bytes are signed
        // and % keeps the sign, but each step keeps num congruent to the unsigned sum modulo 256,
        // so the (byte) cast below still stores the low 8 bits of the unsigned sum.
        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        // The last index is params.length + 3, the one slot the sum loop skipped.
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Builds a fixed five-byte frame with no encryption. The flag slot always holds 0xff and the
     * caller's flag is the single payload byte, so the length byte is 3 (one payload byte plus
     * two).
     */
    public static byte[] buildQueryFrame(int flagData) {
        byte[] ret = new byte[5];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) (3 & 0xff);        // 请求数据长度
        ret[2] = (byte) (255 & 0xff);            // 标志
        ret[3] = (byte) (flagData & 0xff);        // 标志

        // Worked example for flagData 1: the bytes 5a 03 ff 01 add to 90 + 3 + 255 + 1 = 349
        // unsigned, and 349 mod 256 is 93, so the checksum is 0x5d. The signed sum 90 + 3 - 1 + 1
        // = 93 gives the same byte.
        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[4] = (byte) num;
        return ret;
    }

    /**
     * Builds flag-9 frames from the map keys ConnectID, TimeLock, TimeVersion and TotalLock. A
     * missing key leaves a null string, and its getBytes call throws NullPointerException.
     */
    public static byte[] buildTimeLockFrame(Map<String, String> lock_info) {

        String macAddress = lock_info.get("ConnectID");
        String timeLock = lock_info.get("TimeLock");
        String timeVersion = lock_info.get("TimeVersion");
        String totalLock = lock_info.get("TotalLock");


        // 113 = 8 + 8 + 1 + 96 bytes: connect ID at 0, TimeVersion at 8, TotalLock at 16, TimeLock
        // at 17. The last three slots match the 8 + 1 + 96 layout that parseTimeLock reads.
        // Unfilled bytes stay zero.
        byte[] p = new byte[113];

        byte[] Mac = macAddress.getBytes();
        byte[] UUID2 = timeLock.getBytes();
        byte[] Major = timeVersion.getBytes();
        byte[] Minor = totalLock.getBytes();

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < Major.length; i++) {
            p[i + 8] = Major[i];
        }
        // TotalLock has a single byte at 16. Any further bytes spill into the TimeLock slot, and
        // the next loop then overwrites them because it runs afterwards. The copy loops do not
        // check lengths, so a field that runs past byte 112 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Minor.length; i++) {
            p[i + 8 + 8] = Minor[i];
        }
        for (int i = 0; i < UUID2.length; i++) {
            p[i + 8 + 8 + 1] = UUID2[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

        // The packed buffer and the connect ID string go to PxDesEncrypt, and the frame length
        // below follows whatever length it returns.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);
        byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
        LogUtil.log(TAG, "后params.length = " + new String(params2));
        // Same framing as buildFrame, with flag 9 and the returned bytes as payload.
        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (9 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Builds flag-11 frames from ConnectID and SystemTime packed into 16 bytes: connect ID at 0,
     * SystemTime at 8. Each value must fit its eight bytes or it overruns the next slot or the
     * array.
     */
    public static byte[] buildSystemTimeFrame(Map<String, String> systemtime_info) {
        String macAddress = systemtime_info.get("ConnectID");
        String systemTime = systemtime_info.get("SystemTime");
        byte[] p = new byte[16];
        byte[] Mac = macAddress.getBytes();
        byte[] UUID2 = systemTime.getBytes();


        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < UUID2.length; i++) {
            p[i + 8] = UUID2[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

        // The frame is built from this first PxDesEncrypt result.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);
        byte[] params2 = CppInterface.getInstance().PxDesEncrypt(macAddress, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (11 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Builds flag-13 frames from ConnectID, PwdVersion, OldPwd and NewPwd.
     */
    public static byte[] buildChangePwdFrame(Map<String, String> passwd_info) {
        String macAddress = passwd_info.get("ConnectID");
        String pwdVersion = passwd_info.get("PwdVersion");
        String oldPwd = passwd_info.get("OldPwd");
        String newPwd = passwd_info.get("NewPwd");
        // 80 bytes: connect ID 0-7, zero-padded version 8-15, old password 16-47, new password
        // 48-79. Passwords shorter than 32 bytes are followed by zero bytes.
        byte[] p = new byte[64 + 8 + 8];
        byte[] Mac = macAddress.getBytes();
        // Left-pads with '0' to eight characters, e.g. "1A" becomes "0000001A". A version already
        // eight or more characters long is left unchanged, and a longer one overruns into the
        // old-password slot.
        pwdVersion = padLeft(pwdVersion, 8);
        byte[] VersionPwd = pwdVersion.getBytes();
        byte[] byteOldPwd = oldPwd.getBytes();
        byte[] byteNewPwd = newPwd.getBytes();

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }

        for (int i = 0; i < VersionPwd.length; i++) {
            p[i + 8] = VersionPwd[i];
        }

        for (int i = 0; i < byteOldPwd.length; i++) {
            p[i + 8 + 8] = byteOldPwd[i];
        }

        for (int i = 0; i < byteNewPwd.length; i++) {
            p[i + 8 + 8 + 32] = byteNewPwd[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length);
        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);
        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (13 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * 密码报文
     */
    public static byte[] buildPasswordFrame(Map<String, String> passwordInfo) {

        // Reads ConnectID, Password, Timedelay and Type, and builds a flag 0xa1 frame whose
        // payload is encrypted under ConnectID.
        String connectID = passwordInfo.get("ConnectID");
        String password = passwordInfo.get("Password");
        String timedelay = passwordInfo.get("Timedelay");
        String type = passwordInfo.get("Type");

        // 43 bytes: connect ID 0-7, password 8-39, two-digit validity 40-41, type at 42. Only one
        // byte is reserved for the type, so a longer type string runs past the end and throws.
        byte[] p = new byte[8 + 32 + 2 + 1];

        byte[] Mac = connectID.getBytes();
        // 开门密码
        byte[] Minor = password.getBytes();
        // 密码有效期
        timedelay = padLeft(timedelay, 2);
        // padLeft has already made the delay at least two characters, e.g. "5" becomes "05". A
        // three-character delay would write its third byte over the type slot before the type loop
        // runs.
        byte[] time = timedelay.getBytes();
        // 密码类型
        byte[] typeBytes = type.getBytes();
        LogUtil.log(TAG, "params.length = " + p.length);

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < Minor.length; i++) {
            p[i + 8] = Minor[i];
        }
        for (int i = 0; i < time.length; i++) {
            p[i + 8 + 32] = time[i];
        }
        for (int i = 0; i < typeBytes.length; i++) {
            p[i + 8 + 32 + 2] = typeBytes[i];
        }
        LogUtil.log(TAG, "加密前params.length = " + p.length);

        // ConnectID is the first argument to PxDesEncrypt here, as it is in the other map-based
        // builders.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(connectID, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
        byte[] params2 = CppInterface.getInstance().PxDesDecrypt(connectID, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0xa1 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * 解析16进制数
     */
    public static int parseHexInt(byte[] bytes) {
        // Decodes the bytes as default-charset text and reads them as unsigned hex digits, e.g.
        // "0000001A" gives 26. Empty or non-hex input throws NumberFormatException. Because
        // Integer.parseInt is used, values above 7FFFFFFF, such as "80000000", also throw rather
        // than wrap.
        String str = new String(bytes);
        return Integer.parseInt(str, 16);
    }

    /**
     * 解析基本信息
     */
    public static ActivePacket parseBaseInfo(byte[] packet) {
        // 0-8 唯一码
        byte[] UUIDBytes = new byte[8];
        // Reads 40 bytes: unique code 0-7, info version 8-15 (hex), open count 16-23 (hex), size
        // 24-31 (hex), name 32-39 (raw). An array shorter than 40 bytes throws
        // ArrayIndexOutOfBoundsException.
        byte[] Major = new byte[8];
        int ivetify = 0;
        int openNum = 0;

        int BTsize = 0;
        String BTName = "";


        for (int i = 0; i < UUIDBytes.length; i++) {
            UUIDBytes[i] = packet[i];
        }
        String uniqueCode = new String(UUIDBytes);
        LogUtil.log(TAG, "唯一码 = " + uniqueCode);
        byte[] Verify = new byte[8];
        // 8-16 基本信息版本号
        for (int i = 0; i < Verify.length; i++) {
            Verify[i] = packet[UUIDBytes.length + i];
        }
        LogUtil.log(TAG, "基本信息版本号 = " + new String(Verify));
        // Only the version is protected: a bad version logs the stack trace and becomes 0, and
        // parsing carries on.
        try {

            ivetify = Integer.parseInt(new String(Verify), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ivetify = 0;
        }

        for (int i = 0; i < Major.length; i++) {
            Major[i] = packet[UUIDBytes.length + i + Verify.length];
        }

        // This parse has no catch, so a bad open count throws NumberFormatException to the caller,
        // and so does the size field below.
        openNum = Integer.parseInt(new String(Major), 16);

        final byte[] my_BTSize = new byte[8];
        for (int i = 0; i < my_BTSize.length; i++) {
            my_BTSize[i] = packet[UUIDBytes.length + i + Verify.length + Major.length];
        }

        BTsize = Integer.parseInt(new String(my_BTSize), 16);

        final byte[] my_BTName = new byte[8];
        for (int i = 0; i < my_BTName.length; i++) {
            my_BTName[i] = packet[UUIDBytes.length + i + Verify.length + Major.length + my_BTSize.length];
        }

        // Kept as raw text, so any zero-byte or space padding from the device stays in the name.
        BTName = new String(my_BTName);
        ActivePacket activePacket = new ActivePacket(ivetify, openNum, BTsize, BTName, uniqueCode);
        return activePacket;
    }

    /**
     * Parses a 152-byte record: hex ID 0-7, GB2312 location 8-67, GB2312 address 68-127, decimal
     * latitude 128-139, decimal longitude 140-151. The last constructor argument is always 0 here.
     */
    public static DeviceInfo parseLockRecord(byte[] Minor) {

        DeviceInfo item = null;
        try {
            byte[] Mac = new byte[8];
            for (int i = 0; i < Mac.length; i++) {
                Mac[i] = Minor[i];
            }

            String string = new String(Mac);
            // Eight hex digits read as int, e.g. "000003E8" gives 1000.
            int elockID = Integer.parseInt(string, 16);

            byte[] elocklocation = new byte[60];

            for (int i = 0; i < elocklocation.length; i++) {
                elocklocation[i] = Minor[i + Mac.length];
            }
            // decodeGb2312 strips every ASCII space, including spaces inside the text, but leaves
            // zero bytes in place.
            String elockLocation = decodeGb2312(elocklocation);

            byte[] elockAddress = new byte[60];

            for (int i = 0; i < elockAddress.length; i++) {
                elockAddress[i] = Minor[i + Mac.length + elocklocation.length];
            }

            String elockAdress = decodeGb2312(elockAddress);

            byte[] Lat = new byte[12];

            for (int i = 0; i < Lat.length; i++) {
                Lat[i] = Minor[i + Mac.length + elocklocation.length + elockAddress.length];
            }

            // Decimal text such as "  39.9042100" is read with Double.parseDouble, which accepts
            // surrounding whitespace; any other non-numeric content throws NumberFormatException,
            // caught below.
            double latitude = Double.parseDouble(new String(Lat));

            byte[] Log = new byte[12];

            for (int i = 0; i < Log.length; i++) {
                Log[i] = Minor[i + Mac.length + elocklocation.length + elockAddress.length + Lat.length];
            }

            double longitude = Double.parseDouble(new String(Log));


            item = new DeviceInfo(elockID, elockLocation, elockAdress, latitude, longitude, 0);

        } catch (NumberFormatException e) {
            // On a number or charset failure the method returns null, since item is only set after
            // every field has parsed. An array shorter than 152 bytes is not caught and throws
            // ArrayIndexOutOfBoundsException.
            e.printStackTrace();
            return item;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return item;
        }

        return item;
    }


    /**
     * Same layout as parseLockRecord without the leading 8-byte ID: location 0-59, address 60-119,
     * latitude 120-131, longitude 132-143. It uses the DeviceInfo constructor that takes no ID.
     */
    public static DeviceInfo parseGbLockRecord(byte[] Minor) {

        DeviceInfo item = null;
        try {

            byte[] elocklocation = new byte[60];

            for (int i = 0; i < elocklocation.length; i++) {
                elocklocation[i] = Minor[i];
            }
            // Decodes with new String directly instead of decodeGb2312, so spaces in the location
            // and address are kept.
            String elockLocation = new String(elocklocation, "gb2312");
            LogUtil.log(TAG, elockLocation);

            byte[] elockAddress = new byte[60];

            for (int i = 0; i < elockAddress.length; i++) {
                elockAddress[i] = Minor[i + elocklocation.length];
            }

            String elockAdress = new String(elockAddress, "gb2312");
            LogUtil.log(TAG, elockAdress);

            byte[] Lat = new byte[12];

            for (int i = 0; i < Lat.length; i++) {
                Lat[i] = Minor[i + elocklocation.length + elockAddress.length];
            }
            LogUtil.log(TAG, new String(Lat));

            double latitude = Double.parseDouble(new String(Lat));

            byte[] Log = new byte[12];

            for (int i = 0; i < Log.length; i++) {
                Log[i] = Minor[i + elocklocation.length + elockAddress.length + Lat.length];
            }
            LogUtil.log(TAG, new String(Log));

            double longitude = Double.parseDouble(new String(Log));


            item = new DeviceInfo(elockLocation, elockAdress, latitude, longitude, 0);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Returns null on failure, as parseLockRecord does; out-of-range indexing still
            // throws.
            return item;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return item;
        }

        return item;
    }

    /**
     * Reads the reply counterpart of buildTimeLockFrame's payload after the connect ID: 8 hex
     * version digits, one total digit, 96 bytes of time-lock text. It has no catch, so any bad
     * field throws to the caller.
     */
    public static Map<String, String> parseTimeLock(byte[] data) {
        String version = "";
        byte[] bytes = new byte[8];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        version = new String(bytes);
        // The hex version is stored back as decimal text, e.g. "0000000A" becomes "10" under key
        // timeVersion.
        int newVersion = Integer.valueOf(version, 16);

        String totalLock = "";
        byte[] lock = new byte[1];

        for (int i = 0; i < lock.length; i++) {
            lock[i] = data[bytes.length + i];
        }

        totalLock = new String(lock);
        // Read as base 10, not hex, so only '0'-'9' are accepted here; 'A' throws
        // NumberFormatException.
        int sumLock = Integer.parseInt(totalLock);

        String timeLock = "";
        byte[] time = new byte[96];

        for (int i = 0; i < time.length; i++) {
            time[i] = data[bytes.length + i + lock.length];
        }

        // The 96 bytes are kept verbatim, padding included, under key timeLock.
        timeLock = new String(time);
        Map<String, String> body = new HashMap<String, String>();
        body.put("timeVersion", String.valueOf(newVersion));
        body.put("totalLock", String.valueOf(sumLock));
        body.put("timeLock", timeLock);
        return body;
    }

    /**
     * Returns the first eight bytes read as hex. The whole array length is logged beside them.
     * Fewer than eight bytes throws ArrayIndexOutOfBoundsException.
     */
    public static int parseHeaderInt(byte[] data) {

        byte[] Verify = new byte[8];

        for (int i = 0; i < Verify.length; i++) {
            Verify[i] = data[i];
        }
        LogUtil.log(TAG, data.length + "," + new String(Verify));
        int hverifyInt = Integer.parseInt(new String(Verify), 16);


        return hverifyInt;
    }


    /**
     * Reads 8 hex version digits and 32 password bytes, returning pwdVersion as decimal text and
     * password as raw text. parsePwdVersion reads the same widths but keeps the version as raw
     * text.
     */
    public static Map<String, String> parsePwdInfo(byte[] data) {
        String version = "";
        byte[] bytes = new byte[8];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        version = new String(bytes);
        // e.g. "00000010" becomes 16 and is stored as "16"; non-hex content throws to the caller.
        int iVersion = Integer.parseInt(version, 16);


        String pwd = "";
        byte[] byePwd = new byte[32];

        for (int i = 0; i < byePwd.length; i++) {
            byePwd[i] = data[i + bytes.length];
        }

        pwd = new String(byePwd);


        Map<String, String> body = new HashMap<String, String>();
        body.put("pwdVersion", String.valueOf(iVersion));
        body.put("password", pwd);


        return body;
    }


    /**
     * Reads one hex digit of type at 0 and eight hex digits of time at 1-8. It returns both as
     * decimal strings under keys type and time, e.g. "A" and "0000003C" give "10" and "60".
     */
    public static Map<String, String> parseTypeTime(byte[] data) {
        int iType = 0;
        int iTime = 0;
        String type = "";
        byte[] bytes = new byte[1];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        type = new String(bytes);
        iType = Integer.parseInt(type, 16);


        String time = "";
        byte[] byteTime = new byte[8];

        for (int i = 0; i < byteTime.length; i++) {
            byteTime[i] = data[i + bytes.length];
        }

        time = new String(byteTime);
        iTime = Integer.parseInt(time, 16);


        Map<String, String> body = new HashMap<String, String>();
        body.put("type", String.valueOf(iType));
        body.put("time", String.valueOf(iTime));

        return body;
    }


    /**
     * Builds flag 0x21 frames from ConnectID, BaseVersion, UUID, Major and Minor.
     */
    public static byte[] buildBaseVersionFrame(Map<String, String> Map) {
        String macAddress = Map.get("ConnectID");
        String baseVersion = Map.get("BaseVersion");
        String uUID = Map.get("UUID");
        String major = Map.get("Major");
        String minor = Map.get("Minor");
        // 60 bytes: connect ID 0-7, version 8-15, UUID 16-47, major 48-53, minor 54-59. Version,
        // major and minor are zero-padded to fill their slots exactly; the UUID is copied as
        // given.
        byte[] p = new byte[8 + 8 + 32 + 6 + 6];
        byte[] Mac = macAddress.getBytes();
        baseVersion = padLeft(baseVersion, 8);
        byte[] VersionPwd = baseVersion.getBytes();
        byte[] byteUUID = uUID.getBytes();

        // e.g. Major "1234" becomes "001234" so that it fills its six bytes and minor starts
        // exactly at 54.
        major = padLeft(major, 6);
        byte[] byteMajor = major.getBytes();
        minor = padLeft(minor, 6);
        byte[] byteMinor = minor.getBytes();

        LogUtil.log(TAG, "params.length = " + p.length);

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }

        for (int i = 0; i < VersionPwd.length; i++) {
            p[i + 8] = VersionPwd[i];
        }

        for (int i = 0; i < byteUUID.length; i++) {
            p[i + 8 + 8] = byteUUID[i];
        }

        for (int i = 0; i < byteMajor.length; i++) {
            p[i + 8 + 8 + 32] = byteMajor[i];
        }

        for (int i = 0; i < byteMinor.length; i++) {
            p[i + 8 + 8 + 32 + 6] = byteMinor[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));
        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
        byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));


        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x21 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Reads 52 bytes: hex ID 0-7, location text 8-39, hex latitude 40-45, hex longitude 46-51. The
     * address is always passed as an empty string.
     */
    public static DeviceInfo parseLockBasic(byte[] data) {

        DeviceInfo item = null;
        try {
            byte[] Mac = new byte[8];
            for (int i = 0; i < Mac.length; i++) {
                Mac[i] = data[i];
            }

            String string = new String(Mac);
            int elockID = Integer.parseInt(string, 16);

            byte[] elocklocation = new byte[32];

            for (int i = 0; i < elocklocation.length; i++) {
                elocklocation[i] = data[i + Mac.length];
            }
            String elockLocation = new String(elocklocation);

            byte[] Lat = new byte[6];

            for (int i = 0; i < Lat.length; i++) {
                Lat[i] = data[i + Mac.length + elocklocation.length];
            }

            String strLat = new String(Lat);
            // The six hex digits become an int, which is widened to double, so "01E240" yields
            // 123456.0. No decimal point is recovered.
            double latitude = Integer.parseInt(strLat, 16);

            byte[] Log = new byte[6];

            for (int i = 0; i < Log.length; i++) {
                Log[i] = data[i + Mac.length + elocklocation.length + Lat.length];
            }


            String strLog = new String(Log);
            double longitude = Integer.parseInt(strLog, 16);


            item = new DeviceInfo(elockID, elockLocation, "", latitude, longitude, 0);

        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught, and it returns null; a short array still
            // throws ArrayIndexOutOfBoundsException.
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Encrypts only the first eight bytes of data, but passes all of data, decoded as text, as the
     * first PxDesEncrypt argument. The frame uses flag 0xa5. buildSecureFrame, buildLinkFrame and
     * buildCodeFrame follow the same steps with other flags. Fewer than eight bytes throws.
     */
    public static byte[] buildSessionFrame(byte[] data) {

        byte[] Major = new byte[8];
        for (int i = 0; i < 8; i++) {
            Major[i] = data[i];
        }
        LogUtil.log(TAG, "加密前params.length = " + Major.length + "," + new String(Major));
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(data), Major);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0xa5 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Expects exactly five 19-byte records: a 10-digit decimal ID, 8 hex time digits and 1 hex
     * type digit. Any other length returns an empty map, never null. Keys are etid1..etid5,
     * time1..time5 and type1..type5, all decimal text.
     */
    public static Map<String, String> parseOpenRecords(byte[] data) {

        // 95 = 5 × (10 + 8 + 1). Checking the length first means the index arithmetic below cannot
        // go out of bounds.
        if (data.length != 95) {
            Map<String, String> body = new HashMap<String, String>();
            return body;
        } else {
            String etid1 = "";
            byte[] etid1bytes = new byte[10];

            for (int i = 0; i < etid1bytes.length; i++) {
                etid1bytes[i] = data[i];
            }

            etid1 = new String(etid1bytes);
            // Read as base-10 long, so leading zeros are dropped: "0000012345" is stored as
            // "12345". Ten digits always fit in a long, but non-digits throw, and nothing in this
            // method catches them.
            long etid_1 = Long.parseLong(etid1);

            String time1 = "";
            byte[] time1bytes = new byte[8];

            for (int i = 0; i < time1bytes.length; i++) {
                time1bytes[i] = data[i + etid1bytes.length];
            }
            time1 = new String(time1bytes);
            // Eight hex digits, e.g. "5F5E1000" gives 1600000000. Values above 7FFFFFFF throw
            // NumberFormatException.
            int iTime1 = Integer.parseInt(time1, 16);
            System.out.println("开门时间 = " + iTime1);
            String type1 = "";
            byte[] type1bytes = new byte[1];

            for (int i = 0; i < type1bytes.length; i++) {
                type1bytes[i] = data[i + etid1bytes.length + time1bytes.length];
            }

            type1 = new String(type1bytes);
            int iType1 = Integer.parseInt(type1, 16);


            String etid2 = "";
            byte[] etid2bytes = new byte[10];

            for (int i = 0; i < etid2bytes.length; i++) {
                // The second record starts at 19. In general record k starts at 19 × (k − 1), so
                // record 5 starts at 76 and ends at byte 94.
                etid2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length];
            }
            etid2 = new String(etid2bytes);
            long etid_2 = Long.parseLong(etid2);

            String time2 = "";
            byte[] time2bytes = new byte[8];

            for (int i = 0; i < time2bytes.length; i++) {
                time2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length];
            }

            time2 = new String(time2bytes);
            int iTime2 = Integer.parseInt(time2, 16);
            System.out.println("开门时间 = " + iTime2);

            String type2 = "";
            byte[] type2bytes = new byte[1];

            for (int i = 0; i < type2bytes.length; i++) {
                type2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length];
            }

            type2 = new String(type2bytes);
            int iType2 = Integer.parseInt(type2, 16);


            String etid3 = "";
            byte[] etid3bytes = new byte[10];

            for (int i = 0; i < etid3bytes.length; i++) {
                etid3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length];
            }
            etid3 = new String(etid3bytes);
            long etid_3 = Long.parseLong(etid3);

            String time3 = "";
            byte[] time3bytes = new byte[8];

            for (int i = 0; i < time3bytes.length; i++) {
                time3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length];
            }

            time3 = new String(time3bytes);
            int iTime3 = Integer.parseInt(time3, 16);
            System.out.println("开门时间 = " + iTime3);

            String type3 = "";
            byte[] type3bytes = new byte[1];

            for (int i = 0; i < type3bytes.length; i++) {
                type3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length];
            }

            type3 = new String(type3bytes);
            int iType3 = Integer.parseInt(type3, 16);


            String etid4 = "";
            byte[] etid4bytes = new byte[10];

            for (int i = 0; i < etid4bytes.length; i++) {
                etid4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length];
            }
            etid4 = new String(etid4bytes);
            long etid_4 = Long.parseLong(etid4);

            String time4 = "";
            byte[] time4bytes = new byte[8];

            for (int i = 0; i < time4bytes.length; i++) {
                time4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length];
            }

            time4 = new String(time4bytes);
            int iTime4 = Integer.parseInt(time4, 16);
            System.out.println("开门时间 = " + iTime4);

            String type4 = "";
            byte[] type4bytes = new byte[1];

            for (int i = 0; i < type4bytes.length; i++) {
                type4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length];
            }

            type4 = new String(type4bytes);
            int iType4 = Integer.parseInt(type4, 16);


            String etid5 = "";
            byte[] etid5bytes = new byte[10];

            for (int i = 0; i < etid5bytes.length; i++) {
                etid5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length];
            }
            etid5 = new String(etid5bytes);
            long etid_5 = Long.parseLong(etid5);

            String time5 = "";
            byte[] time5bytes = new byte[8];

            for (int i = 0; i < time5bytes.length; i++) {
                time5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length + etid5bytes.length];
            }

            time5 = new String(time5bytes);
            int iTime5 = Integer.parseInt(time5, 16);
            System.out.println("开门时间 = " + iTime5);

            String type5 = "";
            byte[] type5bytes = new byte[1];

            for (int i = 0; i < type5bytes.length; i++) {
                type5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length + etid5bytes.length + time5bytes.length];
            }

            type5 = new String(type5bytes);
            int iType5 = Integer.parseInt(type5, 16);


            Map<String, String> body = new HashMap<String, String>();
            body.put("etid1", String.valueOf(etid_1));
            body.put("time1", String.valueOf(iTime1));
            body.put("type1", String.valueOf(iType1));

            body.put("etid2", String.valueOf(etid_2));
            body.put("time2", String.valueOf(iTime2));
            body.put("type2", String.valueOf(iType2));

            body.put("etid3", String.valueOf(etid_3));
            body.put("time3", String.valueOf(iTime3));
            body.put("type3", String.valueOf(iType3));

            body.put("etid4", String.valueOf(etid_4));
            body.put("time4", String.valueOf(iTime4));
            body.put("type4", String.valueOf(iType4));

            body.put("etid5", String.valueOf(etid_5));
            body.put("time5", String.valueOf(iTime5));
            body.put("type5", String.valueOf(iType5));

            return body;
        }

    }

    /**
     * Builds flag 0xa7 frames from ConnectID, ETID, Time and Type packed into 27 bytes: connect ID
     * 0-7, ETID 8-17, time 18-25, type 26.
     */
    public static byte[] buildEtidTimeFrame(Map<String, String> message) {
        String macAddress = message.get("ConnectID");
        String etid = message.get("ETID");
        String time = message.get("Time");
        String type = message.get("Type");

        byte[] p = new byte[8 + 10 + 8 + 1];

        byte[] Mac = macAddress.getBytes();
        // Left-pads to ten digits, e.g. "12345" becomes "0000012345", which matches the 10-byte ID
        // width that parseOpenRecords reads.
        etid = padLeft(etid, 10);
        byte[] Minor = etid.getBytes();
        byte[] time2 = time.getBytes();
        byte[] type2 = type.getBytes();

        // Unlike the other builders, this copies exactly eight bytes of the connect ID. A longer
        // ID is cut to eight bytes; a shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < Minor.length; i++) {
            p[i + 8] = Minor[i];
        }
        for (int i = 0; i < time2.length; i++) {
            p[i + 8 + 10] = time2[i];
        }
        for (int i = 0; i < type2.length; i++) {
            p[i + 8 + 10 + 8] = type2[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));


        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(macAddress), p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0xa7 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Reads 136 bytes as two groups, each an 8-hex-digit time followed by five 12-byte MAC
     * strings: time1 at 0, mac1-mac5 at 8-67, time2 at 68, mac6-mac10 at 76-135. Times come back
     * as decimal text and MACs as raw text.
     */
    public static Map<String, String> parseMacList(byte[] data) {


        byte[] ectime1 = new byte[8];

        for (int i = 0; i < ectime1.length; i++) {
            ectime1[i] = data[i];
        }

        String strTime1 = new String(ectime1);
        // No catch here: non-hex text, or a value above 7FFFFFFF, throws NumberFormatException to
        // the caller.
        int time1 = Integer.parseInt(strTime1, 16);

        byte[] mac1 = new byte[12];
        for (int i = 0; i < mac1.length; i++) {
            mac1[i] = data[i + ectime1.length];
        }


        String sMac1 = new String(mac1);


        byte[] mac2 = new byte[12];
        for (int i = 0; i < mac2.length; i++) {
            mac2[i] = data[i + ectime1.length + mac1.length];
        }


        String sMac2 = new String(mac2);

        byte[] mac3 = new byte[12];
        for (int i = 0; i < mac3.length; i++) {
            mac3[i] = data[i + ectime1.length + mac1.length + mac2.length];
        }


        String sMac3 = new String(mac3);

        byte[] mac4 = new byte[12];
        for (int i = 0; i < mac4.length; i++) {
            mac4[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length];
        }


        String sMac4 = new String(mac4);

        byte[] mac5 = new byte[12];
        for (int i = 0; i < mac5.length; i++) {
            mac5[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length];
        }


        String sMac5 = new String(mac5);


        byte[] ectime2 = new byte[8];

        for (int i = 0; i < ectime2.length; i++) {
            ectime2[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length];
        }


        String strTime2 = new String(ectime2);

        // The second time starts at 8 + 5 × 12 = 68.
        int time2 = Integer.parseInt(strTime2, 16);

        byte[] mac6 = new byte[12];
        for (int i = 0; i < mac6.length; i++) {
            mac6[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length + ectime2.length];
        }


        String sMac6 = new String(mac6);

        byte[] mac7 = new byte[12];
        for (int i = 0; i < mac7.length; i++) {
            mac7[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length + ectime2.length + mac6.length];
        }


        String sMac7 = new String(mac7);

        byte[] mac8 = new byte[12];
        for (int i = 0; i < mac8.length; i++) {
            mac8[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length + ectime2.length + mac6.length + mac7.length];
        }


        String sMac8 = new String(mac8);

        byte[] mac9 = new byte[12];
        for (int i = 0; i < mac9.length; i++) {
            mac9[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length + ectime2.length + mac6.length + mac7.length + mac8.length];
        }


        String sMac9 = new String(mac9);

        byte[] mac10 = new byte[12];
        for (int i = 0; i < mac10.length; i++) {
            mac10[i] = data[i + ectime1.length + mac1.length + mac2.length + mac3.length + mac4.length + mac5.length + ectime2.length + mac6.length + mac7.length + mac8.length + mac9.length];
        }


        String sMac10 = new String(mac10);

        Map<String, String> body = new HashMap<String, String>();
        body.put("time1", String.valueOf(time1));
        body.put("mac1", sMac1);
        body.put("mac2", sMac2);
        body.put("mac3", sMac3);
        body.put("mac4", sMac4);
        body.put("mac5", sMac5);
        body.put("time2", String.valueOf(time2));
        body.put("mac6", sMac6);
        body.put("mac7", sMac7);
        body.put("mac8", sMac8);
        body.put("mac9", sMac9);
        body.put("mac10", sMac10);


        return body;

    }

    /**
     * Builds flag 0x15 frames with a 10-byte payload: connect ID 0-7 and a two-digit lock number
     * 8-9.
     */
    public static byte[] buildElockNumberFrame(Map<String, String> message) {

        String macAddress = message.get("ConnectID");
        String elocknumber = message.get("elocknumber");

        byte[] p = new byte[8 + 2];

        byte[] Mac = macAddress.getBytes();
        // e.g. "3" becomes "03". A number of three or more characters overruns the 10-byte buffer
        // and throws.
        elocknumber = padLeft(elocknumber, 2);
        byte[] elockNumber = elocknumber.getBytes();


        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < elockNumber.length; i++) {
            p[i + 8] = elockNumber[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));


        // The frame is built from this first PxDesEncrypt result.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);
        byte[] params2 = CppInterface.getInstance().PxDesEncrypt(macAddress, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));
        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x15 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;

    }

    /**
     * Builds flag 0x19 frames from ConnectID, elockID, pwd and time. Returns null when GB2312
     * encoding is unavailable, because ret is only assigned inside the try.
     */
    public static byte[] buildElockPwdFrame(Map<String, String> message) {

        byte[] ret = null;

        try {
            String macAddress = message.get("ConnectID");
            String elockID = message.get("elockID");
            // elockID must be a colon-separated six-part address; after formatMac it is 12
            // characters, which exactly fills its slot.
            elockID = formatMac(elockID);
            String pwd = message.get("pwd");
            String time = message.get("time");


            // 54 bytes: connect ID 0-7, lock ID 8-19, password 20-51, two-digit time 52-53.
            // parseElockInfo reads lock ID, password and time with the same 12, 32 and 2 widths.
            byte[] p = new byte[8 + 12 + 32 + 2];

            byte[] Mac = macAddress.getBytes();

            byte[] elockid = elockID.getBytes();

            byte[] pwd1 = pwd.getBytes();
            time = padLeft(time, 2);
            // The time is encoded as GB2312 while the other fields use the default charset; for
            // ASCII digits both give one byte per character.
            byte[] time1 = time.getBytes("gb2312");


            LogUtil.log(TAG, "params.length = " + p.length);

            for (int i = 0; i < Mac.length; i++) {
                p[i] = Mac[i];
            }
            for (int i = 0; i < elockid.length; i++) {
                p[i + 8] = elockid[i];
            }
            for (int i = 0; i < pwd1.length; i++) {
                p[i + 8 + 12] = pwd1[i];
            }
            for (int i = 0; i < time1.length; i++) {
                p[i + 8 + 12 + 32] = time1[i];
            }
            LogUtil.log(TAG, "加密前params.length = " + p.length);

            byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
            LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
            byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
            LogUtil.log(TAG, "解密后params2.length = " + params2.length);

            ret = new byte[params.length + 4];

            ret[0] = (byte) 0x5a;
            ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
            ret[2] = (byte) (0x19 & 0xff);                // 标志

            for (int i = 0; i < params.length; i++) {
                ret[3 + i] = params[i];
            }

            int num = 0;
            for (int i = 0; i < ret.length - 1; i++) {
                num = (num + ret[i]) % 256;
            }
            ret[(params.length + 4) - 1] = (byte) num;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads the same 8 + 32 layout as parsePwdInfo, but stores the version as raw text without hex
     * conversion, so "0000001A" stays "0000001A". It also uses key pwd instead of password. It
     * parses no numbers, so only a short array can make it throw.
     */
    public static Map<String, String> parsePwdVersion(byte[] data) {
        String version = "";
        byte[] bytes = new byte[8];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        version = new String(bytes);


        String pwd = "";
        byte[] byePwd = new byte[32];

        for (int i = 0; i < byePwd.length; i++) {
            byePwd[i] = data[i + bytes.length];
        }

        pwd = new String(byePwd);

        Map<String, String> body = new HashMap<String, String>();
        body.put("pwdVersion", version);
        body.put("pwd", pwd);
        return body;
    }

    /**
     * Builds flag 0x11 frames with a 26-byte payload: connect ID 0-7, ETID zero-padded to 10 at
     * 8-17, vdate 18-25. Returns null if GB2312 encoding is unavailable.
     */
    public static byte[] buildVdateFrame(Map<String, String> message) {

        byte[] ret = null;
        try {
            String macAddress = message.get("ConnectID");
            String etid = message.get("ETID");
            String vdate = message.get("vdate");

            byte[] p = new byte[8 + 10 + 8];

            byte[] Mac = macAddress.getBytes();
            etid = padLeft(etid, 10);
            // The padded ETID is encoded as GB2312; digits take one byte each, so it fills its ten
            // bytes exactly.
            byte[] etid1 = etid.getBytes("gb2312");
            byte[] vdate1 = vdate.getBytes();


            LogUtil.log(TAG, "params.length = " + p.length);

            for (int i = 0; i < Mac.length; i++) {
                p[i] = Mac[i];
            }
            for (int i = 0; i < etid1.length; i++) {
                p[i + 8] = etid1[i];
            }
            for (int i = 0; i < vdate1.length; i++) {
                p[i + 8 + 10] = vdate1[i];
            }

            LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

            byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
            LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
            byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
            LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));

            ret = new byte[params.length + 4];
            ret[0] = (byte) 0x5a;
            ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
            ret[2] = (byte) (0x11 & 0xff);                // 标志

            for (int i = 0; i < params.length; i++) {
                ret[3 + i] = params[i];
            }

            int num = 0;
            for (int i = 0; i < ret.length - 1; i++) {
                num = (num + ret[i]) % 256;
            }
            ret[(params.length + 4) - 1] = (byte) num;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Reads a 10-byte ETID and an 8-byte vdate as raw text, the same widths buildVdateFrame writes
     * after the connect ID. Keys are ETID and vdate; padding is kept.
     */
    public static Map<String, String> parseEtidVdate(byte[] data) {
        String etid = "";
        byte[] bytes = new byte[10];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        etid = new String(bytes);


        String vdate = "";
        byte[] byeDate = new byte[8];

        for (int i = 0; i < byeDate.length; i++) {
            byeDate[i] = data[i + bytes.length];
        }

        vdate = new String(byeDate);

        Map<String, String> body = new HashMap<String, String>();
        body.put("ETID", etid);
        body.put("vdate", vdate);
        return body;
    }


    /**
     * Packs the connect ID and then a fixed 33-byte slot per card. Each slot holds the
     * description, phone and image URL bytes back to back. The result is sent as a flag 0x29
     * frame. An empty list sends just the connect ID bytes.
     */
    public static byte[] buildCardListFrame(ArrayList<ItemDetail> cardlist, String macAddress) {

        byte[] macBytes = macAddress.getBytes();

        // e.g. a 12-byte connect ID and three cards give 12 + 99 = 111 bytes. The length byte only
        // holds its low 8 bits once the encrypted payload passes 253 bytes.
        byte[] p = new byte[macBytes.length + 33 * cardlist.size()];

        for (int i = 0; i < macBytes.length; i++) {
            p[i] = macBytes[i];
        }

        int smMumber = 0;
        for (int i = 0; i < cardlist.size(); i++) {
            ItemDetail itemDetail = cardlist.get(i);

            String cartType = itemDetail.getDescription();

            String cartID = itemDetail.getPhone();

            String uuId = itemDetail.getImageUrl();

            byte[] cartBytes = cartType.getBytes();
            byte[] cartIDBytes = cartID.getBytes();
            byte[] uuIdBytes = uuId.getBytes();

            System.out.println("***********cardtype*************" + smMumber);


            // 每张卡占 33 字节
            int offset = macBytes.length + i * 33;
            // Only each card's start is fixed: card i begins at the connect ID length plus 33 × i,
            // so the second card of a 12-byte ID starts at 45. Inside a slot the fields have no
            // fixed widths; the three strings together must fit in 33 bytes, or they run into the
            // next card's slot and are overwritten, or they throw on the last card.
            for (int j = 0; j < cartBytes.length; j++) {

                p[j + offset] = cartBytes[j];
            }

            // The phone bytes follow the description with no separator, so the receiver can only
            // split them if the field lengths are known.
            int idOffset = offset + cartBytes.length;
            System.out.println("***********id*************" + idOffset);

            for (int j = 0; j < cartIDBytes.length; j++) {

                p[j + idOffset] = cartIDBytes[j];
            }

            // smMumber is reused here as the URL offset; before this point it only feeds the log
            // line.
            smMumber = idOffset + cartIDBytes.length;
            System.out.println("***********uuid*************" + smMumber);

            for (int j = 0; j < uuIdBytes.length; j++) {

                p[j + smMumber] = uuIdBytes[j];
            }

        }


        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

        // The whole packed buffer, connect ID included, is passed to PxDesEncrypt with the connect
        // ID string as its first argument.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(macAddress), p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x29 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Same steps as buildSessionFrame under flag 0x31: the first eight bytes of data are the
     * payload and all of data, decoded as text, is the first argument.
     */
    public static byte[] buildSecureFrame(byte[] data) {

        byte[] Major = new byte[8];
        for (int i = 0; i < 8; i++) {
            Major[i] = data[i];
        }
        LogUtil.log(TAG, "加密前params.length = " + Major.length + "," + new String(Major));
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(data), Major);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x31 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Reads 17 bytes: head code 0-7, one frame-type character at 8, unique code 9-16. The frame
     * type defaults to "0" only before assignment; the read always replaces it.
     */
    public static ActivePacket parseUniqueCode(byte[] packet) {
        byte[] UUIDBytes = new byte[8];
        byte[] frameType = new byte[1];
        byte[] Major = new byte[8];

        String headCode = "";
        String uniqueCode = "";
        String sframeType = "0";

        for (int i = 0; i < UUIDBytes.length; i++) {
            UUIDBytes[i] = packet[i];
        }

        headCode = new String(UUIDBytes);
        for (int i = 0; i < frameType.length; i++) {
            frameType[i] = packet[UUIDBytes.length + i];
        }
        sframeType = new String(frameType);

        // 9-17 唯一码
        for (int i = 0; i < Major.length; i++) {
            Major[i] = packet[UUIDBytes.length + i + frameType.length];
        }

        uniqueCode = new String(Major);

        LogUtil.log(TAG, "唯一码 = " + uniqueCode);


        // The constructor receives the head code, then the unique code, then the frame type, which
        // is not the order they appear in the packet.
        ActivePacket activePacket = new ActivePacket(headCode, uniqueCode, sframeType);
        return activePacket;
    }


    /**
     * Same steps as buildSessionFrame under flag 0x03, encrypting the first eight bytes of data.
     */
    public static byte[] buildLinkFrame(byte[] data) {

        byte[] Major = new byte[8];
        for (int i = 0; i < 8; i++) {
            Major[i] = data[i];
        }
        LogUtil.log(TAG, "加密前params.length = " + Major.length + "," + new String(Major));
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(data), Major);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x03 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Reads one card-type character at 0 and a 16-byte UUID at 1-16, both as raw text, under keys
     * cardtype and uuid. No parsing is done, so only an array shorter than 17 bytes throws.
     */
    public static Map<String, String> parseCardUuid(byte[] data) {


        byte[] bytes = new byte[1];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }
        String type = new String(bytes);


        byte[] byePwd = new byte[16];

        for (int i = 0; i < byePwd.length; i++) {
            byePwd[i] = data[i + bytes.length];
        }

        String pwd = new String(byePwd);

        Map<String, String> body = new HashMap<String, String>();
        body.put("cardtype", type);
        body.put("uuid", pwd);
        return body;
    }

    /**
     * Packs the first 8 bytes of data and the first 16 bytes of data2 into 24 bytes, then frames
     * them under flag 0x0a. Shorter inputs throw ArrayIndexOutOfBoundsException; longer ones are
     * cut.
     */
    public static byte[] buildKeyedFrame(byte[] data, byte[] data2) {


        byte[] p = new byte[8 + 16];

        for (int i = 0; i < 8; i++) {
            p[i] = data[i];
        }
        for (int i = 0; i < 16; i++) {
            p[i + 8] = data2[i];
        }
        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));
        // The first argument is all of data decoded as text, not just the eight bytes copied into
        // the payload.
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(data), p);
        LogUtil.log(TAG, "加密后params.length = " + params.length);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x0a & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Builds flag 0x05 frames from ConnectID, Cardtype, Id, Uuid and Time packed into 49 bytes:
     * connect ID 0-7, type 8, id 9-24, uuid 25-40, time 41-48. buildCardIdFrame uses the first
     * four of these fields at the same offsets.
     */
    public static byte[] buildTokenFrame(Map<String, String> macList) {
        String macAddress = macList.get("ConnectID");
        String cartType = macList.get("Cardtype");
        String id1 = macList.get("Id");
        String uuId = macList.get("Uuid");
        String timestamp = macList.get("Time");

        byte[] p = new byte[8 + 1 + 16 + 16 + 8];

        byte[] Mac = macAddress.getBytes();
        byte[] id = id1.getBytes();
        byte[] uuid = uuId.getBytes();
        byte[] time = timestamp.getBytes();
        byte[] type = cartType.getBytes();
        LogUtil.log(TAG, "params.length = " + p.length);

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        // One byte is reserved for the card type. Extra bytes land in the id slot and are
        // overwritten when the id loop runs after this one.
        for (int i = 0; i < type.length; i++) {
            p[i + 8] = type[i];
        }
        for (int i = 0; i < id.length; i++) {
            p[i + 8 + 1] = id[i];
        }

        for (int i = 0; i < uuid.length; i++) {
            p[i + 8 + 1 + 16] = uuid[i];
        }

        for (int i = 0; i < time.length; i++) {
            p[i + 8 + 1 + 16 + 16] = time[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
        byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));


        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x05 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Builds flag 0x07 frames from ConnectID, Cardtype, Id and Uuid at the same offsets as
     * buildTokenFrame, minus its trailing 8-byte time, for 41 bytes.
     */
    public static byte[] buildCardIdFrame(Map<String, String> macList) {
        String macAddress = macList.get("ConnectID");
        String cartType = macList.get("Cardtype");
        String id1 = macList.get("Id");
        String uuId = macList.get("Uuid");

        byte[] p = new byte[8 + 1 + 16 + 16];

        byte[] Mac = macAddress.getBytes();
        byte[] id = id1.getBytes();
        byte[] uuid = uuId.getBytes();
        byte[] type = cartType.getBytes();
        LogUtil.log(TAG, "params.length = " + p.length);

        for (int i = 0; i < Mac.length; i++) {
            p[i] = Mac[i];
        }
        for (int i = 0; i < type.length; i++) {
            p[i + 8] = type[i];
        }
        for (int i = 0; i < id.length; i++) {
            p[i + 8 + 1] = id[i];
        }

        for (int i = 0; i < uuid.length; i++) {
            p[i + 8 + 1 + 16] = uuid[i];
        }

        LogUtil.log(TAG, "加密前params.length = " + p.length + "," + new String(p));

        byte[] params = CppInterface.getInstance().PxDesEncrypt(macAddress, p);
        LogUtil.log(TAG, "加密后params.length = " + params.length + "," + new String(params));
        byte[] params2 = CppInterface.getInstance().PxDesDecrypt(macAddress, params);
        LogUtil.log(TAG, "解密后params2.length = " + params2.length + "," + new String(params2));


        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x07 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }


    /**
     * Reads 50 bytes of raw text: lock ID 0-11, password 12-43, time 44-45, num 46-47, total
     * 48-49. Nothing is converted to numbers, so only a short array throws.
     */
    public static Map<String, String> parseElockInfo(byte[] data) {

        byte[] bytes = new byte[12];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i];
        }

        String elockID = new String(bytes);


        byte[] byePwd = new byte[32];

        for (int i = 0; i < byePwd.length; i++) {
            byePwd[i] = data[i + bytes.length];
        }

        String pwd = new String(byePwd);

        byte[] byteTime = new byte[2];

        for (int i = 0; i < byteTime.length; i++) {
            byteTime[i] = data[i + bytes.length + byePwd.length];
        }

        String time = new String(byteTime);


        byte[] byteNum = new byte[2];

        for (int i = 0; i < byteNum.length; i++) {
            byteNum[i] = data[i + bytes.length + byePwd.length + byteTime.length];
        }

        String num = new String(byteNum);


        byte[] byteTotal = new byte[2];

        for (int i = 0; i < byteTotal.length; i++) {
            byteTotal[i] = data[i + bytes.length + byePwd.length + byteTime.length + byteNum.length];
        }

        String total = new String(byteTotal);

        Map<String, String> body = new HashMap<String, String>();
        body.put("elockID", elockID);
        body.put("pwd", pwd);
        body.put("time", time);
        body.put("num", num);
        body.put("total", total);
        return body;
    }

    /**
     * Same steps as buildSessionFrame under flag 0x25, with no logging.
     */
    public static byte[] buildCodeFrame(byte[] data) {
        byte[] Major = new byte[8];
        for (int i = 0; i < 8; i++) {
            Major[i] = data[i];
        }
        byte[] params = CppInterface.getInstance().PxDesEncrypt(new String(data), Major);

        byte[] ret = new byte[params.length + 4];
        ret[0] = (byte) 0x5a;
        ret[1] = (byte) ((params.length + 2) & 0xff);        // 请求数据长度
        ret[2] = (byte) (0x25 & 0xff);                // 标志

        for (int i = 0; i < params.length; i++) {
            ret[3 + i] = params[i];
        }

        int num = 0;
        for (int i = 0; i < ret.length - 1; i++) {
            num = (num + ret[i]) % 256;
        }
        ret[(params.length + 4) - 1] = (byte) num;
        return ret;
    }

    /**
     * Like parseOpenRecords, but each of the five records is 25 bytes (16-byte ID, 8 hex time, 1
     * hex type) and the ID is kept as text. There is no length check: a bad hex field returns
     * null, while an array shorter than 125 bytes throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> parseDoorEvents(byte[] data) {
        Map<String, String> body = null;
        try {
            String etid1 = "";
            byte[] etid1bytes = new byte[16];

            for (int i = 0; i < etid1bytes.length; i++) {
                etid1bytes[i] = data[i];
            }

            // Stored as raw 16-byte text, padding included, not converted to a number as
            // parseOpenRecords does.
            etid1 = new String(etid1bytes);

            String time1 = "";
            byte[] time1bytes = new byte[8];

            for (int i = 0; i < time1bytes.length; i++) {
                time1bytes[i] = data[i + etid1bytes.length];
            }
            time1 = new String(time1bytes);
            int iTime1 = Integer.parseInt(time1, 16);
            System.out.println("开门时间 = " + iTime1);
            String type1 = "";
            byte[] type1bytes = new byte[1];

            for (int i = 0; i < type1bytes.length; i++) {
                type1bytes[i] = data[i + etid1bytes.length + time1bytes.length];
            }

            type1 = new String(type1bytes);
            int iType1 = Integer.parseInt(type1, 16);


            String etid2 = "";
            byte[] etid2bytes = new byte[16];

            for (int i = 0; i < etid2bytes.length; i++) {
                // The second record starts at 25. Record k starts at 25 × (k − 1), so the fifth
                // starts at 100 and ends at 124.
                etid2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length];
            }
            etid2 = new String(etid2bytes);

            String time2 = "";
            byte[] time2bytes = new byte[8];

            for (int i = 0; i < time2bytes.length; i++) {
                time2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length];
            }

            time2 = new String(time2bytes);
            int iTime2 = Integer.parseInt(time2, 16);
            System.out.println("开门时间 = " + iTime2);

            String type2 = "";
            byte[] type2bytes = new byte[1];

            for (int i = 0; i < type2bytes.length; i++) {
                type2bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length];
            }

            type2 = new String(type2bytes);
            int iType2 = Integer.parseInt(type2, 16);


            String etid3 = "";
            byte[] etid3bytes = new byte[16];

            for (int i = 0; i < etid3bytes.length; i++) {
                etid3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length];
            }
            etid3 = new String(etid3bytes);

            String time3 = "";
            byte[] time3bytes = new byte[8];

            for (int i = 0; i < time3bytes.length; i++) {
                time3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length];
            }

            time3 = new String(time3bytes);
            int iTime3 = Integer.parseInt(time3, 16);
            System.out.println("开门时间 = " + iTime3);

            String type3 = "";
            byte[] type3bytes = new byte[1];

            for (int i = 0; i < type3bytes.length; i++) {
                type3bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length];
            }

            type3 = new String(type3bytes);
            int iType3 = Integer.parseInt(type3, 16);


            String etid4 = "";
            byte[] etid4bytes = new byte[16];

            for (int i = 0; i < etid4bytes.length; i++) {
                etid4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length];
            }
            etid4 = new String(etid4bytes);

            String time4 = "";
            byte[] time4bytes = new byte[8];

            for (int i = 0; i < time4bytes.length; i++) {
                time4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length];
            }

            time4 = new String(time4bytes);
            int iTime4 = Integer.parseInt(time4, 16);
            System.out.println("开门时间 = " + iTime4);

            String type4 = "";
            byte[] type4bytes = new byte[1];

            for (int i = 0; i < type4bytes.length; i++) {
                type4bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length];
            }

            type4 = new String(type4bytes);
            int iType4 = Integer.parseInt(type4, 16);


            String etid5 = "";
            byte[] etid5bytes = new byte[16];

            for (int i = 0; i < etid5bytes.length; i++) {
                etid5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length];
            }
            etid5 = new String(etid5bytes);

            String time5 = "";
            byte[] time5bytes = new byte[8];

            for (int i = 0; i < time5bytes.length; i++) {
                time5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length + etid5bytes.length];
            }

            time5 = new String(time5bytes);
            int iTime5 = Integer.parseInt(time5, 16);
            System.out.println("开门时间 = " + iTime5);

            String type5 = "";
            byte[] type5bytes = new byte[1];

            for (int i = 0; i < type5bytes.length; i++) {
                type5bytes[i] = data[i + etid1bytes.length + time1bytes.length + type1bytes.length + etid2bytes.length + time2bytes.length + type2bytes.length + etid3bytes.length + time3bytes.length + type3bytes.length + etid4bytes.length + time4bytes.length + type4bytes.length + etid5bytes.length + time5bytes.length];
            }

            type5 = new String(type5bytes);
            int iType5 = Integer.parseInt(type5, 16);


            body = new HashMap<String, String>();
            body.put("etid1", String.valueOf(etid1));
            body.put("time1", String.valueOf(iTime1));
            body.put("type1", String.valueOf(iType1));

            body.put("etid2", String.valueOf(etid2));
            body.put("time2", String.valueOf(iTime2));
            body.put("type2", String.valueOf(iType2));

            body.put("etid3", String.valueOf(etid3));
            body.put("time3", String.valueOf(iTime3));
            body.put("type3", String.valueOf(iType3));

            body.put("etid4", String.valueOf(etid4));
            body.put("time4", String.valueOf(iTime4));
            body.put("type4", String.valueOf(iType4));

            body.put("etid5", String.valueOf(etid5));
            body.put("time5", String.valueOf(iTime5));
            body.put("type5", String.valueOf(iType5));


        } catch (NumberFormatException e) {
            // Any NumberFormatException leaves body null, so callers get null rather than a partly
            // filled map.
            e.printStackTrace();
        }

        return body;
    }


    /**
     * Reads a header of two 4-hex-digit counters, total and current, then as many 24-byte items as
     * fit. Each item is a 12-byte MAC text, an 8-hex-digit time and a 4-hex-digit count. Any
     * NumberFormatException returns null instead of a partial EntryInfo.
     */
    public static EntryInfo parseEntryList(byte[] data) {

        EntryInfo entryInfo = null;
        try {
            int sum = 0;
            byte[] byteOne = new byte[4];
            for (int i = 0; i < byteOne.length; i++) {
                byteOne[i] = data[i];
            }

            String strOne = new String(byteOne);
            // Four hex digits, so total ranges 0-65535, e.g. "00FF" gives 255.
            int total = Integer.parseInt(strOne, 16);


            byte[] byteTwo = new byte[4];
            for (int i = 0; i < byteTwo.length; i++) {
                byteTwo[i] = data[byteOne.length + i];
            }

            String strtwo = new String(byteTwo);
            int current = Integer.parseInt(strtwo, 16);

            ArrayList<Map<String, String>> itemList = new ArrayList<Map<String, String>>();


            // 头部 8 字节之后每项 24 字节
            int otherLenth = data.length - 8;
            // Exactly eight bytes skips the loop and leaves an empty item list. Fewer than eight
            // never gets here, because the header reads above throw first.
            if (otherLenth != 0) {
                // Integer division drops any tail shorter than 24, e.g. 61 bytes gives (61 − 8) /
                // 24 = 2 items and the last 5 bytes are ignored.
                sum = otherLenth / 24;

                for (int j = 0; j < sum; j++) {
                    // Item j starts at 8 + 24j, so the second item starts at 32; its time is read
                    // from 44 and its count from 52.
                    int jValue = 8 + j * 24;
                    Map<String, String> map = new HashMap<>();

                    byte[] mac = new byte[12];
                    for (int i = 0; i < mac.length; i++) {
                        mac[i] = data[jValue + i];
                    }

                    String ecmac = new String(mac);


                    byte[] time = new byte[8];

                    for (int i = 0; i < time.length; i++) {
                        time[i] = data[mac.length + jValue + i];
                    }

                    String strTime = new String(time);

                    // Eight hex digits, stored back as decimal text under ectime; values above
                    // 7FFFFFFF throw and the method returns null.
                    int ectime = Integer.parseInt(strTime, 16);
                    byte[] num = new byte[4];

                    for (int i = 0; i < num.length; i++) {
                        num[i] = data[mac.length + jValue + time.length + i];
                    }
                    String strNum = new String(num);
                    int icnum = Integer.parseInt(strNum, 16);

                    map.put("ecmac", ecmac);
                    map.put("ectime", String.valueOf(ectime));
                    map.put("icnum", String.valueOf(icnum));
                    itemList.add(map);
                }
            }
            entryInfo = new EntryInfo();
            entryInfo.setTotal(total);
            entryInfo.setCurrent(current);
            entryInfo.setItemList(itemList);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return entryInfo;
    }


    /**
     * Prepends '0' until the string reaches len characters, e.g. padLeft("7", 2) gives "07". When
     * src is already len or longer, diff is zero or negative, the loop does not run, and src comes
     * back unchanged rather than cut. A null src throws NullPointerException.
     */
    public static String padLeft(String src, int len) {
        int diff = len - src.length();
        if (diff != 0) {
            for (int i = 0; i < diff; i++) {
                src = "0" + src;
            }
        }
        return src;
    }

    /**
     * Decodes GB2312 text, then removes every ASCII space, including spaces between words. Zero
     * bytes and other whitespace are kept. It throws UnsupportedEncodingException if the runtime
     * has no GB2312 charset.
     */
    public static String decodeGb2312(byte[] bytes) throws UnsupportedEncodingException {
        String value = new String(bytes, "gb2312");
        return value.replaceAll(" ", "");
    }

}
