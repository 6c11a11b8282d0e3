/*
 * Version check fields; AppId and AppSystem carry fixed defaults, and ToolsClass sets Language for
 * each instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class CheckVersionRequestModel {
    public String VersionNo="";
    public String Language= new ToolsClass().GetLanguage();
    public String AppId="104";
    public int AppSystem=1;
}
