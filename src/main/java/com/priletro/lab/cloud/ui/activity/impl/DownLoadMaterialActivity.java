/*
 * Lets the user pick materials to download to the devices passed in the launching intent, either
 * one at a time or through a single material pack. initData builds the pack grid, the material
 * list and the summary dialog. It then asks the presenter for the packs and the first page of
 * materials, and the presenter answers through setMaterialPackList and addSelectMaterial.
 * mSelectMaterial is the one selection set: the check callbacks edit it, updateMaterialList copies
 * it onto row check marks and the count label, and confirmCommit turns it into comma-joined id
 * strings. mSelectMaterialPack remembers which entries came from the checked pack, so they can be
 * taken out again when that pack is unchecked or another one is checked.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.DownLoadMaterialAdapter;
import com.priletro.lab.cloud.adapter.DownLoadPackAdapter;
import com.priletro.lab.cloud.adapter.SelectAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.activity.impl.DownLoadMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IDownLoadMaterialView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材下载
 */

public class DownLoadMaterialActivity extends BaseActivity implements IDownLoadMaterialView,
        DownLoadPackAdapter.OnItemClickListener, DownLoadMaterialAdapter.OnClickListener, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Type codes that tell setMaterialPackList whether it got the pack list or a material page.
     * showDialog is passed each code minus one: 0 for the material summary and 1 for the device
     * summary.
     */
    public static final int TYPE_PACK = 1;
    public static final int TYPE_MATERIAL = 2;
    private RecyclerView mPackRecyclerView;
    private RecyclerView mMaterialRecyclerView;
    private TextView mDeviceView;
    private TextView mMaterialView;
    /**
     * Backs the pack grid adapter. It is cleared and refilled in place and only assigned once, so
     * the adapter always sees the current contents.
     */
    private List<Material> mPackList;
    /**
     * Backs the material adapter and holds only the current search page. Like the pack list, it is
     * refilled in place.
     */
    private List<Material> mMaterialList;
    private DownLoadPackAdapter mPackAdapter;
    private DownLoadMaterialAdapter mMaterialAdapter;
    /**
     * Fold flags for the two lists. The fold icons flip them through setPackVisibility and
     * setMaterialVisibility.
     */
    private boolean isShowPackData = true;
    private boolean isShowMaterialData = true;
    private ImageView mPackFold;
    private ImageView mMaterialFold;
    private List<Device> mSelectedDevices;
    /**
     * Every chosen material, whether ticked on its own or brought in by the checked pack. The
     * material count label, the material summary and the committed ids all come from this list.
     */
    private List<Material> mSelectMaterial;
    /**
     * Contents of the currently checked pack, kept so they can be removed from mSelectMaterial
     * when the pack changes.
     */
    private List<Material> mSelectMaterialPack;
    private DownLoadMaterialPresenter mDownLoadMaterialPresenter;
    /**
     * Search key and page of the latest material request. A new search resets the page to 1 and
     * stores its text here.
     */
    private String mKey = "";
    private int mPageIndex = 1;
    private EditText mSearchView;
    /**
     * Raw list shared with SelectAdapter. showDialog refills it with either devices or materials.
     */
    private ArrayList mSelectList;
    private AlertDialog mSelectDialog;
    private TextView mSelectCount;
    private TextView mSelectDesc;
    /**
     * Default display, read only to size the summary dialog to half its height.
     */
    private Display mDisplay;
    private SelectAdapter mSelectAdapter;
    private TextView mSelectUnit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_material);
    }

    @Override
    public void initViews() {
        mDeviceView = findViewById(R.id.device_count);
        mMaterialView = findViewById(R.id.material_count);
        mPackFold = findViewById(R.id.pack_fold);
        mMaterialFold = findViewById(R.id.material_fold);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mPackFold.setOnClickListener(this);
        mMaterialFold.setOnClickListener(this);
        mDeviceView.setOnClickListener(this);
        mMaterialView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The selection lists are created before any presenter call, because the presenter
        // callbacks read and change them.
        mSelectMaterial = new ArrayList<>();
        mSelectMaterialPack = new ArrayList<>();
        mDisplay = getWindowManager().getDefaultDisplay();
        // The launching intent must carry this extra, since its size is read a few lines below.
        mSelectedDevices = getIntent().getParcelableArrayListExtra("selectedDevices");
        // The lists, adapters and dialog are built before the presenter is attached and starts
        // loading, because its callbacks fill mPackList and mMaterialList and notify their
        // adapters.
        initRecyclerView();
        initDialog();
        mPresenter = mDownLoadMaterialPresenter = new DownLoadMaterialPresenter();
        mDownLoadMaterialPresenter.attachView(this);
        mDownLoadMaterialPresenter.loadMaterialPackage();
        mDownLoadMaterialPresenter.loadMaterialList(mPageIndex, OtherConstant.PAGE_SIZE, mKey);
        mDeviceView.setText(getString(R.string.device) + ":" + mSelectedDevices.size());
        mMaterialView.setText(getString(R.string.material) + ":0");
    }

    @Override
    public void setMaterialPackList(int type, List<Material> materialList) {
        // Pack results replace the whole pack grid.
        if (type == TYPE_PACK) {
            mPackList.clear();
            mPackList.addAll(materialList);
            mPackAdapter.notifyDataSetChanged();
        } else if (type == TYPE_MATERIAL) {
            // Before a material page is shown, any row whose id matches a selected material is
            // marked checked, so ticks survive paging and new searches. Example: with ids 5 and 8
            // selected and a page holding ids 3, 5 and 9, only row 5 gets checked. Any other type
            // value is ignored.
            for (Material selectMaterial : mSelectMaterial) {
                for (int i = 0; i < materialList.size(); i++) {
                    if (materialList.get(i).getId() == selectMaterial.getId()) {
                        materialList.get(i).setChecked(true);
                    }
                }
            }
            mMaterialList.clear();
            mMaterialList.addAll(materialList);
            mMaterialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addSelectMaterial(List materialList) {
        if (materialList != null) {
            // Takes the previous pack's materials out of the selection before merging the new
            // ones. removeAll matches entries by equals, not by id.
            mSelectMaterial.removeAll(mSelectMaterialPack);
            // A material already picked singly is not added again, so each id is counted and sent
            // once.
            for (Object item : materialList) {
                boolean isSelected = false;
                for (Material selectMaterial : mSelectMaterial) {
                    if (selectMaterial.getId() == ((Material) item).getId()) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    mSelectMaterial.add((Material) item);
                }
            }
            // Stores the new pack's full contents so the next pack change or uncheck can remove
            // them.
            mSelectMaterialPack.clear();
            mSelectMaterialPack.addAll(materialList);
            updateMaterialList();
        }
    }

    @Override
    public void onCheckedPackage(View view, int position, boolean isChecked) {
        for (int i = 0; i < mPackList.size(); i++) {
            if (i == position) {
                mPackList.get(i).setChecked(isChecked);
            } else {
                mPackList.get(i).setChecked(false);
            }
        }
        mPackAdapter.notifyDataSetChanged();
        // Checking a pack asks the presenter for its materials, which arrive in addSelectMaterial.
        // Unchecking removes the earlier pack's materials from the selection straight away.
        if (isChecked) {
            mDownLoadMaterialPresenter.loadMaterialPackInfo(mPackList.get(position).getId());
        }else{
            mSelectMaterial.removeAll(mSelectMaterialPack);
            mSelectMaterialPack.clear();
            updateMaterialList();
        }
    }

    @Override
    public void OnCheckClick(int position, boolean checkState) {
        if (checkState) {
            // Adding does not check for an id that is already selected; the row's check state
            // decides.
            mSelectMaterial.add(mMaterialList.get(position));
        }else{
            // Unchecking removes every entry with the row's id. The i-- steps back after each
            // removal so the element that shifts into slot i is tested too.
            for (int i = 0; i < mSelectMaterial.size(); i++) {
                if (mSelectMaterial.get(i).getId() == mMaterialList.get(position).getId()) {
                    mSelectMaterial.remove(i--);
                }
            }
        }

        updateMaterialList();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isExecute = false;
        // Only the keyboard search action is handled. It returns true to consume the event; any
        // other action returns false and falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = textView.getText().toString();
            // A new search starts again at page 1 and saves the text as mKey for later page
            // requests.
            mPageIndex = 1;
            mKey = text;
            mDownLoadMaterialPresenter.loadMaterialList(1, OtherConstant.PAGE_SIZE, text);
            isExecute = true;
        }
        return isExecute;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The download is committed only after the user confirms in this dialog.
                DialogUtils.showDialog(this, getString(R.string.dialog_download_material), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmCommit();
                    }
                });
                break;
            case R.id.pack_fold:
                setPackVisibility(!isShowPackData);
                break;
            case R.id.material_fold:
                setMaterialVisibility(!isShowMaterialData);
                break;
            case R.id.device_count:
                // The device count opens the summary with device labels (type 1), and the material
                // count opens it with material labels (type 0).
                showDialog(mSelectedDevices, TYPE_MATERIAL - 1);
                break;
            case R.id.material_count:
                showDialog(mSelectMaterial, TYPE_PACK - 1);
                break;
        }
    }

    /**
     * 初始化RecycerView
     */
    private void initRecyclerView() {
        // 初始化素材包信息
        mPackRecyclerView = findViewById(R.id.pack_recyclerView);
        mPackList = new ArrayList<>();
        // 设置布局管理器
        mPackRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 设置适配器
        mPackAdapter = new DownLoadPackAdapter(mPackRecyclerView, mPackList, R.layout.item_download_pack);
        mPackAdapter.setOnItemClickListener(this);
        mPackRecyclerView.setAdapter(mPackAdapter);
        // 初始化素材信息
        mMaterialRecyclerView = findViewById(R.id.material_recyclerView);
        // The search field lives in a header row inflated here with no parent. Its editor listener
        // is attached here, and the header is then added to the material adapter.
        View headView = View.inflate(this, R.layout.head_download_material, null);
        mSearchView = headView.findViewById(R.id.search_name);
        mSearchView.setOnEditorActionListener(this);
        mMaterialList = new ArrayList<>();
        // 设置布局管理器
        mMaterialRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        mMaterialAdapter = new DownLoadMaterialAdapter(mMaterialRecyclerView, mMaterialList, R.layout.item_download_material);
        mMaterialAdapter.addHeaderView(headView);
        mMaterialAdapter.setOnClickListener(this);
        mMaterialRecyclerView.setAdapter(mMaterialAdapter);
    }

    /**
     * 更新数据表单
     */
    private void updateMaterialList() {
        // Recomputes every visible row's check mark from mSelectMaterial by id, so marks are
        // cleared as well as set. The count label then shows the selection size, pack materials
        // included.
        for (Material material : mMaterialList) {
            boolean isChecked = false;
            for (Material selectMaterial : mSelectMaterial) {
                if (material.getId() == selectMaterial.getId()) {
                    isChecked = true;
                }
            }
            material.setChecked(isChecked);
        }
        mMaterialAdapter.notifyDataSetChanged();
        mMaterialView.setText(getString(R.string.material) + ":" + mSelectMaterial.size());
    }

    /**
     * 设置素材包可见行
     *
     * @param isShow 是否可见
     */
    private void setPackVisibility(boolean isShow) {
        // Saves the new state so the next fold click reverses it.
        isShowPackData = isShow;
        if (isShow) {
            mPackRecyclerView.setVisibility(View.VISIBLE);
            mPackFold.setImageResource(R.drawable.icon_down);
        } else {
            mPackRecyclerView.setVisibility(View.GONE);
            mPackFold.setImageResource(R.drawable.icon_right);
        }
    }

    /**
     * 设置素材可见行
     *
     * @param isShow 是否可见
     */
    private void setMaterialVisibility(boolean isShow) {
        // Saves the new state so the next fold click reverses it.
        isShowMaterialData = isShow;
        if (isShow) {
            mMaterialRecyclerView.setVisibility(View.VISIBLE);
            mMaterialFold.setImageResource(R.drawable.icon_down);
        } else {
            mMaterialRecyclerView.setVisibility(View.INVISIBLE);
            mMaterialFold.setImageResource(R.drawable.icon_right);
        }
    }

    /**
     * 下载素材到设备上
     */
    private void confirmCommit() {
        // If both lists are empty it shows a tip and sends nothing.
        if (mSelectMaterial.size() == 0 && mSelectMaterialPack.size() == 0) {
            ToastUtils.showShort(R.string.tip_select_download_material);
        } else {
            StringBuffer mDeviceIds = new StringBuffer();
            StringBuffer mMaterialIds = new StringBuffer();
            int i;
            // Device ids are joined with commas, with a separator before every id except the
            // first. Example: ids 3 and 7 give "3,7".
            for (i = 0; i < mSelectedDevices.size(); i++) {
                if (i > 0) {
                    mDeviceIds.append(",");
                }
                mDeviceIds.append(mSelectedDevices.get(i).getId());
            }

            // mSelectMaterial already holds the pack's materials, so it alone gives each id once.
            for (i = 0; i < mSelectMaterial.size(); i++) {
                // Material ids use the buffer length to decide on a separator, which gives the
                // same comma-joined form.
                if (mMaterialIds.length() > 0) {
                    mMaterialIds.append(",");
                }
                mMaterialIds.append(mSelectMaterial.get(i).getId());
            }
            // The presenter receives the two id strings.
            mDownLoadMaterialPresenter.confirmCommit(mDeviceIds.toString(), mMaterialIds.toString());
        }
    }

    private void initDialog() {
        // 初始化对话框
        View deviceDialog = View.inflate(this, R.layout.dialog_select_device, null);
        mSelectDialog = new AlertDialog.Builder(this).setView(deviceDialog).create();
        // The dialog cannot be cancelled with the back key or by touching outside it; only the
        // close icon's click handler dismisses it.
        mSelectDialog.setCancelable(false);
        // 初始化列表
        RecyclerView recyclerView = deviceDialog.findViewById(R.id.recyclerView);
        mSelectCount = deviceDialog.findViewById(R.id.count);
        mSelectDesc = deviceDialog.findViewById(R.id.head_desc);
        mSelectUnit = deviceDialog.findViewById(R.id.unit);
        // Created once and handed to SelectAdapter. showDialog later refills this same list
        // object.
        mSelectList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSelectAdapter = new SelectAdapter(this, mSelectList);
        recyclerView.setAdapter(mSelectAdapter);
        deviceDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectDialog.dismiss();
            }
        });
    }

    /**
     * 展示对话框
     *
     * @param list 数据数组
     * @param type 不同的类型
     */
    private void showDialog(List list, int type) {
        // An empty list shows the select-material tip instead of the dialog, and this applies to
        // devices as well.
        if (list.size() > 0) {
            mSelectList.clear();
            mSelectList.addAll(list);
            mSelectAdapter.notifyDataSetChanged();
            mSelectDialog.show();
            // The dialog height is half the display height, and integer division truncates before
            // multiplying. Example: 1920 gives 1920/10*5 = 960, and 1925 gives 192*5 = 960.
            mSelectDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, mDisplay.getHeight() / 10 * 5);
            // Type 0 shows material labels with the size of mSelectMaterial, which is the same
            // list passed in for that type. Any other type shows device labels with the passed
            // list's size.
            if (type == TYPE_PACK - 1) {
                mSelectDesc.setText(getString(R.string.material_list_head_desc));
                mSelectUnit.setText(getString(R.string.unit_ge));
                mSelectCount.setText(String.valueOf(mSelectMaterial.size()));
            } else {
                mSelectDesc.setText(getString(R.string.device_list_head_desc));
                mSelectUnit.setText(getString(R.string.unit_tai));
                mSelectCount.setText(String.valueOf(list.size()));
            }
        } else {
            ToastUtils.showShort(R.string.tip_select_download_material);
        }
    }
}
