/*
 * File deletion fields; FileIds and Token stay null until set, and Language is filled at
 * construction.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class DeleteFileByIdsRequestModel {
    public String FileIds;
    public String Token;
    public String Language= new ToolsClass().GetLanguage();


}
