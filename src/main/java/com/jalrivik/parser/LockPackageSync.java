/*
 * Parses lock packages, each with its own card list, into EcInfo objects held in a
 * NoticeListResponse, after the base parser's parseBody runs. parseBody maps each data entry
 * through parseLockPackage, which builds a Config for every element of cardList via parseLockCard.
 */
package com.jalrivik.parser;

import com.jalrivik.model.Config;
import com.jalrivik.model.EcInfo;
import com.jalrivik.response.NoticeListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockPackageSync extends BaseParser {

	public LockPackageSync() {
		super();
		result = new NoticeListResponse();
	}
	
	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		NoticeListResponse resp = (NoticeListResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			ArrayList<EcInfo> items = new ArrayList<EcInfo>();
			if (!params.isNull("data")) {
				JSONArray datas = params.getJSONArray("data");
				for(int i=0;i<datas.length();i++){
					items.add(parseLockPackage(datas.getJSONObject(i)));
				}
				resp.setList(items);
			}
		}
	}

	private EcInfo parseLockPackage(JSONObject obj) {
		EcInfo item = null;
		try {
			item = new EcInfo();
			if (!obj.isNull("lockpackageId")) {
				item.setLockPackageId( obj.getString("lockpackageId"));
			}
			if (!obj.isNull("name")) {
				item.setName(obj.getString("name"));
			}
            // An empty card list is set even when cardList is missing. If reading cards fails
            // partway, the exception skips setCardList and the package is returned without a list.
            ArrayList<Config> cards = new ArrayList<Config>();
			if (!obj.isNull("cardList")) {
				JSONArray datas = obj.getJSONArray("cardList");
				for(int i=0;i<datas.length();i++){
					cards.add(parseLockCard(datas.getJSONObject(i)));
				}
			}
			item.setCardList(cards);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Stores card keys in Config fields as follows: id to email, ecname to address, ecmac to
	 * phone, version to memo, lockId to name, orgId to title, eclat to note and eclng to remark.
	 * Returns null on a JSONException, and parseLockPackage adds that null to the card list
	 * unchecked.
	 */
	private Config parseLockCard(JSONObject obj) {
		Config item = null;
		try {
			item = new Config();
			if (!obj.isNull("id")) {
				item.setEmail(obj.getString("id"));
			}
			if (!obj.isNull("ecname")) {
				item.setAddress(obj.getString("ecname"));
			}
			if (!obj.isNull("ecmac")) {
				item.setPhone(obj.getString("ecmac"));
			}
			if (!obj.isNull("version")) {
				item.setMemo(obj.getString("version"));
			}
			if (!obj.isNull("lockId")) {
				item.setName(obj.getString("lockId"));
			}
			if (!obj.isNull("orgId")) {
				item.setTitle(obj.getString("orgId"));
			}
			if (!obj.isNull("eclat")) {
				item.setNote(obj.getString("eclat"));
			}
			if (!obj.isNull("eclng")) {
				item.setRemark(obj.getString("eclng"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

}
