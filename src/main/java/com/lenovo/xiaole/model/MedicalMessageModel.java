/*
 * A message with a name, content and time, each starting with preset text, while Url stays null.
 */
package com.lenovo.xiaole.model;

public class MedicalMessageModel {
    //姓名
    public String Name = "李医生";
    //信息内容
    public String Content = "药方已开好，有空过来拿";
    //时间
    public String Time = "10/31 15:17";
    public String Url;

}
