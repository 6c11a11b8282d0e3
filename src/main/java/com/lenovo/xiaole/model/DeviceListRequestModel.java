/*
 * Device list query fields; ids start at -1, and MapType, LastTime and Token start empty.
 */
package com.lenovo.xiaole.model;

public class DeviceListRequestModel {
    public int UserId=-1;
    public int GroupId=-1;
    public String MapType="";
    public String LastTime="";
    public String Token="";
}
