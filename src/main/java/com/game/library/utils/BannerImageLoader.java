package com.game.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        show(context, path, imageView);
    }

    /** Loads path into imageView, grey while loading and when it fails; the preview's loader uses it too. */
    static void show(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(android.R.color.darker_gray)
                .error(android.R.color.darker_gray)
                .into(imageView);
    }
}
