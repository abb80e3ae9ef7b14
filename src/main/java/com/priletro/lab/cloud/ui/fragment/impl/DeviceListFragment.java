/*
 * Shows a paged list of devices and a paged list of device packages, with search, pull-to-refresh
 * and load-more, and sends user actions to a presenter or to other screens. initView finds the
 * widgets and wires listeners. initData creates the lists, attaches the presenter, builds
 * adapters, popups and dialogs, then asks for the first page of devices. The presenter answers
 * through the view callbacks (refreshDevicesList, addSuccess, deleteSuccess and so on), which
 * change the shared lists in place and notify the adapters. mCurrentSelect (0 for devices, 1 for
 * packages) picks which list refresh and load-more act on. mSelectedList holds the checked devices
 * that the bottom function menu works with.
 */
package com.priletro.lab.cloud.ui.fragment.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.DeviceAdapter;
import com.priletro.lab.cloud.adapter.DevicePackageAdapter;
import com.priletro.lab.cloud.adapter.FunctionAdapter;
import com.priletro.lab.cloud.adapter.SelectAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.cloud.model.Function;
import com.priletro.lab.cloud.presenter.fragment.impl.DeviceListPresenter;
import com.priletro.lab.cloud.ui.activity.impl.BrightnessActivity;
import com.priletro.lab.cloud.ui.activity.impl.DeviceBaleActivity;
import com.priletro.lab.cloud.ui.activity.impl.DeviceConfigActivity;
import com.priletro.lab.cloud.ui.activity.impl.DeviceDetailActivity;
import com.priletro.lab.cloud.ui.activity.impl.DevicePackageActivity;
import com.priletro.lab.cloud.ui.activity.impl.DownLoadJointActivity;
import com.priletro.lab.cloud.ui.activity.impl.DownLoadMaterialActivity;
import com.priletro.lab.cloud.ui.activity.impl.RechargeActivity;
import com.priletro.lab.cloud.ui.activity.impl.TimingActivity;
import com.priletro.lab.cloud.ui.activity.impl.UpdateActivity;
import com.priletro.lab.cloud.ui.fragment.inter.IDeviceListView;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.KeyboardUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.popup.BasePopupWindow;
import com.priletro.lab.global.widget.popup.OperatePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 设备列表页面
 */
public class DeviceListFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, TextView.OnEditorActionListener, IDeviceListView, OnLoadMoreListener {
    /**
     * Comma-joined ids of the selected devices. It is rebuilt each time the player dialog opens
     * and read later by its start and stop buttons.
     */
    private StringBuffer mDeviceIds = new StringBuffer();
    private ImageView mSearchView;
    private ImageView mMoreView;
    private EditText mEditSearch;
    private View mSearchHead;
    private View mDeviceHead;
    private AlertDialog mAddDialog;
    private AlertDialog mEditDialog;
    private AlertDialog mPlayerDialog;
    private AlertDialog mPackEditDialog;
    private DeviceAdapter mDeviceAdapter;
    private DeviceListPresenter mDeviceListPresenter;
    private BasePopupWindow mFunctionPopup;
    /**
     * Devices whose checked flag is set. It is reconciled in OnCheckClick, added to in
     * OnItemListener, cleared on a device refresh and trimmed in deleteSuccess. Several activities
     * receive it as a parcelable list extra, so it must stay an ArrayList.
     */
    private List<Device> mSelectedList;
    private RecyclerView mDeviceRecyclerView;
    private OperatePopupWindow mDevicePopup;
    private List<Device> mDevicesList;
    private LinearLayoutManager mDeviceLayoutManager;
    private LinearLayoutManager mPackageLayoutManager;
    private TextView mDeviceCount;
    private View mDeviceLine;
    private View mPackageLine;
    private RecyclerView mPackageRecyclerView;
    private DevicePackageAdapter mPackageAdapter;
    private List<DevicePackage> mDevicePackageList;
    private TextView mPackageCount;
    /**
     * Page counters start at 1. They are reset to 1 on refresh, search, add and delete reloads,
     * and incremented before each load-more request.
     */
    private int mDevicePage = 1;
    private int mPackagePage = 1;
    /**
     * Current search keyword, sent with every device page request. It is set by the search key
     * action and reset to empty by the close button and after a device is added.
     */
    private String mKey = "";
    private SmartRefreshLayout mRefreshLayout;
    private OperatePopupWindow mPackagePopup;
    /**
     * 0 while the device list is shown and 1 while the package list is shown; it defaults to 0,
     * matching the initial layout. Only switchList changes it.
     */
    private int mCurrentSelect;

