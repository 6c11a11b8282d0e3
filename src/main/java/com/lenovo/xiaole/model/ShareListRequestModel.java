/*
 * Share-list request with DeviceId -1 by default, an empty Token and the language from ToolsClass.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class ShareListRequestModel {

    public int DeviceId = -1;
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();

}
