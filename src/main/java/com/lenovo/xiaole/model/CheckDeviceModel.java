/*
 * Device check fields keyed by serial number, with ints starting at -1. NeedPhone and IsActivation
 * are boxed Booleans, so a null assigned to either throws when unboxed.
 */
package com.lenovo.xiaole.model;

public class CheckDeviceModel {
    public String SerialNumber="";
    public int UserId=-1;
    public String Token="";
    public String Message="";
    public int  DeviceId=-1;
    public int  Model=-1;
    public Boolean NeedPhone=false;
    public Boolean IsActivation=false;
    public String MainPhone="";
    public int  State=-1;
}
