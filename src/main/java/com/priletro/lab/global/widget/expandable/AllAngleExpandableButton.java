/*
 * A floating image button styled from the first ButtonData. A click opens a PopupWindow column of
 * the remaining buttons directly above it, and a second click while it is open closes it. Tapping
 * an expanded button dismisses the popup and reports that button's list index. With a listener
 * set, each expansion reports onExpand after showing and each dismissal, however caused, reports
 * onCollapse. A fresh popup and fresh button views are built on every expand.
 */
package com.priletro.lab.global.widget.expandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.priletro.lab.global.util.SizeUtils;

import java.util.List;

/**
 * @Description: 可展开的浮动按钮
 * @Note: 显示第0个按钮；点击后在其上方展开其余按钮，点击其中一个回调它的下标
 */
public class AllAngleExpandableButton extends AppCompatImageView implements View.OnClickListener {

    /**
     * Index 0 is the main button; indexes 1 and up are the expanded entries and are the indexes
     * passed to the listener.
     */
    private List<ButtonData> mButtonDatas;
    private ButtonEventListener mButtonEventListener;
    private PopupWindow mPopup;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        mButtonDatas = buttonDatas;
        // The list must not be empty. Item 0 styles this view now, and the rest are used on each
        // expand.
        applyButtonData(this, buttonDatas.get(0));
    }

    public void setButtonEventListener(ButtonEventListener buttonEventListener) {
        mButtonEventListener = buttonEventListener;
    }

    @Override
    public void onClick(View v) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        } else if (mButtonDatas != null && mButtonDatas.size() > 1) {
            expand();
        }
    }

    /**
     * 在主按钮上方竖排显示其余按钮，下标1离主按钮最近
     */
    private void expand() {
        // Expanded buttons are square and as wide as the main button, so this view must already be
        // laid out.
        int size = getWidth();
        int gap = SizeUtils.dp2px(10);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // Built from the last entry down to index 1, so index 1 lands at the bottom, nearest the
        // main button.
        for (int i = mButtonDatas.size() - 1; i > 0; i--) {
            final int index = i;
            ImageView button = new ImageView(getContext());
            applyButtonData(button, mButtonDatas.get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means onCollapse is reported before onButtonClicked.
                    mPopup.dismiss();
                    if (mButtonEventListener != null) {
                        mButtonEventListener.onButtonClicked(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.bottomMargin = gap;
            column.addView(button, params);
        }
        // Every button, the lowest included, carries a bottom margin. With a 120 px main button, a
        // 30 px gap and 3 entries, the height is (120 + 30) * 2 = 300.
        int height = (size + gap) * (mButtonDatas.size() - 1);

        // The focusable popup with a transparent background closes on outside touches and shows
        // nothing but the circles.
        mPopup = new PopupWindow(column, size, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mButtonEventListener != null) {
                    mButtonEventListener.onCollapse();
                }
            }
        });
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen coordinates with NO_GRAVITY: x lines up the left edges, and subtracting the
        // column height sets the column's bottom on the main button's top edge.
        mPopup.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] - height);
        if (mButtonEventListener != null) {
            mButtonEventListener.onExpand();
        }
    }

    /**
     * Used for both the main and expanded buttons: an oval background in the data's colour, with
     * the icon fitted inside equal padding on all sides.
     */
    private static void applyButtonData(ImageView view, ButtonData buttonData) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(buttonData.getBackgroundColor());
        view.setBackground(background);
        view.setImageDrawable(buttonData.getIcon());
        int padding = buttonData.getIconPadding();
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
