/*
 * Request keyed by device, group and user ids, each starting at -1, plus the relation name, Token
 * and info text.
 */
package com.lenovo.xiaole.model;

public class VoiceFileListByTimeModel {
    public int DeviceId = -1;
    public int GroupId = -1;
    public int UserId = -1;
    public String RelationName = "";
    public String Token = "";
    public String info = "";
}
