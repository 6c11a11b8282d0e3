/*
 * City area result with a State and an Items list that starts empty.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class GetCityAreasReturnModel {


    public int State;
    public List<ItemsBean> Items=new ArrayList<>();

    /**
     * Each area keeps Lng and Lat as doubles and links to a ParentId.
     */
    public static class ItemsBean {

        public int Id;
        public String Name;
        public double Lng;
        public double Lat;
        public int ParentId;


    }
}
