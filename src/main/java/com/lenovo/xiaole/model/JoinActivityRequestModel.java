/*
 * Request carrying a Token, two ids, the fixed AppId and the language that ToolsClass returns when
 * the object is built.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class JoinActivityRequestModel {
    public String Token = "";
    public int Id;
    public int Id2;
    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();
}
