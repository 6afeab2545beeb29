/*
 * Builds a dropdown chooser for one filter: a title, a grid of options from FilterAdapter, and
 * reset and confirm buttons. newInstance stores the inputs, setCityList can switch to city mode,
 * and getPop inflates the view and returns a new PopupWindow for the caller to show. A confirm tap
 * reads the adapter's selection and reports it through OnFilterResult, using onCityRest in city
 * mode and onRest otherwise.
 */
package com.telrizo.saniclean.product;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.FilterAdapter;
import com.telrizo.saniclean.bean.ProductBean;

import java.util.List;

public class ProductPopWindow {
    private Context context;
    private String type;
    private List<String> list;
    private String result;
    private OnFilterResult onFilterResult;
    private GridView gv_filter_lx;
    private FilterAdapter adapter;
    private PopupWindow popupWindow;
    private List<ProductBean.City> cityList;
    /**
     * Set only by setCityList, which must run before confirm for a city id to be reported.
     */
    private boolean isCity;

    public ProductPopWindow() {

    }

    public static ProductPopWindow newInstance(Context context, String type, List<String> list,String result, OnFilterResult onFilterResult) {
        ProductPopWindow productPopWindow = new ProductPopWindow();
        productPopWindow.context=context;
        productPopWindow.type=type;
        productPopWindow.list=list;
        productPopWindow.result=result;
        productPopWindow.onFilterResult=onFilterResult;
        return productPopWindow;
    }

    public void setCityList(List<ProductBean.City> list) {
        isCity=true;
        cityList=list;
    }

    /**
     * Each call creates a new layout, PopupWindow and adapter and replaces the earlier ones in the
     * fields, so the click listener acts on the latest popup.
     */
    public PopupWindow getPop() {
        View view = View.inflate(context, R.layout.view_product_type_filter, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, plus outside-touchable and focusable, a tap outside the
        // window or the back key dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        initView(view);
        return popupWindow;
    }
    private void initView(View view) {
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(type);

        Button btn_reset= (Button)view.findViewById(R.id.btn_reset);
        Button btn_confirm= (Button)view.findViewById(R.id.btn_confirm);

        btn_reset.setOnClickListener(onClickListener);
        btn_confirm.setOnClickListener(onClickListener);

        gv_filter_lx=(GridView)view.findViewById(R.id.gv_filter_lx);
        // The adapter receives the option labels and the caller's current selection.
        adapter=new FilterAdapter(context,list,result);
        gv_filter_lx.setAdapter(adapter);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons close the popup first. Only confirm passes a result on, so reset here
            // just closes it without a callback.
            popupWindow.dismiss();
            int id = v.getId();
            if (id==R.id.btn_confirm){
                if (isCity){
                    // In city mode the adapter maps its choice onto cityList to get the id, and
                    // the selected title is sent as the value.
                    onFilterResult.onCityRest(adapter.getCityId(cityList), adapter.getFliterResult());
                }else{
                    onFilterResult.onRest(adapter.getFliterResult());
                }
            }
        }
    };

    public interface OnFilterResult {
        void onRest(String fliterResult);
        void onCityRest(String id,String value);
    }

}
