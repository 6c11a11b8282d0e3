/*
 * Serializable per-device list record holding identity, several coordinate pairs kept as strings,
 * status, battery and signal text, service contacts, and nested fence and health settings.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class DeviceListModel implements Serializable {

    public int Id=-1;
    public int UserGroupId=-1;
    public String SerialNumber="";
    public String NickName="";
    public String Name="";
    public int Status=-1;
    public int Model=-1;
    public String Icon="";
    public String Avatar="";
    /**
     * The Google, Baidu and plain latitude/longitude pairs plus OLat/OLng are all strings; readers
     * must parse them, and empty text is the default.
     */
    public String GoogleLat="";
    public String GoogleLng="";
    public String BaiduLat="";
    public String BaiduLng="";
    public String Latitude="";
    public String Longitude="";
    public String OLat="";
    public String OLng="";
    public String DeviceUtcTime="";
    public String LastCommunication ="";
    public String Course="";
    public String Type="";
    public String TypeValue="";
    public String Battery="";
    public String Satellite="";
    public int PositionType=-1;
    public int NewVoiceCount=0;
    public String Signal="";
    public String Functions="";
    public String HomeFx="";
    public String DeviceParams="";
    public String Sim="";
    public String MainPhone="";
    public String SaleServiceName="";
    public String SaleServiceInfo="";
    public String SaleServicePhone="";
    public boolean QuickListen=false;
    /**
     * Both nested configs are created with each instance, so reading them on a fresh object does
     * not meet null.
     */
    public FenceConfigModel FenceConfig=new FenceConfigModel();

    public HealthConfigModel HealthConfig=new HealthConfigModel();
    public boolean IsMonitor=true;
    /**
     * IsShared has no initializer and starts false, while IsMonitor starts true.
     */
    public boolean IsShared;
    public int DeviceType=-1;


}
