/*
 * Serializable fence settings: by default Period is off, AlarmType is empty, Maximum is 1 and
 * IsNeedSwitch is on.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class FenceConfigModel implements Serializable {

    public boolean Period=false;
    public String AlarmType ="";
    public int Maximum=1;
    public boolean IsNeedSwitch = true;
}
