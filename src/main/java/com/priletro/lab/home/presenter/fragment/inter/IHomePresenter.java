/*
 * Contract for the home fragment's presenter: register for bus events, load the banner, and load
 * one page of fields by number and size.
 */
package com.priletro.lab.home.presenter.fragment.inter;

public interface IHomePresenter {
	void registerRxBus();

	void loadBanner();

	void loadFieldList(int pageNumber, int pageSize);
}
