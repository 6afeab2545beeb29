/*
 * Fills each list row from one address entry: name, phone, and one line joining province, city,
 * district and street with no separators. It also registers child clicks for the delete and edit
 * buttons.
 */
package com.telrizo.saniclean.user.adr;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyAdrAdapter extends BaseQuickAdapter<MyAdrBean.Adr, BaseViewHolder> {
    public MyAdrAdapter(int layoutResId, @Nullable List<MyAdrBean.Adr> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAdrBean.Adr item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_phone, item.phone)
                .setText(R.id.tv_adr, item.province_name + item.city_name + item.district_name + item.address)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_edit);
        // Any value other than 1 clears the label, so a recycled row never keeps the default text
        // from an earlier entry.
        if (item.is_default == 1)
            helper.setText(R.id.tv_default, R.string.user_adr_isdefault);
        else
            helper.setText(R.id.tv_default, "");
    }
}
