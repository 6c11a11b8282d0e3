/*
 * Third-party login reply: State starts at -1, and Item, null until set, holds the user's profile,
 * device count, timezone text, step and calorie counts.
 */
package com.lenovo.xiaole.model;

public class ThirdPartyResult {

    public int State = -1;
    public int LoginType;
    public String AccessToken;
    public ItemBean Item;

    public static class ItemBean {

        public int UserId;
        public String Username;
        public String Avatar;
        public String LoginName;
        public int UserType;
        public int DeviceCount;
        public String Timezone;
        public int Steps;
        public int Calorie;
        public int SubUsersCount;
        public String CodeUrl;
    }
}
