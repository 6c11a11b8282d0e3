/*
 * Serializable time span made of start, end and weeks strings, all initially empty.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class ClassTimeModel implements Serializable {
    public String StartTime="";
    public String EndTime="";
    public String Weeks="";
}
