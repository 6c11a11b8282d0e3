/*
 * One request entry with ids, user details, Status, TypeId and Created; the ints start at -1 and
 * the text at empty.
 */
package com.lenovo.xiaole.model;

public class RequestListModel {

    public int DeviceId = -1;
    public int UserId = -1;
    public int RequestId = -1;
    public String UserName = "";
    public String Nickname = "";
    public String Avatar = "";
    public String Info = "";
    public int Status = -1;
    public String Created = "";
    public int TypeId = -1;
    public String Token = "";

    /**
     * isCheck is a boxed Boolean that starts false and is kept beside the entry's own data.
     */
    public Boolean isCheck = false;
}
