/*
 * Lets the user choose material packages to download onto every device of a joint device package,
 * with material and device counts that open a list dialog. initData reads the package and asks the
 * presenter for its devices. setDeviceList stores them, refreshes both counts and only then
 * requests material packages. setMaterialPackageList keeps only packages whose comma-separated
 * content has as many entries as there are devices. Checking a package adds its materials to
 * mSelectMaterial, and confirming sends the ids of checked packages as one comma-joined string.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.DownLoadPackAdapter;
import com.priletro.lab.cloud.adapter.SelectAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.activity.impl.DownLoadJointPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IDownLoadJointView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DownLoadJointActivity extends BaseActivity implements IDownLoadJointView,
        View.OnClickListener, DownLoadPackAdapter.OnItemClickListener {

    private LoadingLayout mLoadingView;
    private RecyclerView mRecyclerView;
    private DownLoadPackAdapter mAdapter;
    private List<Material> mPackageList;
    private TextView mMaterialCount;
    private TextView mDeviceCount;

    /**
     * Holds one entry per comma-separated part of each checked package's content; add appends, so
     * two packages sharing a material produce duplicates, and remove drops one occurrence.
     */
    private List<String> mSelectMaterial;
    private Display mDisplay;

    private DevicePackage mDevicePackage;
    private DownLoadJointPresenter mDownloadJointPresenter;

    private SelectAdapter mSelectAdapter;
    /**
     * Left untyped because it holds materials or devices depending on which count was tapped.
     */
    private List mSelectList;
    /**
     * Built once in initDialog and refilled for each showDialog call.
     */
    private AlertDialog mSelectDialog;
    private TextView mSelectDesc;
    private TextView mSelectUnit;
    private TextView mSelectCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_joint);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.loadingLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mMaterialCount = findViewById(R.id.material_count);
        mDeviceCount = findViewById(R.id.device_count);
        mMaterialCount.setOnClickListener(this);
        mDeviceCount.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Lists and dialog are created here, so presenter callbacks triggered from initData find
        // them ready.
        initRecyclerView();
        initDialog();
    }

    @Override
    public void initData() {
        mDownloadJointPresenter = new DownLoadJointPresenter();
        mPresenter = mDownloadJointPresenter;
        mDownloadJointPresenter.attachView(this);
        // Used only to size the selection dialog's height.
        mDisplay = getWindowManager().getDefaultDisplay();
        mDevicePackage = getIntent().getParcelableExtra("devicePackage");
        // With no package, nothing is loaded and the grid stays empty.
        if (mDevicePackage != null) {
            mDownloadJointPresenter.loadDeviceList(mDevicePackage.getId());
        }
    }

    @Override
    public void setMaterialPackageList(List<Material> materialPackageList) {
        // Null or empty input leaves both the grid and the loading view as they were; matching
        // packages are appended without clearing mPackageList first.
        if (materialPackageList != null && materialPackageList.size() != 0) {
            // only packages with one material per device in the joint package are offered
            for (Material material : materialPackageList) {
                // With 3 devices, content "a,b,c" is kept and "a,b" is dropped; split drops
                // trailing empty parts, so "a,b," counts as 2.
                if (material.getContent().split(",").length == mDevicePackage.getDevices().size()) {
                    mPackageList.add(material);
                }
            }
            if (mPackageList.size() == 0) {
                mLoadingView.showEmpty();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setDeviceList(ArrayList<Device> devices) {
        if (devices != null) {
            mDevicePackage.setDevices(devices);
            updateMaterialCount();
            updateDeviceCount();
            // Material packages are requested only now because the filter above needs the device
            // count.
            mDownloadJointPresenter.getMaterialPackageList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                confirmCommit();
                break;
            case R.id.device_count:
                // A null package passes null, which showDialog answers with a toast.
                showDialog(mDevicePackage == null ? null : mDevicePackage.getDevices(), 1);
                break;
            case R.id.material_count:
                showDialog(mSelectMaterial, 0);
                break;
        }
    }

    private void initRecyclerView() {
        mPackageList = new ArrayList<>();
        mSelectMaterial = new ArrayList<String>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new DownLoadPackAdapter(mRecyclerView, mPackageList, R.layout.item_material_package);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDialog() {
        View view = View.inflate(this, R.layout.dialog_select_device, null);
        mSelectDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // Not cancelable, so back or an outside touch does not close it; only the close icon
        // dismisses it.
        mSelectDialog.setCancelable(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        mSelectCount = view.findViewById(R.id.count);
        mSelectDesc = view.findViewById(R.id.head_desc);
        mSelectUnit = view.findViewById(R.id.unit);

        mSelectList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSelectAdapter = new SelectAdapter(this, mSelectList);
        recyclerView.setAdapter(mSelectAdapter);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDialog.dismiss();
            }
        });
    }

    /**
     * A type of 0 lists materials; any other value lists devices. A null or empty list shows a
     * toast instead of the dialog.
     */
    private void showDialog(List list, int type) {
        // A type of 0 labels the list as materials, any other value as devices.
        if (list != null && list.size() > 0) {
            mSelectList.clear();
            mSelectList.addAll(list);
            mSelectAdapter.notifyDataSetChanged();

            mSelectDialog.show();
            // Applied after show so the window exists; the height is half the screen via integer
            // steps, e.g. 1925 / 10 = 192, times 5 = 960.
            mSelectDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    mDisplay.getHeight() / 10 * 5);
            if (type == 0) {
                mSelectDesc.setText(getString(R.string.material_list_head_desc));
                mSelectUnit.setText(getString(R.string.unit_ge));
            } else {
                mSelectDesc.setText(getString(R.string.device_list_head_desc));
                mSelectUnit.setText(getString(R.string.unit_tai));
            }
            mSelectCount.setText(String.valueOf(list.size()));
        } else {
            // The same material tip is shown even when the empty list was the device list.
            ToastUtils.showShort(R.string.tip_select_download_material);
        }
    }

    private void updateMaterialCount() {
        mMaterialCount.setText(getString(R.string.material) + ":" +
                (mSelectMaterial == null ? 0 : mSelectMaterial.size()));
    }

    private void updateDeviceCount() {
        mDeviceCount.setText(getString(R.string.device) + ":" +
                (mDevicePackage.getDevices() == null ? 0 : mDevicePackage.getDevices().size()));
    }

    private void confirmCommit() {
        // The guard checks collected materials, while the ids sent below come from each package's
        // checked flag.
        if (mSelectMaterial.size() == 0) {
            ToastUtils.showShort(R.string.tip_select_download_material);
        } else {
            StringBuffer buffer = new StringBuffer();
            // Checked packages with ids 4 and 8 give "4,8".
            for (int i = 0; i < mPackageList.size(); i++) {
                if (mPackageList.get(i).isChecked()) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(mPackageList.get(i).getId());
                }
            }
            mDownloadJointPresenter.loadMaterialToDevice(mDevicePackage.getId(),buffer.toString());
        }
    }

    @Override
    public void onCheckedPackage(View parentView, int position, boolean isChecked) {
        String materials = mPackageList.get(position).getContent();
        String[] splits = materials.split(",");
        for (String s : splits) {
            if (isChecked) {
                // Checking content "a,b" adds "a" and "b"; unchecking removes one occurrence of
                // each.
                mSelectMaterial.add(s);
            } else {
                mSelectMaterial.remove(s);
            }
        }
        // The flag on the model is what confirmCommit reads to find checked packages.
        mPackageList.get(position).setChecked(isChecked);
        mAdapter.notifyDataSetChanged();
        updateMaterialCount();
    }
}
