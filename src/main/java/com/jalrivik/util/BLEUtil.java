/*
 * Groups static helpers for a Bluetooth LE lock app: readable names for GATT permission and
 * property flags, hex and distance conversions, identifier prefix checks, device capability
 * checks, and choice of a lock to open. Lock lookups read the userId from the "UserLogin"
 * preferences and query the locklist and locklistcs tables through SQLHelper, trying the
 * locklistcs (shared) record before the locklist one. When no lock qualifies, some paths report
 * why by broadcasting "action.updateopen" and by setting AlarmRecevier.step, so code reading that
 * broadcast or that field depends on these calls.
 */
package com.jalrivik.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalrivik.model.LockInfoBean;
import com.jalrivik.receiver.AlarmRecevier;
import com.jalrivik.util.eventbus.RecordCommunityMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BLEUtil {
	private static String TAG = BLEUtil.class.getSimpleName();
	// Service的类型
	private static HashMap<Integer, String> serviceTypes = new HashMap();
	// Char的权限
	private static HashMap<Integer, String> charPermissions;
	// Char的属性
	private static HashMap<Integer, String> charProperties;
	// Desc的权限
	private static HashMap<Integer, String> descPermissions;
	static {
		// 初始化Service的类型
		serviceTypes.put(0, "PRIMARY");
		serviceTypes.put(1, "SECONDARY");
		// 初始化Char的权限
		charPermissions = new HashMap();
		// 0 is the only key that is not a single bit; any other combined value is not a key and
		// gets split into its set bits by getHashMapValue.
		charPermissions.put(0, "UNKNOW");
		charPermissions.put(1, "READ");
		charPermissions.put(2, "READ_ENCRYPTED");
		charPermissions.put(4, "READ_ENCRYPTED_MITM");
		charPermissions.put(16, "WRITE");
		charPermissions.put(32, "WRITE_ENCRYPTED");
		charPermissions.put(64, "WRITE_ENCRYPTED_MITM");
		charPermissions.put(128, "WRITE_SIGNED");
		charPermissions.put(256, "WRITE_SIGNED_MITM");
		// 初始化Char的属性
		charProperties = new HashMap();
		// Each key is one bit, so a value that combines several properties is spelled out bit by
		// bit.
		charProperties.put(1, "BROADCAST");
		charProperties.put(128, "EXTENDED_PROPS");
		charProperties.put(32, "INDICATE");
		charProperties.put(16, "NOTIFY");
		charProperties.put(2, "READ");
		charProperties.put(64, "SIGNED_WRITE");
		charProperties.put(8, "WRITE");
		charProperties.put(4, "WRITE_NO_RESPONSE");
		// 初始化Desc的权限
		descPermissions = new HashMap();
		descPermissions.put(0, "UNKNOW");
		descPermissions.put(1, "READ");
		descPermissions.put(2, "READ_ENCRYPTED");
		descPermissions.put(4, "READ_ENCRYPTED_MITM");
		descPermissions.put(16, "WRITE");
		descPermissions.put(32, "WRITE_ENCRYPTED");
		descPermissions.put(64, "WRITE_ENCRYPTED_MITM");
		descPermissions.put(128, "WRITE_SIGNED");
		descPermissions.put(256, "WRITE_SIGNED_MITM");
	}
	
	
	// 返回蓝牙协议值
	public static String getServiceType(int type) {
		// Returns null for any type other than 0 or 1, since HashMap.get finds no key.
		return serviceTypes.get(Integer.valueOf(type));
	}
	
	
	public static String getCharPermission(int permissions) {
		return getHashMapValue(charPermissions, permissions);
	}
	
	public static String getCharPropertie(int properties) {
		return getHashMapValue(charProperties, properties);
	}
	
	public static String getDescPermission(int permissions) {
		return getHashMapValue(descPermissions, permissions);
	}
	
	
	private static String getHashMapValue(HashMap<Integer, String> names,int value) {
		// An exact key match wins; otherwise each set bit's name is appended with a trailing "|".
		// Example with charProperties: 18 is not a key, its bits are [2, 16], giving
		// "READ|NOTIFY|".
		String result = names.get(Integer.valueOf(value));
		if (TextUtils.isEmpty(result)) {
			List<Integer> bits = getElement(value);
			result = "";
			// A value of 0 in a map with no 0 key yields no bits, so the result is an empty
			// string.
			for (int i = 0;; i++) {
				if (i >= bits.size())
					return result;
				String name = names.get(bits.get(i));
				result = result + name + "|";
			}
		}
		return result;
	}
	
	
	private static List<Integer> getElement(int value) {
		ArrayList<Integer> bits = new ArrayList();
		// All 32 positions are tested from lowest up, so bits come out in ascending order; bit 31
		// gives a negative mask result that fails the > 0 test and is never added.
		for (int i = 0; i < 32; ++i) {
			int j = 1 << i;
			if (!((value & j) > 0))
				continue;
			bits.add(Integer.valueOf(j));
		}
		return bits;
	}
	
	
	public static String bytesToHexString(byte[] src){      
	    StringBuilder stringBuilder = new StringBuilder("");      
	    // Null or empty input returns null rather than an empty string.
	    if (src == null || src.length <= 0) {      
	        return null;      
	    }      
	    for (int i = 0; i < src.length; i++) {      
	        // Masking with 0xFF turns the signed byte into 0..255, and one-digit results get a
	        // leading 0, so {0x0A, (byte)0xFF} becomes "0aff".
	        int v = src[i] & 0xFF;      
	        String hv = Integer.toHexString(v);      
	        if (hv.length() < 2) {      
	            stringBuilder.append(0);      
	        }      
	        stringBuilder.append(hv);      
	    }      
	    return stringBuilder.toString();      
	} 
	
	
	public static double RssiToDistance(int rssi){
		// Takes |rssi|, subtracts 59 in integer arithmetic, divides by 20.0 and raises 10 to that
		// power: rssi -69 gives 10^0.5 ≈ 3.16, rssi -59 gives 1.
		return (Math.pow(10, (float) ((Math.abs(rssi) - 59)/20.0)));
	}
	
	
	/**
	 * Pi, 2·pi and pi/180 (degrees to radians), plus DEF_R, which scales both distance methods, so
	 * their results are in DEF_R's unit.
	 */
	static double DEF_PI = 3.14159265359; 
	static double DEF_2PI= 6.28318530712; 
	static double DEF_PI180= 0.01745329252; 
	static double DEF_R =6370693.5; 
	
	
	/**
	 * 计算基于二维平面的距离
	 * @param LonA
	 * @param LatA
	 * @param LonB
	 * @param LatB
	 * @return
	 */
	public static double GetShortDistance(double LonA,double LatA,double LonB,double LatB){ 
		double dx, dy, dew; 
		double distance; 
		// 角度转换为弧度 
		double radLatA = LatA*DEF_PI180; 
		double radLatB = LatB*DEF_PI180; 
		double radLonA = LonA*DEF_PI180; 
		double radLonB = LonB*DEF_PI180; 

		// The longitude difference is wrapped into [-pi, pi] so points across the ±180° line are
		// close: longitudes 179 and -179 differ by 358°, which becomes 2°.
		dew = radLonA - radLonB; 
		if (dew> DEF_PI) dew = DEF_2PI - dew; 
		else if (dew< -DEF_PI) dew = DEF_2PI + dew; 

		// The east-west leg uses the cosine of A's latitude only, the north-south leg is the
		// latitude arc, and both are combined by Pythagoras as if on a plane.
		dx = DEF_R * Math.cos(radLatA) * dew;
		dy = DEF_R * (radLatA - radLatB); 
		distance = Math.sqrt(dx* dx + dy * dy); 
		return distance; 
	} 
	
	
	/**
	 * 计算基于球面的距离 常用
	 * @param longA
	 * @param latA
	 * @param longB
	 * @param latB
	 * @return
	 */
	public static double GetLongDistance(double longA,double latA, double longB, double latB)  
	{  
	    double arc ;  
	    // 角度转换为弧度 
		double radLatA = latA*DEF_PI180; 
		double radLatB = latB*DEF_PI180; 
		double radLonA = longA*DEF_PI180; 
		double radLonB = longB*DEF_PI180; 
	    double cosLatA, cosLatB ;  
	    double sinLatA, sinLatB ;  
	    double temp;  
	  
	    cosLatA = Math.cos(radLatA);  
	    cosLatB = Math.cos(radLatB);  
	    sinLatA = Math.sin(radLatA);  
	    sinLatB = Math.sin(radLatB);  
	    // Spherical law of cosines: temp is the cosine of the central angle between the two
	    // points.
	    temp= sinLatA*sinLatB + cosLatA*cosLatB*Math.cos(radLonA - radLonB);  

	    // Rounding can push temp just outside [-1, 1], where Math.acos returns NaN; clamping keeps
	    // identical points at 0 and opposite points at pi·DEF_R.
	    if(temp>1){
	    	temp = 1;
	    }
	    if(temp<-1){
	    	temp = -1;
	    }
	    arc = DEF_R * Math.acos(temp);  
	    return arc;  
	}


	
	
	/**
	 * True only for a non-empty string of exactly 14 characters starting with "EK";
	 * "EK000000000001" passes, while "EK0001" or "EC000000000001" fail.
	 */
	public static boolean isBLEKey(String uniqueIdentiy){
		if ((StringUtils.isNotEmpty(uniqueIdentiy)) ) {
			if(uniqueIdentiy.length() == 14){
				if(uniqueIdentiy.charAt(0) == 'E' && uniqueIdentiy.charAt(1) == 'K'){
					return true;
				}
			}else{
				return false;
			}
			
			return false;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Same checks as isBLEKey with the prefix "EC".
	 */
	public static boolean isBLEIC(String uniqueIdentiy){
		if ((StringUtils.isNotEmpty(uniqueIdentiy)) ) {
			if(uniqueIdentiy.length() == 14){
				if(uniqueIdentiy.charAt(0) == 'E' && uniqueIdentiy.charAt(1) == 'C'){
					return true;
				}
			}else{
				return false;
			}
			
			return false;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Same checks as isBLEKey with the prefix "EM".
	 */
	public static boolean isBLEIM(String uniqueIdentiy){
		if ((StringUtils.isNotEmpty(uniqueIdentiy)) ) {
			if(uniqueIdentiy.length() == 14){
				if(uniqueIdentiy.charAt(0) == 'E' && uniqueIdentiy.charAt(1) == 'M'){
					return true;
				}
			}else{
				return false;
			}
			
			return false;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Same checks as isBLEKey with the prefix "ET".
	 */
	public static boolean isBLEET(String uniqueIdentiy){
		if ((StringUtils.isNotEmpty(uniqueIdentiy)) ) {
			if(uniqueIdentiy.length() == 14){
				if(uniqueIdentiy.charAt(0) == 'E' && uniqueIdentiy.charAt(1) == 'T'){
					return true;
				}
			}else{
				return false;
			}
			
			return false;
		}else{
			return false;
		}
	}
	
	
	public static boolean isDevVersion(String version,int dev){
		// Uses 1 as the base version number.
		return isDevVersion(version, dev,1);
	}
	
	
	/**
	 * 判断是否是指定的升级测试版
	 * @param version
	 * @param dev
	 * @return
	 */
	public static boolean isDevVersion(String version,int dev,int versionNum){
		LogUtil.e("isDevVersion", version);
		// A null version throws here; text with no "-", or with no "v" before the first "-",
		// returns false.
		if( version.contains("-")){
			String vstr = version.split("-")[0];
			if(vstr.contains("v")){
				try{
					// Expects the form v<major>-<dev>: with versionNum 1, "v2-0" is true because 2
					// > 1, "v1-5" is true for dev 5 or less, and "v1-3" is false for dev 4. Only
					// NumberFormatException from a non-numeric piece is caught, giving false.
					if(Integer.parseInt(version.split("-")[0].split("v")[1]) > versionNum){
						return true;
					}else if(Integer.parseInt(version.split("-")[0].split("v")[1]) == versionNum){
						if(Integer.parseInt(version.split("-")[1]) >= dev){
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}catch (NumberFormatException e) {
					e.printStackTrace();
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	
	/**
	 * 是否支持低功耗蓝牙
	 */
	public static boolean isSupportBLE(Context context){
		// Fails when the BLE feature is missing or the BluetoothManager has no adapter; both cases
		// show the same toast before returning false.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			ToastUtil.MyToast(context, "手机不支持蓝牙BLE");
			return false;
		}else{
			BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				ToastUtil.MyToast(context, "手机不支持蓝牙BLE");
				return false;
			}else{
				return true;
			}
		}
	}
	
	
	/**
	 * 判断蓝牙是否开着
	 */
	public static boolean isEnabledBluetooth(Context context){
		try {
			// Any exception, such as isEnabled called on a null adapter, is reported as Bluetooth
			// off.
			BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			return mBluetoothAdapter.isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	 /**
     * Location is on.
     */
    public static boolean isLocationEnabled(Context context) {
        // Before KitKat, location counts as on when the allowed-providers list is non-empty; from
        // KitKat on, any mode except LOCATION_MODE_OFF counts, and a missing setting counts as
        // off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {   // if is lower than 4.4
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        } else {    // if is greater or equal 4.4
        	try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            }
            catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
	
	
    /**
     * 定位服务未开启提示
     */
    public static void toOpenGPS(final Context context){
    	DialogUtil.allHintDialog(context, "手机定位服务未开启，无法开门", "取消", "去开启");
    }

				
	/**
	 * 得到可开锁的list
	 * 0代表单纯获取可开的锁 1代表获取锁并提示
	 * @param macs
	 * @param distances
	 * @param flag
	 * @param context
	 * @return
	 */
    public static LockInfoBean getCanOpenLock(ArrayList<String> macs,final Map<String, Integer> distances,int flag,Context context){
    	LockInfoBean mLockInfo = null;
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	boolean cs = false;
    	boolean zdy = false;
    	// Removes, in place from the caller's list, each mac for which both the locklistcs (isopen
    	// '1') and locklist checks return false; i-- re-examines the element that shifts into slot
    	// i.
    	for (int i = 0; i < macs.size(); i++) {
    		cs = SQLHelper.checkColumnExist("select * from locklistcs where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and isopen = '1' and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(macs.get(i)), context);
    		zdy = SQLHelper.checkColumnExist("select * from locklist where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(macs.get(i)), context);
    		if(cs == false && zdy == false){
    			macs.remove(i);
    			i--;
    		}
		}
    	System.out.println("过滤未拥有的mac"+macs.size());
    	
    	// flag 0 returns null silently; any other flag also broadcasts the no-device hint and sets
    	// AlarmRecevier.step to LOCK_STEP_NO_LOCK.
    	if(macs.size() == 0){
			if(flag == 0){
				return null;
			}else{
				openHint("附近没有可用设备(1001)",context);
				AlarmRecevier.step = LockStepUtil.LOCK_STEP_NO_LOCK;
				return null;
			}
		}
    	
    	// 取距离值最小的设备
    	int m = 0;
		// Picks the smallest distance among the remaining macs; each needs an entry in distances
		// because the Integer is unboxed. The strict comparison keeps the first of equal values,
		// so distances 5, 2, 2 select index 1; if none is below 999999, index 0 is used.
		int flag55 = 999999;
		for (int i = 0; i < macs.size(); i++) {
			int flag66 = distances.get(macs.get(i));
			System.out.println(macs.get(i)+"=="+flag66);
			if(flag55 > flag66){
				flag55 = flag66;
				m = i;
			}
		}
		
		//共享钥匙
		mLockInfo = getCSLock(macs.get(m),context);
		if (mLockInfo != null) {
			mLockInfo.setRecordType("3");
			return mLockInfo;
		}
		//自定义
		mLockInfo = getLock(macs.get(m),flag,context);
		if (mLockInfo != null) {
			mLockInfo.setRecordType("1");
			return mLockInfo;
		}

    	return null;
	}
	
    
    
    /**
     * 震动开锁得到可开的锁
     * @param uniqueIdentiy
     * @param flag
     * @param context
     * @return
     */
    public static LockInfoBean getCanOpenLock(String uniqueIdentiy,int flag,Context context){
    	// Same shared-then-locklist order and record types as the list version, for one identifier
    	// with no filtering or distance.
    	LockInfoBean mLockInfo = null;
    	mLockInfo = getCSLock(uniqueIdentiy,context);
		if (mLockInfo != null) {
			mLockInfo.setRecordType("3");
			return mLockInfo;
		}
		
		mLockInfo = getLock(uniqueIdentiy,flag,context);
		if (mLockInfo != null) {
			mLockInfo.setRecordType("1");
			return mLockInfo;
		}
		return null;
	}
    
    
    public static LockInfoBean getCSLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	// Only shared records with isopen '1' count; the first matching row is returned.
    	ArrayList<LockInfoBean> csret = SQLHelper.getCSLockInfor("select * from locklistcs where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and isopen = '1' and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac), context);
    	if (csret.size()>0) {
			return csret.get(0);
		}
    	
    	return null;
    }
    
    
    public static LockInfoBean getLock(String mac,int flag,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	int userState = userInfoSP.getInt("certstatus", 0);
    	// Current time in whole seconds since the epoch, compared against limittime.
    	int time = (int) (System.currentTimeMillis()/1000);
    	// Openable means lockstatus '0' and either paytype '1', or paytype '2' paid with limittime
    	// still ahead; unless certstatus is 2, locks with needreal '1' are also excluded.
    	String zdysql = "select * from locklist where lockstatus = '0' and userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac)+" and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"+time+"'))";
    	if (userState != 2) {
    		zdysql = "select * from locklist where lockstatus = '0' and needreal <> '1' and userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac)+" and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"+time+"'))";
		}
    	ArrayList<LockInfoBean> zdyret = SQLHelper.getLockInfor(zdysql,context);
    	System.out.println("能开门的锁"+zdyret.size());
		if (zdyret.size()>0) {
			return zdyret.get(0);
		}else if(zdyret.size() == 0 && flag == 0){//0代表震动 1代表选择
			return null;
		}else{
			// For other flags the unfiltered record is checked in order: missing record, real-name
			// need, locked status, then unpaid or expired payment; the last three broadcast their
			// key with the lockgrantId, and each sets AlarmRecevier.step. A record matching none
			// returns null with no hint.
			ArrayList<LockInfoBean> locks = SQLHelper.getLockInfor("select * from locklist where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac),context);
			if (locks.size()==0) {
		    	openHint("附近没有可用设备(1001)",context);
		    	AlarmRecevier.step = LockStepUtil.LOCK_STEP_NO_LOCK;
		    	return null;
			}
			LockInfoBean lockinfo = locks.get(0);
			if (lockinfo.getNeedreal() == 1 && userState != 2) {
				openHint("realname",lockinfo.getLockgrantId(),context);
				AlarmRecevier.step = LockStepUtil.LOCK_STEP_AUTH_UNREALNAME;
				return null;
			}else if (lockinfo.getLockstatus() == 1) {
				openHint("locking",lockinfo.getLockgrantId(),context);
				AlarmRecevier.step = LockStepUtil.LOCK_STEP_AUTH_LOCKING;
				return null;
			}else if((lockinfo.getPaytype() == 2 && lockinfo.getIspay() == 0) || (lockinfo.getPaytype() == 2 && lockinfo.getLimittime() < time)){
				openHint("pay",lockinfo.getLockgrantId(),context);
				AlarmRecevier.step = LockStepUtil.LOCK_STEP_AUTH_UNMANEY;
				return null;
			}
			
	    	return null;
		}
    }
    
    /**
     * Same openable query as getLock(mac, flag, context) but never reports a reason.
     */
    public static LockInfoBean getLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	int userState = userInfoSP.getInt("certstatus", 0);
    	int time = (int) (System.currentTimeMillis()/1000);
    	String zdysql = "select * from locklist where lockstatus = '0' and userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac)+" and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"+time+"'))";
    	if (userState != 2) {
    		zdysql = "select * from locklist where lockstatus = '0' and needreal <> '1' and userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac)+" and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"+time+"'))";
		}
    	ArrayList<LockInfoBean> zdyret = SQLHelper.getLockInfor(zdysql,context);
    	System.out.println("能开门的锁"+zdyret.size());
		if (zdyret.size()>0) {
			return zdyret.get(0);
		}
    	return null;
    }
    
    
    /**
     * Filters macs in place like getCanOpenLock, returning null when none remain, then sorts them
     * nearest first.
     */
    public static ArrayList<LockInfoBean> getHasOpenLock(ArrayList<String> macs,final Map<String, Integer> distances,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	boolean cs = false;
    	boolean zdy = false;
    	for (int i = 0; i < macs.size(); i++) {
    		cs = SQLHelper.checkColumnExist("select * from locklistcs where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and isopen = '1' and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(macs.get(i)), context);
    		zdy = SQLHelper.checkColumnExist("select * from locklist where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(macs.get(i)), context);
    		if(cs == false && zdy == false){
    			macs.remove(i);
    			i--;
    		}
		}
    	System.out.println("过滤未拥有的mac"+macs.size());
    	if(macs.size() == 0){
    		return null;
		}
    	
	   	// Ascending by distances value; it needs an entry for every remaining mac and reorders the
	   	// caller's list.
	   	Collections.sort(macs, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				int state1 = distances.get(lhs);
				int state2 = distances.get(rhs);
				if(state1 < state2){
					return -1;
				}else if(state1 == state2){
					return 0;
				}else if(state1 > state2){
					return 1;
				}
				return 0;
			}
		});
	   	
	   	ArrayList<LockInfoBean> retlocks = new ArrayList<>();
	   	LockInfoBean mLockInfo;
	   	// At most the three nearest macs are checked, preferring a shared record and then any
	   	// locklist record, with no open, status or payment conditions; the result may hold fewer
	   	// than three entries or none.
	   	int flag = macs.size();
	   	if (flag > 3) {
			flag = 3;
		}
	   	for (int i = 0; i < flag; i++) {
	   		mLockInfo = getCSHasLock(macs.get(i),context);
			if (mLockInfo != null) {
				retlocks.add(mLockInfo);
			}else{
				mLockInfo = getHasLock(macs.get(i),context);
				if (mLockInfo != null) {
					retlocks.add(mLockInfo);
				}
			}
		}
    	
    	return retlocks;
	}
    
    
    
    public static LockInfoBean getCSHasLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	// Unlike getCSLock, isopen is not required.
    	ArrayList<LockInfoBean> csret = SQLHelper.getCSLockInfor("select * from locklistcs where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac), context);
    	if (csret.size()>0) {
			return csret.get(0);
		}
    	
    	return null;
    }
    
    
    public static LockInfoBean getHasLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	// Matches any locklist row for this user and mac, regardless of status or payment.
    	String zdysql = "select * from locklist where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac);
    	ArrayList<LockInfoBean> zdyret = SQLHelper.getLockInfor(zdysql,context);
    	System.out.println("能开门的锁"+zdyret.size());
		if (zdyret.size()>0) {
			return zdyret.get(0);
		}else{
			return null;
		}
    }
    
    
    public static boolean isContainLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	String sql = "select * from locklist where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac);
		return SQLHelper.checkColumnExist(sql, context);
    }
    
    
    public static boolean isContainCSLock(String mac,Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	String sql = "select * from locklistcs where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and uniqueIdentiy = "+DatabaseUtils.sqlEscapeString(mac);
		return SQLHelper.checkColumnExist(sql, context);
    }
    
    
    public static boolean isContainAuth(Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	String sql = "select * from lockgroup where userId = "+DatabaseUtils.sqlEscapeString(userId);
    	// The lockgroupcs query runs only when the user has no lockgroup row.
    	if(SQLHelper.checkColumnExist(sql,context)){
    		return true;
    	}
    	
    	sql = "select * from lockgroupcs where userId = "+DatabaseUtils.sqlEscapeString(userId);
    	if(SQLHelper.checkColumnExist(sql,context)){
    		return true;
    	}
    	
		return false;
    }
    
    
    public static boolean isContainAuthed(Context context){
    	SharedPreferences userInfoSP = context.getSharedPreferences("UserLogin",context.MODE_PRIVATE);
    	String userId = userInfoSP.getString("userId", "");
    	// Differs from isContainAuth only by requiring status '1' on lockgroup rows; any
    	// lockgroupcs row still counts.
    	String sql = "select * from lockgroup where userId = "+DatabaseUtils.sqlEscapeString(userId)+" and  status= '1'";
    	if(SQLHelper.checkColumnExist(sql,context)){
    		return true;
    	}
    	
    	sql = "select * from lockgroupcs where userId = "+DatabaseUtils.sqlEscapeString(userId);
    	if(SQLHelper.checkColumnExist(sql,context)){
    		return true;
    	}
    	
		return false;
    }
    
    
    /**
     * 发送开锁提示广播
     * @param msg
     */
    public static void openHint(String msg,Context context){
		Intent intent2 = new Intent();  
		intent2.setAction("action.updateopen");   
    	Bundle bundle = new Bundle(); 
    	// Plain hint text travels under "msg", as with the no-device hint, with an empty "times"
    	// extra.
    	bundle.putString("msg", msg);
    	bundle.putString("times", "");
    	intent2.putExtras(bundle);
    	context.sendBroadcast(intent2); 
    }
    
    
    public static void openHint(String msg,String lockgroupId,Context context){
		Intent intentopen = new Intent();  
		intentopen.setAction("action.updateopen");   
    	Bundle bundleopen = new Bundle();
    	// Here msg is the extra's key, not its value: getLock passes "realname", "locking" or
    	// "pay" with the lockgrantId as value, so this broadcast has no "msg" extra.
    	bundleopen.putString(msg, lockgroupId);
    	intentopen.putExtras(bundleopen);
    	context.sendBroadcast(intentopen);
    }
    
    
    public static void recordCommunityHint(String msg){
    	RecordCommunityMsg recordCommunityMsg = new RecordCommunityMsg();
    	recordCommunityMsg.setMsg(msg);
    	recordCommunityMsg.setStatus(true);
    	// Status true is set before posting, and every subscriber to RecordCommunityMsg on the
    	// default EventBus receives it.
    	EventBus.getDefault().post(recordCommunityMsg);
    }

}
