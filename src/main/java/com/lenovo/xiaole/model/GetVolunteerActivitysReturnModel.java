/*
 * A status code and one volunteer activity's details, kept as public fields with no methods; Info
 * stays null until assigned.
 */
package com.lenovo.xiaole.model;

public class GetVolunteerActivitysReturnModel {

    public int State;
    public InfoBean Info;

    public static class InfoBean {

        public int ActivityID;
        public String Contact;
        public String Area;
        public String Sponsor;
        public double Score;
        /**
         * Street, Estate, ImgPath, ImgData and CityAreaStr are typed Object, so they hold values
         * of any type and readers must check or cast them.
         */
        public Object Street;
        public int ActivityType;
        public String Address;
        public String City;
        public String ActivityName;
        public String ActivityDate;
        public int ImgId;
        public int JoinCount;
        /**
         * Lat and Lng are doubles and are 0 when never set.
         */
        public double Lat;
        public double Lng;
        public String ActivityDesc;
        public String Created;
        public String ActivityDateStr;
        public Object Estate;
        public Object ImgPath;
        public Object ImgData;
        public Object CityAreaStr;
    }
}
