/*
 * Shows a bottom sheet for navigating to latLng with one of three installed map apps. The
 * constructor binds the views, wires one shared click listener and hides the entries whose app is
 * not installed; show() must be called to display the sheet. When no map app is installed, the
 * second entry is shown again and opens a browser map instead.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.MapUtils;

public class ThirdMapDialog {
    private Context context;
    private Dialog bottomDialog;
    private MapDialogHolder holder;
    /**
     * Each flag starts true and is cleared by checkInstall only when its app is missing.
     */
    private boolean isHaveBaidu = true;
    private boolean isHaveGaode = true;
    private boolean isHaveTencent = true;
    /**
     * Set only when all three apps are missing, and it changes what the second entry's click does.
     */
    private boolean isNeedWeb = false;
    private MapUtils.LatLng latLng;

    public ThirdMapDialog(Context context, MapUtils.LatLng latLng) {
        this.context = context;
        this.latLng = latLng;
        bottomDialog = new Dialog(context, R.style.theme_dialog_bottom);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_route_selector, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The params are read after setContentView, so the view already has them; the width
        // becomes the full display width in pixels.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.dialog_Anim);
        // The holder must be bound before the listeners are set and checkInstall runs, because
        // both read its fields.
        holder = new MapDialogHolder(contentView);
        holder.tv_baidu.setOnClickListener(onClickListener);
        holder.tv_gaode.setOnClickListener(onClickListener);
        holder.tv_tencent.setOnClickListener(onClickListener);
        checkInstall();
    }

    public void show() {
        bottomDialog.show();
    }

    private void checkInstall() {
        if (!MapUtils.haveBaiduMap(context)) {
            isHaveBaidu = false;
            holder.tv_baidu.setVisibility(View.GONE);
        }
        if (!MapUtils.haveGaodeMap(context)) {
            isHaveGaode = false;
            holder.tv_gaode.setVisibility(View.GONE);
        }
        if (!MapUtils.haveTencentMap(context)) {
            isHaveTencent = false;
            holder.tv_tencent.setVisibility(View.GONE);
        }
        // Example: with none of the three apps installed, only the second entry is visible, and
        // its click goes to the browser branch.
        if (!isHaveBaidu && !isHaveGaode && !isHaveTencent) {
            isNeedWeb = true;
            holder.tv_gaode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_baidu:
                    MapUtils.openBaiduMap(context, latLng, latLng.adr);
                    break;
                case R.id.tv_gaode:
                    if (isNeedWeb) {
                        // The start location has empty fields and the second argument is an empty
                        // string, so the browser map gets no origin, only the destination latLng.
                        MapUtils.LatLng location = new MapUtils.LatLng("", "", "");
                        MapUtils.openBrowserMap(context, location, "", latLng, latLng.adr);
                    } else {
                        MapUtils.openGaodeMap(context, latLng, latLng.adr);
                    }
                    break;
                case R.id.tv_tencent:
                    MapUtils.openTentcentMap(context, latLng, latLng.adr);
                    break;
            }
        }
    };

    /**
     * Its fields are filled by the generated binding class when ButterKnife.bind runs.
     */
    public static class MapDialogHolder {
        @BindView(R.id.tv_baidu)
        TextView tv_baidu;
        @BindView(R.id.tv_gaode)
        TextView tv_gaode;
        @BindView(R.id.tv_tencent)
        TextView tv_tencent;

        public MapDialogHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
