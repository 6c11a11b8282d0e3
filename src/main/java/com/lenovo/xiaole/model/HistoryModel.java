/*
 * Request for a device's track from StartTime to EndTime.
 */
package com.lenovo.xiaole.model;

public class HistoryModel {
    public String Token;
    public int DeviceId;
    public String StartTime;
    public String EndTime;
    public String MapType;
    public int ShowLbs;

    /**
     * 选择的位置点
     */
    public int SelectCount = -1;

}
