/*
 * Supplies the icon and label of each relationship role to IconGridAdapter. The icon id is looked
 * up from the role's Type through CaseData, and the label is the role's Name.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;

import com.lenovo.xiaole.model.RoleModel;
import com.lenovo.xiaole.util.CaseData;

import java.util.List;

/**
 * 关系宫格：每格是关系的图标和名称
 */
public class RoleGridViewAdapter extends IconGridAdapter<RoleModel> {

    public RoleGridViewAdapter(Context context, List<RoleModel> list) {
        super(context, list);
    }

    @Override
    protected int iconOf(RoleModel item) {
        return new CaseData().returnRoleIconID(item.Type);
    }

    @Override
    protected String nameOf(RoleModel item) {
        return item.Name;
    }
}
