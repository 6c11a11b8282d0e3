/*
 * Login request with a name and password, both empty by default, plus the fixed AppId and the
 * language from ToolsClass.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class LoginModel {

    public String Name = "";
    public String Pass = "";
    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();
}
