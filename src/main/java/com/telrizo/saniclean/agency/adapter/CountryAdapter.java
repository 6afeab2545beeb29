/*
 * Lists groups of regions; each row shows the group name above a nested four-column grid of its
 * regions, driven by CountryItemAdapter. Unlike CityAdapter, the group name itself is clickable.
 * Tapping it selects the whole group, posting a CitySelectResult with flag true. Tapping a single
 * entry in the grid posts false instead. Either tap finishes the hosting Activity.
 */
package com.telrizo.saniclean.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.CityBean;
import com.telrizo.saniclean.views.cityselector.CitySelectResult;
import com.chad.library.adapter.base.BaseViewHolder;
import com.diycoder.library.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

public class CountryAdapter extends BaseAdapter<CityBean.CityData, BaseViewHolder> {


    private Context context;;

    public CountryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_province, getDataList().get(position).name);

        // A fresh child adapter per bind keeps a recycled row from showing the previous group's
        // regions.
        CountryItemAdapter child = new CountryItemAdapter(context);
        child.setHasFooter(false);
        child.setHasMoreData(false);
        child.setDataList(getDataList().get(position).regions);
        // Four columns, so 10 regions give rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        RecyclerView rv_city = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view);
        rv_city.setLayoutManager(layoutManager);
        rv_city.setAdapter(child);

        // 选择了整个地区
        TextView tv_province = holder.itemView.findViewById(R.id.tv_province);
        // This listener makes the header row a selection in its own right, separate from the
        // per-entry taps handled by the child adapter.
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time with the position bound earlier, and sends true to
                // mark that a whole group, not one entry, was chosen; the context is then cast to
                // Activity and finished.
                EventBus.getDefault().post(new CitySelectResult(getDataList().get(position).name, getDataList().get(position).id, true));
                ((Activity)context).finish();
            }
        });

    }
}
