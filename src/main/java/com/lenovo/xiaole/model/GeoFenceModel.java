/*
 * Serializable fence record; coordinates are strings defaulting to "0.0", Radius is a double
 * defaulting to 300, and FenceType and AlarmType start at 1 and 3.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class GeoFenceModel implements Serializable {
    /**
     * Fixed so that Java serialization still accepts stored objects after the class changes;
     * altering it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 500025804280633190L;
    public int FenceId=0;
    public String FenceName= "";
    public String Latitude= "0.0";
    public String Longitude= "0.0";
    public double Radius=300;
    public int FenceType=1;
    public int AlarmType=3;
    public Boolean IsDeviceFence=false;
    public String Address= "";
    public String StartTime= "";
    public String EndTime= "";
    public Boolean InUse=false;
    public int DeviceId=-1;
    public String Token="";
}
