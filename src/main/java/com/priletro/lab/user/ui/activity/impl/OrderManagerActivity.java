/*
 * Shows three order lists (service, expansion, material) in a pager whose page is changed through
 * three header tabs rather than by swiping. initViews collects each tab's icon and label into two
 * lists indexed 0, 1 and 2. initData then builds the pager and moves to the "position" intent
 * extra, and initData needs initViews to have run first because it uses mViewPager. switchType is
 * the one place that moves the pager and recolors the tabs, so the index order of the two view
 * lists, the two drawable arrays and the fragment list must stay aligned.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.BaseFragAdapter;
import com.priletro.lab.global.widget.NoScrollViewPager;
import com.priletro.lab.user.ui.fragment.impl.ExpansionOrderFragment;
import com.priletro.lab.user.ui.fragment.impl.MaterialOrderFragment;
import com.priletro.lab.user.ui.fragment.impl.ServiceOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab icons in index order 0 service, 1 expansion, 2 material; switchType pairs entry i with
     * mNormalImages[i] or mCheckedImages[i].
     */
    private List<ImageView> mOrderImages = new ArrayList<>();
    private List<TextView> mOrderNames = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    /**
     * Unselected icons per tab; the next array holds the selected ones, both in the same index
     * order as mOrderImages and the fragment list.
     */
    private int[] mNormalImages = new int[]{ R.drawable.service_unchecked, R.drawable.expansion_unchecked, R.drawable.material_unchecked };
    private int[] mCheckedImages = new int[]{ R.drawable.service_checked, R.drawable.expansion_checked, R.drawable.material_checked };
    /**
     * Index of the page currently shown; it starts at 0, the pager's default first page.
     */
    private int mCurrentType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
    }


    @Override
    public void initViews() {
        findViewById(R.id.layout_service_order).setOnClickListener(this);
        findViewById(R.id.layout_expansion).setOnClickListener(this);
        findViewById(R.id.layout_material).setOnClickListener(this);

        mOrderImages.add(findViewById(R.id.service_image));
        mOrderImages.add(findViewById(R.id.expansion_image));
        mOrderImages.add(findViewById(R.id.material_image));

        mOrderNames.add(findViewById(R.id.service_name));
        mOrderNames.add(findViewById(R.id.expansion_name));
        mOrderNames.add(findViewById(R.id.material_name));

        mViewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        initViewPager();
        // A missing extra falls back to 0, the service tab.
        int position = getIntent().getIntExtra("position", 0);
        switchType(position);
    }

    private void initViewPager() {
        // The add order here defines the page indices that onClick and switchType use.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ServiceOrderFragment serviceOrderFragment = new ServiceOrderFragment();
        ExpansionOrderFragment expansionOrderFragment = new ExpansionOrderFragment();
        MaterialOrderFragment materialOrderFragment = new MaterialOrderFragment();
        fragments.add(serviceOrderFragment);
        fragments.add(expansionOrderFragment);
        fragments.add(materialOrderFragment);
        BaseFragAdapter fragAdapter = new BaseFragAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragAdapter);
        // With scrolling turned off through setScroll(false), page changes go through
        // setCurrentItem in switchType, so the highlighted tab and the page stay in step.
        mViewPager.setScroll(false);
        // A limit of 2 pages on each side covers all three pages, so no fragment is torn down when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View view) {
        // Maps each tab layout to its page index; any other view id does nothing.
        switch (view.getId()) {
            case R.id.layout_expansion:
                switchType(1);
                break;
            case R.id.layout_material:
                switchType(2);
                break;
            case R.id.layout_service_order:
                switchType(0);
                break;
            default:
                break;
        }
    }

    private void switchType(int position) {
        // Requests for the tab already current are ignored. Otherwise the assignment inside
        // setCurrentItem records the new index, and the loop redraws every tab. For example,
        // position 2 gives tab 2 its checked icon and the theme color, and resets tabs 0 and 1 to
        // unchecked icons and gray.
        if (mCurrentType != position) {
            mViewPager.setCurrentItem(mCurrentType = position);
            for (int i = 0; i < mOrderImages.size(); i++) {
                if (position == i) {
                    mOrderImages.get(i).setImageResource(mCheckedImages[i]);
                    mOrderNames.get(i).setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    mOrderImages.get(i).setImageResource(mNormalImages[i]);
                    mOrderNames.get(i).setTextColor(getResources().getColor(R.color.gray));
                }
            }
        }
    }
}
