/*
 * Holds device, user and relation fields for linking a device to a user group; ids start at -1,
 * strings start empty, and Language is read from ToolsClass once for each new instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class AddDeviceAndUserGroupModel {
    public int DeviceId=-1;
    public int UserId=-1;
    public String info="";
    public String RelationName="";
    public String RelationPhone="";
    public String Token="";
    public String AppId="";
    public String Language= new ToolsClass().GetLanguage();
}
