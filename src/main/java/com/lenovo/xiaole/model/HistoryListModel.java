/*
 * One point of a history track, with coordinates, speed and times as text and the stop and
 * data-type values as ints.
 */
package com.lenovo.xiaole.model;

public class HistoryListModel {
    public String Course;
    public int DataType;
    public int IsStop;
    public String Icon;
    public String Lat;
    public String Lng;
    public int LocationId;
    public String Speed;
    public String StopTime;
    public String Time;

}
