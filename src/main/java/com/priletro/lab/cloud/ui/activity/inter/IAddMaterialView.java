/*
 * Contract for a view that receives a material list together with an int type tag.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IAddMaterialView extends IMvpView {
    void setMaterialList(int type, List<Material> materialList);
}
