/*
 * Hosts three child fragments (device list, material and task) in one container and shows one at a
 * time, driven by a CloudHeadView header and click handlers. initData creates and attaches a
 * CloudControlPresenter, adds all children, asks the presenter for control info and selects index
 * 0. The presenter answers through showControlInfo, which fills the header. mCurrentType remembers
 * the selected index so that selecting it again does nothing.
 */
package com.priletro.lab.cloud.ui.fragment.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.ControlInfo;
import com.priletro.lab.cloud.presenter.fragment.impl.CloudControlPresenter;
import com.priletro.lab.cloud.ui.fragment.inter.ICloudControlView;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.util.FragmentUtils;
import com.priletro.lab.global.widget.CloudHeadView;

import java.util.ArrayList;

public class CloudControlFragment extends BaseFragment implements View.OnClickListener, CloudHeadView.OnCheckListener, ICloudControlView {
    private ArrayList<Fragment> mFragments;
    /**
     * Index of the child currently shown; it starts at -1 so the first onSwitchType(0) call
     * differs from it and actually selects the first child.
     */
    private int mCurrentType = -1;

    private CloudHeadView mCloudHeadView;
    private CloudControlPresenter mCloudPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mCloudHeadView = view.findViewById(R.id.cloudHead);
        mCloudHeadView.setOnCheckListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is stored both in the inherited mPresenter and in a typed field, and is
        // attached before any load call so its results can reach this view.
        mPresenter = mCloudPresenter = new CloudControlPresenter();
        mCloudPresenter.attachView(this);

        // Children must be added before onSwitchType below, because switchType walks mFragments.
        initViewPager();
        mCloudPresenter.loadControlInfo();
        onSwitchType(0);
    }

    @Override
    public void onClick(View v) {
        // Calls switchType directly, so mCurrentType and the header selection stay unchanged.
        switch (v.getId()) {
            case R.id.layout_device:
                switchType(0);
                break;
            case R.id.layout_material:
                switchType(1);
                break;
            case R.id.layout_task:
                switchType(2);
                break;
            default:
                break;
        }
    }

    /**
     * Re-requests control info; the header is refreshed when the presenter calls showControlInfo.
     */
    public void refreshControlInfo() {
        mCloudPresenter.loadControlInfo();
    }

    /**
     * Index order is 0 device list, 1 material, 2 task, matching the indexes used by onClick and
     * onSwitchType; all three are added to the same container.
     */
    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new DeviceListFragment());
        mFragments.add(new MaterialFragment());
        mFragments.add(new TaskFragment());
        for (Fragment fragment : mFragments) {
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.frameLayout);
        }
    }

    /**
     * Shows only the child at curType and hides the rest; for example, 1 shows MaterialFragment
     * and hides the other two, while an out-of-range value hides all three.
     */
    public void switchType(int curType) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == curType) {
                FragmentUtils.show(mFragments.get(i));
            } else {
                FragmentUtils.hide(mFragments.get(i));
            }
        }
    }

    @Override
    public void onSwitchType(int curType) {
        // A repeated selection of the current index is ignored; otherwise the header and the
        // visible child are updated together.
        if (mCurrentType != curType) {
            mCurrentType = curType;
            mCloudHeadView.setSelectType(curType);
            switchType(curType);
        }
    }

    @Override
    public void showControlInfo(ControlInfo controlInfo) {
        // A null result is ignored, leaving the header's previous info in place.
        if (controlInfo != null) {
            mCloudHeadView.setControlInfo(controlInfo);
        }
    }
}
