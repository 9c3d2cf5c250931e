package com.game.fxhgl.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture of the preview, identified by its url.
 */
public class UserViewInfo implements IThumbViewInfo {
    private final String url;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
