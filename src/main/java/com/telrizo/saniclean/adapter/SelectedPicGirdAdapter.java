/*
 * Shows a grid of selected images from a list of strings. An empty or null entry is drawn with the
 * ic_cam2 camera icon, and any other entry is loaded as a local file path. Every cell shares the
 * one click listener passed in, and each cell stores its position under R.id.tag_position so that
 * listener can tell which cell was tapped. The list is kept by reference and redraws read whatever
 * it holds at that moment.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrizo.saniclean.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class SelectedPicGirdAdapter extends BaseAdapter {

    public Context mContext;
    private List<String> list;

    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    public SelectedPicGirdAdapter(Context ctx, List<String> list, View.OnClickListener onClickListener) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        this.onClickListener = onClickListener;
    }

    /**
     * Only redraws from the list given to the constructor. The cells show new data only after that
     * same list has been changed.
     */
    public void updateList(List<LocalMedia> selected) {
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
            convertView = inflater.inflate(R.layout.item_gird_selected_pic, null);
            holder = new ViewHolder();
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String value = list.get(position);
        // An empty string or null works as a placeholder slot and gets the camera icon instead of
        // a file.
        if (TextUtils.isEmpty(value)) {
            Glide.with(mContext).load(R.drawable.ic_cam2).into(holder.img_pic);
        } else {
            // A non-empty value is treated as a file system path and loaded from disk.
            Glide.with(mContext).load(new File(value)).into(holder.img_pic);
        }
        // This is a keyed tag, so it sits beside the ViewHolder stored with setTag(holder) and
        // does not replace it. It is set on every bind because a recycled cell may now be at a
        // different position.
        convertView.setTag(R.id.tag_position, position);
        // All cells share the same caller-supplied listener, so the tag set just above is the only
        // way it can tell the cells apart.
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    class ViewHolder {
        private ImageView img_pic;
    }

}
