/*
 * Uploads material from a local path, fetches an upload Sign, uploads a video given a Sign, and
 * registers a material by name, image URL, material URL and type.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

import com.priletro.lab.cloud.model.Sign;

public interface IUpLoadMaterialPresenter {

    void upLoadMaterial(String path, boolean isVideo);

    void getUpLoadSign(String imageUrl, String materialPath);

    void upLoadVideo(String imageUrl, Sign sign, String materialPath);

    void addMaterial(String materialName, String imageUrl, String materialUrl, String materialType);
}
