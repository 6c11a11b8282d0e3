/*
 * A sleep reply holding a status, a step count and a list of sleep records, each with whole-number
 * durations and text start and end times.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class HealthSleepModel {

    public int StepCount;
    public int State;
    public List<SleepItemsBean> SleepItems;

    public static class SleepItemsBean {

        public int DeepSleepSec;
        public int LightSleepSec;
        public int Wake;
        public int Roll;
        public int TotalSec;
        /**
         * StartTime and EndTime default to empty strings, while Imei and LastUpdated stay null
         * until set.
         */
        public String StartTime = "";
        public String EndTime = "";
        public String Imei;
        public String LastUpdated;
    }
}
