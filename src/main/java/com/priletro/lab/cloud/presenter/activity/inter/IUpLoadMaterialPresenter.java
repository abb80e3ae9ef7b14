package com.priletro.lab.cloud.presenter.activity.inter;

import com.priletro.lab.cloud.model.Sign;

public interface IUpLoadMaterialPresenter {

    /**
     * isVideo tells the implementation which kind of file path points to.
     */
    void upLoadMaterial(String path, boolean isVideo);

    void getUpLoadSign(String url, String fileName);

    void upLoadVideo(String sourcePath, Sign sign, String url);

    void addMaterial(String fileName, String thumbPath, String path, String url);
}
