package com.priletro.lab.cloud.presenter.activity.inter;

public interface IMaterialPackDetailPresenter {

    void getMaterialList(int packageId);

    void deleteMaterialByPackage(int position,int materialId);

    /**
     * Both the old and the new position are passed so a move can be described.
     */
    void updateMaterialList(int sourceId, int packageId, int oldPosition, int newPosition);
}
