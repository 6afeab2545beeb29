/*
 * Shows a dialog that lists the given ShopBean cities and passes the tapped city to the caller's
 * listener, then closes itself. The constructor inflates the layout, sets it as content, sizes and
 * offsets the window, and only then calls initDialog. The order matters because initDialog looks
 * up the list view inside content that must already be set. The list and listener passed in are
 * kept by reference and read again on every click.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.BaseCityListAdapter;
import com.telrizo.saniclean.bean.ShopBean;

import java.util.List;

public class BottomPopCitySelector extends Dialog {
    private OnCitySelectListener onCitySelectListener;
    private List<ShopBean.City> cityList;
    private Activity activity;

    public BottomPopCitySelector(Activity context, int theme, List<ShopBean.City> list, OnCitySelectListener onCitySelectListener) {
        super(context, theme);
        this.onCitySelectListener = onCitySelectListener;
        cityList = list;
        activity = context;
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_bottom_city_selector, null);

        // The content height is the full default display height in pixels, read through the older
        // Display getter rather than from the visible frame.
        this.setContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, context.getWindowManager().getDefaultDisplay().getHeight()));
        Window window = getWindow();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        window.setWindowAnimations(R.style.dialog_Anim);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;

        // The window's y offset is set to the display height; where it actually lands depends on
        // the gravity the theme gives the window.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        this.onWindowAttributesChanged(wl);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is forced to the full display width so the list spans the screen edge to edge.
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        initDialog();
    }

    /**
     * Binds the city list to the list view and closes the dialog after any row is picked.
     */
    private void initDialog() {
        ListView listView = findViewById(R.id.lv_city);
        listView.setAdapter(new BaseCityListAdapter(activity, cityList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cityList directly, so it relies on the adapter showing the
                // cities in list order.
                onCitySelectListener.onSelect(cityList.get(position));
                dismiss();
            }
        });
    }

    public interface OnCitySelectListener {
        void onSelect(ShopBean.City city);
    }

}
