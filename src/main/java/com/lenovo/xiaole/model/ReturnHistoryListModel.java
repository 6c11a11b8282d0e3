/*
 * Track reply with points in Items (an empty list by default), the last device time and the last
 * LocationId.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class ReturnHistoryListModel {
    public int State;
    public String LastDeviceUtcDate;
    public List<HistoryListModel> Items = new ArrayList<>();
    public int LastLocationId;
}
