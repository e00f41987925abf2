// Stand-in for SmartRefreshLayout 1.1: the handle a header gets on the layout that holds it.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
