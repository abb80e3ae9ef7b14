// Stand-in for the gongwen marqueen library (not served): click on one item of a MarqueeView.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<T extends View, E> {
    void onItemClickListener(T view, E data, int position);
}
