/*
 * View contract with loadFailed and refreshMaterialList, which passes a load method and a list of
 * Material items.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Material;

import java.util.List;

public interface IMyUploadView extends IMvpView {

    void loadFailed();

    void refreshMaterialList(int loadMethod, List<Material> productModelList);

}
