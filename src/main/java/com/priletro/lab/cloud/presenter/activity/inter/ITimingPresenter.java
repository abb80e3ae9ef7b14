package com.priletro.lab.cloud.presenter.activity.inter;

public interface ITimingPresenter {
    /**
     * Times and repeat pattern travel as Strings, not as typed values.
     */
    void setTiming(String deviceIds,String openTime,String closeTime,String repeat);

    void cancelTiming(String deviceIds);
}
