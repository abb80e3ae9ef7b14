package com.priletro.lab.cloud.presenter.activity.inter;

public interface IMaterialPackDetailPresenter {

    void getMaterialList(int packageId);

    void deleteMaterialByPackage(int packageId,int materialId);

    /**
     * counts is the repeat count; a priorityFlag of 1 or 2 also moves the material, 0 leaves it in place.
     */
    void updateMaterialList(int materialPackageId, int materialId, int counts, int priorityFlag);
}
