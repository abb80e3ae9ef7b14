/*
 * Main screen: a pager of five fragments under a bottom tab bar, a locked right-side filter
 * drawer, and an app-update dialog. initViews finds the views and builds the dialogs. initData
 * then attaches HomePresenter, fills the pager and the drawer menu, selects tab 1, starts the
 * version check, registers the download receiver and asks for permissions, so initViews must run
 * first. The presenter's answer arrives in updateVersion, which fills and shows the dialog and
 * keeps mUpdateUrl for the update button. The drawer's query and reset buttons post a
 * SEARCH_MATERIAL event on RxBus, and onDestroy removes the receiver and dismisses the dialogs.
 */
package com.priletro.lab.home.ui.activity.impl;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.BaseFragAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.receiver.UpdateReceiver;
import com.priletro.lab.global.util.AppUtils;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.UpdateUtil;
import com.priletro.lab.global.widget.LoadProgressDialog;
import com.priletro.lab.global.widget.NoScrollViewPager;
import com.priletro.lab.global.widget.TabButton;
import com.priletro.lab.home.model.Version;
import com.priletro.lab.home.presenter.activity.impl.HomePresenter;
import com.priletro.lab.home.ui.activity.inter.IHomeView;
import com.priletro.lab.home.ui.fragment.impl.HomeFragment;
import com.priletro.lab.material.adapter.DurationAdapter;
import com.priletro.lab.material.ui.fragment.impl.MaterialCenterFragment;
import com.priletro.lab.user.ui.fragment.impl.UserFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements IHomeView,
		View.OnClickListener {
	/**
	 * Icons are listed by tab position in the same order as mTabList, and changeSelectTab reads
	 * entry i for tab i. Each array therefore needs at least as many entries as mTabList holds.
	 */
	private int[] mIconNormalArray = { R.mipmap.ic_launcher,
			R.drawable.tab_unchecked_collect, R.drawable.tab_uncheked_cloud,
			R.drawable.tab_unchecked_material, R.drawable.tab_unchecked_user };
	private int[] mIconSelectedArray = { R.mipmap.ic_launcher,
			R.drawable.tab_checked_collect, R.drawable.tab_checked_cloud,
			R.drawable.tab_checked_material, R.drawable.tab_checked_user };
	private NoScrollViewPager mViewPager;
	/**
	 * Tab buttons in pager order: index, collect, control, material, user.
	 */
	private List mTabList = new ArrayList<TabButton>();

	private DrawerLayout mDrawerLayout;
	private RecyclerView mRecyclerView;
	private EditText mMinPrice;
	private EditText mMaxPrice;
	private DurationAdapter mDurationAdapter;
	/**
	 * Labels from R.array.material_duration_type shown in the drawer's grid.
	 */
	private List mDurationList;

	private Dialog mUpdateDialog;
	private LoadProgressDialog mUpdateProgress;

	private HomePresenter mHomePresenter;
	/**
	 * Tab index last chosen by a tab click; clicking the tab already recorded here does nothing.
	 */
	private int mCurrentSelected;
    /**
     * Set to true only when a required update is offered and never reset. Once set, the update
     * button also shows the progress dialog.
     */
    private boolean isForceUpdate;

	private UpdateReceiver mUpdateReceiver;

	/**
	 * Grid position chosen in the drawer; it is sent after the ':' in the search event, and
	 * resetMenu sets it back to 0.
	 */
	private int mSelectPosition;

	/**
	 * Download link from the last update shown; it is null until updateVersion has run.
	 */
	private String mUpdateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	@Override
	public void initViews() {
		mDrawerLayout = findViewById(R.id.drawer_layout);
		mMinPrice = findViewById(R.id.min_price);
		mMaxPrice = findViewById(R.id.max_price);
		mRecyclerView = findViewById(R.id.recyclerView);
		mViewPager = findViewById(R.id.viewPager);

		// Built now but shown only for a required update, from the update button's click.
		mUpdateProgress = new LoadProgressDialog(this, R.style.LoadingDialog);
		mTabList.add((TabButton) findViewById(R.id.tb_index));
		mTabList.add((TabButton) findViewById(R.id.tb_collect));
		mTabList.add((TabButton) findViewById(R.id.tb_control));
		mTabList.add((TabButton) findViewById(R.id.tb_material));
		mTabList.add((TabButton) findViewById(R.id.tb_user));

		// 默认显示采集，将首页Tab隐藏处理
		((TabButton) mTabList.get(0)).setVisibility(View.GONE);

		//设置抽屉布局默认锁定
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.addDrawerListener(mDrawerListener);
		initDialog();
	}

	@Override
	public void initData() {
		// The presenter is attached before checkVersion runs, so its reply can reach
		// updateVersion.
		mPresenter = mHomePresenter = new HomePresenter();
		mHomePresenter.attachView(this);
		ArrayList<Fragment> fragments = new ArrayList<>();
		HomeFragment indexFragment = new HomeFragment();
		CollectFragment collectFragment = new CollectFragment();
		CloudControlFragment cloudControlFragment = new CloudControlFragment();
		MaterialCenterFragment materialCenterFragment = new MaterialCenterFragment();
		UserFragment userFragment = new UserFragment();
		fragments.add(indexFragment);
		fragments.add(collectFragment);
		fragments.add(cloudControlFragment);
		fragments.add(materialCenterFragment);
		fragments.add(userFragment);
		mViewPager.setAdapter(new BaseFragAdapter(
				getSupportFragmentManager(), fragments));
		mViewPager.setScroll(false);
		// A limit of size - 1, here 4, keeps all five fragments alive, so switching tabs does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(fragments.size() - 1);

		// 菜单初始化
		initMenu();

		// 默认显示采集
		changeSelectTab(1);
		// changeSelectTab only recolors the buttons; the pager has to be moved separately.
		mViewPager.setCurrentItem(1);

		//检查版本更新
		mHomePresenter.checkVersion(AppUtils.getAppVersionCode());

		registerReceiver();

		requestPermission();
	}

	//向用户申请需要的权限。
	private void requestPermission() {
		// Runtime permission checks apply only from Android M on. At the first permission not yet
		// granted, the whole array is requested under code 101 and the loop stops. For example,
		// with storage granted but location missing, the loop reaches location and requests both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//判断是否已经赋予权限
			int REQUEST_CODE_CONTACT = 101;
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_COARSE_LOCATION};
			for (String str : permissions) {
				if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					//如果没有授予该权限，就去提示用户请求
					requestPermissions(permissions, REQUEST_CODE_CONTACT);
					return;
				}
			}
		}
	}

	private void initDialog() {
		// Neither an outside touch nor Back can close this dialog, so it closes only through its
		// ignore or update button. For a required update the ignore button is hidden, which leaves
		// update as the only way out.
		mUpdateDialog = new Dialog(this, R.style.customDialog);
		mUpdateDialog.setCanceledOnTouchOutside(false);
		mUpdateDialog.setCancelable(false);
		mUpdateDialog.setContentView(R.layout.dialog_update_version);
		mUpdateDialog.findViewById(R.id.btn_ignore).setOnClickListener(this);
		mUpdateDialog.findViewById(R.id.btn_update).setOnClickListener(this);
	}

	/**
	 * The receiver listens for DownloadManager's download-complete broadcast; onDestroy
	 * unregisters it.
	 */
	private void registerReceiver() {
		mUpdateReceiver = new UpdateReceiver();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(mUpdateReceiver, filter);
	}

	/**
	 * 切换选中的底部导航栏Tab
	 */
	public void changeSelectTab(int position) {
		// Every tab is repainted on each call. The chosen tab gets theme_color and its icon from
		// mIconSelectedArray, and the others get gray and their normal icons. For example,
		// changeSelectTab(1) highlights collect and grays the other four, including the hidden
		// index tab.
		for (int i = 0; i < mTabList.size(); i++) {
			if (i == position) {
				((TabButton) mTabList.get(i)).selectedTab(R.color.theme_color,
						mIconSelectedArray[i]);
			} else {
				((TabButton) mTabList.get(i)).selectedTab(R.color.gray,
						mIconNormalArray[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case does nothing when that tab is already current; otherwise it updates
		// mCurrentSelected, then the tab bar, then the pager.
		switch (v.getId()) {
			case R.id.tb_index:
				if (mCurrentSelected != 0) {
					mCurrentSelected = 0;
					changeSelectTab(mCurrentSelected);
					mViewPager.setCurrentItem(mCurrentSelected);
				}
				break;
			case R.id.tb_collect:
				if (mCurrentSelected != 1) {
					mCurrentSelected = 1;
					changeSelectTab(mCurrentSelected);
					mViewPager.setCurrentItem(mCurrentSelected);
				}
				break;
			case R.id.tb_control:
				if (mCurrentSelected != 2) {
					mCurrentSelected = 2;
					changeSelectTab(mCurrentSelected);
					mViewPager.setCurrentItem(mCurrentSelected);
				}
				break;
			case R.id.tb_material:
				if (mCurrentSelected != 3) {
					mCurrentSelected = 3;
					changeSelectTab(mCurrentSelected);
					mViewPager.setCurrentItem(mCurrentSelected);
				}
				break;
			case R.id.tb_user:
				if (mCurrentSelected != 4) {
					mCurrentSelected = 4;
					changeSelectTab(mCurrentSelected);
					mViewPager.setCurrentItem(mCurrentSelected);
				}
				break;
            case R.id.btn_query:
                queryMenu();
                break;
            case R.id.btn_reset:
                resetMenu();
                break;
			case R.id.btn_ignore:
				mUpdateDialog.dismiss();
				break;
			// The dialog closes first. A required update also shows the progress dialog, and every
			// update shows a toast before UpdateUtil.updateApp receives mUpdateUrl.
			case R.id.btn_update:
				mUpdateDialog.dismiss();
				if (isForceUpdate) {
					mUpdateProgress.show();
					mUpdateProgress.setMessage(R.string.dialog_update);
				}
				ToastUtils.showShort(R.string.tip_load_update_package);
				UpdateUtil.updateApp(mUpdateUrl);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back acts on key down only: it closes the open drawer, else opens the home screen instead
		// of finishing; every other key goes on to this window's views (the drawer's price fields).
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
					mDrawerLayout.closeDrawer(Gravity.END);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				}
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Opens the drawer even while it is locked, because LOCK_MODE_LOCKED_CLOSED blocks only the
	 * user's swipe, not openDrawer.
	 */
	public void openRightMenu() {
		mDrawerLayout.openDrawer(Gravity.END);
	}

	/**
	 * Lock mode follows the drawer's state: opening unlocks it so the user can swipe or tap it
	 * shut, and closing locks it again so a swipe cannot reopen it.
	 */
	DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(@NonNull View drawerView) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}

		@Override
		public void onDrawerClosed(@NonNull View drawerView) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	};

	private void initMenu() {
		mDurationList = new ArrayList();

		String[] durationArray = getResources().getStringArray(
				R.array.material_duration_type);
		for (int i = 0; i < durationArray.length; i++) {
			mDurationList.add(durationArray[i]);
		}

		// The labels are laid out in a two-column grid, filled row by row.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		mDurationAdapter = new DurationAdapter(mRecyclerView, mDurationList,
				R.layout.item_duration);
		mRecyclerView.setAdapter(mDurationAdapter);

		// A click stores the position for the next query or reset and marks it as selected in the
		// adapter.
		mDurationAdapter.setOnItemListener(new OnItemListener() {
			@Override
			public void onItemClick(int position, View view) {
				mSelectPosition = position;
				mDurationAdapter.selectPosition(position);
			}
		});
	}

	// 重置按钮
	private void resetMenu() {
		mMinPrice.setText("");
		mMaxPrice.setText("");
		mDurationAdapter.selectPosition(mSelectPosition = 0);
		mDrawerLayout.closeDrawer(Gravity.END);
		// The fields are cleared before the event is built, so the event always carries the
		// defaults "0,9999999999:0".
		RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_MATERIAL,
				(TextUtils.isEmpty(mMinPrice.getText().toString()) ? "0"
						: mMinPrice.getText().toString())
						+ ","
						+ (TextUtils.isEmpty(mMaxPrice.getText().toString()) ? "9999999999"
						: mMaxPrice.getText().toString()) + ":"
						+ mSelectPosition));
	}

	// 查询按钮
	private void queryMenu() {
		mDrawerLayout.closeDrawer(Gravity.END);
		// The payload has the form min,max:position, with empty fields replaced by defaults. For
		// example, an empty min, a max of 50 and position 2 give "0,50:2". Non-empty text is sent
		// exactly as typed.
		RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_MATERIAL,
				(TextUtils.isEmpty(mMinPrice.getText().toString()) ? "0"
						: mMinPrice.getText().toString())
						+ ","
						+ (TextUtils.isEmpty(mMaxPrice.getText().toString()) ? "9999999999"
						: mMaxPrice.getText().toString()) + ":"
						+ mSelectPosition));
	}

	@Override
	public void updateVersion(Version version) {
		// A null version shows nothing; any other version opens the dialog, whether or not the
		// update is required.
		if (version != null) {
			// A required update hides the ignore button and sets isForceUpdate, and both stay that
			// way for the rest of this activity's life.
			if (version.isRequired()) {
				isForceUpdate = true;
				mUpdateDialog.findViewById(R.id.btn_ignore).setVisibility(
						View.GONE);
			}
			((TextView) mUpdateDialog.findViewById(R.id.version))
					.setText(getString(R.string.version_desc)
							+ version.getVersion());
			((TextView) mUpdateDialog.findViewById(R.id.update_content))
					.setText(version.getComment());
			mUpdateDialog.show();
			// The URL is stored before any click can be handled, so the update button always finds
			// it.
			mUpdateUrl = version.getDownloadUrl();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover a destroy that happens before these fields were set. Dismissing the
		// dialogs here keeps a dialog that is still showing from leaking this activity's window.
		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
		}
		if (mUpdateDialog != null) {
			mUpdateDialog.dismiss();
		}
		if (mUpdateProgress != null) {
			mUpdateProgress.dismiss();
		}
	}
}
