/*
 * Shows a scrolling list of dealers. Each row has a title and a line built from continent and
 * region names, and tapping a row opens AgencyOutsideInfoActivity with that dealer's id. The
 * constructor keeps the caller's list by reference. addList appends into that same list and
 * redraws everything, so the list must be mutable and is shared with the caller.
 */
package com.telrizo.saniclean.agency.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.outside.AgencyOutsideInfoActivity;
import com.telrizo.saniclean.bean.agency.AgencyOutsideListBean;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AgencyOutsideDealerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in; addList grows it in place.
     */
    private List<AgencyOutsideListBean.AgencyOutside> dealers;
    private RequestOptions options;

    public AgencyOutsideDealerAdapter(Context context, List<AgencyOutsideListBean.AgencyOutside> dealers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dealers = dealers;
    }

    /**
     * 添加数据源
     */
    public void addList(List<AgencyOutsideListBean.AgencyOutside> list) {
        dealers.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DealerViewHolder(inflater.inflate(R.layout.item_agency_out_dealer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.color.transparent);
        bindDealer((DealerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows rather than crashing.
        return dealers != null ? dealers.size() : 0;
    }

    public class DealerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_adr) TextView tv_adr;

        public DealerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindDealer(DealerViewHolder holder, int position) {
        holder.tv_title.setText(dealers.get(position).name);
        // A null or empty name gets the fixed fallback label; the branch decides the final title
        // either way.
        if (TextUtils.isEmpty(dealers.get(position).name)){
            holder.tv_title.setText("经销商信息");
        }else {
            holder.tv_title.setText(dealers.get(position).name);
        }
        // Joins the two names with one space, e.g. "Asia" and "Japan" give "Asia Japan"; a null
        // field is printed as "null" by string concatenation.
        holder.tv_adr.setText(dealers.get(position).continent_name + " " + dealers.get(position).region_name);
        // 点击了经销商的item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound; addList calls
                // notifyDataSetChanged, which rebinds the rows, so it stays in step after appends.
                AgencyOutsideInfoActivity.launch(context, dealers.get(position).id);
            }
        });
    }
}
