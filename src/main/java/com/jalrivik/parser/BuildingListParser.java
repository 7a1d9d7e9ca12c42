/*
 * Reads a paged building list: the page count from params.data.totalPages and BuildingBean entries
 * from params.data.content, each built by getBuilding. Only name, lockpackageId and lockNum are
 * taken from each entry, and entries that fail are skipped.
 */
package com.jalrivik.parser;

import com.jalrivik.model.BuildingBean;
import com.jalrivik.response.ResBuildingList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘列表
 */
public class BuildingListParser extends ParserBase {

    public BuildingListParser() {
        mResponse = new ResBuildingList();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        ResBuildingList mRes = (ResBuildingList) mResponse;
        if (!obj.isNull("params")) {
            JSONObject objparams = obj.getJSONObject("params");
            if (!objparams.isNull("data")) {
                JSONObject objectData = objparams.getJSONObject("data");
                // totalPages is read without an isNull check, so a data object lacking it throws
                // JSONException out of parseResult before any buildings are set.
                mRes.setTotalPages(objectData.getInt("totalPages"));
                if (!objectData.isNull("content")) {
                    List<BuildingBean> list = new ArrayList<>();
                    JSONArray array = objectData.getJSONArray("content");
                    for (int i = 0; i < array.length(); i++) {
                        BuildingBean bean = getBuilding(array.getJSONObject(i));
                        if (bean != null)
                            list.add(bean);
                    }
                    mRes.setBuildings(list);
                }
            }
        }
    }

    private BuildingBean getBuilding(JSONObject obj) {
        BuildingBean bean = null;
        try {
            bean = new BuildingBean();
            if (!obj.isNull("name"))
                bean.setName(obj.getString("name"));
            if (!obj.isNull("lockpackageId"))
                bean.setLockpackageId(obj.getString("lockpackageId"));
            if (!obj.isNull("lockNum"))
                bean.setLockNum(obj.getInt("lockNum"));
        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }
}
