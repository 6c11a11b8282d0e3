/*
 * Push settings request: every switch starts on and the push window runs from 08:00 to 22:00 as
 * text, while Token, LoginType, Client and Id are left unset.
 */
package com.lenovo.xiaole.model;

public class SavePushSettingModel {

    public boolean IsPush = true;//总推送开关
    public boolean Sound = true;//声音
    public boolean Shock = true;//震动
    public boolean AllDayPush = true;//全天推送
    public String StartTime = "08:00";//开始时间
    public String EndTime = "22:00";//结束时间
    public String Token;
    public int LoginType;
    public int Client;
    public int Id;
}
