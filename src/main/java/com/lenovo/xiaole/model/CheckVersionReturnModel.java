/*
 * Version check result: an update flag, a download address, and a State that starts at -1.
 */
package com.lenovo.xiaole.model;

public class CheckVersionReturnModel {
    public Boolean HasNewVersion=false;
    public String DownloadUrl="";
    public int State=-1;
}
