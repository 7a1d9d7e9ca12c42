/*
 * Base for the response types here, holding the raw JSON object, a message and a status code, plus
 * a static helper that reads a banner URL from that JSON.
 */
package com.jalrivik.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBase {
    public JSONObject jsonObject;
    public String message;
    public int statusCode;

    /**
     * Returns "" unless statusCode is 200 and params.images has a first entry with bannerurl; for
     * example, images [{"bannerurl":"a"},{"bannerurl":"b"}] gives "a".
     */
    public static String getBannerUrl(ResponseBase response) {
        String url = "";
        if (response.statusCode != 200) {
            return url;
        }
        try {
            if (!response.jsonObject.isNull("params")) {
                JSONObject param = response.jsonObject.getJSONObject("params");
                if (!param.isNull("images")) {
                    JSONArray images = param.getJSONArray("images");
                    if (images.length() > 0) {
                        JSONObject object1 = images.getJSONObject(0);
                        if (!object1.isNull("bannerurl")) {
                            url = object1.getString("bannerurl");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as params not being an object, is only logged, so the caller
            // still gets "".
            e.printStackTrace();
        }
        return url;
    }
}
