/*
 * Feeds a list of shops into an AdapterView, one row per shop built from the item_gird layout.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag, shows the trimmed
 * company name and loads the logo with Glide using a cross-fade. Tapping a row opens that shop's
 * info page only when UserApi.vipCheck returns true. add appends more shops and refreshes the
 * view.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShopBean;
import com.telrizo.saniclean.factory.FactoryApi;
import com.telrizo.saniclean.user.UserApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * The caller's list itself is kept, not a copy; getCount treats null as empty, but add appends
     * into it, so it must be non-null and modifiable before add is called.
     */
    public List<ShopBean.Shop> list;
    private LayoutInflater inflater;

    public ShopAdapter(Context context, List<ShopBean.Shop> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void add(List<ShopBean.Shop> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The row is inflated with no parent, and the holder is stored as the view's tag so
            // later binds skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_gird, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopBean
                .Shop shop = list.get(position);
        holder.tv_title.setText(shop.company.trim());
        Glide.with(mContext).load(shop.logo).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // A new listener is set on every bind so a recycled row opens the shop it currently shows,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserApi.vipCheck(mContext)){
                    FactoryApi.toShopInfo(mContext,shop.uid);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        // 图片
        private ImageView img_pic;
        // 标题
        private TextView tv_title;
    }
}
