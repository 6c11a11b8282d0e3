/*
 * One voice message: text fields start empty, Long defaults to "15" and SourceType to "4", and the
 * ints start at -1.
 */
package com.lenovo.xiaole.model;

public class VoiceModel {
    public int FileId = -1;
    public String IdentityID = "";
    public String Long = "15";
    //提供时间修改专用
    public String VoiceTimeChange = "";
    public String Created = "";
    public String FileUrl ="";
    public String SourceType = "4";
    public String Avatar = "";

    public int UserId = -1;

    /**
     * The comma on the next line continues this declaration, so IsRead is a second boxed Boolean
     * that, like IsPlay, starts false.
     */
    public Boolean IsPlay = false//是否正在播放;
            , IsRead = false;
    public Boolean isCheck = false;

}
