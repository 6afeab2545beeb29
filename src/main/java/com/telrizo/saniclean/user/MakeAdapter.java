/*
 * Fills a ListView with the user's machining entries. getView recycles rows through a ViewHolder
 * kept in each row's tag. It fills the text fields null-safely, maps the status to a label and
 * colour, and shows the picture grid only when pics is non-empty. Only entries with status 1 get
 * the completion button: tapping it sets the entry to 9 locally, redraws, then posts its id to the
 * server and only logs the reply. The constructor keeps the caller's list object, and add appends
 * to that same list.
 */
package com.telrizo.saniclean.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.adapter.PicGirdAdapter;
import com.telrizo.saniclean.bean.MakeBean;
import com.telrizo.saniclean.bean.ThumbViewInfo;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.MyGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows for the user's machining entries (the counterpart of adapter.RequireAdapter for purchase
 * entries), in the same item_make row. A row with status 1 offers a button that marks it completed
 * on the server.
 */
public class MakeAdapter extends BaseAdapter {

    public Context mContext;
    public List<MakeBean.Make> list;

    private LayoutInflater inflater;

    public MakeAdapter(Context ctx, List<MakeBean.Make> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends a further page to the list.
     */
    public void add(List<MakeBean.Make> list) {
        // Adds to the stored list object itself, so a caller holding that list sees the new items
        // too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null root, so the inflater does not apply the row root's layout_*
            // attributes.
            convertView = inflater.inflate(R.layout.item_make, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_require = (TextView) convertView.findViewById(R.id.tv_require);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_set = (TextView) convertView.findViewById(R.id.tv_set);
            viewHolder.gv_pic = (MyGridView) convertView.findViewById(R.id.gv_pic);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder. Every view below is set again, or values from the
            // row's earlier position would remain.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MakeBean.Make make = list.get(position);
        viewHolder.tv_title.setText(trim(make.title));
        viewHolder.tv_name.setText(trim(make.name));
        viewHolder.tv_phone.setText(trim(make.phone));
        viewHolder.tv_company.setText(trim(make.company));
        viewHolder.tv_require.setText(trim(make.needs));
        // addtime is shown as given, without the null-safe trim used for the other fields.
        viewHolder.tv_time.setText(make.addtime);
        viewHolder.tv_status.setText(getStatusText(make.status));
        // getStatusColor returns a colour resource id, which is resolved here.
        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(getStatusColor(make.status)));
        // The button must be shown or hidden on every bind, because a recycled row may carry the
        // other state.
        if (make.status == 1) {
            viewHolder.tv_set.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_set.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this position's entry, so a recycled
        // row's button acts on its current entry.
        viewHolder.tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9 is the Completed status in getStatusText. It is set before the request so that
                // notifyDataSetChanged redraws the row as completed and hides the button at once.
                make.status = 9;
                notifyDataSetChanged();
                JSONObject json = new JSONObject();
                JSONUtil.putJson(json, "id", make.id);
                // Only the reply body is logged. The other callbacks are empty, so the row is not
                // changed again whatever the server answers.
                HttpRequest.getInstance(mContext).setHttpRequestLogin(0, "/app/apiv3/my_make_over", json, new HttpRequestInterface() {
                    @Override
                    public void onSucceed(int what, String result) {
                        Logger.e(result);
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onStartLoding() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        // A null or empty pics hides the grid. Otherwise a new PicGirdAdapter is built on each
        // bind.
        if (TextUtils.isEmpty(make.pics)) {
            viewHolder.gv_pic.setVisibility(View.GONE);
        } else {
            viewHolder.gv_pic.setVisibility(View.VISIBLE);
            viewHolder.gv_pic.setAdapter(new PicGirdAdapter(mContext, getPicsData(make.pics)));
        }
        return convertView;
    }

    /**
     * Returns an empty string for null, so a missing field shows as blank.
     */
    private static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * "a.jpg,b.jpg" gives two pictures under the image host; empty names are skipped.
     */
    private List<ThumbViewInfo> getPicsData(String picsStr) {
        List<ThumbViewInfo> pics = new ArrayList<>();
        // "a.jpg, ,b.jpg" splits into "a.jpg", " " and "b.jpg". The blank is skipped and names are
        // trimmed, giving IMAGE_URL+"a.jpg" and IMAGE_URL+"b.jpg". split drops trailing empties,
        // so "a.jpg," gives only one picture.
        for (String name : picsStr.split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                pics.add(new ThumbViewInfo(CONFIG.IMAGE_URL + name.trim()));
            }
        }
        return pics;
    }

    /**
     * An unknown status gets an empty label.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 0:
                return mContext.getResources().getString(R.string.common_in_review);
            case 1:
                return mContext.getResources().getString(R.string.common_on_show);
            case 9:
                return mContext.getResources().getString(R.string.common_Completed);
            case -1:
                return mContext.getResources().getString(R.string.common_Failure_Audit);
            default:
                return "";
        }
    }

    /**
     * Status 9 (completed) has no case of its own, so it shares text_deep_grey with unknown
     * statuses.
     */
    private int getStatusColor(int status) {
        switch (status) {
            case 0:
                return R.color.colorYellow;
            case 1:
                return R.color.colorGreen;
            case -1:
                return R.color.colorRed;
            default:
                return R.color.text_deep_grey;
        }
    }

    /**
     * Holds one row's looked-up views, stored as the row's tag so the findViewById calls run only
     * when a row is inflated.
     */
    class ViewHolder {
        private TextView tv_title, tv_name, tv_phone, tv_company, tv_require, tv_status, tv_time, tv_set;
        private MyGridView gv_pic;
    }
}
