/*
 * Paged query fields; ids start at -1, PageNo at 1 and PageCount at 10, so an unchanged instance
 * carries page 1 with a count of 10.
 */
package com.lenovo.xiaole.model;

import com.lenovo.xiaole.util.ToolsClass;

public class ExcdeptionListWhitoutCodeRequestModel {
    public int Id=-1;
    public int UserID=-1;
    public int PageNo=1;
    public int PageCount=10;
    public int TypeID=-1;
    public String DataCode="";
    public String Language= new ToolsClass().GetLanguage();
    public String Token="";



}
