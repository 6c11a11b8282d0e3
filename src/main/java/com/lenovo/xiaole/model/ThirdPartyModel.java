/*
 * Third-party request with the fixed AppId and the language from ToolsClass; ThirdId, Token and
 * MobilePhone stay null until set.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class ThirdPartyModel {

    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();
    public String ThirdId;
    public String Token;
    public String MobilePhone;
}
