/*
 * Serializable alarm entry with name, time, weeks and enabled state; isCheck is a boxed Boolean
 * that starts false.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class AlarmWatchesModel implements Serializable {
    public String Name="";
    public String Time="";
    public int Type=1;
    public String Weeks="";
    public int IsEnable=1;
    public Boolean isCheck=false;
}
