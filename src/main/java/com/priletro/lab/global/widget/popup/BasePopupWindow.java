/*
 * A PopupWindow created focusable, closed by outside touches, and using the given animation style.
 * The transparent background drawable lets it respond to outside touches without showing any
 * backdrop of its own.
 */
package com.priletro.lab.global.widget.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * @Description: 弹窗基类
 * @Note: 可获取焦点，点击外部关闭
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height, int animStyle) {
        super(contentView, width, height, true);
        setAnimationStyle(animStyle);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
