/*
 * Binds requirement records into list rows that show title, name, phone, company, needs and time,
 * plus a status label whose text and color depend on status. For status 1 a tv_set action is
 * shown. Tapping it marks the record completed (status 9) in the local list, redraws, and posts
 * the record id to /app/apiv3/my_buy_over. When pics is non-empty, the comma-separated image names
 * fill a nested grid through PicGirdAdapter.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.bean.RequireBean;
import com.telrizo.saniclean.bean.ThumbViewInfo;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.MyGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequireAdapter extends BaseAdapter {

    public Context mContext;
    public List<RequireBean.Require> list;

    private LayoutInflater inflater;

    public RequireAdapter(Context ctx, List<RequireBean.Require> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds to the list held since construction, so the caller's list grows as well.
     */
    public void add(List<RequireBean.Require> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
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
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RequireBean.Require require = list.get(position);
        // title, name, phone, company and needs must be non-null because each has trim called on
        // it.
        viewHolder.tv_title.setText(require.title.trim());
        viewHolder.tv_name.setText(require.name.trim());
        viewHolder.tv_phone.setText(require.phone.trim());
        viewHolder.tv_company.setText(require.company.trim());
        viewHolder.tv_require.setText(require.needs.trim());
        viewHolder.tv_time.setText(require.addtime);
        // The text and color come from separate switches. Status 0 shows as in review (yellow), 1
        // as on show (green), -1 as failed audit (red), and 9 as completed with the default grey.
        // An unknown status shows empty text in grey.
        viewHolder.tv_status.setText(getStatusText(require.status));
        viewHolder.tv_status.setTextColor(mContext.getResources().getColor(getStatusColor(require.status)));
        // Only records that are on show (status 1) get the action. Both branches set visibility
        // because a recycled row keeps its previous state.
        if (require.status == 1) {
            viewHolder.tv_set.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_set.setVisibility(View.GONE);
        }
        // The listener is rebound on every bind so that the final position and require it captures
        // belong to this row.
        viewHolder.tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list.get(position) is the same object as require. Setting 9 and redrawing makes
                // the row show Completed in grey with tv_set hidden. This local change is made
                // before the request is sent and does not depend on its result.
                list.get(position).status = 9;
                notifyDataSetChanged();
                JSONObject json = new JSONObject();
                JSONUtil.putJson(json, "id", require.id);
                // The callbacks only log the response on success. Failure, start and finish do
                // nothing, so the row's local status stays 9 whatever the outcome.
                HttpRequest.getInstance(mContext).setHttpRequestLogin(0, "/app/apiv3/my_buy_over", json, new HttpRequestInterface() {
                    @Override
                    public void onSucceed(int what, String json) {
                        Logger.e(json);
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
        // An empty or null pics value hides the grid. Otherwise a new PicGirdAdapter is built on
        // each bind from the parsed names.
        if (TextUtils.isEmpty(require.pics)) {
            viewHolder.gv_pic.setVisibility(View.GONE);
        } else {
            viewHolder.gv_pic.setVisibility(View.VISIBLE);
            PicGirdAdapter adapter = new PicGirdAdapter(mContext, getPicsData(require.pics));
            viewHolder.gv_pic.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * Splits on commas and prefixes each name with the image base URL setting, so "a.jpg,b.jpg" gives
     * two entries. split drops trailing empty parts, but an empty part in the middle still becomes
     * an entry holding only the base URL.
     */
    private List<ThumbViewInfo> getPicsData(String picsStr) {
        List<ThumbViewInfo> list = new ArrayList<>();
        String pics[] = picsStr.split(",");
        for (int i = 0; i < pics.length; i++) {
            list.add(new ThumbViewInfo(CONFIG.IMAGE_URL + pics[i]));
        }
        return list;
    }

    /**
     * Status 9 has a label here but no case in getStatusColor, so it falls through to the grey
     * color there.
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
     * Returns a color resource id, not a color value. getResources().getColor resolves it into the
     * actual color.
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

    class ViewHolder {
        private TextView tv_title, tv_name, tv_phone, tv_company, tv_require, tv_status, tv_time, tv_set;
        private MyGridView gv_pic;
    }

}
