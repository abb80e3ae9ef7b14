/*
 * Callback reporting a clicked item's position and its view.
 */
package com.priletro.lab.global.base.adapter;

import android.view.View;

public interface OnItemListener {
	/**
	 * 当某个条目被点击时调用.
	 */
	void onItemClick(int position, View view);
}
