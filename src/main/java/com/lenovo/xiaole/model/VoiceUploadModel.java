/*
 * Voice upload request: UserId starts at -1 and every text field, Long included, starts empty.
 */
package com.lenovo.xiaole.model;

public class VoiceUploadModel {

    public int UserId = -1;
    public String Command = "";
    public String SerialNumber ="";
    public String VoiceTime = "";
    public String Long = "";
    public String IdentityID = "";
    public String Token = "";
}
