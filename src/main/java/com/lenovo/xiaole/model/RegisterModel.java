/*
 * Registration request with two groups of fields, account details and third-party details; all
 * text starts empty.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class RegisterModel {
    
    public String Username = "";
    public String LoginName = "";
    public String Email = "";
    public String SMSCode = "";
    public String Password = "";

    public String ThirdName = "";
    public String ThirdID = "";
    /**
     * ThirdType starts at -1, while the other third-party fields start as empty text.
     */
    public int ThirdType = -1;
    public String ThirdImg = "";

    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();


}
