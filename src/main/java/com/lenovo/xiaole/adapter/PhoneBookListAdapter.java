/*
 * Shows phone-book entries as rows of name and number in a list view. The adapter keeps a
 * reference to the caller's list, so updateListView swaps in a new list and asks the view to
 * redraw. getView reuses recycled rows through a tag that caches their two text views.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.PhoneBookModel;

import java.util.List;

public class PhoneBookListAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBookModel> list;

    public PhoneBookListAdapter(Context context, List<PhoneBookModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The new list must not be null, because getCount reads its size on the next layout.
     */
    public void updateListView(List<PhoneBookModel> list) {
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
        // The position serves as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.command_phone_book_list_item_layout, null);
            itemView.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
            itemView.Number_TextView = (TextView) convertView.findViewById(R.id.Number_TextView);
            // The holder rides on the row view, so a recycled row skips findViewById.
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // Both texts are set on every call, since a recycled row still shows the entry it last
        // displayed.
        itemView.Name_TextView.setText(list.get(position).Name);
        itemView.Number_TextView.setText(list.get(position).Number);
        return convertView;
    }

    // 列表项视图缓存
    static final class ItemView {
        TextView Name_TextView;
        TextView Number_TextView;
    }
}
