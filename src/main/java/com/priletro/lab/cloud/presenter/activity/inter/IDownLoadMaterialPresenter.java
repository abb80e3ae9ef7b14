/*
 * Loads material packages and paged material lists, and commits device ids and material ids, each
 * passed as one String.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDownLoadMaterialPresenter {
    void loadMaterialPackage();

    void loadMaterialPackInfo(int packageId);

    void loadMaterialList(int pageNumber,int pageSize,String keys);

    void confirmCommit(String deviceIds, String materialIds);
}
