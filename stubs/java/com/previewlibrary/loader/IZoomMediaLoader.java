// Stand-in for preview library's IZoomMediaLoader: the app's image loader for the preview page.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
