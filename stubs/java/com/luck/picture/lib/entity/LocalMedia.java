// Stand-in for PictureSelector 2.x (not served): one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String pictureType;
    private final boolean compressed;
    private final boolean cut;

    public LocalMedia(String path, String pictureType, boolean compressed, boolean cut) {
        this.path = path;
        this.pictureType = pictureType;
        this.compressed = compressed;
        this.cut = cut;
    }

    public String getPath() {
        return path;
    }

    /** The MIME type, e.g. "image/jpeg" or "video/mp4". */
    public String getPictureType() {
        return pictureType;
    }

    /** True when compression was asked; nothing is compressed, so the compressed path is the file itself. */
    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressed ? path : null;
    }

    /** When cropping was asked, the file itself (it is not cropped); else null. */
    public String getCutPath() {
        return cut ? path : null;
    }
}
