/*
 * List request: UserId starts at -1 and Token at empty.
 */
package com.lenovo.xiaole.model;

public class RequestListRequestModel {

    public int UserId = -1;
    public String Token = "";


}
