/*
 * Request for the steps of one Imei from StartDate to EndDate; every field is text, TimeOffset
 * included, and none starts null.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class HealthStepRequestModel {
    public String Imei = "";
    public String StartDate = "";
    public String EndDate = "";
    /**
     * The empty-string prefix stores the offset as text, computed once when the instance is made.
     */
    public String TimeOffset = "" + new ToolsClass().GetTimeZone();
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "104";

}
