/*
 * Request pairing a DeviceId, which starts at -1, with a Token and a ValidateCode, both empty.
 */
package com.lenovo.xiaole.model;

public class ValidateCodeModel {
    public int DeviceId = -1;
    public String Token = "";
    public String ValidateCode = "";
}
