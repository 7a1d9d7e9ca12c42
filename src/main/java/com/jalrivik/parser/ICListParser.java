/*
 * Turns a server reply into a list of ICBean card records stored on the ResICList response created
 * in the constructor. parseResult first lets the base class handle the reply, then walks params,
 * datas and content in turn; if any level is absent or JSON null it returns without calling
 * setContent, so the response keeps whatever list it already had. Each content element is mapped
 * by getICBean, which copies the fields that are present and fills zero for missing counts.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ICBean;
import com.jalrivik.response.ResICList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 蓝牙卡列表解析
 */
public class ICListParser extends ParserBase{

    public ICListParser(){
        // The response is created once per parser, and parseResult casts mResponse back to
        // ResICList, so the type assigned here must match that cast.
        mResponse = new ResICList();
    }

    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        // Base parsing runs before the params check, so it happens even when params is absent.
        super.parseResult(object);
        ResICList response = (ResICList)mResponse;
        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");

        ArrayList<ICBean> icList = new ArrayList<>();
        if(_params.isNull("datas")){
            return;
        }
        JSONObject pageInfo = _params.getJSONObject("datas");
        if(pageInfo.isNull("content")){
            return;
        }

        JSONArray content = pageInfo.getJSONArray("content");
        // Elements are appended in server order, and each getICBean result is added as returned,
        // including a null from an element that failed to convert.
        for(int i=0; i<content.length(); i++){
            ICBean icBean = getICBean(content.getJSONObject(i));
            icList.add(icBean);
        }
        response.setContent(icList);
    }

    /**
     * Builds one ICBean from a content element; string fields stay unset when their key is missing
     * or JSON null, while lockcount and opencount default to 0. Any JSONException, for example a
     * lockcount of "x", makes it return null instead of a partly filled bean.
     */
    private ICBean getICBean(JSONObject json){
        ICBean icBean = null;
        try{
            icBean = new ICBean();
            if(!json.isNull("icd")){
                icBean.setId(json.getString("icd"));
            }
            if(!json.isNull("truename")){
                icBean.setTruename(json.getString("truename"));
            }
            if(!json.isNull("uuid")){
                icBean.setUuid(json.getString("uuid"));
            }
            if(!json.isNull("parentid")){
                icBean.setParentid(json.getString("parentid"));
            }
            if(!json.isNull("relation")){
                icBean.setRelation(json.getString("relation"));
            }
                if(!json.isNull("lockcount")){
                    icBean.setLockcount(json.getInt("lockcount"));
                }else{
                    icBean.setLockcount(0);
                }
                if(!json.isNull("opencount")){
                    icBean.setOpencount(json.getInt("opencount"));
                }else{
                    icBean.setOpencount(0);
                }

            if(!json.isNull("createtime")){
                icBean.setCreateTime(json.getString("createtime"));
            }
            if(!json.isNull("cardtype")){
                icBean.setCardtype(json.getString("cardtype"));
            }
            if(!json.isNull("linkway")){
                icBean.setLinkway(json.getString("linkway"));
            }
        }catch(JSONException e){
            e.printStackTrace();
            icBean = null;
        }
        return icBean;
    }
}
