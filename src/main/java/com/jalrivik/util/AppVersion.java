/*
 * Reads this app's version name and code from the package manager and decides whether a dotted
 * version string is newer than the installed one.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {   

	public static String getVersionName(Context context) {
		return getPackageInfo2(context).versionName;
	}
	
	public static int getVersionCode(Context context) {   
		return getPackageInfo2(context).versionCode;
	} 


	/**
	 * Returns null when the lookup throws; both getters dereference the result directly.
	 */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	
	/**
	 * Compares major, minor and patch numerically in that order, and returns true only when the
	 * given version is strictly greater. For example, 1.10.0 against an installed 1.9.3 ties on 1,
	 * then 10 > 9 gives true; equal versions or an empty string give false.
	 */
	public static boolean isUpdateAvailable(String version,Context context)
	{
		try {
			if (!StringUtils.isEmpty(version)) {
				String[] vers = version.split("\\.");
				String[] currVersion =
						getVersionName(context).split("\\.");
				// Versions with fewer than three parts or non-numeric parts
				// return false.
				System.out.println(vers[0]+","+vers[1]+","+vers[2]);
				System.out.println(currVersion[0]+","+currVersion[1]+","+currVersion[2]);
				if (Integer.parseInt(vers[0])>Integer.parseInt(currVersion[0])) {
					return true;
				}else if(Integer.parseInt(vers[0])==Integer.parseInt(currVersion[0])){
					if (Integer.parseInt(vers[1])>Integer.parseInt(currVersion[1])) {
						return true;
					}else if(Integer.parseInt(vers[1])==Integer.parseInt(currVersion[1])){
						if (Integer.parseInt(vers[2])>Integer.parseInt(currVersion[2])) {
							return true;
						}
					}
 
				}

			}
		}catch (NumberFormatException e){
			e.printStackTrace();
		}catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return false;
	}
	
	
}
