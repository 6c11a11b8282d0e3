/*
 * Push setting query with Id, LoginType and Token, all left at 0 or null.
 */
package com.lenovo.xiaole.model;

public class GetPushSettingModel {


    public int Id;
    public int LoginType;
    public String Token;
}
