/*
 * Reads a paged list of building entries from params.data into a PageResponse. totalPages goes
 * into the page setter, and each content element becomes a BuildingInfo with a name, package id
 * and lock count. parseLock returns null on any exception, and those entries are skipped.
 */
package com.jalrivik.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.BuildingInfo;
import com.jalrivik.response.PageResponse;

public class PagedLockListParser extends BaseParser {

	public PagedLockListParser() {
		result = new PageResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		PageResponse response = (PageResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			if( !jParams.isNull("data") ) {
				JSONObject jData = jParams.getJSONObject("data");
				
				// Read with getInt rather than behind an isNull check, so a data object without
				// totalPages throws JSONException out of parseBody before any items are set.
				int totalPages = jData.getInt("totalPages");
				response.setPage(totalPages);
				
				if( !jData.isNull("content") ) {
					List<BuildingInfo> list = new ArrayList<BuildingInfo>();
					
					JSONArray jArray = jData.getJSONArray("content");
					for( int i = 0; i < jArray.length(); i ++ ) {
						BuildingInfo building = parseLock(jArray.getJSONObject(i));
						if( building != null ) {
							list.add(building);
						}
					}
					response.setItems(list);
				}
			}				
		}
	}

	private BuildingInfo parseLock(JSONObject json) {
		BuildingInfo result = null;
		try {
			result = new BuildingInfo();
			
			if( !json.isNull("name") ) {
				result.setName(json.getString("name"));
			}
			
			if( !json.isNull("lockpackageId") ) {
				result.setLockPackageId(json.getString("lockpackageId"));
			}
			
			if( !json.isNull("lockNum") ) {
				result.setLockNum(json.getInt("lockNum"));
			}
		} catch (Exception e) {
			result  = null;
		}
		
		return result;
	}

}
