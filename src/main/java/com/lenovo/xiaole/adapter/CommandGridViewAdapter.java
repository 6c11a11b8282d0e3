/*
 * Fills the icon grid with commands: each cell's icon comes from CaseData via the command's Code,
 * and its label is the command's Name.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;

import com.lenovo.xiaole.model.CommandListReturnModel;
import com.lenovo.xiaole.util.CaseData;

import java.util.List;

/**
 * 指令宫格：每格是指令的图标和名称
 */
public class CommandGridViewAdapter extends IconGridAdapter<CommandListReturnModel.ItemsBean> {

    public CommandGridViewAdapter(Context context, List<CommandListReturnModel.ItemsBean> list) {
        super(context, list);
    }

    @Override
    protected int iconOf(CommandListReturnModel.ItemsBean item) {
        return new CaseData().returnCommandIconID(item.Code);
    }

    @Override
    protected String nameOf(CommandListReturnModel.ItemsBean item) {
        return item.Name;
    }
}
