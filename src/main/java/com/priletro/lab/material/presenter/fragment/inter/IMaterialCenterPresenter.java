package com.priletro.lab.material.presenter.fragment.inter;

/**
 * Material center loads; prices arrive as floats and are sent as integers.
 */
public interface IMaterialCenterPresenter {
    void loadBannerList();

    void loadMaterialList(int pageIndex, int pageSize, int videoType, float stratPrice, float endPrice, int groupId);

    void loadAuthorList(int pageIndex, int pageSize, int score);

    void registerRxBus();
}
