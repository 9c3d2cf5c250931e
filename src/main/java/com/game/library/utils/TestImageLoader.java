package com.game.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Image loader of the picture preview, backed by Glide.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        BannerImageLoader.show(context, path, imageView);
    }
}
