// Stand-in for SmartRefreshLayout 1.x (not served): the classic footer, a progress image and a title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsFooter extends LinearLayout {

    private ImageView mProgressView;
    private TextView mTitleText;

    public ClassicsFooter(Context context) {
        super(context);
        mProgressView = new ImageView(context);
        mTitleText = new TextView(context);
        mTitleText.setText("上拉加载更多");
        addView(mProgressView);
        addView(mTitleText);
    }

    /** Progress image size in dp. */
    public void setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        mProgressView.setLayoutParams(new LayoutParams(size, size));
    }

    /** Title text size in sp. */
    public void setTextSizeTitle(float sp) {
        mTitleText.setTextSize(sp);
    }
}
