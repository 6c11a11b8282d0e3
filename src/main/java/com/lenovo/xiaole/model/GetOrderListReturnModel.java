/*
 * Order list result made of a State and a list of order beans; Items has no initializer, so it is
 * null until assigned rather than empty.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;
import java.util.List;

public class GetOrderListReturnModel {


    public int State;
    public List<ItemsBean> Items;

    /**
     * Static nested and Serializable, so a single order can go through Java serialization without
     * the outer result object.
     */
    public static class ItemsBean implements Serializable {

        public int OrderID;
        public int ProductID;
        public int Quantity;
        public int PersonID;
        public String OrderDate;
        public String ServiceDate;
        public String ServiceContent;
        public String PickOrderDate;
        public String Address;
        public String Requirment;
        public String PersonName;
        public String Phone;
        public int AddressId;
        /**
         * OrderTotal, Discount and Price are doubles, while ProductPrice and ProductDiscount are
         * strings, and UserID is a string unlike the int ids.
         */
        public double OrderTotal;
        public int OrderStatus;
        public String CommentsDate;
        public String Comments;
        public String UserID;
        public String UserName;
        public String OrderCode;
        public double Discount;
        public String SpName;
        public int SpID;
        public int PayStatus;
        public String ProductName;
        public String ProductDesc;
        public String ProductPrice;
        public String ProductDiscount;
        public String ProductShowID;
        public double Price;
        public String PhotoPath;
    }
}
