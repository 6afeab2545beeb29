package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ProductBean;

import java.util.List;

/**
 * Grid of filter options with a single choice. Tapping an option selects it, tapping the selected
 * option clears the choice. getFliterResult returns the chosen text, "" when nothing is chosen.
 */
public class FilterAdapter extends BaseAdapter {

    public Context mContext;
    public List<String> list;
    private LayoutInflater inflater;
    private int selectedIndex = -1;

    public FilterAdapter(Context ctx, List<String> list) {
        this(ctx, list, null);
    }

    /**
     * selected preselects the option with that text (no choice when null or not in the list).
     */
    public FilterAdapter(Context ctx, List<String> list, String selected) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
        if (selected != null && list != null) {
            selectedIndex = list.indexOf(selected);
        }
    }

    /**
     * The chosen option, or "" when none is chosen.
     */
    public String getFliterResult() {
        if (list == null || selectedIndex < 0 || selectedIndex >= list.size()) {
            return "";
        }
        return list.get(selectedIndex);
    }

    /**
     * The id of the city whose title is the chosen option, or "" when none is chosen or no city
     * has that title.
     */
    public String getCityId(List<ProductBean.City> cities) {
        String title = getFliterResult();
        if (cities == null || title.isEmpty()) {
            return "";
        }
        for (int i = 0; i < cities.size(); i++) {
            if (title.equals(cities.get(i).title)) {
                return "" + cities.get(i).id;
            }
        }
        return "";
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter, parent, false);
            holder = new ViewHolder();
            holder.tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_filter.setText(list.get(position));
        holder.tv_filter.setSelected(position == selectedIndex);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = selectedIndex == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_filter;
    }
}
