/*
 * A fragment with two switchable lists, materials and material packages, filled and changed by a
 * MaterialPresenter that calls back through refreshMaterialList, editSuccess and deleteSuccess.
 * User input arrives from the header buttons, a grid popup of four functions (filter, upload,
 * pack, clear), per-row edit/delete popups, the search field, and pull-to-refresh or load-more.
 * These paths share the page counters, the search key, the filter status, the shown tab and the
 * pending edit and delete rows. Request methods record the row and its list before the presenter
 * answers. initData builds adapters on views found in initView. An RxBus subscription reloads the
 * first material page on request and is cleared in onDestroyView.
 */
package com.priletro.lab.cloud.ui.fragment.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.FunctionAdapter;
import com.priletro.lab.cloud.adapter.MaterialAdapter;
import com.priletro.lab.cloud.adapter.PackAdapter;
import com.priletro.lab.cloud.model.Function;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.fragment.impl.MaterialPresenter;
import com.priletro.lab.cloud.ui.activity.impl.MaterialPackActivity;
import com.priletro.lab.cloud.ui.activity.impl.MaterialPackDetailActivity;
import com.priletro.lab.cloud.ui.activity.impl.UpLoadMaterialActivity;
import com.priletro.lab.cloud.ui.activity.impl.VideoActivity;
import com.priletro.lab.cloud.ui.fragment.inter.IMaterialView;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.KeyboardUtils;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.popup.BasePopupWindow;
import com.priletro.lab.global.widget.popup.OperatePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, load-more, click and editor-action listener, so one onClick
 * switch serves all header buttons and the presenter reports back through the IMaterialView
 * methods.
 */
