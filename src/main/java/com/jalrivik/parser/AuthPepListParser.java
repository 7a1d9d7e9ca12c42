/*
 * Parses the list of people holding an authorization: params.lockgrant is read as a JSON array,
 * each element becomes an AuthPepBean, and elements that fail to parse are left out. The resulting
 * list is stored on the ResAuthPepList held in mResponse; when params or lockgrant is missing, no
 * content is set.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.response.ResAuthPepList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthPepListParser extends ParserBase {

    public AuthPepListParser() {
        mResponse = new ResAuthPepList();
    }

    @Override
    public void parseResult(JSONObject _JSONObject) throws JSONException, UnsupportedEncodingException {
        // The local variable shadows the inherited field with a typed view of the same object, so
        // setContent below writes into the response built in the constructor.
        ResAuthPepList mResponse = (ResAuthPepList) this.mResponse;

        if (!_JSONObject.isNull("params")) {
            JSONObject params = _JSONObject.getJSONObject("params");
            ArrayList<AuthPepBean> lists = new ArrayList<>();

            if (!params.isNull("lockgrant")) {
                JSONArray lockgrant = params.getJSONArray("lockgrant");
                // Null results from getAuthPepBean are skipped, so a malformed element shortens
                // the list instead of leaving a gap; e.g. three elements with one bad status give
                // two beans.
                for (int i = 0; i < lockgrant.length(); i++) {
                    AuthPepBean obj = getAuthPepBean(lockgrant.getJSONObject(i));
                    if (null != obj) {
                        lists.add(obj);
                    }
                }
                mResponse.setContent(lists);
            }
        }

    }

    /**
     * Copies each present key onto the bean; key names differ from setter names in places, such as
     * useraccount to setPhone, contactway to setQq and userimage to setHeadIcon.
     */
    private AuthPepBean getAuthPepBean(JSONObject _JSONObject) {
        AuthPepBean obj = null;
        try {
            obj = new AuthPepBean();
            if (!_JSONObject.isNull("id")) {
                obj.setId(_JSONObject.getString("id"));
            }
            if (!_JSONObject.isNull("username")) {
                obj.setUsername(_JSONObject.getString("username"));
            }
            if (!_JSONObject.isNull("username")) {
                obj.setUsername(_JSONObject.getString("username"));
            }
            if (!_JSONObject.isNull("useraccount")) {
                obj.setPhone(_JSONObject.getString("useraccount"));
            }
            if (!_JSONObject.isNull("contactway")) {
                obj.setQq(_JSONObject.getString("contactway"));
            }
            if (!_JSONObject.isNull("userimage")) {
                obj.setHeadIcon(_JSONObject.getString("userimage"));
            }
            if (!_JSONObject.isNull("grantTime")) {
                obj.setGrantTime(_JSONObject.getString("grantTime"));
            }
            if (!_JSONObject.isNull("grantway")) {
                obj.setGrantway(_JSONObject.getInt("grantway"));
            }

            // Absent cardtype becomes -1.
            if (!_JSONObject.isNull("cardtype")) {
                obj.setCardtype(_JSONObject.getInt("cardtype"));
            } else {
                obj.setCardtype(-1);
            }
            if (!_JSONObject.isNull("vaildTime")) {
                obj.setVaildTime(_JSONObject.getString("vaildTime"));
            }
            // vaildTime is kept as a string, while vaildnum must be an integer.
            if (!_JSONObject.isNull("vaildnum")) {
                obj.setVaildnum(_JSONObject.getInt("vaildnum"));
            }

            if (!_JSONObject.isNull("masteruserId")) {
                obj.setMasteruserId(_JSONObject.getString("masteruserId"));
            }

            if (!_JSONObject.isNull("userId")) {
                obj.setUserId(_JSONObject.getString("userId"));
            }
            if (!_JSONObject.isNull("status")) {
                obj.setStatus(_JSONObject.getInt("status"));
            }
            if (!_JSONObject.isNull("lockstatus")) {
                obj.setLockstatus(_JSONObject.getInt("lockstatus"));
            }
            if (!_JSONObject.isNull("locktime")) {
                obj.setLocktime(_JSONObject.getString("locktime"));
            }

            // activestatus and unactivetime are copied only when present, with no default.
            if (!_JSONObject.isNull("activestatus")) {
                obj.setActivestatus(_JSONObject.getInt("activestatus"));
            }
            if (!_JSONObject.isNull("unactivetime")) {
                obj.setUnactivetime(_JSONObject.getString("unactivetime"));
            }
            if (!_JSONObject.isNull("orgId")) {
                obj.setOrgId(_JSONObject.getString("orgId"));
            }

            // Absent certstatus defaults to 0 and absent roomuser to 1, so on success both always
            // hold a value.
            if (!_JSONObject.isNull("certstatus")) {
                obj.setCertstatus(_JSONObject.getInt("certstatus"));
            } else {
                obj.setCertstatus(0);
            }

            if (!_JSONObject.isNull("orgname")) {
                obj.setOrgname(_JSONObject.getString("orgname"));
            }

            if (!_JSONObject.isNull("lockpackagename")) {
                obj.setLockpackagename(_JSONObject.getString("lockpackagename"));
            }
            if (!_JSONObject.isNull("roomname")) {
                obj.setRoomname(_JSONObject.getString("roomname"));
            }

            if (!_JSONObject.isNull("roomuser")) {
                obj.setRoomuser(_JSONObject.getInt("roomuser"));
            } else {
                obj.setRoomuser(1);
            }


        } catch (JSONException e) {
            // A single bad field, e.g. grantway sent as non-numeric text, returns null, and
            // parseResult then drops the element.
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }
}
