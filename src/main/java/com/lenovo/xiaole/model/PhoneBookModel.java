/*
 * One phone book entry, with name and number empty by default; Serializable so it can be passed
 * whole.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

public class PhoneBookModel implements Serializable{
    public String Name = "";
    public String Number = "";
}
