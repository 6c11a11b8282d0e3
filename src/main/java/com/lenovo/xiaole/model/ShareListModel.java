/*
 * One user sharing a device, with relation, login and device details plus an admin flag; the ids
 * start at -1 and the text at empty.
 */
package com.lenovo.xiaole.model;

public class ShareListModel {

    public String Nickname = "";
    public int UserId = -1;
    public int UserGroupId = -1;
    public int DeviceId = -1;
    public String GroupName = "";//分组名
    public String RelationName = "";
    public String RelationPhone = "";
    public String LoginName = "";
    public String Username = "";

    public String DeviceName = "";
    public String SerialNumber = "";

    public String Avatar = "";
    public boolean IsAdmin = false;

    public String Token = "";

    /**
     * 判断是否处于编辑删除状态
     */
    public boolean IsEdit = false;

}
