/*
 * One SOS number, empty by default; Serializable so it can be passed whole.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class SOSModel implements Serializable {

    public String Number = "";
}
