/*
 * Contract for a view that receives a list of Version records.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Version;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IUpdateView extends IMvpView {
    void setVersionData(List<Version> versionList);
}
