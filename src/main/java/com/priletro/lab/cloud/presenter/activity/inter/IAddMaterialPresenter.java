package com.priletro.lab.cloud.presenter.activity.inter;

/**
 * pageNumber pages the material list; addMaterial also takes a list position.
 */
public interface IAddMaterialPresenter {
    void getMaterialList(int pageNumber,String name);

    void addMaterial(int id,int position);
}
