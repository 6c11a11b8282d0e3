/*
 * Binds alarm messages into list rows showing the device name, the message and the formatted
 * creation time. SetModel switches delete mode, in which each row shows a checkbox mirroring its
 * item's isCheck. A user's tap flips isCheck and notifies the Refresh listener. The ischange flag
 * keeps programmatic checkbox updates during binding from counting as taps.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeModel;
import com.lenovo.xiaole.util.ToolsClass;

import java.util.ArrayList;

/**
 * 告警消息列表；删除模式下每行有勾选框
 */
public class ExcdeptionListWhitoutCodeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ExcdeptionListWhitoutCodeModel> list;
    /**
     * Whether checkboxes are visible; changed only through SetModel, which also redraws the rows.
     */
    private Boolean isDeleteState = false;
    /**
     * False only while binding sets a checkbox, so the listener ignores that change.
     */
    private boolean ischange = false;
    private Refresh refresh;

    /**
     * The list is kept by reference; the caller's later changes show up after a notify.
     */
    public ExcdeptionListWhitoutCodeAdapter(Context mContext, ArrayList<ExcdeptionListWhitoutCodeModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    //切换删除模式（显示或隐藏勾选框）
    public void SetModel(Boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        notifyDataSetChanged();
    }

    public interface Refresh {
        void onRefreshListener();
    }

    public void setRefreshListener(Refresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.alarm_message_item_view, null);
        }
        CheckBox checked = (CheckBox) view.findViewById(R.id.check);
        if (isDeleteState) {
            checked.setVisibility(View.VISIBLE);
            // A recycled row still has its previous listener at this point, so without the guard
            // setChecked would flip isCheck on the item that row used to show.
            ischange = false;
            checked.setChecked(list.get(position).isCheck);
            ischange = true;
        } else {
            checked.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always refers to the current position.
        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ischange) {
                    // Flips the flag rather than copying isChecked, so it relies on the guard to
                    // count only real taps.
                    list.get(position).isCheck = !list.get(position).isCheck;
                    if (refresh != null) {
                        refresh.onRefreshListener();
                    }
                }
            }
        });
        ((TextView) view.findViewById(R.id.DeviceName_TextView)).setText(list.get(position).DeviceName);
        ((TextView) view.findViewById(R.id.Message_TextView)).setText(list.get(position).Message);
        ((TextView) view.findViewById(R.id.Time_TextView)).setText(new ToolsClass().getStringToCal(list.get(position).Created));
        return view;
    }
}
