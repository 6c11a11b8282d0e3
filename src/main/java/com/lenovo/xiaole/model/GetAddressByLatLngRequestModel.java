/*
 * Coordinates for address lookup are passed as strings, both empty by default, and Language is set
 * for each instance.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class GetAddressByLatLngRequestModel {
    public String Lat="";
    public String Lng="";
    public String Token="";
    public String Language= new ToolsClass().GetLanguage();
}
