/*
 * Reads params.groupid from a create-group response into the ResCreateGroup that the constructor
 * sets up as mResponse; when params or groupid is missing or JSON null, the group id is never set.
 */
package com.jalrivik.parser;

import com.jalrivik.response.ResCreateGroup;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupParser extends ParserBase {

    public CreateGroupParser() {
        mResponse = new ResCreateGroup();
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        ResCreateGroup res = (ResCreateGroup) mResponse;
        if (!jsonObject.isNull("params")) {
            JSONObject obj = jsonObject.getJSONObject("params");
            if (!obj.isNull("groupid")) {
                res.setGroupId(obj.getString("groupid"));
            }
        }
    }
}
