package com.lenovo.xiaole.model;

/**
 * 一条告警消息：哪只手表、什么告警、什么时间
 */
public class ExcdeptionListWhitoutCodeModel {
    /**
     * IDs start at -1 and texts start empty until filled.
     */
    public int ExceptionID = -1;
    public int DeviceID = -1;
    public String DeviceName = "";
    public String Message = "";
    public String Created = "";

    /**
     * A local selection flag for list editing.
     */
    public Boolean isCheck = false;
}
