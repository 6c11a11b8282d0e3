/*
 * Activity detail result: a State and one InfoBean, which stays null until assigned.
 */
package com.lenovo.xiaole.model;

public class GetActivityDetailReturnModel {


    public int State;
    public InfoBean Info;

    /**
     * Static nested bean; Lat, Lng and Score are doubles here rather than strings, and since no
     * field has an initializer, numbers start at 0 and strings at null.
     */
    public static class InfoBean {

        public String Address;
        public String ActivityDate;
        public String ActivityDateStr;
        public String ActivityDesc;
        public int ActivityID;
        public String ActivityName;
        public int ActivityType;
        public String City;
        public String CityAreaStr;
        public String Contact;
        public String Created;
        public String Estate;
        public double Lat;
        public double Lng;
        public String Sponsor;
        public String Street;
        public int JoinCount;
        public String Area;
        public double Score;
        public String ImgData;
        public int ImgId;
        public String ImgPath;
    }
}
