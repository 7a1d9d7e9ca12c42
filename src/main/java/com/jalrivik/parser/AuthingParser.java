/*
 * Parses a single authorization record: params.lockgrant is read as one JSON object, converted
 * into a CSBean, and stored on the ResAuthing response only when conversion succeeds. Missing
 * params or lockgrant leaves the content unset.
 */
package com.jalrivik.parser;

import com.jalrivik.model.CSBean;
import com.jalrivik.response.ResAuthing;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthingParser extends ParserBase {
  public AuthingParser() {
    mResponse = new ResAuthing();
  }

  @Override
  public void parseResult(JSONObject _JSONObject) throws JSONException, UnsupportedEncodingException {
    ResAuthing mResponse = (ResAuthing) this.mResponse;
    if (!_JSONObject.isNull("params")) {
      JSONObject params = _JSONObject.getJSONObject("params");
      if (!params.isNull("lockgrant")) {
        JSONObject lockgrant = params.getJSONObject("lockgrant");
        CSBean obj = getCSBean(lockgrant);
        // A null bean from a failed conversion is not stored, so the response holds no partial
        // record.
        if (null != obj) {
          mResponse.setContent(obj);
        }
      }
    }
  }

  /**
   * Maps each present key onto the bean; the record's id goes into setLockgrantId rather than a
   * plain id field.
   */
  private CSBean getCSBean(JSONObject _JSONObject) {
    CSBean obj = null;
    try {
      obj = new CSBean();
      if (!_JSONObject.isNull("id")) {
        obj.setLockgrantId(_JSONObject.getString("id"));
      }
      if (!_JSONObject.isNull("userId")) {
        obj.setUserId(_JSONObject.getString("userId"));
      }

      if (!_JSONObject.isNull("username")) {
        obj.setUsername(_JSONObject.getString("username"));
      }
      if (!_JSONObject.isNull("useraccount")) {
        obj.setUseraccount(_JSONObject.getString("useraccount"));
      }

      // useretcode, usermemo and userimage are copied as the given strings.
      if (!_JSONObject.isNull("useretcode")) {
        obj.setUseretcode(_JSONObject.getString("useretcode"));
      }

      if (!_JSONObject.isNull("usermemo")) {
        obj.setUsermemo(_JSONObject.getString("usermemo"));
      }
      if (!_JSONObject.isNull("userimage")) {
        obj.setUserimage(_JSONObject.getString("userimage"));
      }
      if (!_JSONObject.isNull("grantTime")) {
        obj.setGrantTime(_JSONObject.getString("grantTime"));
      }
      // grantway must be an integer, while the other fields up to kflevel are read as strings.
      if (!_JSONObject.isNull("grantway")) {
        obj.setGrantway(_JSONObject.getInt("grantway"));
      }
      if (!_JSONObject.isNull("vaildTime")) {
        obj.setVaildTime(_JSONObject.getString("vaildTime"));
      }
      if (!_JSONObject.isNull("masteruserId")) {
        obj.setMasteruserId(_JSONObject.getString("masteruserId"));
      }
      if (!_JSONObject.isNull("orgId")) {
        obj.setOrgId(_JSONObject.getString("orgId"));
      }

      if (!_JSONObject.isNull("orgname")) {
        obj.setOrgname(_JSONObject.getString("orgname"));
      }
      if (!_JSONObject.isNull("contactway")) {
        obj.setContactway(_JSONObject.getString("contactway"));
      }
      // Absent kflevel defaults to 0, e.g. a record without kflevel gives level 0.
      if (!_JSONObject.isNull("kflevel")) {
        obj.setKflevel(_JSONObject.getInt("kflevel"));
      } else {
        obj.setKflevel(0);
      }

    } catch (JSONException e) {
      // Any JSONException, such as grantway sent as non-numeric text, yields null, which
      // parseResult then skips.
      e.printStackTrace();
      obj = null;
    }
    return obj;
  }

}
