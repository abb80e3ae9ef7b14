/*
 * Builds a title bar in code rather than from a layout: a back icon on the left, a centred title
 * and a right-hand text action. The title text, right text and background come from XML
 * attributes, and the theme color is the fallback background. The back icon finishes the hosting
 * activity. A tap on the right text goes to an OnTitleClickListener that callers register, and
 * setTitle and setRightText change the texts at runtime.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 标题栏控件
 * @Note:
 */
public class BaseTitle extends RelativeLayout {

    /**
     * Callback for taps on the right-hand text only; the back icon has no callback of its own.
     */
    public interface OnTitleClickListener{
        void onRightListener(View v);
    }

    private TextView mTitle;
    private TextView mRight;
    private ImageView mBack;

    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public BaseTitle(Context context) {
        this(context, null);
    }

    public BaseTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new ImageView(getContext());
        mBack.setImageResource(R.drawable.icon_back);
        mBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 40dp square with 10dp padding on each side leaves a 20dp area for the icon, which
        // CENTER_INSIDE shrinks to fit without enlarging it.
        LayoutParams layoutParams = new LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBack.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10),SizeUtils.dp2px(10),SizeUtils.dp2px(10));
        mBack.setLayoutParams(layoutParams);

        mTitle = new TextView(getContext());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitle.setLayoutParams(titleParams);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);

        mRight = new TextView(getContext());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRight.setLayoutParams(rightParams);
        mRight.setTextColor(Color.WHITE);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

        // When the one-argument constructor passes null attrs, every lookup returns its default,
        // so both texts stay empty and the theme color becomes the background.
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs,R.styleable.BaseTitle);
        String title = typeArray.getString(R.styleable.BaseTitle_titleText);
        String right = typeArray.getString(R.styleable.BaseTitle_rightText);
        Drawable background = typeArray.getDrawable(R.styleable.BaseTitle_titleBackground);
        typeArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(right)) {
            mRight.setText(right);
        }
        if (background != null) {
            setBackground(background);
        } else {
            setBackgroundColor(getResources().getColor(R.color.theme_color));
        }

        addView(mBack);
        addView(mTitle);
        addView(mRight);
        // This padding is in plain pixels, not dp, so the side inset changes in apparent size with
        // screen density.
        setPadding(20, 0, 20, 0);
        // The context must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException on the first back tap.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity)context).finish();
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction, and taps are ignored while it is null.
                if (onTitleClickListener != null) {
                    onTitleClickListener.onRightListener(v);
                }
            }
        });
    }

    public void setTitle(CharSequence title){
        // The constructor creates the children, so these null checks always pass once construction
        // has finished.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setRightText(CharSequence right){
        if (mRight != null) {
            mRight.setText(right);
        }
    }
}
