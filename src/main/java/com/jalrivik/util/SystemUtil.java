/*
 * Reports locale and build details and produces a device identifier that persists between calls.
 * The identifier is looked up in order: the mdevid entry of the UserLogin preferences, then an
 * AES-encrypted text file in a hidden folder under the cache path, then a new value from
 * getImei003. A value found in the file or newly generated is written back to mdevid, and a newly
 * generated one is also encrypted into the file. The folder path is fixed when the class loads,
 * and computing it creates the base directory.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class SystemUtil {

	/**
	 * Evaluated at class load, so getCachePath and its directory creation run before any method
	 * here, and the storage choice made then holds for the whole process.
	 */
	private static String imei_path = getCachePath() + File.separator + ".AndroidXS" + File.separator + "data" + File.separator;
	/**
	 * Prefix placed in front of identifiers generated by getImei003.
	 */
	public static String headType = "$/";
	/**
	 * 获取手机系统语言
	 * @return
	 */
	public static String getSystemLanguage(){
		return Locale.getDefault().getLanguage();
	}
	/**
	 * 获取手机系统语言集合
	 * @return
	 */
	public static Locale[] getSystemLanguageList(){
		return Locale.getAvailableLocales();
	}
	/**
	 * 获取手机系统版本
	 * @return
	 */
	public static String getSystemVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getSystemModel(){
		return android.os.Build.MODEL;
	}
	/**
	 * 获取手机厂商
	 * @return
	 */
	public static String getDeviceBrand(){
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机IMEI
	 * @param context
	 * @return
	 */
	public static String getImei(Context context){
		String imei = "";
		imei = getImsi02(context);
		return imei;
	}

	public static String getImsi02(Context context) {
		String imei = "";
		SharedPreferences preferences = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// A stored non-empty mdevid is returned without reading the file.
		imei = preferences.getString("mdevid","");
		if(TextUtils.isEmpty(imei)){
			String imsiImei01 = getImsiImeiValue(context,"imsi.txt",preferences);
			return imsiImei01;
		}
		LogUtil.i("SystemUtil", " 本地mdevid=" + imei);
		return imei;
	}
	/**
     * 获取imei码，sd卡、sharedpreferences存储
     * */
	private static String getImsiImeiValue(Context context, String imsiOrImeiName, SharedPreferences preferences) {

		String imei = "";
		File imsiOrImeiFile = new File(imei_path + imsiOrImeiName);

		boolean imsiOrIme = imsiOrImeiFile.exists();

		if (imsiOrIme) {
			String imsi = "";
			FileInputStream fInputStream = null;
			InputStreamReader sReader = null;
			BufferedReader reader = null;
			try {
				fInputStream = new FileInputStream(imsiOrImeiFile);
				sReader = new InputStreamReader(fInputStream);
				reader = new BufferedReader(sReader);
				String line;
				// Lines are joined without separators before decryption.
				while ((line = reader.readLine()) != null) {
					imsi += line;
				}
				if (!TextUtils.isEmpty(imsi)) {
					LogUtil.i("SystemUtil", " 获取解密前imei=" + imsi);
					imsi = AESUtils.decrypt(imsi);
					LogUtil.i("SystemUtil", " 获取解密后imei=" + imsi);
				}
				if (!TextUtils.isEmpty(imsi)) {
					// The literal text null counts as no value.
					if (!imsi.equals("null")) {
						imei = imsi;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On any failure, imei takes whatever imsi holds at that point: empty if reading
				// failed early, or the still-encrypted text if decryption threw.
				imei = imsi;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				imei = imsi;
			} catch (IOException e) {
				e.printStackTrace();
				imei = imsi;
			} catch (Exception e){
				e.printStackTrace();
				imei = imsi;
			}finally {
				// Closes the file stream, then the reader that wraps it.
				if(fInputStream != null){
					try {
						if(fInputStream != null){
							fInputStream.close();
						}
						if(reader != null){
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Nothing usable came from the file, so a new identifier is generated and, if non-empty,
		// saved encrypted to the file.
		if (TextUtils.isEmpty(imei)) {
			imei = getImei003(context);
			if (!TextUtils.isEmpty(imei)) {
				if (preferences != null) {
					preferences.edit().putString("mdevid", imei);
				}
				LogUtil.i("SystemUtil", " 保存加密前imei=" + imei);
				String imsi008 = AESUtils.encrypt(imei);
				LogUtil.i("SystemUtil", " 保存加密后imei=" + imsi008);
				if (!TextUtils.isEmpty(imsi008)) {
					if (!imsi008.equals("null")) {
						savaValueToSD(imsi008,imsiOrImeiFile);
					}
				}
				// Decrypts the value just encrypted only to log the round trip.
				String testDecrypt = AESUtils.decrypt(imsi008);
				LogUtil.i("SystemUtil", " 保存测试解密后imei=" + testDecrypt);
			}
		}

        // Commits mdevid for file-read and newly generated identifiers alike, so the next
        // getImsi02 call returns it from preferences without reading the file.
        if (!TextUtils.isEmpty(imei)) {
			if (preferences != null) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("mdevid", imei);
				editor.commit();
			}
		}

		return imei;
	}

	/**
	 * Creates the hidden folder if needed and writes the encrypted text in the platform default
	 * charset, replacing earlier content.
	 */
	private static void savaValueToSD(String encryptImei,File imsiOrImeiFile) {

		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append(encryptImei);

		checkDir(imei_path);
		FileOutputStream outputStream = null;
		try {
			// deleteOnExit only schedules removal at VM exit; the stream opened next truncates the
			// file immediately.
			imsiOrImeiFile.deleteOnExit();//删除
			outputStream = new FileOutputStream(imsiOrImeiFile);
			outputStream.write(dataBuffer.toString().getBytes());
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 判断SD卡是否可用
	 * */
	public static boolean isExistSDCard() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	/**
	 * 返回存储路径，先判断sd卡，再判断再判断系统内存
	 * */
	public static String getCachePath() {
		// Uses external storage when it is mounted; otherwise /data is prefixed to the data
		// directory path, so a data directory of /data gives /data/data.
		String dirPath = "";
		if (isExistSDCard()) {
			dirPath = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			dirPath = "/data" + Environment.getDataDirectory().getAbsolutePath();
		}
		checkDir(dirPath);
		return dirPath;
	}
	/**
	 * 文件夹路径确认
	 * @param dirPath
	 */
	private static void checkDir(String dirPath) {
		// The mkdirs result is ignored; a failed creation surfaces later as an exception that
		// savaValueToSD catches when writing.
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 获取手机imei003，当无法获取到imei信息的情况下调用此方法
	 */
	@SuppressWarnings("deprecation")
	public static String getImei003(Context context) {
		// Any exception in this block, such as from a null TelephonyManager, ends in the empty
		// string returned at the bottom.
		try {
			String imei01 = "";
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = tm.getSimState();
			LogUtil.i("PhoneUtil", "state = " + state);
			// A SIM that is absent, network-locked, or waiting for PIN or PUK yields an empty
			// identifier, which getImsiImeiValue treats as nothing to save.
			if (state == TelephonyManager.SIM_STATE_NETWORK_LOCKED
					|| state == TelephonyManager.SIM_STATE_ABSENT
					|| state == TelephonyManager.SIM_STATE_PUK_REQUIRED
					|| state == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
				return "";
			}

			// The identifier comes from UUIDUtil.getID; the texts null and Unknown count as no
			// value, and anything else gets the $/ prefix, so abc becomes $/abc.
			if (StringUtils.isEmpty(imei01)) {
				imei01 = UUIDUtil.getID();
				if (!TextUtils.isEmpty(imei01)) {
					if (imei01.equals("null") || imei01.equals("Unknown")) {
						imei01 = "";
					}else{
						imei01 = headType + imei01;
					}
				}
			}
			LogUtil.i("SystemUtil", " 获取到是值imei01=" + imei01 +"  imei+3="+ imei01 + "3");
			return imei01;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


}
