/*
 * Reads the current user's item configs and slot links from the local database and joins them with
 * grant records. The loaders take userId, and for configs also neworgId, from the login
 * preferences and embed them in SQL with single quotes doubled. filterEcsBySlot combines loadEcs
 * and loadCardSlots to keep the configs linked to one slot. attachEcs reads a config's url field
 * as one id or a comma-separated id list, and marks a config enabled when any matching grant has
 * status 2.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.Config;

import java.util.ArrayList;

public class EcDataLoader {
	public static ArrayList<Config> loadEcs(Context ctx) {
		SharedPreferences prefs = UserLoginPrefs.getLoginPrefs(ctx);
		String userId = prefs.getString("userId", "");
		String orgId = prefs.getString("neworgId", "");
		System.out.println();
		return DbHelper.queryEcs("select * from eclist where userId = '" + escapeSql(userId) + "' and orgId ='" + escapeSql(orgId) + "'", ctx);
	}

	public static ArrayList<String> loadCardSlots(Context ctx, String slotId) {
		SharedPreferences prefs = UserLoginPrefs.getLoginPrefs(ctx);
		String userId = prefs.getString("userId", "");
		return DbHelper.queryGrantIds("select * from cardslotlist where userId = '" + escapeSql(userId) + "' and cardslot_id ='" + escapeSql(slotId) + "'", ctx);
	}

	public static ArrayList<String> loadEcLots(Context ctx, String slotId) {
		SharedPreferences prefs = UserLoginPrefs.getLoginPrefs(ctx);
		String userId = prefs.getString("userId", "");
		return DbHelper.queryEcIds("select * from eclotlist where userId = '" + escapeSql(userId) + "' and cardslot_id ='" + escapeSql(slotId) + "'", ctx);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubling quotes keeps a value such as a'b inside its literal as 'a''b'; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 将Ecs中的多授权数据进行附加
	 * 
	 * @param grants
	 * @param tempEcs
	 */
	public static ArrayList<Config> attachEcs(ArrayList<AuthInfo> grants, ArrayList<Config> tempEcs) {

		// New list, same Config objects: setItems and setEnabled below change the caller's configs
		// too.
		ArrayList<Config> tempEcs2 = new ArrayList<Config>();
		tempEcs2.addAll(tempEcs);

		ArrayList<Config> activatedEcs = new ArrayList<Config>();
		ArrayList<Config> unActivatedEcs = new ArrayList<Config>();

		for (int j = 0; j < tempEcs2.size(); j++) {
			String s = tempEcs2.get(j).getUrl();
			boolean enabled = false;
			// Example: url "a,b" with grants a (status 1) and b (status 2) gives items [a, b] in
			// grant order and enabled true.
			if (s.contains(",")) {
				String[] temp = s.split(",");
				ArrayList<AuthInfo> temGrants = new ArrayList<AuthInfo>();

				for (int k = 0; k < grants.size(); k++) {
					for (int l = 0; l < temp.length; l++) {
						// An id repeated in url adds the matching grant once per repeat.
						if (temp[l].equals(grants.get(k).getId())) {
							if (grants.get(k).getStatus() == 2) {
								enabled = true;
							}
							temGrants.add(grants.get(k));
						}
					}
				}

				tempEcs2.get(j).setItems(temGrants);
				tempEcs2.get(j).setEnabled(enabled);
				if (enabled) {
					activatedEcs.add(tempEcs2.get(j));
				} else {
					unActivatedEcs.add(tempEcs2.get(j));
				}

			} else {
				ArrayList<AuthInfo> temGrants = new ArrayList<AuthInfo>();
				for (int k = 0; k < grants.size(); k++) {

					// Without a comma, the whole url must equal the grant id.
					if (grants.get(k).getId().equals(s)) {
						if (grants.get(k).getStatus() == 2) {
							enabled = true;
						}
						temGrants.add(grants.get(k));
					}
				}

				tempEcs2.get(j).setItems(temGrants);
				tempEcs2.get(j).setEnabled(enabled);
				if (enabled) {
					activatedEcs.add(tempEcs2.get(j));
				} else {
					unActivatedEcs.add(tempEcs2.get(j));
				}
			}
		}

		tempEcs2.clear();

		// Enabled configs come first, and each group keeps its input order.
		tempEcs2.addAll(activatedEcs);
		tempEcs2.addAll(unActivatedEcs);

		return tempEcs2;
	}

	public static ArrayList<Config> filterEcsBySlot(Context ctx, String slotId) {
		ArrayList<Config> ecs = EcDataLoader.loadEcs(ctx);

		ArrayList<String> ecIds = EcDataLoader.loadCardSlots(ctx, slotId);

		ArrayList<Config> tempEcs = new ArrayList<Config>();

		// Keeps a config when any of its ids appears in the slot's id list; url values must be
		// non-null.
		for (int i = 0; i < ecs.size(); i++) {

			String url = ecs.get(i).getUrl();

			boolean hasGrant = false;

			if (url.contains(",")) {
				String[] temp = url.split(",");
				
				for (int k = 0; k < temp.length; k++) {
					if (ecIds.contains(temp[k])) {
						hasGrant = true;
						break;
					} else {
						hasGrant = false;
					}
				}
				if (hasGrant) {
					tempEcs.add(ecs.get(i));
				}

			} else {

				if (ecIds.contains(url)) {
					tempEcs.add(ecs.get(i));
				}
			}
		}

		return tempEcs;
	}

}
