/*
 * Drives a filter panel that already lives in the activity's layout: six sections (lx, gn, cz, bm,
 * wg and city), each a grid with its own FilterAdapter. The constructor stores its inputs and runs
 * init, which finds the views, wires the confirm button, hides sections whose data is empty and
 * then builds the adapters. Although the button's handler is registered before the adapters exist,
 * a click can only arrive after construction finishes, so every adapter is set by then. On confirm
 * the current choice in each grid goes to the listener's onRest in one call.
 */
package com.telrizo.saniclean.product;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.FilterAdapter;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FliterProduct {

    private Activity activity;
    private ProductBean productBean;
    private FilterAdapter adapterLx, adapterGn, adapterCz, adapterBm, adapterWg, adapterCity;
    private OnFliterClickListener onFliterClickListener;
    private LinearLayout lt_filter_lx, lt_filter_gn, lt_filter_cz, lt_filter_bm, lt_filter_wg, lt_filter_city;
    private MyGridView gv_filter_lx, gv_filter_gn, gv_filter_cz, gv_filter_bm, gv_filter_wg, gv_filter_city;
    private Button btn_confirm;

    public FliterProduct(Activity activity, ProductBean productBean, OnFliterClickListener onFliterClickListener) {
        this.activity = activity;
        this.productBean = productBean;
        this.onFliterClickListener = onFliterClickListener;

        // init must run last, since findView and setAdapters read productBean, activity and the
        // listener stored above.
        init();
    }

    private void init() {
        findView();
        setAdapters();
    }

    private void findView() {
        lt_filter_lx = activity.findViewById(R.id.lt_filter_lx);
        lt_filter_gn = activity.findViewById(R.id.lt_filter_gn);
        lt_filter_cz = activity.findViewById(R.id.lt_filter_cz);
        lt_filter_bm = activity.findViewById(R.id.lt_filter_bm);
        lt_filter_wg = activity.findViewById(R.id.lt_filter_wg);
        lt_filter_city = activity.findViewById(R.id.lt_filter_city);
        gv_filter_lx = activity.findViewById(R.id.gv_filter_lx);
        gv_filter_gn = activity.findViewById(R.id.gv_filter_gn);
        gv_filter_cz = activity.findViewById(R.id.gv_filter_cz);
        gv_filter_bm = activity.findViewById(R.id.gv_filter_bm);
        gv_filter_wg = activity.findViewById(R.id.gv_filter_wg);
        gv_filter_city = activity.findViewById(R.id.gv_filter_city);
        btn_confirm = activity.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapterCity holds only city titles, so getCityId is given productBean.city to
                // turn the chosen row back into its id.
                onFliterClickListener.onRest(adapterLx.getFliterResult(), adapterGn.getFliterResult(),
                        adapterCz.getFliterResult(), adapterBm.getFliterResult(), adapterWg.getFliterResult(),
                        adapterCity.getCityId(productBean.city));
            }
        });
        setLayout();
    }

    private void setLayout() {
        // Every list read here must be non-null; an empty list hides its whole section, while a
        // non-empty one keeps the layout's own visibility.
        if (productBean.city.isEmpty()) {
            lt_filter_city.setVisibility(View.GONE);
        }
        if (productBean.filter.lx.isEmpty()) {
            lt_filter_lx.setVisibility(View.GONE);
        }
        if (productBean.filter.gn.isEmpty()) {
            lt_filter_gn.setVisibility(View.GONE);
        }
        if (productBean.filter.cz.isEmpty()) {
            lt_filter_cz.setVisibility(View.GONE);
        }
        if (productBean.filter.bm.isEmpty()) {
            lt_filter_bm.setVisibility(View.GONE);
        }
        if (productBean.filter.wg.isEmpty()) {
            lt_filter_wg.setVisibility(View.GONE);
        }
    }

    private void setAdapters() {
        adapterLx = new FilterAdapter(activity, productBean.filter.lx);
        adapterGn = new FilterAdapter(activity, productBean.filter.gn);
        adapterCz = new FilterAdapter(activity, productBean.filter.cz);
        adapterBm = new FilterAdapter(activity, productBean.filter.bm);
        adapterWg = new FilterAdapter(activity, productBean.filter.wg);

        gv_filter_lx.setAdapter(adapterLx);
        gv_filter_gn.setAdapter(adapterGn);
        gv_filter_cz.setAdapter(adapterCz);
        gv_filter_bm.setAdapter(adapterBm);
        gv_filter_wg.setAdapter(adapterWg);

        // Titles are copied in the same order as productBean.city, so a row index in adapterCity
        // is also an index into productBean.city, which getCityId depends on.
        List<String> cityData = new ArrayList<>();
        for (int i = 0; i < productBean.city.size(); i++) {
            cityData.add(productBean.city.get(i).title);
        }
        adapterCity = new FilterAdapter(activity, cityData);
        gv_filter_city.setAdapter(adapterCity);
    }

    /**
     * onRest gets one value per section in a fixed order, with the city as an id rather than a
     * title.
     */
    public interface OnFliterClickListener {
        void onRest(String lx, String gn, String cz, String bm, String wg, String city_id);
    }
}
