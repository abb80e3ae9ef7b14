/*
 * Shows the materials of one pack, passed in as materialPackageInfo, and lets the user delete
 * them, reorder them or change their repeat counts. The list reloads from the presenter on every
 * onResume, so materials added in AddMaterialActivity, which the add button opens for the same
 * pack, appear when the user returns. Each edit goes to the presenter straight away, keyed by the
 * pack id and the affected material id. Deletes and moves change the local list or adapter first
 * so the display updates at once.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.VideoAdapter;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.activity.impl.MaterialPackDetailPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IMaterialPackDetailView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.widget.popup.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材详情
 */

public class MaterialPackDetailActivity extends BaseActivity implements VideoAdapter.OnClickCallBack, IMaterialPackDetailView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoAdapter mAdapter;
    private OperatePopupWindow mOperatePopup;
    /**
     * Backs the VideoAdapter and is refilled in place by setMaterialList.
     */
    private List<Material> mMaterialList;
    /**
     * Each deleted material is appended here.
     */
    private List<Material> mDeleteList;
    private MaterialPackDetailPresenter mPackPresenter;
    private Material mMaterial;
    private TextView mPackageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_pack_detail);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mPackageName = findViewById(R.id.package_name);
        findViewById(R.id.add_material).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mPackPresenter = new MaterialPackDetailPresenter();
        mPackPresenter.attachView(this);
        // The pack passed in here supplies the title and the id that keys every presenter request.
        mMaterial = getIntent().getParcelableExtra("materialPackageInfo");
        mPackageName.setText(mMaterial.getName());
        initRecyclerView();
        initPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the pack's materials on every resume, including the first one and each return
        // from the add screen.
        mPackPresenter.getMaterialList(mMaterial.getId());
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mMaterialList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置适配器
        mAdapter = new VideoAdapter(mRecyclerView, mMaterialList, R.layout.item_video);
        // 添加分隔线
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, 1, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickCallBack(this);
    }

    /**
     * 初始化弹框
     */
    private void initPopup() {
        // The popup offers a single delete entry, and operation type 0 maps to that delete.
        mOperatePopup = new OperatePopupWindow(getString(R.string.delete));
        mOperatePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int type, int position, View view) {
                switch (type) {
                    case 0:
                        deleteMaterial(position);
                        break;
                }
            }
        });
    }

    /**
     * 删除素材项
     */
    private void deleteMaterial(int position) {
        // The row is removed locally and the adapter refreshed before the presenter is asked to
        // delete the same material from the pack.
        Material material = mMaterialList.get(position);
        mMaterialList.remove(position);
        mDeleteList.add(material);
        mAdapter.notifyDataSetChanged();
        mPackPresenter.deleteMaterialByPackage(mMaterial.getId(), material.getId());
    }

    @Override
    public void updateRepeat(int position, int count) {
        // Sends the new repeat count for the row's material, with 0 as the last argument; moves
        // use 1 or 2 there instead.
        mPackPresenter.updateMaterialList(mMaterial.getId(), mMaterialList.get(position).getId(), count, 0);
    }

    @Override
    public void movePosition(int currentPosition, int targetPosition) {
        // Reorders the adapter first, then reports the move of the item now at targetPosition. The
        // last argument is 2 when moving toward the top (currentPosition > targetPosition) and 1 otherwise.
        mAdapter.onItemMove(currentPosition, targetPosition);
        mPackPresenter.updateMaterialList(mMaterial.getId(), mMaterialList.get(targetPosition).getId(), mMaterialList.get(targetPosition).getCounts(), currentPosition > targetPosition ? 2 : 1);
    }

    @Override
    public void videoOperate(int position, View view) {
        // Anchors the popup on the tapped view and passes it the row position, which the delete
        // callback receives back.
        mOperatePopup.show(view, position, mRecyclerView, mLayoutManager);
    }

    @Override
    public void setMaterialList(List<Material> materialList) {
        // A null result is ignored and the current list stays on screen.
        if (materialList != null) {
            mMaterialList.clear();
            mMaterialList.addAll(materialList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_material:
                // Opens the add screen for the same pack. Returning from it triggers the reload in
                // onResume.
                Intent intent = new Intent(this,AddMaterialActivity.class);
                intent.putExtra("materialPackageInfo",mMaterial);
                startActivity(intent);
                break;
        }
    }
}
