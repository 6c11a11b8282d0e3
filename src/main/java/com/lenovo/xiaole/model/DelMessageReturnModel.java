/*
 * Deletion result with a State that starts at -1 and an empty Message.
 */
package com.lenovo.xiaole.model;

public class DelMessageReturnModel {
    public int State=-1;
    public String Message="";
}
