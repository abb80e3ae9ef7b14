/*
 * Contract for a view told when a material add succeeds and when to show or hide its dialog.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IUpLoadMaterialView extends IMvpView {
    void addMaterialSuccess();

    void showDialog();

    void hideDialog();
}
