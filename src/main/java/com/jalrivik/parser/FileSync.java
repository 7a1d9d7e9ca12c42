/*
 * Parses a file-list response into FileItem objects placed in a ServerListResponse, after first
 * running the base parser's parseBody.
 */
package com.jalrivik.parser;

import com.jalrivik.model.FileItem;
import com.jalrivik.response.ServerListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSync extends BaseParser {
	
	public FileSync() {
		super();
		result = new ServerListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		ServerListResponse resp = (ServerListResponse) result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			// files is required whenever params is present: without it getJSONObject throws and
			// parseBody fails. Without content, the list is left unset.
			JSONObject files = params.getJSONObject("files");
			ArrayList<FileItem> items = new ArrayList<FileItem>();
			if (!files.isNull("content")) {
				JSONArray datas = files.getJSONArray("content");
				for(int i=0;i<datas.length();i++){
					items.add(parseFile(datas.getJSONObject(i)));
				}
				resp.setList(items);
			}
		}
	}

	/**
	 * On a JSONException the item is still returned, partly filled, and parseBody adds it without
	 * a null check.
	 */
	private FileItem parseFile(JSONObject obj){
		FileItem item = null;
		try{
			item = new FileItem();
			if (!obj.isNull("filets")) {
				item.setFileTimestamp(obj.getString("filets"));
			}
			if (!obj.isNull("fileurl")) {
				item.setFileUrl(obj.getString("fileurl"));
			}
			if (!obj.isNull("imgtype")) {
				item.setImageType(obj.getString("imgtype"));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return item;
	}

}
