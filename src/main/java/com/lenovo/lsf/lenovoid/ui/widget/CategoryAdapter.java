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

/**
 * Flattens several adapters into one list, each section led by a header row at its first position.
 */
public abstract class CategoryAdapter extends BaseAdapter {
  private List sections = new ArrayList();
  /**
   * Static, so the last constructed adapter sets the tag id for all.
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
    for(Iterator localIterator = this.sections.iterator(); localIterator.hasNext(); result += ((Section)localIterator.next()).getAdapter().getCount() + 1);
    return result;
  }

  public Object getItem(int paramInt) {
    Object localObject = null;
    Iterator localIterator = this.sections.iterator();
		while(localIterator.hasNext()) {
			Section section=(Section)localIterator.next();
		    // Position 0 within the current section is its header, returned as the Section itself.
		    if (paramInt == 0) {
		      localObject = section;
		      break;
		    }

		    int j = section.getAdapter().getCount() + 1;
		    if (paramInt < j) {
		      localObject = section.getAdapter().getItem(paramInt - 1);
		      break;
		    }

		    // Skip this whole section, header included, and keep looking; positions past the end
		    // give null.
		    paramInt -= j;
	    }
    return localObject;
  }

  public long getItemId(int paramInt) {
    return paramInt;
  }

  /**
   * One type for headers plus every type of every section.
   */
  public int getViewTypeCount() {
    int result = 1;
    for(Iterator localIterator = this.sections.iterator(); localIterator.hasNext(); result += ((Section)localIterator.next()).getAdapter().getViewTypeCount());
    return result;
  }

  /**
   * Header type is 0; section types are shifted by the types used before them. Example: first
   * section with 2 types uses 1 and 2, the next starts at 3.
   */
  public int getItemViewType(int paramInt) {
    int result = -1;
    int k = 1;
    Iterator localIterator = this.sections.iterator();
		while(localIterator.hasNext()) {
			Section section=(Section)localIterator.next();
		    if (paramInt == 0) {
		      result = 0;
		      break;
		    }
		    int j = section.getAdapter().getCount() + 1;
		    if (paramInt < j) {
		      result = k + section.getAdapter().getItemViewType(paramInt - 1);
		      break;
		    }
		    paramInt -= j;
		    k += section.getAdapter().getViewTypeCount();
	    }
    return result;
  }

	/**
	 * Every row, header or item, is tagged with its section type under categoryTypeTagId.
	 */
	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = null;
		for (Iterator localIterator = this.sections.iterator(); localIterator
				.hasNext();) {
			Section section = (Section) localIterator.next();
			if (paramInt == 0) {
				localView = newHeaderView(section.getName(), paramView);
				localView.setTag(categoryTypeTagId, section.getType());
				break;
			}
			int j = section.getAdapter().getCount() + 1;
			if (paramInt < j) {
				localView = section.getAdapter().getView(paramInt - 1, paramView,
						paramViewGroup);
				localView.setTag(categoryTypeTagId, section.getType());
				break;
			}
			paramInt -= j;
		}
		return localView;
	}

  /**
   * Returns the item index inside its section, or -1 for a header or a position beyond the end.
   * Example: with a 3-item first section, position 5 gives 0.
   */
  public final int getPositionInSection(int paramInt) {
    int result = -1;
    Iterator localIterator = this.sections.iterator();
		while(localIterator.hasNext()) {
			Section section=(Section)localIterator.next();
		    if (paramInt == 0) {
              result=-1;
              break;
		    }

		    int j = section.getAdapter().getCount() + 1;
		    if (paramInt < j) {
		      result=paramInt - 1;
              break;
		    }

		    paramInt -= j;
	    }
    return result;
  }

  protected abstract View newHeaderView(String paramString, View paramView);
}
