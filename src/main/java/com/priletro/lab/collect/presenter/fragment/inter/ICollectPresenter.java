/*
 * Contract for the collect presenter's single call that starts its event-bus subscription.
 */
package com.priletro.lab.collect.presenter.fragment.inter;

public interface ICollectPresenter {
    void registerRxBus();
}
