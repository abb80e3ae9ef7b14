/*
 * Contract for the LAN search presenter's single call that starts its event-bus subscription.
 */
package com.priletro.lab.collect.presenter.activity.inter;

public interface INetSearchPresenter {
    void registerRxBus();
}
