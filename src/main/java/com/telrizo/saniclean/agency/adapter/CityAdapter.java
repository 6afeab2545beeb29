/*
 * Lists provinces; each row shows the province name above a nested five-column grid of its cities,
 * driven by a fresh CityItemAdapter. A city tap inside that grid is what ends the selection.
 */
package com.telrizo.saniclean.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.CityBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.diycoder.library.adapter.BaseAdapter;

public class CityAdapter extends BaseAdapter<CityBean.CityData, BaseViewHolder> {

    private Context context;;

    public CityAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_province, getDataList().get(position).provinceName);

        // A new child adapter is built on every bind, so a recycled row never keeps the previous
        // province's cities; the footer and more-data state of the base adapter are turned off for
        // it.
        CityItemAdapter child = new CityItemAdapter(context);
        child.setHasFooter(false);
        child.setHasMoreData(false);
        child.setDataList(getDataList().get(position).cities);
        // Five columns, so 12 cities fill rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        RecyclerView rv_city = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view);
        rv_city.setLayoutManager(layoutManager);
        rv_city.setAdapter(child);

    }
}
