/*
 * Creates a material package from a name and material ids passed as one String.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IMaterialPackPresenter {
    void createPackage(String packageName, String materialIds);
}
