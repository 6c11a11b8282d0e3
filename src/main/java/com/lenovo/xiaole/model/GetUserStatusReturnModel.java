/*
 * User status result; UserStatus stays null until assigned and holds four int status fields, each
 * 0 by default.
 */
package com.lenovo.xiaole.model;

public class GetUserStatusReturnModel {
    public int State;
    public UserStatusBean UserStatus;
    public static class UserStatusBean {
        public int DoctorStatus;
        public int VolunteerStatus;
        public int ServiceStatus;
        public int CertificationStatus;
    }
}
