// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a plain view; the layout's spinner shows the refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

public class ClassicsHeader extends View {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
