package com.priletro.lab.global.widget.expandable;

/**
 * @Description: 展开按钮的事件回调
 * @Note: index 为按钮在 ButtonData 列表中的下标，0 为主按钮
 */
public interface ButtonEventListener {

    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
