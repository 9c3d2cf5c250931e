// Stand-in for preview library's IThumbViewInfo: an image to preview, by url.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();
}