    private DevicePackageAdapter.OnClickListener mPackListener = new DevicePackageAdapter.OnClickListener() {
        @Override
        public void OnItemListener(int position, View view) {
            //跳转到包下设备管理
            Intent intent = new Intent(mActivity, DevicePackageActivity.class);
            // The whole package at the tapped position is passed under the "devicePackage" key.
            intent.putExtra("devicePackage", mDevicePackageList.get(position));
            startActivity(intent);
        }

        @Override
        public void OnOperateClick(int position, View view) {
            // The tapped position is handed to the popup so its operate listener can act on the
            // same row.
            mPackagePopup.show(view, position, mPackageRecyclerView, mPackageLayoutManager);
        }
    };

    private DeviceAdapter.OnClickListener mDeviceListener = new DeviceAdapter.OnClickListener() {
        @Override
        public void OnItemListener(int position, View view) {
            // Tapping a device opens the function menu only when its status is 1. Any other status
            // only shows the offline toast.
            Device device = mDevicesList.get(position);
            if (device.getStatus() != 1) {
                ToastUtils.showShort(getString(R.string.tip_device_offline));
            } else {
                // A tapped device that is already checked is added to the selection if it is
                // missing. An unchecked device is not removed here; only OnCheckClick removes
                // entries.
                if (device.isChecked() && !mSelectedList.contains(device))
                    mSelectedList.add(device);
                // This path does not call dimScreen, unlike the iv_function button. The menu's
                // dismiss listener still sets the window alpha back to 1.
                mFunctionPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void OnCheckClick(int position, boolean checked) {
            // Rescans every device instead of using the position and checked arguments, so the
            // selection follows each device's checked flag. Example: A checked, B unchecked,
            // selection [B]. A is added, giving [B, A], then B is removed, leaving [A].
            for (Device device : mDevicesList) {
                if (device.isChecked() && !mSelectedList.contains(device))
                    mSelectedList.add(device);
                else if (!device.isChecked() && mSelectedList.contains(device))
                    mSelectedList.remove(device);
            }
        }

        @Override
        public void OnMoreClick(int position, View view) {
            // The more button and a long press open the same look/edit/config/delete menu for the
            // row.
            mDevicePopup.show(view, position, mDeviceRecyclerView, mDeviceLayoutManager);
        }

        @Override
        public void OnLongClick(int position, View view) {
            mDevicePopup.show(view, position, mDeviceRecyclerView, mDeviceLayoutManager);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mDeviceRecyclerView = view.findViewById(R.id.deviceRecyclerView);
        mPackageRecyclerView = view.findViewById(R.id.packageRecyclerView);
        mSearchView = view.findViewById(R.id.iv_search);
        mMoreView = view.findViewById(R.id.iv_function);
        mDeviceCount = view.findViewById(R.id.device_count);
        mPackageCount = view.findViewById(R.id.package_count);
        mSearchHead = view.findViewById(R.id.search_head);
        mDeviceHead = view.findViewById(R.id.device_head);
        mEditSearch = view.findViewById(R.id.et_device_name);
        mDeviceLine = view.findViewById(R.id.device_line);
        mPackageLine = view.findViewById(R.id.package_line);

        // Load-more is enabled but auto load-more is off, so a new page is requested only when the
        // user pulls up at the end of the list.
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mSearchView.setOnClickListener(this);
        mMoreView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.layout_device).setOnClickListener(this);
        view.findViewById(R.id.layout_package).setOnClickListener(this);
        // Lets the keyboard's search action trigger onEditorAction.
        mEditSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        // The lists are created before initRecyclerView, which gives them to the adapters. The
        // callbacks below change these same objects and then call notifyDataSetChanged.
        mDevicesList = new ArrayList<>();
        mSelectedList = new ArrayList<>();
        mDevicePackageList = new ArrayList<>();

        mDeviceListPresenter = new DeviceListPresenter();
        mDeviceListPresenter.attachView(this);
        // The presenter is also stored in the inherited mPresenter field.
        mPresenter = mDeviceListPresenter;

        initRecyclerView();
        initPopup();
        initDialog();
        // The first request uses page 1 and the initial empty keyword.
        mDeviceListPresenter.loadDevicesList(mDevicePage, OtherConstant.PAGE_SIZE, mKey);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        ((CloudControlFragment) getParentFragment()).refreshControlInfo();
        // The refresh indicator is closed after a 2000 ms delay, independent of when the presenter
        // answers.
        mRefreshLayout.finishRefresh(2000);
        if (mCurrentSelect == 0) {
            // Only the visible list is reloaded. Its page counter is reset to 1 inside the
            // argument, so later load-more calls continue from page 2.
            mDeviceListPresenter.loadDevicesList(mDevicePage = 1, OtherConstant.PAGE_SIZE, mKey);
        } else {
            mDeviceListPresenter.loadDevicePackageList(mPackagePage = 1, OtherConstant.PAGE_SIZE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The counter is advanced before the call: from page 1 it becomes 2, and page 2 is
        // requested. Device pages reuse the current keyword.
        mRefreshLayout.finishLoadMore(2000);
        if (mCurrentSelect == 0) {
            mDeviceListPresenter.loadDevicesList(++mDevicePage, OtherConstant.PAGE_SIZE, mKey);
        } else {
            mDeviceListPresenter.loadDevicePackageList(++mPackagePage, OtherConstant.PAGE_SIZE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks for the search, close, function, device tab and package tab views wired
        // in initView.
        switch (view.getId()) {
            case R.id.iv_search:
                setShowSearchHead(true);
                break;
            case R.id.iv_close:
                // Hides the keyboard, clears the text and restores the normal header. The list is
                // not reloaded here; the emptied key takes effect on the next refresh or
                // load-more.
                KeyboardUtils.hideSoftInput(mActivity);
                mEditSearch.setText("");
                setShowSearchHead(false);
                mKey = ""; //清除查询条件
                break;
            case R.id.iv_function:
                // The window is dimmed to alpha 0.7 while the function menu is open. The menu's
                // dismiss listener brightens it again.
                mFunctionPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                dimScreen();
                break;
            case R.id.layout_device:
                //设备
                if (mCurrentSelect != 0)
                    switchList(true);
                break;
            case R.id.layout_package:
                //设备包
                if (mCurrentSelect != 1)
                    switchList(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed, returning true. Other actions return
        // false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //点击了搜索
            String deviceName = textView.getText().toString();
            // Both page and keyword are assigned inside the call. The keyword is kept for later
            // refresh and load-more requests on the device list.
            mDeviceListPresenter.loadDevicesList(mDevicePage = 1, OtherConstant.PAGE_SIZE, mKey = deviceName);
            return true;
        }
        return false;
    }

    @Override
    public void refreshDevicesList(int type, List<Device> deviceList) {
        // 17 表示刷新，需先清空旧数据
        if (type == OtherConstant.REFRESH) {
            // On a refresh the old rows and the selection are both cleared. Any other type
            // appends, which is how load-more pages add to the list.
            mDevicesList.clear();
            mSelectedList.clear();
        }

        if (deviceList != null) {
            // A null list shows the empty toast, but the adapter is still notified and the count
            // updated. A refresh that returns null therefore leaves the list empty with count
            // "(0)".
            mDevicesList.addAll(deviceList);
        } else {
            ToastUtils.showShort(getString(R.string.tip_load_date_empty));
        }
        mDeviceAdapter.notifyDataSetChanged();
        updateDeviceCount();
    }

    @Override
    public void refreshPackageList(int type, List<DevicePackage> packageList) {
        // Same refresh-or-append rule as the device list. Packages have no selection to clear.
        if (type == OtherConstant.REFRESH) {
            mDevicePackageList.clear();
        }
        if (packageList != null) {
            mDevicePackageList.addAll(packageList);
        } else {
            ToastUtils.showShort(getString(R.string.tip_load_date_empty));
        }
        mPackageAdapter.notifyDataSetChanged();
        updateDevicePackageCount();
    }

    @Override
    public void addSuccess(Device device) {
        mAddDialog.dismiss();
        ToastUtils.showShort(getString(R.string.tip_add_device_success));
        // Reloads devices from page 1 with the keyword reset to empty.
        mDeviceListPresenter.loadDevicesList(mDevicePage = 1, OtherConstant.PAGE_SIZE, mKey = "");
    }

    @Override
    public void deletePackageSuccess() {
        ToastUtils.showShort(R.string.tip_delete_device_package_success);
        // The whole package list is reloaded from page 1. The delete request carries only the
        // package id, so there is no position to remove locally.
        mDeviceListPresenter.loadDevicePackageList(mPackagePage = 1, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void deleteSuccess(int position) {
        // Ignores positions outside the list. The removed device is also removed from the
        // selection, which has no effect if it wasn't selected. Example: deleting index 2 of 5
        // rows leaves 4 rows and the count "(4)".
        if (mDevicesList.size() > position && position > -1) {
            mSelectedList.remove(mDevicesList.remove(position));
            mDeviceAdapter.notifyDataSetChanged();
            updateDeviceCount();
        }
    }

    @Override
    public void editSuccess(int position, String deviceName) {
        ToastUtils.showShort(getString(R.string.tip_modify_device_name_success));
        // Only the local copy is renamed; the list is not reloaded.
        mDevicesList.get(position).setDeviceName(deviceName);
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void editPackageSuccess(int position, String packageName) {
        ToastUtils.showShort(R.string.tip_device_bale_name_modify_success);
        // Renames the local package copy at the given position without reloading the list.
        mDevicePackageList.get(position).setName(packageName);
        mPackageAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // Each dialog is built once here and reused; the show methods only fill and rewire it.
        // Because none is cancelable, back or outside touches don't close them; only their own
        // close, cancel and ok buttons do.
        View addDialog = View.inflate(mActivity, R.layout.dialog_add, null);
        mAddDialog = new AlertDialog.Builder(mActivity).setView(addDialog).create();
        mAddDialog.setCancelable(false);

        View editDialog = View.inflate(mActivity, R.layout.dialog_edit, null);
        mEditDialog = new AlertDialog.Builder(mActivity).setView(editDialog).create();
        mEditDialog.setCancelable(false);
        View playerDialog = View.inflate(mActivity, R.layout.dialog_player, null);
        mPlayerDialog = new AlertDialog.Builder(mActivity).setView(playerDialog).create();
        mPlayerDialog.setCancelable(false);
        View packageEditDialog = View.inflate(mActivity, R.layout.dialog_edit_device_pack, null);
        mPackEditDialog = new AlertDialog.Builder(mActivity).setView(packageEditDialog).create();
        mPackEditDialog.setCancelable(false);
    }

    private void updateDeviceCount() {
        // The device count shows "(n)" even for zero, e.g. "(0)". The package count below shows
        // blank text for zero.
        mDeviceCount.setText("(" + mDevicesList.size() + ")");
    }

    private void updateDevicePackageCount() {
        mPackageCount.setText(mDevicePackageList.size() == 0 ? "" : "(" + mDevicePackageList.size() + ")");
    }

    /**
     * 初始化 PopupWindow
     */
    private void initPopup() {
        //初始化底部弹窗
        View popupView = View.inflate(mActivity, R.layout.popup_function, null);
        // Full-width, wrap-height bottom menu using the bottom_top_anim style.
        mFunctionPopup = new BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_top_anim);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        // Function icons are laid out five per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // Item order follows the functionNames array. runOperating maps each item index to its
        // action.
        FunctionAdapter functionAdapter = new FunctionAdapter(recyclerView, initFunctionData(), R.layout.item_function);
        recyclerView.setAdapter(functionAdapter);
        functionAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The action runs first, then the menu is dismissed, which also brightens the
                // window.
                runOperating(position);
                mFunctionPopup.dismiss();
            }
        });
        mFunctionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brightScreen();
            }
        });

        //设备操作
        mDevicePopup = new OperatePopupWindow(getString(R.string.look), getString(R.string.edit), getString(R.string.config), getString(R.string.delete));
        // The cases follow the order of the labels given to the constructor: look, edit, config,
        // delete.
        mDevicePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int menuId, int position, View view) {
                switch (menuId) {
                    case 0:
                        lookDevice(position);
                        break;
                    case 1:
                        editDevice(position);
                        break;
                    case 2:
                        configDevice(position);
                        break;
                    case 3:
                        deleteDevice(position);
                        break;
                    default:
                        break;
                }
            }
        });

        //设备包操作
        mPackagePopup = new OperatePopupWindow(getString(R.string.edit), getString(R.string.download), getString(R.string.delete));
        // The cases follow the label order given to the constructor: edit, download, delete.
        mPackagePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int menuId, int position, View view) {
                switch (menuId) {
                    case 0:
                        editDevicePackage(position);
                        break;
                    case 1:
                        // Download opens DownLoadJointActivity with the whole package at the
                        // chosen position.
                        Intent intent = new Intent(mActivity, DownLoadJointActivity.class);
                        intent.putExtra("devicePackage", mDevicePackageList.get(position));
                        startActivity(intent);
                        break;
                    case 2:
                        deleteDevicePackage(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void lookDevice(int position) {
        // Details open only for a device with status 1; any other status shows the offline toast.
        if (mDevicesList.get(position).getStatus() != 1) {
            ToastUtils.showShort(getString(R.string.tip_device_offline));
        } else {
            Intent intent = new Intent(mActivity, DeviceDetailActivity.class);
            intent.putExtra("device", mDevicesList.get(position));
            startActivity(intent);
        }
    }

    private void editDevice(int position) {
        // Edits only when the position is inside the list.
        if (mDevicesList != null && mDevicesList.size() > position) {
            showEditDialog(position);
        }
    }

    private void editDevicePackage(int position) {
        if (mDevicePackageList != null && mDevicePackageList.size() > position) {
            showPackageEditDialog(position);
        }
    }

    private void configDevice(int position) {
        // Configuration, like details, needs status 1.
        if (mDevicesList.get(position).getStatus() != 1) {
            ToastUtils.showShort(getString(R.string.tip_device_offline));
        } else {
            Intent intent = new Intent(mActivity, DeviceConfigActivity.class);
            intent.putExtra("device", mDevicesList.get(position));
            startActivity(intent);
        }
    }

    private void deleteDevice(int position) {
        // Asks for confirmation first and checks the position again inside the click. The position
        // is sent with the device id, and deleteSuccess removes the row at a given position.
        DialogUtils.showDialog(mActivity, getString(R.string.dialog_delete_device), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDevicesList != null && mDevicesList.size() > position) {
                    mDeviceListPresenter.deleteDevice(position, mDevicesList.get(position).getId());
                }
            }
        });

    }

