// Stand-in for SmartRefreshLayout 1.x (not served): the classic header, an arrow, a title and the update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends LinearLayout {

    private ImageView mArrowView;
    private TextView mTitleText;
    private TextView mLastUpdateText;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mArrowView = new ImageView(context);
        mTitleText = new TextView(context);
        mTitleText.setText("下拉可以刷新");
        mLastUpdateText = new TextView(context);
        addView(mArrowView);
        addView(mTitleText);
        addView(mLastUpdateText);
    }

    /** Arrow size in dp. */
    public void setDrawableArrowSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        mArrowView.setLayoutParams(new LayoutParams(size, size));
    }

    /** Title text size in sp. */
    public void setTextSizeTitle(float sp) {
        mTitleText.setTextSize(sp);
    }

    public void setTimeFormat(DateFormat format) {
        mLastUpdateText.setText(format.format(new Date()));
    }
}
