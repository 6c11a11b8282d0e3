/*
 * Request for the readings of type TypeId for one Imei from Start to End.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class HeartrateAndBloodRequestModel {
    /**
     * TimeOffset is a boxed Double here, whereas the other request models use a primitive double
     * or text.
     */
    public Double TimeOffset = new ToolsClass().GetTimeZone();
    public int TypeId;
    public String Token;
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "104";
    public String Start;
    public String End;
    public String Imei;
}
