/*
 * Profile fields for a device holder; ids start at -1, Gender at 1, Organ at 0, and the remaining
 * strings start empty.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class DeviceInformationModel {
    public int DeviceID=-1;
    public int UserId=-1;
    /**
     * Evaluated on each construction, so Birthday holds whatever ToolsClass.getCurrentTime returns
     * at that moment until it is overwritten.
     */
    public String Birthday= new ToolsClass().getCurrentTime();
    public int Gender=1;
    public String Grade="";
    public String Sim="";
    public String Height="";
    public int Id=-1;
    public String Nickname="";
    public String UpdateTime="";
    public String Weight="";
    public String Avatar="";
    public String School="";
    public String Address="";
    public String BloodType="";
    public String Area="";
    public String Condition="";
    public String Notes="";
    public String Allergic="";
    public String Drug="";
    public int Organ=0;




}
