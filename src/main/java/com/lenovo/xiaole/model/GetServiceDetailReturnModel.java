/*
 * Service detail result: a State, one InfoBean and its products, reusing the product bean from
 * GetServiceProductsReturnModel; Info and Products stay null until assigned.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class GetServiceDetailReturnModel {


    public int State;
    public InfoBean Info;
    public List<GetServiceProductsReturnModel.ItemsBean> Products;

    /**
     * City and Area are int fields paired with the CityStr and AreaStr strings.
     */
    public static class InfoBean {

        public String SpName;
        public int SpID;
        public int SpType;
        public int Status;
        public String Phone;
        public String Address;
        public int City;
        public String CityStr;
        public int Area;
        public String AreaStr;
        public String ServiceRange;
        public int ServiceDistance;
        public int UserID;
        public String ImgPath1;
    }

}
