// Stand-in for SmartRefreshLayout 1.x (not served): builds the footer of a layout that sets none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshFooterCreator {
    View createRefreshFooter(Context context, RefreshLayout layout);
}
