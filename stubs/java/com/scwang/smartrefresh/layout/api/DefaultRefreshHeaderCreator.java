// Stand-in for SmartRefreshLayout 1.x (not served): builds the header of a layout that sets none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
