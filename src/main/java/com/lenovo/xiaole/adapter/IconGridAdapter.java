/*
 * Base adapter for grids whose cells show one icon and one name, both inflated from
 * command_gridview_item_layout. Subclasses supply only iconOf and nameOf for an item; counting,
 * item lookup and view reuse happen here. updateListView swaps in a new list and redraws.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.xiaole.R;

import java.util.List;

/**
 * 宫格适配器：每格是一个图标和一个名称
 */
public abstract class IconGridAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> list;

    public IconGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int iconOf(T item);

    protected abstract String nameOf(T item);

    /**
     * Stores the given list by reference, without copying, so later changes to it appear on the
     * next notify.
     */
    public void updateListView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse; recycled views just get a new
        // icon and name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.command_gridview_item_layout, null);
        }
        ((ImageView) convertView.findViewById(R.id.Icon_ImageView)).setImageResource(iconOf(list.get(position)));
        ((TextView) convertView.findViewById(R.id.Name_TextView)).setText(nameOf(list.get(position)));
        return convertView;
    }
}
