/*
 * Builds the header rows of a category list, recycling row views through a holder stored in each
 * view's tag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.ui.widget.CategoryAdapter;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class CategoryTitleAdapter extends CategoryAdapter {
	final ApkAccountInfoActivity activity;

	public CategoryTitleAdapter(ApkAccountInfoActivity apkaccountinfoactivity, Context context) {
		super(context);
		activity = apkaccountinfoactivity;
	}

	@Override
    protected final View newHeaderView(String errorMsg, View convertView) {
    	CategoryTitleHolder holder;
        // A new view is inflated only when none is offered for reuse, and its title view is looked
        // up once and kept in the holder.
        if (convertView == null) {
        	holder = new CategoryTitleHolder(activity, (byte) 0);
        	ViewGroup categoryTitleView = (ViewGroup)activity.getLayoutInflater().
                	inflate(ResourceUtil.getResourceId(activity, "layout", "com_lenovo_lsf_category_title"), null);
        	holder.titleView = (TextView)categoryTitleView.findViewById(
        			ResourceUtil.getResourceId(activity, "id", "category_title"));
            categoryTitleView.setTag(holder);
        	convertView = categoryTitleView;
        } else {
        	holder = (CategoryTitleHolder)convertView.getTag();
        }
        // The given string becomes the header text on both new and reused views.
        holder.titleView.setText(errorMsg);
        return convertView;
	}
}
