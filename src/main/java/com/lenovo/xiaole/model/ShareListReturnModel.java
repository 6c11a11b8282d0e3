/*
 * Share-list reply: Items starts as an empty list and State at -1.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class ShareListReturnModel {
    public List<ShareListModel> Items = new ArrayList<>();
    public int State = -1;

}
