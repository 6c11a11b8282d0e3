/*
 * Paged request: pageNo, pageCount and UserId start at -1, and Imei and Token start empty.
 */
package com.lenovo.xiaole.model;

public class VoiceRequestModel {
    public int pageNo = -1;
    public int pageCount = -1;
    public int UserId =-1;
    public String Imei = "";
    public String Token="";
}
