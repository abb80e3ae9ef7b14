/*
 * Contract for the material center presenter: banners, paged materials and authors, and
 * search-event listening.
 */
package com.priletro.lab.material.presenter.fragment.inter;

public interface IMaterialCenterPresenter {
    void loadBannerList();

    void loadMaterialList(int pageIndex, int pageSize, int videoType, float minPrice, float maxPrice, int durationInterval);

    void loadAuthorList(int pageIndex, int pageSize, int authorType);

    void registerRxBus();
}
