/*
 * Single service order result made of a State, the order's AddressModel and one ItemBean, which
 * stays null until assigned.
 */
package com.lenovo.xiaole.model;

public class GetServiceOrderReturnModel {


    public int State;
    /**
     * Built eagerly, so every new result runs AddressModel's defaults, including its language
     * lookup and AppId "104".
     */
    public AddressModel Address = new AddressModel();
    public ItemBean Item;

    /**
     * Has the same field list as GetOrderListReturnModel.ItemsBean but is a separate type that is
     * not Serializable, so values must be copied field by field to move between them.
     */
    public static class ItemBean {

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
