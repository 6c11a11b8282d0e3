/*
 * Serializable order request: AddressId starts at -1 and Quantity at 1, Requiment and ServiceDate
 * stay null, and AppId and Language are set as in the other request models.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

import java.io.Serializable;

public class PickOrderModel implements Serializable {
    public int AddressId = -1;
    public int SpId;
    public int ProductId;
    public int UserId;
    /**
     * With Quantity left unchanged, an order asks for a single item.
     */
    public int Quantity =1;
    public String Requiment;
    public String ServiceDate;
    public String Token = "";
    public String AppId = "104";
    public String Language = new ToolsClass().GetLanguage();
}
