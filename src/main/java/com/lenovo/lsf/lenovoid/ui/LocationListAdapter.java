/*
 * Feeds the country list with location items, showing each item's name in one text view per row.
 * The list passed to the constructor is held by reference, not copied.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.LocationItem;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

final class LocationListAdapter extends BaseAdapter {
    private List items;
    final RegistByEmailActivity activity;

    public LocationListAdapter(RegistByEmailActivity registbyemailactivity, List list) {
        super();
        items = new ArrayList();
        activity = registbyemailactivity;
        // Replaces the empty list created above with the caller's list object as is.
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return (LocationItem) items.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0x0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // A recycled row view is reused, and a new one is inflated only when none is given.
        if (view == null)
            view = layoutinflater.inflate(ResourceUtil.getResourceId(activity, "layout", "location_list_item"), null);
        TextView textview = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "id", "text"));
        LocationItem locationitem = (LocationItem) getItem(i);
        if (locationitem != null)
            textview.setText(locationitem.getName());
        else
            textview.setText("");
        return view;
    }
}
