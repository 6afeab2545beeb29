/*
 * Grid cell adapter for one province's cities. Each cell shows the city name. Tapping it posts a
 * CitySelectResult with that name and id on the default EventBus, then finishes the hosting
 * screen, so the context must be an Activity.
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

public class CityItemAdapter extends BaseAdapter<CityBean.City, BaseViewHolder> {

    private Context context;

    public CityItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_child_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Read once at bind time; the click listener uses this captured city rather than looking
        // the position up again.
        CityBean.City city = getDataList().get(position);
        holder.setText(R.id.tv_city, city.cityName);

        // 点击了某个城市
        TextView tv_city = holder.itemView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is posted before finish(), so a subscriber elsewhere receives the
                // chosen city while this screen closes.
                EventBus.getDefault().post(new CitySelectResult(city.cityName, city.cityid));
                ((Activity)context).finish();
            }
        });

    }
}
