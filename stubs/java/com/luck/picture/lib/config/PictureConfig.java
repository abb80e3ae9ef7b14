// Stand-in for PictureSelector 2.x (not served): request code and selection mode values.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;

    /** The request code callers use with forResult; CollectFragment passes 188 and checks this. */
    public static final int CHOOSE_REQUEST = 188;
}
