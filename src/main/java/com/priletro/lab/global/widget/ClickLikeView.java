/*
 * Shows a small like toggle made of an icon and a grey text label laid out in a row. The checked
 * state lives only in isChecked. setChecked and toggle swap the icon between the liked and unliked
 * drawables, and they notify an OnCheckChangeClick listener only when the state actually changes.
 * The view starts unchecked.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.util.SizeUtils;

public class ClickLikeView extends LinearLayout implements Checkable {

    private TextView mContent;
    private ImageView mImageView;

    private boolean isChecked;

    /**
     * Receives the new state for every change made through setChecked or toggle, whoever calls
     * them.
     */
    public interface OnCheckChangeClick {
        void onChecked(boolean isChecked);
    }

    private OnCheckChangeClick onCheckChangeClick;

    public OnCheckChangeClick getOnCheckChangeClick() {
        return onCheckChangeClick;
    }

    public void setOnCheckChangeClick(OnCheckChangeClick onCheckChangeClick) {
        this.onCheckChangeClick = onCheckChangeClick;
    }

    public ClickLikeView(Context context) {
        super(context);
        init();
    }

    public ClickLikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickLikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        mImageView = new ImageView(getContext());
        LayoutParams imageLayoutParams = new LayoutParams(SizeUtils.dp2px(13),SizeUtils.dp2px(13));
        mImageView.setLayoutParams(imageLayoutParams);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setImageResource(R.drawable.icon_uncheck_like);
        addView(mImageView);

        mContent = new TextView(getContext());
        mContent.setTextColor(Color.GRAY);
        // setTextSize(float) takes scaled pixels, so this label is 7sp.
        mContent.setTextSize(7);
        mContent.setPadding(SizeUtils.dp2px(2),0,0,0);
        addView(mContent);
    }

    @Override
    public void setChecked(boolean checked) {
        // changed is computed before the field is overwritten. For example, calling
        // setChecked(true) twice fires one callback, because the second call finds isChecked
        // already true. The icon is still reset on every call.
        boolean changed = isChecked != checked;
        isChecked = checked;
        mImageView.setImageResource(isChecked ? R.drawable.icon_check_like : R.drawable.icon_uncheck_like);
        if (changed && onCheckChangeClick != null) {
            onCheckChangeClick.onChecked(isChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the icon update and the change-only callback rule both
        // apply.
        setChecked(!isChecked);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

}
