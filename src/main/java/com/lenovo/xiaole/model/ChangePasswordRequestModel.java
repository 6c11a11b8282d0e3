/*
 * Holds old and new passwords plus ids; ints start at -1 and strings start empty.
 */
package com.lenovo.xiaole.model;

public class ChangePasswordRequestModel {
    public int LoginType=-1;
    public int Id=-1;
    public String OldPass="";
    public String NewPass="";
    public String Token="";
}
