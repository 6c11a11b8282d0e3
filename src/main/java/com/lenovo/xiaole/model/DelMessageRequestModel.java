/*
 * Message deletion fields; Ids is a single string, and TypeId has no initializer so it starts at
 * 0.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class DelMessageRequestModel {
    public String Ids="";
    public int TypeId;
    public String AppId="104";
    public String Language= new ToolsClass().GetLanguage();
}
