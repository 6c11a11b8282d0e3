/*
 * Request for the sleep records of one DeviceId from StartTime to EndTime; Language and TimeOffset
 * are taken from ToolsClass at construction.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class HealthSleepRequestModel {

    public String Language = new ToolsClass().GetLanguage();
    public double TimeOffset = new ToolsClass().GetTimeZone();
    public String AppId = "104";
    public String StartTime;
    public String EndTime;
    public String Token;
    public int DeviceId;
}
