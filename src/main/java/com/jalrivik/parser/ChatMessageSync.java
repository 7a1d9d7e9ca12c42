/*
 * Turns a chat-message response into a list of NoticeItem objects held in an ImageListResponse.
 * parseBody walks params, data and content, hands each array entry to parseChatMessage, and keeps
 * only the items that come back non-null.
 */
package com.jalrivik.parser;

import com.jalrivik.model.NoticeItem;
import com.jalrivik.response.ImageListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageSync extends BaseParser {

	public ChatMessageSync() {
		super();
		result = new ImageListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		ImageListResponse resp = (ImageListResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");
				if (!data.isNull("content")) {
					// The list is built and stored only when params.data.content is present; if
					// any level is missing, the response's list is left as it was.
					List<NoticeItem> items = new ArrayList<NoticeItem>();
					JSONArray datas = data.getJSONArray("content");
					for (int i = 0; i < datas.length(); i++) {
						NoticeItem item = parseChatMessage(datas.getJSONObject(i));
						if (item != null)
							items.add(item);
					}
					resp.setList(items);
				}
			}
		}
	}

	/**
	 * Copies each non-null key onto its NoticeItem setter, and absent keys leave that field unset.
	 * Any exception while reading turns the whole entry into null, so parseBody drops it rather
	 * than keeping a half-filled item.
	 */
	private NoticeItem parseChatMessage(JSONObject obj) {
		NoticeItem item = null;
		try {
			item = new NoticeItem();
			if (!obj.isNull("userId")) {
				item.setUserId(obj.getString("userId"));
			}
			if (!obj.isNull("useraccount")) {
				item.setUserAccount(obj.getString("useraccount"));
			}
			if (!obj.isNull("userimg")) {
				item.setUserImage(obj.getString("userimg"));
			}
			if (!obj.isNull("username")) {
				item.setUserName(obj.getString("username"));
			}
			if (!obj.isNull("createTime")) {
				item.setCreateTime(obj.getString("createTime"));
			}
			if (!obj.isNull("text_content")) {
				item.setTextContent(obj.getString("text_content"));
			}
			if (!obj.isNull("photo_url")) {
				item.setPhotoUrl(obj.getString("photo_url"));
			}
			if (!obj.isNull("kfgrantid")) {
				item.setKfGrantId(obj.getString("kfgrantid"));
			}
			if (!obj.isNull("usermemo")) {
				item.setUserMemo(obj.getString("usermemo"));
			}
		} catch (Exception ex) {
			item = null;
		}
		return item;
	}

}
