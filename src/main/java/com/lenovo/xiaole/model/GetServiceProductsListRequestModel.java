/*
 * Serializable product search fields: CityId, AreaId and Category start at 0, Key empty, PageNo at
 * 1, PageSize at 10, and Guest off.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

import java.io.Serializable;

public class GetServiceProductsListRequestModel implements Serializable {
    public int CityId = 0;
    public int AreaId = 0;
    public int Category = 0;
    public String Key = "";
    public int PageNo = 1;
    public int PageSize = 10;
    public boolean Guest = false;
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "104";

}
