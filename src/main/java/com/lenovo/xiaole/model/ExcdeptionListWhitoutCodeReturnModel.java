/*
 * Paged result that holds items in a list starting empty, with Page and Total starting at 0.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class ExcdeptionListWhitoutCodeReturnModel {
    public List<ExcdeptionListWhitoutCodeModel> Items=new ArrayList<>();
    public int Page=0;
    public int Total=0;

}
