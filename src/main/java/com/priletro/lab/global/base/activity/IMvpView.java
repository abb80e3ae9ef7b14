package com.priletro.lab.global.base.activity;

/**
 * 功
 * 能：mvp中的View接口
 */
public interface IMvpView {
}
