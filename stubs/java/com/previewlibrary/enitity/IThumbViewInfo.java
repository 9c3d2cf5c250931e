// Stand-in for preview library's IThumbViewInfo: an image to preview, by url.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {

    String getUrl();
}
