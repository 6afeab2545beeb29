/*
 * Binds short-video comments into rows of the layout the caller passes in. For each row
 * BaseQuickAdapter calls convert, which sets name, content and time as text and loads the avatar
 * with Glide.
 */
package com.telrizo.saniclean.shortvideo.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShortVideoCommentBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The comments of a short video (ShortVideoCommentAdapter, despite its name, lists videos).
 */
public class ShortVideoCommentListAdapter extends BaseQuickAdapter<ShortVideoCommentBean.Comment, BaseViewHolder> {

    public ShortVideoCommentListAdapter(int layoutResId, @Nullable List<ShortVideoCommentBean.Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoCommentBean.Comment item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.addtime);

        ImageView imageView = helper.getView(R.id.img_head);
        // into(imageView) replaces any earlier Glide request on a recycled view, so an old row's
        // avatar cannot land here. The cross-fade fades the new image in.
        Glide.with(mContext).load(item.head_pic).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
}
