package com.priletro.lab.cloud.ui.fragment.inter;

import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

/**
 * 资料管理接口
 */
public interface IMaterialView extends IMvpView {

    /**
     * 刷新资料列表
     *
     * @param type         是刷新还是加载更多: 17/16 materials, 19/18 packages
     * @param materialList 资料列表
     */
    void refreshMaterialList(int type, List<Material> materialList);

    /**
     * 编辑成功
     *
     * @param name
     */
    void editSuccess(String name);

    /**
     * 删除成功
     */
    void deleteSuccess();

}
