/*
 * Address list query; Id and Id2 start at -1, AppId at "104", and Language is set for each
 * instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetAddressListRequestModel {
    public String Token="";
    public String AppId="104";
    public String Language= new ToolsClass().GetLanguage();
    public int  Id=-1;
    public int Id2=-1;
}
