/*
 * Builds one horizontal row in code: a label read from android:text, a grey content text, and an
 * arrow icon on the right. The label is fixed at construction; only the content text changes
 * later, through setContent.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 个人中心的一行
 * @Note: 左边是标签（android:text），右边是内容和箭头
 */
public class UserItem extends LinearLayout {

    private TextView mContent;

    public UserItem(Context context) {
        this(context, null);
    }

    public UserItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);

        // android:text is read straight from attrs, since LinearLayout does not use it. Index 0
        // matches the single attribute in the array, and the array is recycled as soon as it has
        // been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = typedArray.getText(0);
        typedArray.recycle();

        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(Color.rgb(51, 51, 51));
        labelView.setTextSize(15);
        // Width 0 with weight 1 makes the label take all the space left after the content and
        // arrow, which pushes those two to the right edge.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mContent = new TextView(context);
        mContent.setTextColor(Color.rgb(153, 153, 153));
        mContent.setTextSize(14);
        addView(mContent);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.icon_right);
        arrow.setPadding(SizeUtils.dp2px(5), 0, 0, 0);
        // The arrow is SizeUtils.dp2px(20) square, and its left padding of SizeUtils.dp2px(5)
        // keeps it apart from the content text.
        addView(arrow, new LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20)));
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }
}
