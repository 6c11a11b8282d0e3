/*
 * A status plus a list of readings, each with steps, heartbeat, Shrink, Diastolic, blood sugar,
 * the IMEI and the update time.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class HeartrateAndBloodModel {

    public int State;
    public List<ItemsBean> Items;

    public static class ItemsBean {

        public int Steps;
        public int Heartbeat;
        public String IMEI;
        public String LastUpdate;
        public float Shrink;
        public float Diastolic;
        public float BloodSugar;

    }
}
