/*
 * Command list query for one device; IsNewCmdFormat defaults to 1 and Language is set for each
 * instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class CommandListRequestModel {
    public int DeviceId=-1;
    public String Language= new ToolsClass().GetLanguage();
    public String Token="";
    public int IsNewCmdFormat=1;
}
