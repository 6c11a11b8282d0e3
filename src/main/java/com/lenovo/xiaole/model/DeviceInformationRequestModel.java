/*
 * Device information query; both ids start at -1 and Token starts empty.
 */
package com.lenovo.xiaole.model;

public class DeviceInformationRequestModel {
    public int DeviceId=-1;
    public int UserId=-1;
    public String Token="";
}
