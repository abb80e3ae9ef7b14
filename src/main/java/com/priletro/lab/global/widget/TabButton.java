/*
 * A text view for a bottom tab: the text is centered and the icon is drawn above it. selectedTab
 * applies a colour resource and a drawable resource together, so one call sets either the selected
 * or the unselected look.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * @Description: 底部导航栏按钮
 * @Note: 图标在文字上方，文字用 android:text 设置
 */
public class TabButton extends AppCompatTextView {

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置文字颜色和图标
     */
    public void selectedTab(int colorRes, int drawableRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
        // Only the top slot is filled, and the zeros clear the other three sides. The drawable's
        // own size sets its bounds.
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
