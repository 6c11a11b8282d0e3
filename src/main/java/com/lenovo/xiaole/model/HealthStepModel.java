/*
 * Steps over several dates: text totals plus one item per Date with numeric steps, distance and
 * Cariello.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class HealthStepModel {

    public int State;
    /**
     * The totals start empty, not null, and Items is null until assigned.
     */
    public String Step = "";
    public String Distance = "";
    public String Cariello = "";
    public List<ItemsBean> Items;

    public static class ItemsBean {

        public String Date;
        public int Steps;
        public float Distance;
        public float Cariello;
    }
}
