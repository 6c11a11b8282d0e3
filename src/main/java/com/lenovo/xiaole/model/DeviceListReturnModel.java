/*
 * Wraps the device records in a list that starts empty rather than null.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceListReturnModel {
    public List<DeviceListModel> Items = new ArrayList<>() ;
}
