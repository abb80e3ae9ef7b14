/*
 * Holds one expandable button's icon, padding in pixels and background colour, which defaults to
 * white. buildIconButton converts the padding with SizeUtils.dp2px, and the colour can then be set
 * from a resource id. The getters are package-private, for the button class in this package.
 */
package com.priletro.lab.global.widget.expandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 展开按钮中一个按钮的数据
 * @Note: 圆形背景色 + 图标，图标四周留 iconPaddingDp 的边距
 */
public class ButtonData {

    private Drawable mIcon;
    private int mIconPadding;
    private int mBackgroundColor = Color.WHITE;

    public static ButtonData buildIconButton(Context context, int iconResId, int iconPaddingDp) {
        ButtonData buttonData = new ButtonData();
        buttonData.mIcon = ContextCompat.getDrawable(context, iconResId);
        buttonData.mIconPadding = SizeUtils.dp2px(iconPaddingDp);
        return buttonData;
    }

    public void setBackgroundColorId(Context context, int colorResId) {
        // The resource is resolved to a colour value once, when this is called.
        mBackgroundColor = ContextCompat.getColor(context, colorResId);
    }

    Drawable getIcon() {
        return mIcon;
    }

    int getIconPadding() {
        return mIconPadding;
    }

    int getBackgroundColor() {
        return mBackgroundColor;
    }
}
