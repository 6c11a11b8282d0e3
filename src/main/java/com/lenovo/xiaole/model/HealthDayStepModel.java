/*
 * One day's step result: totals as text plus a list of per-hour items with numeric steps, distance
 * and Cariello.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class HealthDayStepModel {

    public int State;
    /**
     * The totals start as empty strings, not null, while Items stays null until assigned.
     */
    public String Step = "";
    public String Distance = "";
    public String Cariello = "";
    public List<ItemsBean> Items;

    public static class ItemsBean {

        public int Steps;
        public String Hour;
        public float Distance;
        public float Cariello;

    }
}
