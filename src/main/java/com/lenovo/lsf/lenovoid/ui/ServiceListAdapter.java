/*
 * Shows a list of services, each an icon and a title, reading both from one map per row and
 * recycling row views through a holder kept in the view's tag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServiceListAdapter extends BaseAdapter {
	final ApkAccountInfoActivity activity;
    /**
     * Each element must be a HashMap whose "ItemImage" value is a Drawable and whose "ItemText"
     * value is a String; other types fail the casts in getView.
     */
    private ArrayList items;

    public ServiceListAdapter(ApkAccountInfoActivity apkaccountinfoactivity, ArrayList arraylist) {
        activity = apkaccountinfoactivity;
        items = arraylist;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0 and getItem returns null, so rows are reached only by their
        // position in items.
        return 0L;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewgroup) {
    	ServiceItemHolder serviceitemholder;
        // Inflating the row and looking up its two child views happens once per new row; reused
        // rows take them from the tag.
        if (convertView == null) {
        	serviceitemholder = new ServiceItemHolder(activity, (byte) 0);
            ViewGroup itemView = (ViewGroup)activity.getLayoutInflater().inflate(
                    ResourceUtil.getResourceId(activity, "layout", "com_lenovo_lsf_category_item"), null);
            serviceitemholder.icon = ((ImageView)itemView.findViewById(ResourceUtil.getResourceId(activity, "id", "service_icon")));
            serviceitemholder.title = ((TextView)itemView.findViewById(ResourceUtil.getResourceId(activity, "id", "service_title")));
            itemView.setTag(serviceitemholder);
            convertView = itemView;
        } else {
        	serviceitemholder = (ServiceItemHolder)convertView.getTag();
        }
        serviceitemholder.icon.setImageDrawable((Drawable)((HashMap)items.get(i)).get("ItemImage"));
        serviceitemholder.title.setText((String)((HashMap)items.get(i)).get("ItemText"));
        return convertView;
    }

}
