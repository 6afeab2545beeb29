package com.telrizo.saniclean.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: loads each banner picture (url, file or resource) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
}
