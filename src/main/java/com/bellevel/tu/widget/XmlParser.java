/*
 * SAX handler that builds a province → city → district tree from an XML stream. startElement
 * creates a fresh model for each province, city or district element. The name comes from the first
 * attribute, and for districts the zip code comes from the second. endElement attaches the
 * finished model to the parent currently open, so elements must nest district inside city inside
 * province.
 */
package com.bellevel.tu.widget;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public  class  XmlParser extends DefaultHandler {

    /**
     * 存储所有的解析对象
     */
    public List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    public XmlParser() {
    }

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    /**
     * The element most recently opened at each level. Children are attached to these when they
     * close.
     */
    public ProvinceModel currentProvin = new ProvinceModel();
    public CityModel currentCity = new CityModel();
    public DistrictModel currentDistrict = new DistrictModel();

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.equals("district")) {//最底层的为区一级的
            // A district is added to whichever city was started last, which is why district
            // elements must sit inside their city.
            currentCity.getDistrictList().add(currentDistrict);// 将区元素添加到市列表

        } else if (qName.equals("city")) {
            currentProvin.getCityList().add(currentCity);// 将市元素添加到省列表

        } else if (qName.equals("province")) {
            provinces.add(currentProvin);// 将省添加到集合中

        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        //当读到开始标签的时候，会触发这个方法
        if (qName.equals("province")) {// 省级
            currentProvin = new ProvinceModel();

            // Attributes are read by position, not by name, so attribute order in the XML decides
            // which value becomes the name.
            currentProvin.setName(attributes.getValue(0));
            // Each province gets a new empty city list, which the city elements that follow fill.
            currentProvin.setCityList(new ArrayList<CityModel>());

        } else if (qName.equals("city")) {// 市级
            currentCity = new CityModel();

            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());

        } else if (qName.equals("district")) {//区级
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));// 当前区名字
            // The second attribute holds the zip code, and a district element with only one
            // attribute has none.
            currentDistrict.setZipCode(attributes.getValue(1));// 邮编信息
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // 得到开始标签和结束标签，中间的内容
    }
}
