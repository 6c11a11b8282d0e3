/*
 * Merges several child adapters into one list, with a header row before each section. Every
 * position-based method walks the sections in order. Position 0 of the remaining range is the
 * current section's header, and each section's size (item count plus one) is subtracted to move on
 * to the next. Headers come from the subclass's newHeaderView, and each returned view is tagged
 * with its section's type. Sections can only be appended, and the order of addSection calls is the
 * display order.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CategoryAdapter extends BaseAdapter {
  private List sections = new ArrayList();
  /**
   * This field is static, so all instances share it and the most recently constructed adapter sets
   * it. It stays -1 until a constructor runs.
   */
  public static int categoryTypeTagId = -1;

  public CategoryAdapter(Context context) {
    categoryTypeTagId = ResourceUtil.getResourceId(context,"id","categroy_type");
  }

  public final void addSection(String categroyType, Adapter adapter,String categroyName) {
    this.sections.add(new Section(categroyType, adapter,categroyName));
  }

  // each section counts its items plus one header row
  public int getCount() {
    int result = 0;
    for(Iterator iterator = this.sections.iterator(); iterator.hasNext(); result += ((Section)iterator.next()).getAdapter().getCount() + 1);
    return result;
  }

  public Object getItem(int position) {
    // A header position yields the Section object itself, and a position past the last section
    // yields null.
    Object item = null;
    Iterator iterator = this.sections.iterator();
		while(iterator.hasNext()) {
			Section section=(Section)iterator.next();
		    if (position == 0) {
		      item = section;
		      break;
		    }

		    int sectionSize = section.getAdapter().getCount() + 1;
		    if (position < sectionSize) {
		      item = section.getAdapter().getItem(position - 1);
		      break;
		    }

		    position -= sectionSize;
	    }
    return item;
  }

  public long getItemId(int position) {
    return position;
  }

  public int getViewTypeCount() {
    int result = 1;
    // The count starts at 1 to reserve view type 0 for headers.
    for(Iterator iterator = this.sections.iterator(); iterator.hasNext(); result += ((Section)iterator.next()).getAdapter().getViewTypeCount());
    return result;
  }

  public int getItemViewType(int position) {
    int result = -1;
    // Child view types are shifted past 0 and past the types of earlier sections. For example,
    // section A with two types and section B with one give A's items types 1 and 2 and B's items
    // type 3.
    int typeOffset = 1;
    Iterator iterator = this.sections.iterator();
		while(iterator.hasNext()) {
			Section section=(Section)iterator.next();
		    if (position == 0) {
		      result = 0;
		      break;
		    }
		    int sectionSize = section.getAdapter().getCount() + 1;
		    if (position < sectionSize) {
		      result = typeOffset + section.getAdapter().getItemViewType(position - 1);
		      break;
		    }
		    position -= sectionSize;
		    typeOffset += section.getAdapter().getViewTypeCount();
	    }
    return result;
  }

	public View getView(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		for (Iterator iterator = this.sections.iterator(); iterator
				.hasNext();) {
			Section section = (Section) iterator.next();
			if (position == 0) {
				view = newHeaderView(section.getName(), convertView);
				view.setTag(categoryTypeTagId, section.getType());
				break;
			}
			// Example: sections of 2 and 3 items give 7 rows. Position 3 is not below 3, so it
			// becomes 0 and gets the second section's header, while position 4 maps to that
			// section's item 0.
			int sectionSize = section.getAdapter().getCount() + 1;
			if (position < sectionSize) {
				view = section.getAdapter().getView(position - 1, convertView,
						parent);
				view.setTag(categoryTypeTagId, section.getType());
				break;
			}
			position -= sectionSize;
		}
		return view;
	}

  public final int getPositionInSection(int position) {
    // Returns -1 for a header or for a position beyond the last section, and otherwise the item's
    // index within its section.
    int result = -1;
    Iterator iterator = this.sections.iterator();
		while(iterator.hasNext()) {
			Section section=(Section)iterator.next();
		    if (position == 0) {
              result=-1;
              break;
		    }

		    int sectionSize = section.getAdapter().getCount() + 1;
		    if (position < sectionSize) {
		      result=position - 1;
              break;
		    }

		    position -= sectionSize;
	    }
    return result;
  }

  protected abstract View newHeaderView(String name, View convertView);
}
