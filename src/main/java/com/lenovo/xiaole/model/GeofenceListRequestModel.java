/*
 * Fence list query; MapType takes the value of Constant.MapType when each instance is built.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.Constant;

public class GeofenceListRequestModel {
    public int DeviceId=-1;
    public String MapType= Constant.MapType;
    public String Token="";
}
