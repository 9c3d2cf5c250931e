/*
 * Plain holder for one article row, used for both page rows and pinned rows of InfoList. Its
 * setters allow rows to be built outside Gson.
 */
package com.game.fxhgl.bean;

/**
 * One article of the list; surfacePlot holds comma-separated image paths.
 */
public class RowsBean {
    private String id;
    /**
     * A long, so Gson leaves 0 when the key is absent.
     */
    private long createdTime;
    private String title;
    private String surfacePlot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSurfacePlot() {
        return surfacePlot;
    }

    public void setSurfacePlot(String surfacePlot) {
        this.surfacePlot = surfacePlot;
    }
}
