package com.priletro.lab.cloud.presenter.activity.inter;

/**
 * pageNumber pages the material list; addMaterial takes the package id and the material id.
 */
public interface IAddMaterialPresenter {
    void getMaterialList(int pageNumber,String keys);

    void addMaterial(int packageId,int materialId);
}
