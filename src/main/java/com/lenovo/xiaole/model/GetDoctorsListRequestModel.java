/*
 * Doctor list query; CityId starts at 0 and searchKey empty, with pageIndex 1 and pageSize 10, so
 * an unchanged instance carries page 1 of size 10.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetDoctorsListRequestModel {
    public int CityId = 0;
    public String searchKey = "";
    public int pageIndex=1;
    public int pageSize=10;
    public String AppId="104";
    public String Language= new ToolsClass().GetLanguage();
    public String Token="";
}
