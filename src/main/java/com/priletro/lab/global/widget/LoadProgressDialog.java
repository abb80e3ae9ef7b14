/*
 * Dialog built in code: a rounded, translucent dark panel holding an indeterminate ProgressBar
 * with an optional message below it. The constructor fixes the layout and stops dismissal by
 * touching outside. setMessage fills in the text and makes it visible, taking either a
 * CharSequence or a string resource.
 */
package com.priletro.lab.global.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 加载中对话框
 * @Note: 一个转圈的进度条，下方可显示提示文字
 */
public class LoadProgressDialog extends Dialog {

    private TextView mMessage;

    public LoadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key can still cancel; only outside touches are ignored.
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(20);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(SizeUtils.dp2px(8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));

        // Hidden until a message is set.
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(14);
        mMessage.setPadding(0, SizeUtils.dp2px(10), 0, 0);
        mMessage.setVisibility(View.GONE);
        layout.addView(mMessage);

        // Wraps its content and sits centred, whatever the dialog window's minimum width.
        setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
        // Stays visible once set, even for empty text; no method of this class hides it again.
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        // getText keeps any styling in the string resource.
        setMessage(getContext().getText(resId));
    }
}
