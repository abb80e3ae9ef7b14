/*
 * View contract reporting either a failed load or a download path string.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IMaterialOrderDetailView extends IMvpView {
    void loadFailed();

    void setDownLoadPath(String downLoadPath);
}
