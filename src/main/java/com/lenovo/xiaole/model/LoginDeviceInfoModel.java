/*
 * Device login reply: State and LoginType start at -1, AccessToken at empty, and Item stays null.
 */
package com.lenovo.xiaole.model;

public class LoginDeviceInfoModel {

    public int State = -1;
    public int LoginType = -1;
    public String AccessToken = "";
    public DeviceInfoModel Item;
}
