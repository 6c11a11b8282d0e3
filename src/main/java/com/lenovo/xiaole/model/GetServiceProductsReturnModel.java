/*
 * Product list result; Items is null until assigned and holds the static nested beans that
 * GetServiceDetailReturnModel also uses.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;
import java.util.List;

public class GetServiceProductsReturnModel {


    public int State;
    public List<ItemsBean> Items;

    /**
     * Serializable on its own; Price and Discount are doubles, and StrSpID and StrID are strings
     * kept alongside the int SpID.
     */
    public static class ItemsBean implements Serializable {

        public int ProductID;
        public String ProductName;
        public String ProductDesc;
        public double Price;
        public double Discount;
        public String StrSpID;
        public String StrID;
        public int PhotoID;
        public int SpID;
        public String ImgData;
        public String ImgPath;
        public boolean IsValid;
        public String Phone;
        public String Address;
    }
}
