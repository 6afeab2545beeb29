/*
 * Lists visitors in an AdapterView using the item_visitor layout, reusing recycled rows through a
 * ViewHolder stored as the view's tag. Each bind fills in the name, proname, phone, visit time and
 * city. It also loads the head picture with Glide and a cross-fade, and wires the chat label to
 * open a TTIM conversation with that visitor. add appends to the held list and refreshes the view.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.VisitorBean;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class VisitorAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * The caller's list itself is kept; getCount treats null as empty, but add needs it non-null
     * and modifiable.
     */
    public List<VisitorBean.Visitor> list;
    private LayoutInflater inflater;

    public VisitorAdapter(Context context, List<VisitorBean.Visitor> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void add(List<VisitorBean.Visitor> list) {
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
        // Ids are positions, not visitor uids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_visitor, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_visit_time = (TextView) convertView.findViewById(R.id.tv_visit_time);
            holder.tv_chat = (TextView) convertView.findViewById(R.id.tv_chat);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VisitorBean
                .Visitor visitor = list.get(position);
        // Only the name is trimmed; the other fields are shown as received.
        holder.tv_name.setText(visitor.name.trim());
        holder.tv_check.setText(visitor.proname);
        holder.tv_phone.setText(visitor.phone);
        holder.tv_visit_time.setText(visitor.addtime);
        // Both branches set visibility because a recycled row may have been hidden for an earlier
        // visitor with no city. A city is padded with one space on each side.
        if (TextUtils.isEmpty(visitor.city)) {
            holder.tv_city.setVisibility(View.GONE);
        } else {
            holder.tv_city.setVisibility(View.VISIBLE);
            holder.tv_city.setText(" "+visitor.city+" ");
        }
        Glide.with(mContext).load(visitor.head_pic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // The listener is set again on each bind so it captures the visitor now shown; the uid
        // becomes a string by concatenation.
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTIMUtils.startConversation(mContext, visitor.uid + "", visitor.name);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        private TextView tv_check;
        private TextView tv_phone;
        private TextView tv_visit_time;
        private TextView tv_chat;
        private TextView tv_city;
        // 图片
        private ImageView img_pic;
    }
}
