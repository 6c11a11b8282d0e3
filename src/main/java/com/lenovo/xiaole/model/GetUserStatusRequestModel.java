/*
 * User status query; Id defaults to 1 rather than -1, and AppId to "104".
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetUserStatusRequestModel {
    public int Id =1;
    public String AppId ="104";
    public String Language = new ToolsClass().GetLanguage();
    public String Token = "";
}
