/*
 * Holds a single image path, read and written through plain accessors.
 */
package com.game.fxhgl.bean;

public class ImgBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
