/*
 * Contract for a view that receives the list of materials to set.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IMaterialPackDetailView extends IMvpView {
    void setMaterialList(List<Material> materialList);
}
