/*
 * Wraps one fence in a fresh default GeoFenceModel; MapType is fixed to "baidu" here.
 */
package com.lenovo.xiaole.model;

public class GeofenceRequestModel {
    public GeoFenceModel Item=new GeoFenceModel();
    public String MapType= "baidu";
    public String Token="";
}
