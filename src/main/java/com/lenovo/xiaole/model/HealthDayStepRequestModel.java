/*
 * Request fields for one day's steps; TimeOffset and Language are computed by ToolsClass when each
 * instance is built.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class HealthDayStepRequestModel {
    /**
     * Concatenating with an empty string stores the offset as text, fixed at construction time.
     */
    public String TimeOffset = "" + new ToolsClass().GetTimeZone();
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "104";
    public String Date;
    public String Token;
    public String Imei;
}
