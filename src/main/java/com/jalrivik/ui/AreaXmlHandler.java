/*
 * Builds a province → city → district tree from SAX parse events. startElement creates a new
 * object for each tag and fills it from the tag's attributes, read by position. endElement then
 * attaches the finished object to its parent: a district to the current city, a city to the
 * current province, and a province to the result list. The three current-object fields carry state
 * between the two callbacks. The result is only correct if districts nest inside cities and cities
 * inside provinces, because each object is attached to whichever parent is current when its end
 * tag arrives.
 */
package com.jalrivik.ui;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.jalrivik.model.CityModel;
import com.jalrivik.model.DistrictModel;
import com.jalrivik.model.Province;
import com.jalrivik.model.ProvinceModel;

public class AreaXmlHandler extends DefaultHandler
{
   /**
    * Provinces in document order; each one is appended when its closing tag is reached.
    */
   private List<Province> provinces = new ArrayList<Province>();
   
   /**
    * This initial instance and the two below are only placeholders; each is replaced when its
    * start tag is seen.
    */
   Province currentProvince = new Province();

   CityModel currentCity = new CityModel();

   DistrictModel currentDistrict = new DistrictModel();

   public List<Province> getProvinces()
   {
      return provinces;
   }

   /**
    * Copies the list into a new list typed as ProvinceModel. This compiles only because Province
    * is a subtype of ProvinceModel. The province objects themselves are shared, not duplicated.
    */
   public List<ProvinceModel> getDataList()
   {
      return new ArrayList<ProvinceModel>(provinces);
   }

   @Override
   public void startDocument() throws SAXException
   {
      //解析开始
   }

   @Override
   public void startElement(String uri, String localName, String qName,
         Attributes attributes) throws SAXException
   {
      if (qName.equals("province"))
      { 
         //解析到省
         currentProvince = new Province();
         // Reads the first attribute by position, whatever it is named, so attribute order in the
         // XML matters.
         currentProvince.setName(attributes.getValue(0));
         currentProvince.setCityList(new ArrayList<CityModel>());
      }
      else if (qName.equals("city"))
      {
         //解析到地市
         currentCity = new CityModel();
         currentCity.setName(attributes.getValue(0));
         currentCity.setDistrictList(new ArrayList<DistrictModel>());
      }
      else if (qName.equals("district"))
      {
         //解析到区县
         currentDistrict = new DistrictModel();
         currentDistrict.setName(attributes.getValue(0));                //当前区县名
         // The second attribute, by position, becomes the zipcode; the first is the name.
         currentDistrict.setZipcode(attributes.getValue(1));        //当前区县编号
      }
   }

   @Override
   public void endElement(String uri, String localName, String qName)
         throws SAXException
   {
      //结束解析某个标签
      if (qName.equals("district"))
      { 
         // The district is attached at its end tag, once fully built, to the city that is current
         // at that moment, which is the enclosing one.
         currentCity.getDistrictList().add(currentDistrict);
      }
      else if (qName.equals("city"))
      {
         currentProvince.getCityList().add(currentCity);
      }
      else if (qName.equals("province"))
      {
         provinces.add(currentProvince);                
      }
   }

   /**
    * Element text is ignored; all data comes from attributes.
    */
   @Override
   public void characters(char[] ch, int start, int length) throws SAXException
   {
      //包含字符串
   }
}
