package com.priletro.lab.cloud.presenter.fragment.inter;

/**
 * In MaterialPresenter, edit calls with an empty name only show a toast and send nothing. List
 * loads treat page 1 as the refresh case.
 */
public interface IMaterialPresenter {

    /**
     * 加载素材列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   分页数量
     * @param type       状态
     * @param key        关键字搜索
     */
    void loadMaterialList(final int pageNumber, int pageSize, int type, String key);

    /**
     * 加载素材包
     *
     * @param pageNumber 当前页数量
     * @param pageSize   分页数量
     */
    void loadMaterialPackage(final int pageNumber, int pageSize);

    /**
     * 删除素材
     *
     * @param materialId 素材Id
     */
    void deleteMaterial(int materialId);

    /**
     * 删除素材包
     *
     * @param packageId 素材包Id
     */
    void deleteMaterialPack(int packageId);

    /**
     * 编辑素材
     *
     * @param materialId   素材Id
     * @param materialName 素材名称
     */
    void editMaterial(int materialId, String materialName);

    /**
     * 编辑素材包
     *
     * @param packageName 素材包名称
     */
    void editMaterialPackage(int packageId, String packageName);
}