    private List<Function> initFunctionData() {
        // Pairs name i with image resource i. The loop length comes from the names array, and
        // getResourceId falls back to ic_camera when no image is defined at that index. The
        // TypedArray is recycled after reading.
        List<Function> list = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.functionImages);
        String[] functionNames = getResources().getStringArray(R.array.functionNames);
        for (int i = 0; i < functionNames.length; i++) {
            list.add(new Function(functionNames[i], typedArray.getResourceId(i, R.drawable.ic_camera)));
        }
        typedArray.recycle();
        return list;
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        //设备
        mDeviceLayoutManager = new LinearLayoutManager(mActivity);
        // Each list has its own layout manager, which the operate popups receive to place
        // themselves relative to the tapped row.
        mDeviceRecyclerView.setLayoutManager(mDeviceLayoutManager);
        mDeviceAdapter = new DeviceAdapter(mDeviceRecyclerView, mDevicesList, R.layout.item_control);
        mDeviceRecyclerView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setOnClickListener(mDeviceListener);
        //设备包
        mPackageLayoutManager = new LinearLayoutManager(mActivity);
        mPackageRecyclerView.setLayoutManager(mPackageLayoutManager);
        mPackageAdapter = new DevicePackageAdapter(mPackageRecyclerView, mDevicePackageList, R.layout.item_device_package);
        mPackageRecyclerView.setAdapter(mPackageAdapter);
        mPackageAdapter.setOnClickListener(mPackListener);
    }

    /**
     * 切换显示设备 or 设备包
     */
    private void switchList(boolean isShowDevice) {
        // On the package tab the search and more buttons become INVISIBLE, so they keep their
        // space in the layout. The underline views mark the active tab, and only one RecyclerView
        // is shown at a time.
        if (isShowDevice) {
            mCurrentSelect = 0;
            mSearchView.setVisibility(View.VISIBLE);
            mMoreView.setVisibility(View.VISIBLE);
            mDeviceLine.setVisibility(View.VISIBLE);
            mPackageLine.setVisibility(View.INVISIBLE);
            mDeviceRecyclerView.setVisibility(View.VISIBLE);
            mPackageRecyclerView.setVisibility(View.GONE);
        } else {
            mCurrentSelect = 1;
            mSearchView.setVisibility(View.INVISIBLE);
            mMoreView.setVisibility(View.INVISIBLE);
            mDeviceLine.setVisibility(View.INVISIBLE);
            mPackageLine.setVisibility(View.VISIBLE);
            mDeviceRecyclerView.setVisibility(View.GONE);
            mPackageRecyclerView.setVisibility(View.VISIBLE);
            // Packages are loaded lazily, only on the first switch while the list is empty. Later
            // switches keep the rows already loaded.
            if (mDevicePackageList.size() == 0)
                mDeviceListPresenter.loadDevicePackageList(mPackagePage = 1, OtherConstant.PAGE_SIZE);
        }
    }

    /**
     * 删除设备包
     */
    private void deleteDevicePackage(int position) {
        DialogUtils.showDialog(mActivity, getString(R.string.dialog_delete_device_package), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the confirmation and deletes by package id. deletePackageSuccess then
                // reloads the list.
                dialog.dismiss();
                mDeviceListPresenter.deleteDevicePackage(mDevicePackageList.get(position).getId());
            }
        });
    }

    /**
     * 显示添加设备对话框
     */
    private void showAddDialog() {
        // show() comes first so the dialog's content is created before findViewById looks up its
        // fields.
        mAddDialog.show();
        final EditText deviceNumber = mAddDialog.findViewById(R.id.device_number);
        final EditText devicePass = mAddDialog.findViewById(R.id.device_pass);
        final EditText deviceName = mAddDialog.findViewById(R.id.device_name);
        // Listeners are set again on every show and replace the earlier ones on the same views.
        mAddDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddDialog.dismiss();
            }
        });
        mAddDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddDialog.dismiss();
            }
        });
        mAddDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog delivers its dismiss listener through a posted message, so the fields
                // still hold the user's input when they are read right after dismiss.
                mAddDialog.dismiss();
                mDeviceListPresenter.addDevice(deviceNumber.getText().toString(), devicePass.getText().toString(), deviceName.getText().toString());
            }
        });
        // Every dismiss empties the three fields, so the next add starts blank.
        mAddDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                deviceNumber.setText("");
                devicePass.setText("");
                deviceName.setText("");
            }
        });
    }

    /**
     * 播放控制对话框
     */
    private void showPlayerDialog() {
        mPlayerDialog.show();
        TextView textView = mPlayerDialog.findViewById(R.id.device_count);
        // Shows how many devices are selected, and the list below shows which ones.
        textView.setText("" + mSelectedList.size());
        RecyclerView recyclerView = mPlayerDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        SelectAdapter selectAdapter = new SelectAdapter(mActivity, mSelectedList);
        recyclerView.setAdapter(selectAdapter);

        // Empties the buffer and joins the ids with commas and no trailing comma. For example, ids
        // 12, 15 and 20 give "12,15,20".
        mDeviceIds.setLength(0);
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (i > 0)
                mDeviceIds.append(",");
            mDeviceIds.append("" + mSelectedList.get(i).getId());
        }

        mPlayerDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerDialog.dismiss();
            }
        });
        mPlayerDialog.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerDialog.dismiss();
                // Stop and play send the same id string, differing only in the task constant.
                mDeviceListPresenter.playerDevice(mDeviceIds.toString(), OtherConstant.TASK_DEVICE_STOP);
            }
        });
        mPlayerDialog.findViewById(R.id.btn_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerDialog.dismiss();
                mDeviceListPresenter.playerDevice(mDeviceIds.toString(), OtherConstant.TASK_DEVICE_START);
            }
        });

    }

    /**
     * 显示编辑对话框
     */
    private void showEditDialog(final int position) {
        // The device is captured when the dialog opens. Ok edits that device's id and passes the
        // position on for editSuccess.
        final Device device = mDevicesList.get(position);
        mEditDialog.show();
        final EditText deviceName = mEditDialog.findViewById(R.id.device_name);
        TextView deviceNumber = mEditDialog.findViewById(R.id.device_number);
        // The serial number is shown only when it isn't empty.
        if (!TextUtils.isEmpty(device.getDeviceSn())) {
            deviceNumber.setText(device.getDeviceSn());
        }
        mEditDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditDialog.dismiss();
            }
        });
        mEditDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditDialog.dismiss();
            }
        });
        mEditDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditDialog.dismiss();
                mDeviceListPresenter.editDevice(device.getId(), deviceName.getText().toString(), position);
            }
        });
        mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the name field is cleared on dismiss, so each edit starts with an empty
                // name.
                deviceName.setText("");
            }
        });
    }

    /**
     * 显示编辑设备包对话框
     */
    private void showPackageEditDialog(final int position) {
        final DevicePackage devicePackage = mDevicePackageList.get(position);
        mPackEditDialog.show();
        final EditText packageName = mPackEditDialog.findViewById(R.id.package_name);
        // The current package name is prefilled; the dismiss listener clears it afterwards.
        if (!TextUtils.isEmpty(devicePackage.getName())) {
            packageName.setText(devicePackage.getName());
        }
        mPackEditDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPackEditDialog.dismiss();
            }
        });
        mPackEditDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPackEditDialog.dismiss();
            }
        });
        mPackEditDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPackEditDialog.dismiss();
                // The name is read after dismiss; as with the add dialog, the clearing listener
                // runs later.
                mDeviceListPresenter.editDevicePackage(devicePackage.getId(), packageName.getText().toString(), position);
            }
        });
        mPackEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                packageName.setText("");
            }
        });
    }

    /**
     * 设置搜索结果Head 和设备View切换
     */
    private void setShowSearchHead(boolean isShow) {
        // The search header and the normal device header replace each other; only one is visible
        // at a time.
        if (isShow) {
            mDeviceHead.setVisibility(View.GONE);
            mSearchHead.setVisibility(View.VISIBLE);
        } else {
            mDeviceHead.setVisibility(View.VISIBLE);
            mSearchHead.setVisibility(View.GONE);
        }
    }


    /**
     * 执行底部功能菜单的操作
     */
    private void runOperating(int position) {
        // Indices follow the functionNames order. Index 6 only shows a toast, and indices above 7
        // do nothing. checkSelect decides first whether the action may run.
        if (checkSelect(position)) {
            switch (position) {
                case 0:
                    showAddDialog();
                    break;
                case 1:
                    showPlayerDialog();
                    break;
                case 2:
                    gotoDownLoadMaterial();
                    break;
                case 3:
                    clearDeviceMaterial();
                    break;
                case 4:
                    gotoDeviceTiming();
                    break;
                case 5:
                    gotoUpdate();
                    break;
                case 6:
                    ToastUtils.showShort("此功能正在开发中...");
                    break;
                case 7:
                    deviceBale();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设备打包
     */
    private void deviceBale() {
        Intent intent = new Intent(mActivity, DeviceBaleActivity.class);
        // The cast needs mSelectedList to be an ArrayList, which initData ensures. This screen
        // uses the key "deviceList", while the other screens use "selectedDevices".
        intent.putParcelableArrayListExtra("deviceList", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(intent);
    }

    /**
     * 去素材下载界面
     */
    private void gotoDownLoadMaterial() {
        Intent downLoadIntent = new Intent(mActivity, DownLoadMaterialActivity.class);
        // Sends the selected devices to the material download screen.
        downLoadIntent.putParcelableArrayListExtra("selectedDevices", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(downLoadIntent);
    }

    /**
     * 去定时播放设置界面
     */
    private void gotoDeviceTiming() {
        Intent timingIntent = new Intent(mActivity, TimingActivity.class);
        // Sends the selected devices to the timing screen.
        timingIntent.putParcelableArrayListExtra("selectedDevices", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(timingIntent);
    }

    /**
     * 去 授权充值 界面
     */
    private void gotoRecharge() {
        Intent rechargeIntent = new Intent(mActivity, RechargeActivity.class);
        // Sends the selected devices to the recharge screen under the same key as the other
        // screens.
        rechargeIntent.putParcelableArrayListExtra("selectedDevices", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(rechargeIntent);
    }

    /**
     * 去 亮度控制 界面
     */
    private void gotoBrightness() {
        Intent brightnessIntent = new Intent(mActivity, BrightnessActivity.class);
        // Sends the selected devices to the brightness screen.
        brightnessIntent.putParcelableArrayListExtra("selectedDevices", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(brightnessIntent);
    }

    /**
     * 去 固件升级 界面
     */
    private void gotoUpdate() {
        Intent updateIntent = new Intent(mActivity, UpdateActivity.class);
        // Sends the selected devices to the firmware update screen.
        updateIntent.putParcelableArrayListExtra("selectedDevices", (ArrayList<? extends Parcelable>) mSelectedList);
        startActivity(updateIntent);
    }


    /**
     * 设备选择检查
     */
    private boolean checkSelect(int position) {
        // Add (0) runs with no selection. Every other function needs at least one selected
        // device, and every selected device but for bale (7) must be online (status 1).
        if (position == 0)
            return true;

        if (mSelectedList.size() == 0) {
            ToastUtils.showShort(getString(R.string.tip_select_device));
            return false;
        }

        if (position == 7) {
            return true;
        }

        // For example, with three selected devices where the second has status 0, the toast shows
        // and false is returned before the third is checked.
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).getStatus() != 1) {
                ToastUtils.showShort(getString(R.string.tip_clear_device_material));
                return false;
            }
        }

        return true;
    }


    /**
     * 清空播放素材
     */
    private void clearDeviceMaterial() {
        // Checks each device and builds the id string in one pass, stopping with a toast at the
        // first device whose status isn't 1. Ids 5 and 9 give "5,9". The string is held in a final
        // variable for the confirmation callback.
        StringBuffer deviceIds = new StringBuffer();
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).getStatus() != 1) {
                ToastUtils.showShort(getString(R.string.tip_clear_device_material));
                return;
            }
            if (i > 0)
                deviceIds.append(",");
            deviceIds.append(mSelectedList.get(i).getId());
        }
        final String params = deviceIds.toString();
        DialogUtils.showDialog(mActivity, getString(R.string.dialog_clear_device_material), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDeviceListPresenter.clearDeviceMaterial(params);
            }
        });
    }

    /**
     * 灰度背景
     */
    private void dimScreen() {
        // Lowers the alpha of the whole activity window, not just the background; brightScreen
        // sets it back to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 高亮背景
     */
    private void brightScreen() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }
}
