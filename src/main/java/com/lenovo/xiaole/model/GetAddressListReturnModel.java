/*
 * Address list result; Items has no initializer and is null until assigned, not empty.
 */
package com.lenovo.xiaole.model;

import java.util.List;

public class GetAddressListReturnModel {

    public List<AddressModel> Items;
    public int State;
}
