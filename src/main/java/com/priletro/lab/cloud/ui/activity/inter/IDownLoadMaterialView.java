/*
 * Contract for a view that gets a typed material pack list and, separately, an untyped list to add
 * as selected.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IDownLoadMaterialView extends IMvpView {
    void setMaterialPackList(int type, List<Material> materialPackList);

    void addSelectMaterial(List materialPackList);
}
