/*
 * Gives the image picker Glide loading of local file paths: grid thumbnails are centre-cropped,
 * previews fit-centred, and the memory cache can be cleared.
 */
package com.telrizo.saniclean.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's pictures (local file paths) with Glide.
 */
public class GlideLoader implements ImageLoader {
    private android.content.Context context;

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Keeps the application context rather than the view's, so clearMemoryCache can reach
        // Glide later without holding a screen.
        context = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext()).load(new File(imagePath))
                .apply(new RequestOptions().centerCrop()).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath))
                .apply(new RequestOptions().fitCenter()).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Until some loadImage call has stored a context, clearing the cache does nothing.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
