/*
 * Grid cell adapter for one group's regions. Each cell shows the entry's name. Tapping it posts a
 * CitySelectResult with name, id and flag false on the default EventBus, then finishes the hosting
 * Activity.
 */
package com.telrizo.saniclean.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.CityBean;
import com.telrizo.saniclean.views.cityselector.CitySelectResult;
import com.chad.library.adapter.base.BaseViewHolder;
import com.diycoder.library.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

public class CountryItemAdapter extends BaseAdapter<CityBean.City, BaseViewHolder> {

    private Context context;

    public CountryItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_child_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        CityBean.City city = getDataList().get(position);
        // Shares CityBean.City with CityItemAdapter but reads its name and id fields instead of
        // cityName and cityid.
        holder.setText(R.id.tv_city, city.name);

        // 点击了某个国家
        TextView tv_city = holder.itemView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a single entry, as opposed to the whole-group pick CountryAdapter
                // sends with true; posting comes before finish().
                EventBus.getDefault().post(new CitySelectResult(city.name, city.id, false));
                ((Activity)context).finish();
            }
        });

    }
}
