package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;

import java.util.ArrayList;

/**
 * 刷卡器（EC）与卡槽的本地数据（SQLHelper 库，ECBean）。EcDataLoader 是它的改名版本（DbHelper、Config），
 * 规则相同。
 */
public class ECBindDataUtil {

	/** 当前小区（neworgId）的全部刷卡器 */
	public static ArrayList<ECBean> getOrgECList(Context context) {
		SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		ArrayList<ECBean> list = new ArrayList<ECBean>();
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from eclist where userId = ? and orgId = ?",
				new String[] { sp.getString("userId", ""), sp.getString("neworgId", "") });
		while (cursor.moveToNext()) {
			ECBean ecBean = new ECBean();
			ecBean.setId(cursor.getString(cursor.getColumnIndex("id")));
			ecBean.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
			ecBean.setLockId(cursor.getString(cursor.getColumnIndex("lockId")));
			ecBean.setEcname(cursor.getString(cursor.getColumnIndex("ecname")));
			ecBean.setEcmac(cursor.getString(cursor.getColumnIndex("ecmac")));
			ecBean.setEclng(cursor.getString(cursor.getColumnIndex("eclng")));
			ecBean.setEclat(cursor.getString(cursor.getColumnIndex("eclat")));
			ecBean.setEcversion(cursor.getString(cursor.getColumnIndex("ecversion")));
			ecBean.setIsonline(cursor.getInt(cursor.getColumnIndex("isonline")));
			ecBean.setLockgrantId(cursor.getString(cursor.getColumnIndex("lockgrantId")));
			ecBean.setMjk_role(cursor.getInt(cursor.getColumnIndex("mjk_role")));
			list.add(ecBean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 卡槽已授权的电子钥匙 id（cardslotlist.grant_id） */
	public static ArrayList<String> getCardslotLockgrantIds(Context context, String cardslotId) {
		return queryIds(context, "select grant_id from cardslotlist where userId = ? and cardslot_id = ?", cardslotId);
	}

	/** 卡槽已写入的刷卡器 id（eclotlist.ec_id） */
	public static ArrayList<String> getCardslotECs(Context context, String cardslotId) {
		return queryIds(context, "select ec_id from eclotlist where userId = ? and cardslot_id = ?", cardslotId);
	}

	/** 卡槽可绑定的刷卡器：lockgrantId（一个或逗号分隔多个）中至少一个已授权给卡槽 */
	public static ArrayList<ECBean> getBindECList(Context context, String cardslotId) {
		ArrayList<ECBean> ecs = getOrgECList(context);
		ArrayList<String> grantIds = getCardslotLockgrantIds(context, cardslotId);
		ArrayList<ECBean> list = new ArrayList<ECBean>();
		for (ECBean ec : ecs) {
			for (String id : ec.getLockgrantId().split(",")) {
				if (grantIds.contains(id)) {
					list.add(ec);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * 给每个刷卡器挂上它的授权；任一授权 status 为 2 时可用。可用的在前，其余在后，各自保持原顺序。
	 */
	public static ArrayList<ECBean> getUsableECList(ArrayList<AuthInfoBean> grants, ArrayList<ECBean> ecs) {
		ArrayList<ECBean> usable = new ArrayList<ECBean>();
		ArrayList<ECBean> unusable = new ArrayList<ECBean>();
		for (ECBean ec : ecs) {
			String[] ids = ec.getLockgrantId().split(",");
			ArrayList<AuthInfoBean> items = new ArrayList<AuthInfoBean>();
			boolean use = false;
			for (AuthInfoBean grant : grants) {
				for (String id : ids) {
					if (id.equals(grant.getId())) {
						if (grant.getIfmjkgrant() == 2) {
							use = true;
						}
						items.add(grant);
					}
				}
			}
			ec.setAuthInfoBeen(items);
			ec.setUse(use);
			if (use) {
				usable.add(ec);
			} else {
				unusable.add(ec);
			}
		}
		ArrayList<ECBean> list = new ArrayList<ECBean>(usable);
		list.addAll(unusable);
		return list;
	}

	private static ArrayList<String> queryIds(Context context, String sql, String cardslotId) {
		SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		ArrayList<String> ids = new ArrayList<String>();
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { sp.getString("userId", ""), String.valueOf(cardslotId) });
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return ids;
	}
}
