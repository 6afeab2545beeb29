/*
 * Draws each top-level category row as selected or not by comparing its position with
 * currentIndex. Taps are not handled here. The screen's listener reads the position tag and calls
 * setCurrentIndex, which stores the index and redraws the rows.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ClassifyBean;

import java.util.List;

/**
 * Left list of the category screens: one row per top-level category. Each row's flt_classify
 * carries its position under R.id.tag_position and reports taps to the screen's listener, which
 * calls setCurrentIndex to move the highlight. The first row starts highlighted, matching the
 * right list that starts with type[0].
 */
public class ClassifyTypeAdapter extends BaseAdapter {

    public Context mContext;
    public List<ClassifyBean.Type> list;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    /**
     * Starts at 0, so before any tap the first row shows as selected; an index outside the list
     * selects no row.
     */
    private int currentIndex = 0;

    public ClassifyTypeAdapter(Context ctx, List<ClassifyBean.Type> list, View.OnClickListener onClickListener) {
        this.mContext = ctx;
        this.list = list;
        this.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(ctx);
    }

    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        // Rebinds the visible rows, so the old row loses its highlight and the new row gains it in
        // one step.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classify_type, parent, false);
            holder = new ViewHolder();
            holder.flt_classify = convertView.findViewById(R.id.flt_classify);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.view_indicator = convertView.findViewById(R.id.view_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).title);
        // Every styling line below sets both states, because a recycled row may arrive still
        // styled as selected.
        boolean selected = position == currentIndex;
        // The selected row gets a white background, red title and visible indicator. Other rows
        // get the background color, dark grey text and an INVISIBLE indicator, which still takes
        // up its space, so the row layout does not shift.
        holder.flt_classify.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : R.color.background));
        holder.tv_title.setTextColor(mContext.getResources().getColor(selected ? R.color.text_red : R.color.text_deep_grey));
        holder.view_indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Refreshed on every bind, so a recycled row reports the position it shows now, not the
        // one it was created for.
        holder.flt_classify.setTag(R.id.tag_position, position);
        holder.flt_classify.setOnClickListener(onClickListener);
        return convertView;
    }

    class ViewHolder {
        private View flt_classify;
        private TextView tv_title;
        private View view_indicator;
    }
}
