/*
 * Wraps a platform Dialog with a fixed layout holding a title, a content container and OK and
 * cancel buttons, sized to nine tenths of the screen width. The setters return this so calls can
 * be chained, and showDialog displays the result. Both buttons dismiss the dialog, and OK then
 * also runs the listener set through setOnPositiveButton.
 */
package com.priletro.lab.global.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.util.ScreenUtils;

/**
 * @Description: 科技风格dialog
 * @Note: 默认有标题，内容，和两个按钮
 */

public class CustomDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private LinearLayout mContentLayout;
    private Button mBtnOk, mBtnCancel;
    private TextView mMessage;

    public View.OnClickListener getOnPositiveButton() {
        return onPositiveButton;
    }

    public void setOnPositiveButton(View.OnClickListener onPositiveButton) {
        this.onPositiveButton = onPositiveButton;
    }

    private View.OnClickListener onPositiveButton;

    public CustomDialog(Activity activity) {
        mContext = activity;
        mDialog = new Dialog(activity, R.style.customDialog);
        View view = View.inflate(activity, R.layout.dialog_custom, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer division comes first, so the width is truncated before scaling: a 1085px screen
        // gives 108 * 9 = 972px.
        layoutParams.width = ScreenUtils.getScreenWidth()/10 * 9;
        window.setAttributes(layoutParams);

        mTitle = view.findViewById(R.id.title);
        mContentLayout = view.findViewById(R.id.content);
        mBtnOk = view.findViewById(R.id.btn_ok);
        mBtnCancel = view.findViewById(R.id.btn_cancel);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the positive listener runs with the dialog already
                // closed.
                mDialog.dismiss();
                if (onPositiveButton != null) {
                    onPositiveButton.onClick(v);
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Only stops taps outside the dialog from cancelling it; the back key still uses the Dialog's
     * default cancel behaviour.
     */
    public CustomDialog builder() {
        mDialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public CustomDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public CustomDialog setTitle(int resource) {
        mTitle.setText(resource);
        return this;
    }

    public CustomDialog setView(int resource) {
        // Inflating with a null parent drops the layout_* attributes of the resource's root view,
        // so the container gives the child default layout params.
        View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resource, null);
        // Each call appends another child to the container instead of replacing the earlier
        // content.
        mContentLayout.addView(layout);
        return this;
    }

    public CustomDialog setView(View view) {
        mContentLayout.addView(view);
        return this;
    }

    public void showDialog(){
        mDialog.show();
    }
}
