/*
 * Shows a list of dealers as rows, each with a rounded logo, a name, an address and a distance,
 * and opens a dealer's detail screen on tap. Rows read the list given to the constructor by
 * position. addList appends to that same list and redraws every row. Each bind rebuilds the shared
 * image options before bindDealer uses them, and a row click checks the user's VIP status before
 * launching.
 */
package com.telrizo.saniclean.agency.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.AgencyInfoActivity;
import com.telrizo.saniclean.bean.agency.AgencyHomeBean;
import com.telrizo.saniclean.user.UserApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgencyDealerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AgencyHomeBean.Dealer> dealers ;

    private RequestOptions options;

    public AgencyDealerAdapter(Context context, List<AgencyHomeBean.Dealer> dealers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is stored by reference, so addList appends to the caller's own list. A null
        // list shows no rows, but addList would then throw.
        this.dealers = dealers;

    }

    public void addList(List<AgencyHomeBean.Dealer> list){
        dealers.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_agency_dealer, parent,false);
        return new DealerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // options is rebuilt on every bind, and bindDealer reads it right after, so it must be set
        // before the call below. The radius of 10 is passed to Glide's RoundedCorners, which takes
        // pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.color.transparent);
        bindDealer((DealerViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return dealers != null ? dealers.size() : 0;
    }

    private void bindDealer(DealerViewHolder viewHolder,int position) {

        Glide.with(context).load(dealers.get(position).logo_url).apply(options)
                .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_dealer);
        viewHolder.tv_title.setText(dealers.get(position).nickname);
        // A null or empty nickname falls back to a fixed title, overwriting the text set on the
        // line above.
        if(TextUtils.isEmpty(dealers.get(position).nickname)){
            viewHolder.tv_title.setText("经销商信息");
        }else {
            viewHolder.tv_title.setText(dealers.get(position).nickname);
        }

        viewHolder.tv_adr.setText(dealers.get(position).shop_ads);

        // The distance is rounded half-up to two places and printed through doubleValue. For
        // example, 3.14159 shows as 3.14, and 1.5 shows as 1.5 because the trailing zero is
        // dropped.
        BigDecimal b = new BigDecimal(dealers.get(position).distance);
        // At 9999 or above the text is set to an empty string, which also clears any distance left
        // over from a recycled row.
        if(dealers.get(position).distance < 9999.0){
            viewHolder.tv_distance.setText("距离" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"公里");
        }else {
            viewHolder.tv_distance.setText("" );
        }
        // The listener uses the position of this bind. It opens the detail screen only when
        // UserApi.vipCheck returns true, and then unregisters the context from the default
        // EventBus.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserApi.vipCheck(context)){
                    AgencyInfoActivity.lanuch(context,dealers.get(position).dealer_id);
                    EventBus.getDefault().unregister(context);
                }
            }
        });

    }

    public class DealerViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_dealer)
        ImageView img_dealer;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_adr)
        TextView tv_adr;
        @BindView(R.id.tv_distance)
        TextView tv_distance;

        public DealerViewHolder(View itemView) {
            super(itemView);
            // Binding here fills the four fields once for each created holder, and bindDealer
            // relies on them being set.
            ButterKnife.bind(this,itemView);
        }
    }



}
