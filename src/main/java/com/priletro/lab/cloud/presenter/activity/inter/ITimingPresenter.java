package com.priletro.lab.cloud.presenter.activity.inter;

public interface ITimingPresenter {
    /**
     * Times and the time zone travel as Strings, not as typed values.
     */
    void setTiming(String deviceIds,String openTime,String closeTime,String timeZone);

    void cancelTiming(String deviceIds);
}
