// Stand-in for preview library's GPreviewBuilder: opens GPreviewActivity on the chosen image; only the members this app calls.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    public enum IndicatorType {
        Dot
    }

    private final Activity mActivity;
    private final Intent mIntent;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        ArrayList<String> urls = new ArrayList<>();
        // Only each item's url goes into the intent. The library passes the items themselves, with
        // their thumbnail bounds for its opening animation, and this stub has no such animation.
        for (T info : data) {
            urls.add(info.getUrl());
        }
        mIntent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        mIntent.putExtra(GPreviewActivity.EXTRA_INDEX, index);
        return this;
    }

    /** Tap-to-close and drag-to-close are not offered: the app turns both off. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(GPreviewActivity.EXTRA_TYPE, type);
        return this;
    }

    public void start() {
        mActivity.startActivity(mIntent);
    }
}
