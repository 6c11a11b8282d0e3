/*
 * Item is created eagerly, so building this object also runs DeviceInformationModel's own field
 * defaults.
 */
package com.lenovo.xiaole.model;

public class DeviceInformationReturnModel {
    public DeviceInformationModel Item =new DeviceInformationModel();
    public String Token="";
}
