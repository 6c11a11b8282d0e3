/*
 * Items starts as an empty list, so reading it before it is filled gives no entries instead of
 * null.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class RequestListReturnModel {

    public List<RequestListModel> Items = new ArrayList<>();
}
