/*
 * Fills a city list from a list of ShopBean.City, one recycled row per entry showing its title.
 * getView inflates item_city_list only for a new row view and keeps its TextView in a ViewHolder
 * stored in the view tag, so scrolling only rebinds the text.
 */
package com.telrizo.saniclean.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShopBean;

import java.util.List;

/**
 * One row per city, in list order, showing the city title. The row position is the list index,
 * so BottomPopCitySelector can look the tapped city up by position.
 */
public class BaseCityListAdapter extends BaseAdapter {

    public Activity mContext;
    public List<ShopBean.City> list;
    private LayoutInflater inflater;

    public BaseCityListAdapter(Activity activity, List<ShopBean.City> list) {
        this.mContext = activity;
        // The list is held, not copied, so later changes to it show after notifyDataSetChanged.
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag; only a new row is inflated and
        // has its views looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
            holder = new ViewHolder();
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_city.setText(list.get(position).title);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_city;
    }
}
