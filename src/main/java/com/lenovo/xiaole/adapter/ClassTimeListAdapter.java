/*
 * Binds class-time entries to list rows, each showing a start-end time range and a weekday line
 * whose text depends on the command code given to the constructor. Row views are inflated once and
 * their lookups cached in an ItemView tag for reuse.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.ClassTimeModel;
import com.lenovo.xiaole.util.CaseData;

import java.util.List;

public class ClassTimeListAdapter extends BaseAdapter {
    private Context context;
    private List<ClassTimeModel> list;
    private String CmdCode = "" ;

    public ClassTimeListAdapter(Context context, List<ClassTimeModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
    }

    /**
     * Replaces the list reference and redraws the visible rows.
     */
    public void updateListView(List<ClassTimeModel> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.command_class_time_list_item_layout,null);
            itemView.Time_TextView = (TextView) convertView.findViewById(R.id.Time_TextView);
            itemView.Weeks_TextView = (TextView) convertView.findViewById(R.id.Weeks_TextView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // StartTime and EndTime are joined as text, so 08:00 and 08:45 give 08:00-08:45.
        itemView.Time_TextView.setText(list.get(position).StartTime+"-"+list.get(position).EndTime);
        // Code "1107" shows one fixed weekday label on every row instead of each entry's Weeks;
        // all other codes map Weeks through CaseData.
        if(CmdCode.equals("1107")){
            itemView.Weeks_TextView.setVisibility(View.VISIBLE);
            itemView.Weeks_TextView.setText(context.getString(R.string.Command_1107_Week));
        }
        else {
            // Visibility is set in both branches, so a recycled row always shows its weekday line.
            itemView.Weeks_TextView.setVisibility(View.VISIBLE);
            itemView.Weeks_TextView.setText(new CaseData().getWeekStr("" + list.get(position).Weeks,context));
        }
        return convertView;
    }

    // 列表项视图缓存
    static final class ItemView {
        TextView Time_TextView;
        TextView Weeks_TextView;
    }
}
