/*
 * An operation menu for a RecyclerView row. The labels are given at construction, but the menu
 * view is built from the anchor's context on the first show and reused after that. show records
 * the anchor and row position, measures the menu, aligns its right edge with the anchor's, and
 * opens it below, or above when the list lacks room under the row. Tapping a label dismisses the
 * menu and passes the label's index, the recorded position and the anchor to the listener.
 */
package com.priletro.lab.global.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 列表项的操作菜单
 * @Note: 菜单项按构造参数的顺序排列，下标即回调中的 index；列表下方放不下时显示在锚点上方
 */
public class OperatePopupWindow extends BasePopupWindow {

    public interface OnOperateListener {
        void onOperateClick(int index, int position, View view);
    }

    private String[] mLabels;
    private OnOperateListener onOperateListener;
    /**
     * Both this and mAnchor are overwritten on every show. Click handlers read them at click time,
     * so they report the row the menu was last opened for.
     */
    private int mPosition;
    private View mAnchor;

    public OperatePopupWindow(String... labels) {
        // The menu needs a context, so it is built on the first show; -1 is the default animation.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        // Read once, when the menu is first built; the same view is reused after that.
        mLabels = labels;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * 在锚点旁显示菜单，position 为列表项位置
     */
    public void show(View anchor, int position, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        mAnchor = anchor;
        mPosition = position;
        if (getContentView() == null) {
            setContentView(createMenu(anchor.getContext()));
        }
        View menu = getContentView();
        // Passing UNSPECIFIED as the spec means size 0 with no limit, which yields the menu's
        // natural size before it is shown.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuHeight = menu.getMeasuredHeight();

        // Room left in the list below the item decides whether the menu opens below or above.
        View item = layoutManager.findViewByPosition(position);
        // A row that is not laid out gives null and a space of 0, so the menu opens above.
        int spaceBelow = item == null ? 0 : recyclerView.getHeight() - item.getBottom();
        // Negative when the menu is wider than the anchor, which lines up the right edges. With an
        // anchor of 100 px and a menu of 240 px, xOff is -140.
        int xOff = anchor.getWidth() - menu.getMeasuredWidth();
        // Opening above moves the menu up by the anchor height plus the menu height, so its bottom
        // meets the anchor's top. With anchor 60, menu 200 and 150 px below, yOff is -260.
        int yOff = spaceBelow < menuHeight ? -(anchor.getHeight() + menuHeight) : 0;
        showAsDropDown(anchor, xOff, yOff);
    }

    private View createMenu(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.rgb(224, 224, 224));
        background.setCornerRadius(SizeUtils.dp2px(4));
        menu.setBackground(background);

        for (int i = 0; i < mLabels.length; i++) {
            final int index = i;
            TextView label = new TextView(context);
            label.setText(mLabels[i]);
            label.setTextColor(Color.rgb(51, 51, 51));
            label.setTextSize(14);
            label.setPadding(SizeUtils.dp2px(20), SizeUtils.dp2px(10), SizeUtils.dp2px(20), SizeUtils.dp2px(10));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs with the menu already closed.
                    dismiss();
                    if (onOperateListener != null) {
                        onOperateListener.onOperateClick(index, mPosition, mAnchor);
                    }
                }
            });
            menu.addView(label);
        }
        return menu;
    }
}
