/*
 * Groups category entries by their integer type field into sections, one list row per section.
 * Each row shows a section name from getTypeName and a nested MyGridView backed by a new
 * ProductTypeAdapter for that group. isProduct and tjid are passed to the nested adapter each time
 * a row is bound, so values set before a redraw reach every section. The sections come from
 * HashMap.values(), so their order follows the map's iteration order and not the order of the
 * input list.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ClassifyBean;
import com.telrizo.saniclean.views.MyGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTypeFirstAdapter extends BaseAdapter {

    public Context mContext;
    public List<ClassifyBean.Type.ProductType> list;
    /**
     * Maps each type value to the entries that have it. initMap fills it, and updateData clears
     * and refills it.
     */
    private Map<Integer, List<ClassifyBean.Type.ProductType>> map = new HashMap<>();
    /**
     * Holds the groups from map as a list that positions can index. It has one entry per row.
     */
    private List<List<ClassifyBean.Type.ProductType>> sortList = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean isProduct = true;
    private int tjid = 0;

    public void setIsProduct(boolean isProduct) {
        this.isProduct = isProduct;
    }

    public void setTjID(int tjid) {
        this.tjid = tjid;
    }

    /**
     * The list must be non-null because initMap reads its size right away.
     */
    public ProductTypeFirstAdapter(Context ctx, List<ClassifyBean.Type.ProductType> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        initMap();
    }

    /**
     * Puts entries into groups by type while keeping their input order inside each group. For
     * types [1, 2, 1] with entries a, b and c, the map becomes {1: [a, c], 2: [b]} and two rows
     * result.
     */
    private void initMap() {
        for (int i = 0; i < list.size(); i++) {
            ClassifyBean.Type.ProductType productType = list.get(i);
            if (map != null && map.containsKey(productType.type)) {
                map.get(productType.type).add(productType);
            } else {
                List<ClassifyBean.Type.ProductType> group = new ArrayList<>();
                group.add(productType);
                map.put(productType.type, group);
            }
        }
        // This copies each group's list reference into sortList, so sortList and map share the
        // same group lists.
        for (List<ClassifyBean.Type.ProductType> list : map.values()) {
            sortList.add(list);
        }
        Logger.e(map.toString());

    }

    /**
     * Both collections are cleared before initMap runs. Without that, the old groups would stay
     * and new entries would be added to existing groups.
     */
    public void updateData(List<ClassifyBean.Type.ProductType> list) {
        this.list = list;
        map.clear();
        sortList.clear();
        initMap();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts groups, not entries.
        return sortList == null ? 0 : sortList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false gives the item's root layout
            // params that fit the list, without adding the view to the list here.
            convertView = inflater.inflate(R.layout.item_product_type_first, parent, false);
            holder = new ViewHolder();
            holder.gv_product = (MyGridView) convertView.findViewById(R.id.gv_product);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<ClassifyBean.Type.ProductType> list = sortList.get(position);
        // Each group has at least one entry because a group is created only when an entry is added
        // to it. That is why get(0) always has an entry to read the section type from.
        holder.tv_type.setText(getTypeName(list.get(0).type));
        // A fresh nested adapter is built on every bind, so the nested grid picks up the current
        // isProduct and tjid values.
        ProductTypeAdapter adapter = new ProductTypeAdapter(mContext, list, isProduct);
        adapter.setTjID(tjid);
        holder.gv_product.setAdapter(adapter);
        return convertView;
    }

    /**
     * Type 1 maps to the finished-product label and type 2 to the accessories label. Any other
     * value, such as 0 or 5, gets the "others" label.
     */
    private String getTypeName(int type) {
        switch (type) {
            case 1:
                return mContext.getResources().getString(R.string.common_finished_product);
            case 2:
                return mContext.getResources().getString(R.string.common_accessories);
            default:
                return mContext.getResources().getString(R.string.common_others);
        }
    }

    class ViewHolder {
        private TextView tv_type;
        private MyGridView gv_product;
    }
}
