/*
 * Joined-activities reply: State plus Items, an empty list by default, with each entry holding an
 * id, name, date, area, image path and join count.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class VolunteerJoinListReturnModel {

    public int State;
    public List<ItemsBean> Items = new ArrayList<>();

    public static class ItemsBean {

        public int JoinCount;
        public String ImgPath;
        public String ActivityName;
        public String CityArea;
        public String ActivityDate;
        public int ActivityId;
    }
}
