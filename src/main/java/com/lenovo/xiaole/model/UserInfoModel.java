/*
 * User profile: ids and counts start at -1 and all text at empty; ThirdID and ThirdType hold the
 * third-party link, with Token and CodeUrl alongside.
 */
package com.lenovo.xiaole.model;

public class UserInfoModel {

    public int UserId = -1;
    public String Username = "";
    public String LoginName = "";
    public String Timezone = "";
    public String Avatar = "";
    public String Email = "";
    public String CellPhone = "";

    public String Token = "";
    public String CodeUrl = "";
    public int DeviceCount = -1;

    public String ThirdID = "";
    public int ThirdType = -1;
}
