/*
 * Serializable address record with contact, location and default-flag fields; Lng and Lat are kept
 * as strings, and AppId starts fixed at "104".
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

import java.io.Serializable;

public class AddressModel implements Serializable {
    public int Id=0;
    public int UserId=-1;
    public String GetName="";
    public int Sex=1;
    public String CityArea="";
    public String Phone="";
    public String Address="";
    public String GetAddress="";
    public String Lng="";
    public String Lat="";
    public int IsDefault=0;
    public String Note="";
    public String CreateDate="";
    public String Token="";
    public String AppId="104";
    /**
     * ToolsClass fills this at construction. Java deserialization restores the stored value
     * instead, because field initializers do not run for a Serializable class.
     */
    public String Language= new ToolsClass().GetLanguage();
}
