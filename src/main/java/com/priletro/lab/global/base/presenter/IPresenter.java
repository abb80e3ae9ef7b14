/*
 * Contract for presenters: bind and unbind a view of type V, and report a name.
 */
package com.priletro.lab.global.base.presenter;

public interface IPresenter<V> {
	/**
	 * 绑定View
	 */
	void attachView(V view);

	/**
	 * 解除绑定
	 */
	void detachView(V view);

	String getName();
}