public class MaterialFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener,
        View.OnClickListener, TextView.OnEditorActionListener, IMaterialView {

    /**
     * Holds the RxBus subscription; it is created in initData and cleared in onDestroyView, which
     * checks for null in case initData never ran.
     */
    protected CompositeDisposable mCompositeDisposable;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mMaterialRecyclerView;
    private RecyclerView mPackRecyclerView;

    private MaterialAdapter mMaterialAdapter;
    private PackAdapter mPackAdapter;

    private LinearLayoutManager mMaterialLayoutManager;
    private LinearLayoutManager mPackLayoutManager;

    /**
     * Grid popup of the four material functions; showing it dims the window and its dismiss
     * listener restores the brightness.
     */
    private BasePopupWindow mFunctionPopup;
    /**
     * Row popups offering edit (index 0) and delete (index 1), one for material rows and one for
     * package rows.
     */
    private OperatePopupWindow mMaterialPopup;
    private OperatePopupWindow mPackagePopup;

    private MaterialPresenter mMaterialPresenter;

    private View mMaterialHead;
    private View mSearchHead;
    private View mMaterialLine;
    private View mPackageLine;
    private TextView mMaterialCount;
    private TextView mPackageCount;

    private EditText mEditSearch;
    private ImageView mSearchImage;
    private ImageView mFunctionImage;

    /**
     * These list objects are passed to the adapters in initRecyclerView, so they are only changed
     * in place and the adapter is notified afterwards.
     */
    private List<Material> mMaterialList;
    private List<Material> mMaterialPackList;
    /**
     * Checked materials, used by packing and clearing; it is emptied whenever a first material
     * page replaces the list.
     */
    private List<Material> mSelectedList; //选择素材
    private List<Material> mClearList = new ArrayList<>(); // materials of a clear still to delete

    /**
     * Page counters of the material and the package list. Each first-page load sets its list's
     * counter to 1, and load-more increments it before requesting, so after page 1 the next
     * request asks for page 2.
     */
    private int mCurrentPage = 1;
    private int mPackagePage = 1;
    /**
     * Shown tab, 0 for materials and 1 for packages; refresh, load-more and the edit dialog act on
     * the list it names.
     */
    private int mCurrentSelect = 0;
    /**
     * The presenter's editSuccess and deleteSuccess callbacks carry no position, so the row being
     * edited or deleted is remembered here, with its list (0 materials, 1 packages). -1 means
     * nothing is pending.
     */
    private int mEditIndex = -1;
    private int mDeleteIndex = -1;
    private int mEditSelect = 0;
    private int mDeleteSelect = 0;
    /**
     * Last search term, sent with every material page request so refresh, load-more and filter
     * repeat the search; reset when the search bar is closed.
     */
    private String mKey = "";
    /**
     * Filter spinner position, sent as the status of material page requests; it changes as soon as
     * the spinner selection changes, even if the dialog is then cancelled.
     */
    private int mStatus = 0;

    /**
     * 素材回调
     */
    private MaterialAdapter.OnClickListener mMaterialListener = new MaterialAdapter.OnClickListener() {
        @Override
        public void OnItemListener(int position, View itemView) {
            // Only rows whose type is exactly "video" react to a tap, opening VideoActivity with
            // the row's url; other types ignore it.
            if (TextUtils.equals(mMaterialList.get(position).getType(), "video")) {
                Intent intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("videoUrl", mMaterialList.get(position).getUrl());
                startActivity(intent);
            }
        }

        @Override
        public void OnCheckClick(int position, boolean isChecked) {
            // Toggles membership: contains and remove go by Material.equals, so a second check of
            // the same row removes it again.
            if (mSelectedList.contains(mMaterialList.get(position))) { //取消选择
                mSelectedList.remove(mMaterialList.get(position));
            } else {
                mSelectedList.add(mMaterialList.get(position));
            }
        }

        @Override
        public void OnMaterialOperate(int position, View view) {
            // The popup gets the row position with the recycler and its layout manager, and hands
            // the position back to editMaterial or deleteMaterial.
            mMaterialPopup.show(view, position, mMaterialRecyclerView, mMaterialLayoutManager);
        }

    };

    /**
     * 素材包回调
     */
    private PackAdapter.OnClickListener mPackListener = new PackAdapter.OnClickListener() {
        @Override
        public void OnItemListener(int position, View itemView) {
            Intent intent = new Intent(mActivity, MaterialPackDetailActivity.class);
            // The package object itself travels as the extra, so the detail screen needs no lookup
            // by id.
            intent.putExtra("materialPackageInfo", mMaterialPackList.get(position));
            startActivity(intent);
        }

        @Override
        public void OnOperateClick(int position, View view) {
            mPackagePopup.show(view, position, mPackRecyclerView, mPackLayoutManager);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mMaterialRecyclerView = view.findViewById(R.id.materialRecyclerView);
        mPackRecyclerView = view.findViewById(R.id.packageRecyclerView);
        mMaterialHead = view.findViewById(R.id.material_head);
        mSearchHead = view.findViewById(R.id.search_head);
        mMaterialLine = view.findViewById(R.id.material_line);
        mMaterialCount = view.findViewById(R.id.material_count);
        mPackageLine = view.findViewById(R.id.package_line);
        mPackageCount = view.findViewById(R.id.package_count);
        mEditSearch = view.findViewById(R.id.et_device_name);
        mSearchImage = view.findViewById(R.id.iv_search);
        mFunctionImage = view.findViewById(R.id.iv_function);


        // All five header controls route to this fragment's onClick, which switches on the view
        // id.
        mSearchImage.setOnClickListener(this);
        mFunctionImage.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.layout_material).setOnClickListener(this);
        view.findViewById(R.id.layout_package).setOnClickListener(this);

        // Handles the keyboard search action of the search field in onEditorAction.
        mEditSearch.setOnEditorActionListener(this);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load-more is enabled but not automatic, so a further page is requested only when the
        // user pulls up at the end.
        mRefreshLayout.setEnableAutoLoadMore(false);

    }

    @Override
    protected void initData() {

        // The lists must exist before initRecyclerView, because the adapters are built around
        // them.
        mMaterialList = new ArrayList<>();
        mMaterialPackList = new ArrayList<>();
        mSelectedList = new ArrayList<>();

        // Stored both as the base mPresenter and as the typed field; attachView comes before any
        // load so results have a view to reach.
        mPresenter = mMaterialPresenter = new MaterialPresenter();
        mMaterialPresenter.attachView(this);

        initRecyclerView();
        initPopup();

        // First request: page 1 with status 0 and the empty starting key.
        mMaterialPresenter.loadMaterialList(mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, mKey); //默认加载素材列表

        // Created after the first load and before registerRxBus, which adds to it.
        mCompositeDisposable = new CompositeDisposable();
        registerRxBus();

    }

    private void initRecyclerView() {
        // Each list has its own layout manager, which is also handed to that list's operate popup.
        mMaterialLayoutManager = new LinearLayoutManager(mActivity);
        mMaterialRecyclerView.setLayoutManager(mMaterialLayoutManager);
        mMaterialAdapter = new MaterialAdapter(mMaterialRecyclerView, mMaterialList, R.layout.item_material);
        mMaterialRecyclerView.setAdapter(mMaterialAdapter);
        mMaterialAdapter.setOnClickListener(mMaterialListener);

        mPackLayoutManager = new LinearLayoutManager(mActivity);
        mPackRecyclerView.setLayoutManager(mPackLayoutManager);
        mPackAdapter = new PackAdapter(mPackRecyclerView, mMaterialPackList, R.layout.item_pack);
        mPackRecyclerView.setAdapter(mPackAdapter);
        mPackAdapter.setOnClickListener(mPackListener);
    }

    private void initPopup() {
        /*素材功能弹框*/
        View contentView = View.inflate(mActivity, R.layout.popup_function, null);
        // Full-width, content-high popup using the bottom_top_anim style.
        mFunctionPopup = new BasePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_top_anim);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        // Four columns, so the four functions share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        FunctionAdapter functionAdapter = new FunctionAdapter(recyclerView, initFunctionData(), R.layout.item_function);
        recyclerView.setAdapter(functionAdapter);
        functionAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // The grid position is passed straight to runOperating, so the order of
                // materialFunctionNames must match its cases 0 to 3.
                runOperating(position);
                mFunctionPopup.dismiss();
            }
        });
        // Brightness is restored on every dismiss, whatever closed the popup.
        mFunctionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brightScreen();
            }
        });

        /*素材操作*/
        mMaterialPopup = new OperatePopupWindow(getString(R.string.edit), getString(R.string.delete));
        mMaterialPopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int index, int position, View view) {
                switch (index) {
                    case 0: //编辑
                        editMaterial(position);
                        break;
                    case 1: //删除
                        deleteMaterial(position);
                        break;
                }
            }
        });

        /*素材包操作*/
        mPackagePopup = new OperatePopupWindow(getString(R.string.edit), getString(R.string.delete));
        mPackagePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int index, int position, View view) {
                switch (index) {
                    case 0: //编辑
                        editMaterialPackage(position);
                        break;
                    case 1: //删除
                        deleteMaterialPackage(position);
                        break;
                }
            }
        });

    }

    /**
     * Pairs each name with the drawable at the same index of materialFunctionImages, using
     * ic_camera where that index has no resource; the names array sets the count, and the typed
     * array is recycled after reading.
     */
    private List<Function> initFunctionData() {
        List<Function> list = new ArrayList<>();
        TypedArray mTypedArray = getResources().obtainTypedArray(R.array.materialFunctionImages);
        String[] names = getResources().getStringArray(R.array.materialFunctionNames);
        for (int i = 0; i < names.length; i++) {
            list.add(new Function(names[i], mTypedArray.getResourceId(i, R.drawable.ic_camera)));
        }
        mTypedArray.recycle();
        return list;
    }

    private void runOperating(int position) {

        // Positions outside 0 to 3 do nothing.
        switch (position) {
            case 0: //条件过滤
                showFilterDialog();
                break;
            case 1: //素材上传
                startActivity(new Intent(mActivity, UpLoadMaterialActivity.class));
                break;
            case 2: //素材打包
                materialPackage();
                break;
            case 3://清空列表
                clearMaterialList();
                break;
        }
    }

    /**
     * 页面切换按钮点击事件
     *
     * @param isMaterial true:素材列表；false:素材包列表
     */
    private void showMaterialList(boolean isMaterial) {

        // Switching tabs changes only visibility; the search and function icons are hidden on the
        // package tab, so search, filter, upload, pack and clear apply only to materials.
        if (isMaterial) {
            mCurrentSelect = 0;

            mSearchImage.setVisibility(View.VISIBLE);
            mFunctionImage.setVisibility(View.VISIBLE);
            mMaterialLine.setVisibility(View.VISIBLE);
            mPackageLine.setVisibility(View.INVISIBLE);
            mMaterialRecyclerView.setVisibility(View.VISIBLE);
            mPackRecyclerView.setVisibility(View.GONE);

        } else {
            mCurrentSelect = 1;

            mSearchImage.setVisibility(View.INVISIBLE);
            mFunctionImage.setVisibility(View.INVISIBLE);
            mMaterialLine.setVisibility(View.INVISIBLE);
            mPackageLine.setVisibility(View.VISIBLE);
            mMaterialRecyclerView.setVisibility(View.GONE);
            mPackRecyclerView.setVisibility(View.VISIBLE);

            // Packages are requested on switching only while their list is empty, so a loaded
            // package list is kept across tab switches.
            if (mMaterialPackList.size() == 0) {
                mPackagePage = 1;
                mMaterialPresenter.loadMaterialPackage(mPackagePage, OtherConstant.PAGE_SIZE); //加载素材包
            }
        }

    }

    /**
     * 是否显示搜索框
     *
     * @param isShow true:显示搜索框；false:显示素材头部
     */
    private void setShowSearchHead(boolean isShow) {

        // The material header and the search bar share one place; exactly one of them is visible.
        if (isShow) {
            mMaterialHead.setVisibility(View.GONE);
            mSearchHead.setVisibility(View.VISIBLE);
        } else {
            mMaterialHead.setVisibility(View.VISIBLE);
            mSearchHead.setVisibility(View.GONE);
        }
    }

    /**
     * 屏幕调暗
     */
    private void dimScreen() {
        // Setting alpha 0.7 on the activity window dims the screen behind the popup; brightScreen
        // sets it back to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 屏幕调亮
     */
    private void brightScreen() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    private void updateMaterialCount() {
        // Counts the rows loaded so far, not a server total: after two full pages it shows twice
        // PAGE_SIZE. The material count always shows, even "(0)", while an empty package count
        // shows nothing.
        mMaterialCount.setText("(" + mMaterialList.size() + ")");
        mPackageCount.setText(mMaterialPackList.size() == 0 ? "" : "(" + mMaterialPackList.size() + ")");
    }

    /**
     * 重命名
     */
    private void showEditDialog(final Material material) {

        // The layout is picked by the tab shown when the dialog opens.
        View dialog;

        if (mCurrentSelect == 0) {//素材
            dialog = View.inflate(mActivity, R.layout.dialog_edit_material, null);
        } else {//素材包
            dialog = View.inflate(mActivity, R.layout.dialog_edit_pack, null);
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setView(dialog).create();
        // Not cancelable, so only the close icon, Cancel or OK dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        final EditText inputName = dialog.findViewById(R.id.input_name);

        // Prefills the current name when there is one.
        if (!TextUtils.isEmpty(material.getName())) {
            inputName.setText(material.getName());
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (mCurrentSelect == 0) {
                    // Material names are sent with ".mp4" appended for a video and ".jpg" for an
                    // image, while package names are sent exactly as typed. The kind of edit is
                    // decided by mCurrentSelect at the moment OK is clicked.
                    mMaterialPresenter.editMaterial(material.getId(), inputName.getText().toString()
                            + (TextUtils.equals(material.getType(), "video") ? ".mp4" : ".jpg"));
                } else {
                    mMaterialPresenter.editMaterialPackage(material.getId(), inputName.getText().toString());
                }
            }
        });

    }

    /**
     * 条件过滤
     */
    private void showFilterDialog() {
        View dialog = View.inflate(mActivity, R.layout.dialog_filter, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setView(dialog).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        final Spinner spinner = dialog.findViewById(R.id.spinner);
        String[] spinnerItems = getResources().getStringArray(R.array.material_pack_filter);
        // Spinner entries come from material_pack_filter; the chosen position becomes mStatus.
        ArrayAdapter mSpinnerAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, spinnerItems);
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_resource);
        spinner.setAdapter(mSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spinner.setSelection(position);
                mStatus = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // OK restarts at page 1 with the new status and current key; a REFRESH result
                // replaces the material list.
                mCurrentPage = 1;
                mMaterialPresenter.loadMaterialList(mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, mKey);
            }
        });


    }

    /**
     * 清空素材列表
     */
    private void clearMaterialList() {
        // Clearing deletes the selected materials through the presenter, not only from the screen;
        // with nothing selected only a toast appears.
        if (mSelectedList.size() == 0) {
            ToastUtils.showShort(getString(R.string.tip_material_list_empty));
        } else {
            DialogUtils.showDialog(mActivity, getString(R.string.dialog_delete_material), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The selected materials go through the single delete one at a time;
                    // deleteSuccess removes each row and sends the next.
                    mClearList.addAll(mSelectedList);
                    mSelectedList.clear();
                    deleteNextCleared();
                }
            });
        }
    }

    /**
     * Deletes the next material of a clear, keeping its row for deleteSuccess.
     */
    private void deleteNextCleared() {
        // An empty queue ends the chain, which is how a single delete's deleteSuccess stops here.
        if (mClearList.size() > 0) {
            Material material = mClearList.remove(0);
            mDeleteSelect = 0;
            mDeleteIndex = mMaterialList.indexOf(material);
            mMaterialPresenter.deleteMaterial(material.getId());
        }
    }

    /**
     * 素材打包
     */
    private void materialPackage() {
        // Packing needs at least one selection; the cast holds because mSelectedList is created as
        // an ArrayList in initData.
        if (mSelectedList.size() == 0) {
            ToastUtils.showShort(getString(R.string.tip_select_material));
        } else {
            Intent intent = new Intent(mActivity, MaterialPackActivity.class);
            intent.putParcelableArrayListExtra("materialList", (ArrayList<? extends Parcelable>) mSelectedList);
            startActivity(intent);
        }
    }


    /**
     * 消息订阅中心
     */
    public void registerRxBus() {
        // Only REFRESH_MATERIAL_LIST is handled, reloading page 1 with the current status and key;
        // other event types are ignored.
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class).subscribe(new Consumer<Event>() {
            @Override
            public void accept(@NonNull Event event) throws Exception {
                switch (event.getEventType()) {
                    case RxBusConstant.REFRESH_MATERIAL_LIST:
                        mCurrentPage = 1;
                        mMaterialPresenter.loadMaterialList(mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, mKey);
                        break;
                }
            }
        }));
    }

    /**
     * 素材删除
     */
    private void deleteMaterial(final int position) {
        // The position is checked when the menu is used and captured for the confirm click, which
        // reads the row at that position when the user confirms.
        if (mMaterialList.size() > position) {
            DialogUtils.showDialog(mActivity, getString(R.string.dialog_delete_material), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The row leaves the selection before its delete is sent, so packing or
                    // clearing cannot include it afterwards.
                    if (mSelectedList.contains(mMaterialList.get(position))) { //取消选择
                        mSelectedList.remove(mMaterialList.get(position));
                    }
                    mMaterialPresenter.deleteMaterial(mMaterialList.get(position).getId());
                    // Records list 0 and the row so deleteSuccess removes the right item.
                    mDeleteSelect = 0;
                    mDeleteIndex = position;
                }
            });
        }
    }

    private void editMaterial(final int position) {
        if (mMaterialList.size() > position) {
            // Records list 0 and the row before the dialog opens, for editSuccess to update once
            // the rename succeeds.
            mEditSelect = 0;
            mEditIndex = position;
            showEditDialog(mMaterialList.get(position));
        }
    }

    private void editMaterialPackage(final int position) {
        if (mMaterialPackList.size() > position) {
            mEditSelect = 1;
            mEditIndex = position;
            showEditDialog(mMaterialPackList.get(position));
        }
    }

    private void deleteMaterialPackage(final int position) {
        if (mMaterialPackList.size() > position) {
            DialogUtils.showDialog(mActivity, getString(R.string.dialog_delete_material), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Packages go through deleteMaterialPack; the selection is not touched because
                    // it holds only materials.
                    mMaterialPresenter.deleteMaterialPack(mMaterialPackList.get(position).getId());
                    mDeleteSelect = 1;
                    mDeleteIndex = position;
                }
            });
        }
    }


    /**
     * 刷新监听事件
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((CloudControlFragment) getParentFragment()).refreshControlInfo();
        // After the parent CloudControlFragment is asked to refresh its info, the refresh
        // animation is ended after one second whatever the load result.
        refreshLayout.finishRefresh(1000);

        // Only the shown tab reloads, from page 1.
        if (mCurrentSelect == 0) {
            mCurrentPage = 1;
            mMaterialPresenter.loadMaterialList(mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, mKey);
        } else {
            mPackagePage = 1;
            mMaterialPresenter.loadMaterialPackage(mPackagePage, OtherConstant.PAGE_SIZE);
        }
    }

    /**
     * 加载更多监听事件
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more animation is ended after one second; the counter is incremented before the
        // call, so after page 1 the request asks for page 2.
        refreshLayout.finishLoadMore(1000);
        if (mCurrentSelect == 0) {
            // The result arrives as LOAD_MORE and is appended to the material list.
            mMaterialPresenter.loadMaterialList(++mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, mKey);
        } else {
            mMaterialPresenter.loadMaterialPackage(++mPackagePage, OtherConstant.PAGE_SIZE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close://取消搜索
                // Closing search clears the field and the key for later requests; the rows already
                // shown are not reloaded here.
                KeyboardUtils.hideSoftInput(mActivity);
                mEditSearch.setText("");
                setShowSearchHead(false);
                mKey = "";
                break;
            case R.id.iv_function: //更多功能
                // Shown at the bottom centre of the window, with the screen dimmed until it is
                // dismissed.
                mFunctionPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                dimScreen();
                break;
            case R.id.iv_search://搜索
                setShowSearchHead(true);
                break;
            case R.id.layout_material: //素材
                // Tapping the tab already shown does nothing.
                if (mCurrentSelect != 0) {
                    showMaterialList(true);
                }
                break;
            case R.id.layout_package: //素材包
                if (mCurrentSelect != 1) {
                    showMaterialList(false);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed by returning true; any other action returns false and
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = textView.getText().toString();
            mCurrentPage = 1;
            mKey = key;
            // The typed text becomes the key, and the search restarts at page 1 with the current
            // filter.
            mMaterialPresenter.loadMaterialList(mCurrentPage, OtherConstant.PAGE_SIZE, mStatus, key);
            return true;
        }
        return false;
    }

    @Override
    public void refreshMaterialList(int action, List<Material> materialList) {

        // The list that gets cleared and filled is the one the request was for: REFRESH and LOAD_MORE
        // are material pages, 19 and 18 package pages, whichever tab is shown when the result arrives.
        // Selections are dropped together with the material list because they hold items from
        // that list.
        if (action == OtherConstant.REFRESH || action == 19) { //首页加载时先清空列表
            if (action == OtherConstant.REFRESH) { //素材
                mSelectedList.clear();
                mMaterialList.clear();
            } else { //素材包
                mMaterialPackList.clear();
            }
        }

        // A null or empty page only shows a toast and leaves the lists as they are after the
        // clearing above: a first page with no results leaves an empty list, and a load-more past
        // the end changes nothing.
        if (materialList != null && materialList.size() != 0) {
            // Material results are appended and the material adapter is told its data changed.
            if (action == OtherConstant.REFRESH || action == OtherConstant.LOAD_MORE) { //素材
                mMaterialList.addAll(materialList);
                mMaterialAdapter.notifyDataSetChanged();
            } else {//素材包
                mMaterialPackList.addAll(materialList);
                mPackAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.showShort(getString(R.string.tip_load_date_empty));
        }

        // Counts are updated for every result, empty pages included.
        updateMaterialCount();
    }

    @Override
    public void editSuccess(String newName) {

        // The list is chosen by the stored mEditSelect; nothing happens when no edit is pending or
        // the row no longer exists, for example after a reload returned fewer rows.
        List<Material> editList = mEditSelect == 0 ? mMaterialList : mMaterialPackList;
        if (mEditIndex == -1 || editList.size() <= mEditIndex) {
            return;
        }

        if (mEditSelect == 0) { //素材
            // The new name is set on the local item and the list is redrawn, with no reload.
            mMaterialList.get(mEditIndex).setName(newName);
            mMaterialAdapter.notifyDataSetChanged();
        } else {//素材包
            mMaterialPackList.get(mEditIndex).setName(newName);
            mPackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSuccess() {
        // The list and the row to remove are those stored when the delete was confirmed, whichever
        // tab is shown at callback time.
        if (mDeleteSelect == 0) {
            // mDeleteIndex is an int, so remove(int) removes by position.
            mMaterialList.remove(mDeleteIndex);
            mMaterialAdapter.notifyDataSetChanged();
        } else if (mDeleteSelect == 1) {
            mMaterialPackList.remove(mDeleteIndex);
            mPackAdapter.notifyDataSetChanged();
        }

        updateMaterialCount();
        // Sends the next queued delete of a clear; when the queue is empty this does nothing.
        deleteNextCleared();
    }



    @Override
    public void onDestroyView() {
        // Clearing disposes the RxBus subscription so events no longer reach this fragment once
        // its view is gone.
        super.onDestroyView();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

}
