/*
 * Loads each ThumbViewInfo url into a recycled grid cell with Glide, and a tap passes that url to
 * showBigPic. showBigPic builds a new full-screen Dialog for each tap, around a PhotoView that
 * loads the same url and dismisses the dialog when tapped, so nothing is kept between viewings.
 */
package com.telrizo.saniclean.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ThumbViewInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Thumbnail grid of a request's pictures. A tap shows the picture full screen (zoomable); a tap on
 * the big picture closes it.
 */
public class PicGirdAdapter extends BaseAdapter {

    public Context mContext;
    public List<ThumbViewInfo> list;
    private LayoutInflater inflater;

    public PicGirdAdapter(Context ctx, List<ThumbViewInfo> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list shows no thumbnails.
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
            convertView = inflater.inflate(R.layout.item_gird_pic, parent, false);
            holder = new ViewHolder();
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener captures this cell's url; the listener is replaced on each
        // bind, so a recycled cell opens its current picture.
        final String url = list.get(position).getUrl();
        Glide.with(mContext).load(url).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigPic(url);
            }
        });
        return convertView;
    }

    private void showBigPic(String url) {
        // The platform's black full-screen theme without a title bar gives the picture the whole
        // screen.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dialog.dismiss();
            }
        });
        // Match-parent params let the PhotoView fill the dialog, so the zoomable area covers the
        // whole screen.
        dialog.setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loads the same url the thumbnail used, after setContentView; show then displays the
        // dialog.
        Glide.with(mContext).load(url).into(photoView);
        dialog.show();
    }

    class ViewHolder {
        private ImageView img_pic;
    }
}
