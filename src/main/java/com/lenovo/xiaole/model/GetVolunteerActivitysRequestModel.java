/*
 * Volunteer activity query; by default pageIndex is 1, pageSize is 10, userId is -1 and CityId is
 * 0, with an empty searchKey and Token.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetVolunteerActivitysRequestModel {
    public int CityId = 0;
    public String searchKey = "";
    public int pageIndex = 1;
    public int pageSize = 10;
    public String Token = "";
    public int userId = -1;
    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();
}
