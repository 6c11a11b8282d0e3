/*
 * Doctor list result; the List field starts empty and State starts at -1.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class GetDoctorsListReturnModel {

    public int State = -1;
    public List<GetDoctors> List = new ArrayList<>();

    /**
     * Non-static inner class, so creating a GetDoctors directly needs an enclosing result
     * instance; UserId starts at -1 and the strings start empty.
     */
    public class GetDoctors{
        public String AvatarImage = "";
        public String UserName = "";
        public String LoginName = "";
        public int UserId = -1;
        public String Brief = "";
        public String Attending = "";
        public String Region= "";
    }
}
