/*
 * Creates a material pack from the materials passed in the launching intent. The materials are
 * shown in a SelectListView. The title bar's right action sends the typed name and the
 * comma-joined material ids to the presenter, which reports back through createSuccess.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.activity.impl.MaterialPackPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IMaterialPackView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.BaseTitle;
import com.priletro.lab.global.widget.SelectListView;

import java.util.List;

/**
 * 素材包的创建
 */

public class MaterialPackActivity extends BaseActivity implements IMaterialPackView, BaseTitle.OnTitleClickListener {
    private SelectListView mSelectMaterialView;
    private EditText mPackageName;
    private List<Material> mMaterialList;
    private MaterialPackPresenter mMaterialPackPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_package);
    }

    @Override
    public void initViews() {
        mPackageName = findViewById(R.id.package_name);
        mSelectMaterialView = findViewById(R.id.selectListView);
        ((BaseTitle) findViewById(R.id.base_title)).setOnTitleClickListener(this);
    }

    @Override
    public void initData() {
        // Requires the "materialList" extra, because this list is displayed and then walked when
        // the pack is committed.
        mMaterialList = getIntent().getParcelableArrayListExtra("materialList");
        mPresenter = mMaterialPackPresenter = new MaterialPackPresenter();
        mMaterialPackPresenter.attachView(this);
        mSelectMaterialView.setData(mMaterialList);
    }


    @Override
    public void createSuccess() {
        ToastUtils.showShort(R.string.tip_create_package_success);
        // The screen closes once the pack has been created.
        finish();
    }

    @Override
    public void onRightListener(View view) {
        // Material ids are joined with commas; for example, ids 4 and 9 give "4,9". The name is
        // sent exactly as typed, with no check here.
        StringBuffer materialIds = new StringBuffer();
        for (Material material : mMaterialList) {
            if (materialIds.length() > 0) {
                materialIds.append(",");
            }
            materialIds.append(material.getId());
        }
        mMaterialPackPresenter.createPackage(mPackageName.getText().toString(),materialIds.toString());
    }
}
