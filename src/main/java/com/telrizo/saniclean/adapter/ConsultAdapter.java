/*
 * Lists ConsultBean.Consult records, each in a recycled row whose five text fields are filled
 * straight from the record. The first page comes through the constructor. Later pages are appended
 * with add, which grows the same list and redraws, so positions stay list indexes.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ConsultBean;

import java.util.List;

/**
 * Rows of received inquiries: title, content, sender name, phone and time.
 */
public class ConsultAdapter extends BaseAdapter {

    public Context mContext;
    public List<ConsultBean.Consult> list;
    private LayoutInflater inflater;

    public ConsultAdapter(Context ctx, List<ConsultBean.Consult> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Appends a later page into the list given to the constructor.
     */
    public void add(List<ConsultBean.Consult> list) {
        // The constructor's list must be non-null and modifiable, because pages are appended into
        // it rather than replacing it; a page of 20 added after 20 rows gives 40 rows.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty and shows no rows.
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
        // A new row is inflated and has its views looked up once; a recycled row takes the holder
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consult, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row never keeps text from the record it
        // showed before.
        ConsultBean.Consult consult = list.get(position);
        holder.tv_title.setText(consult.title);
        holder.tv_content.setText(consult.content);
        holder.tv_name.setText(consult.name);
        holder.tv_phone.setText(consult.tel);
        holder.tv_time.setText(consult.addtime);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title, tv_content, tv_name, tv_phone, tv_time;
    }
}
