/*
 * Turns a contact-list reply into a ContactItemListResponse. The constructor installs that
 * response as `result`, and parseBody lets the base parser read its part first. It then walks
 * params.datas.content and converts each element with parseContact. The list is attached only when
 * that whole path exists.
 */
package com.jalrivik.parser;

import com.jalrivik.model.OrderInfo;
import com.jalrivik.response.ContactItemListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListHandler extends BaseParser {
      
      /**
       * parseBody casts `result` to ContactItemListResponse, so this must stay that type.
       */
      public ContactListHandler(){
          result = new ContactItemListResponse();
      }
          
      @Override
      public void parseBody(JSONObject rootObject) throws JSONException{
          // The base parsing runs before the list is read.
          super.parseBody(rootObject);
          
    	  ContactItemListResponse contactListResponse = (ContactItemListResponse)result;
          
          // isNull is true both for a missing key and for a JSON null, so either case skips the
          // list and setContactList is never called.
          if(!rootObject.isNull("params")){
        	  JSONObject params = rootObject.getJSONObject("params");
        	  ArrayList<OrderInfo>  contactList = new ArrayList<OrderInfo>();   
        	  if(!params.isNull("datas")){
                  JSONObject data = params.getJSONObject("datas");
                  
                  if(!data.isNull("content")){
                	  JSONArray contents = data.getJSONArray("content");
                      for(int i= 0 ; i < contents.length(); i++){
                    	  // parseContact returns null for an element it cannot read, and that null
                    	  // is still added. On success the list therefore has exactly
                    	  // contents.length() entries, possibly including nulls.
                    	  contactList.add(parseContact(contents.getJSONObject(i)));
                      }
                      
                      contactListResponse.setContactList(contactList);
                  }
        	  }
          }
      }   
      
      /**
       * Copies keys onto a new OrderInfo under the setters shown, for example truename to
       * setGoodsName and createtime to setAddress. Absent or null string keys leave a field unset,
       * while lockcount and opencount fall back to 0.
       */
      private OrderInfo parseContact(JSONObject data){
            OrderInfo order = null;
            
            try{
                  order = new OrderInfo();
                  
                  if(!data.isNull("icd")){
                        order.setOrderNo(data.getString("icd"));
                  }
                  
                  if(!data.isNull("truename")){
                        order.setGoodsName(data.getString("truename"));
                  }
                  
                  if(!data.isNull("uuid")){
                        order.setCover(data.getString("uuid"));
                  }
                  
                  if(!data.isNull("parentid")){
                        order.setRemark(data.getString("parentid"));
                  }
                  
                  if(!data.isNull("relation")){
                        order.setStatus(data.getString("relation"));
                  }
                  
                  if(!data.isNull("lockcount")){
                        // getInt throws JSONException for a value it cannot turn into an int, such
                        // as the text "abc", which sends control to the catch below.
                        order.setCount(data.getInt("lockcount"));
                  }else{
                	  order.setCount(0);
                  }
                  
                  if(!data.isNull("opencount")){
                        order.setTotal(data.getInt("opencount"));
                  }else{
                	  order.setTotal(0);
                  }
                  
                  if(!data.isNull("createtime")){
                        order.setAddress(data.getString("createtime"));
                  }
                  
                  if(!data.isNull("cardtype")){
                        order.setPhone(data.getString("cardtype"));
                  }
                  
                  if(!data.isNull("linkway")){
                        order.setContact(data.getString("linkway"));
                  }
 
            }catch(JSONException ex){
                  ex.printStackTrace();
                  // Any read failure discards the partly filled object, so the caller gets a null
                  // instead.
                  order = null;
            }
            
            return order;
      }
}
