/*
 * Recommended-activities reply whose entries have the same fields as the joined list plus IsJoin
 * and State.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class VolunteerRecommendListReturnModel {

    public int State;
    public List<ItemsBean> Items = new ArrayList<>();

    public static class ItemsBean {

        public int JoinCount;
        public String ImgPath;
        public String ActivityName;
        public String CityArea;
        public String ActivityDate;
        public int ActivityId;
        public int IsJoin=0; //是否参与此活动
        /**
         * Each entry's own State, separate from the reply's State, starts at 0, as IsJoin does.
         */
        public int State=0;
    }
}
