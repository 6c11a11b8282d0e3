/*
 * Password change fields tied to an SMS code; the five string fields without initializers stay
 * null until assigned, unlike Language and AppId.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class ChangePasswordNeedSMSCodeModel {
    public String LoginName;
    public String SMSCode;
    public String NewPass;
    public String Zone;
    public String Token;
    public String Language= new ToolsClass().GetLanguage();
    public String AppId="104";
}
