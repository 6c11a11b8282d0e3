/*
 * Volunteer activity fields; Id and Id2 start at 0, AppId at "104", and Language is set for each
 * instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetAddVolunteerActivitysRequestModel {
    public int Id=0;
    public int Id2=0;
    public String Token="";
    public String AppId="104";
    public String Language= new ToolsClass().GetLanguage();
}
