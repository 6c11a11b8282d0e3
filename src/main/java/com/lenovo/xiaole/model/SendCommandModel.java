/*
 * Command request for a device: the ids start at -1, the text at empty, and IsNewCmdFormat at 1.
 */
package com.lenovo.xiaole.model;

public class SendCommandModel {

    public int DeviceId = -1;
    public int UserId = -1;
    public String DeviceModel = "";
    public int IsNewCmdFormat = 1;
    public String CmdCode = "";
    public String Params = "";
    public String Token = "";
}
