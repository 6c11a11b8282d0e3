/*
 * Request for a device's health info; Language and TimeOffset come from ToolsClass at creation,
 * and AppId is fixed at "104".
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class HealthInfoRequestModel {

    public int DeviceId = -1;
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "104";
    /**
     * TimeOffset stays numeric here, unlike the request models that store it as text.
     */
    public double TimeOffset = new ToolsClass().GetTimeZone();
}
