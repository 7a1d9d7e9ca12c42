/*
 * Builds a list of video devices from a JSON message and holds each device's id, name and linked
 * lock id. getVdevBeans reads the array under params.datas and makes one bean per element.
 */
package com.jalrivik.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//监控自身的设备id和监控名称
public class VdevBean {
    private String vdevId;
    private String vdevName;
    private String lockId;

    /**
     * json must not be null: a null argument throws NullPointerException, which is not caught. If
     * params or datas is missing or JSON null, the result is an empty list. Each array element
     * adds one bean, even when none of the three keys is present, in which case its fields stay
     * null. A JSONException, such as one from an element that is not an object, ends the loop and
     * returns only the beans built so far. For example, datas of three entries whose second is a
     * plain string yields a one-item list.
     */
    public static List<VdevBean> getVdevBeans(JSONObject json) {
        List<VdevBean> vdevBeans = new ArrayList<>();
        try {
            if (!json.isNull("params")) {
                JSONObject params = json.getJSONObject("params");
                if (!params.isNull("datas")) {
                    JSONArray datas = params.getJSONArray("datas");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject jsonObject = datas.getJSONObject(i);
                        VdevBean vdevBean = new VdevBean();
                        // Each key is checked on its own, so a missing or null vdevName leaves
                        // that field null while vdevId and lockId can still be filled.
                        if (!jsonObject.isNull("vdevId")) {
                            vdevBean.setVdevId(jsonObject.getString("vdevId"));
                        }
                        if (!jsonObject.isNull("vdevName")) {
                            vdevBean.setVdevName(jsonObject.getString("vdevName"));
                        }
                        if (!jsonObject.isNull("lockId")) {
                            vdevBean.setLockId(jsonObject.getString("lockId"));
                        }
                        vdevBeans.add(vdevBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vdevBeans;
    }


    public String getVdevId() {
        return vdevId;
    }

    public void setVdevId(String vdevId) {
        this.vdevId = vdevId;
    }

    public String getVdevName() {
        return vdevName;
    }

    public void setVdevName(String vdevName) {
        this.vdevName = vdevName;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
