/*
 * Shows the media files stored on a remote playback device and lets the user switch the device on
 * or off, refresh, upload, reorder, set repeat counts, delete and play entries. User actions
 * become commands on the SocketHelper singleton. Replies come back through the ICollectView
 * callbacks, which the CollectPresenter attached in initData drives. Static flags in FFmpegUtils
 * serve as a shared busy lock: most commands run only while isSocketFinish is true and clear it
 * before sending, and isSendingFile marks an upload in progress. An upload runs in stages: gallery
 * pick, onActivityResult, name dialog, dealWithResource (FFmpeg transcode), transCodeOver (socket
 * send), then uploadSuccess or uploadFailed.
 */
package com.priletro.lab.collect.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priletro.lab.R;
import com.priletro.lab.collect.adapter.CollectAdapter;
import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.collect.presenter.fragment.impl.CollectPresenter;
import com.priletro.lab.collect.ui.activity.impl.CollectSettingActivity;
import com.priletro.lab.collect.ui.activity.impl.NetSearchActivity;
import com.priletro.lab.collect.ui.fragment.inter.ICollectView;
import com.priletro.lab.collect.util.DeviceVersionInfoUtil;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.FileUtil;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.receiver.WifiChangedReceiver;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.SizeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.CustomDialog;
import com.priletro.lab.global.widget.expandable.AllAngleExpandableButton;
import com.priletro.lab.global.widget.expandable.ButtonData;
import com.priletro.lab.global.widget.expandable.ButtonEventListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CollectFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, ICollectView, SwipeItemClickListener {


    private static final String TAG = "CollectFragment";
    public static Context context;
    /**
     * Public static list that the adapter also holds. It is recreated in initRecyclerView and
     * afterwards only changed in place, so every change must be followed by an adapter notify
     * call.
     */
    public static List<ListItem> mData;//数据源
    private WifiChangedReceiver mWifiReceiver;//网络切换监听的广播接收者
    private SwipeRefreshLayout refreshLayout;//下拉刷新控件
    private TextView mTitle;
    private ImageView mSwitch;//播放状态的切换
    /**
     * Local mirror of the device power state. toggleSwitch sets it before the device answers,
     * readStatusSuccess overwrites it with the reported state, and connectFailed forces it to off.
     */
    private boolean isOpen = false;
    private AllAngleExpandableButton btn_expand; //浮动按键
    private DonutProgress mProgress;//圆环进度
    private CollectAdapter mAdapter;//适配器
    protected SwipeMenuRecyclerView mRecyclerView;//列表控件
    private CollectPresenter mDeviceCollectPresenter;
    /**
     * Set on every swap in onItemMove and cleared only once a play-list upload has actually been
     * started after the drag ends.
     */
    private boolean isDragList;//是否拖拽过列表


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        mTitle = rootView.findViewById(R.id.tv_title);
        mSwitch = rootView.findViewById(R.id.iv_switch);
        btn_expand = rootView.findViewById(R.id.btn_expandable);

        mProgress = rootView.findViewById(R.id.dp_progress);
        mProgress.setFinishedStrokeWidth(20);
        mProgress.setUnfinishedStrokeWidth(20);
        mProgress.setVisibility(View.INVISIBLE);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //下来刷新的控制
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);

        //列表控件
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Must run before any presenter callback, because it creates mData and the adapter that
        // every callback touches.
        initRecyclerView();

        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);

        mSwitch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is stored both in the base-class field and in the typed field, then given
        // this fragment as its view so it can call the ICollectView methods below.
        mPresenter = mDeviceCollectPresenter = new CollectPresenter();
        mDeviceCollectPresenter.attachView(this);
        loadFFMpegBinary();
        //初始化浮动按钮
        initExpandButton();
        // The connectivity receiver registered next is unregistered in onDestroyView.
        mDeviceCollectPresenter.registerRxBus();
        //再此注册wifi改变后的广播
        registerReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting://设置
                gotoSetting();
                break;
            case R.id.iv_switch://开关机
                toggleSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * 导入FFmpeg库
     */
    private void loadFFMpegBinary() {
        // The FFmpeg instance is kept in a static field of FFmpegUtils so that transCodeVideo can
        // use it later. The load result is only written to the log.
        FFmpegUtils.ffmpeg = FFmpeg.getInstance(mActivity);//初始化
        try {
            FFmpegUtils.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.d(TAG, "onFailure: 导入FFmpeg库失败");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: 导入FFmpeg库成功");
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish: 导入FFmpeg库结束");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.d(TAG, "loadFFMpegBinary: FFmpeg不支持");
        }
    }

    private void initExpandButton() {
        //动态设置按钮
        List<ButtonData> buttonDatas = new ArrayList<>();
        // Index 0 is the main button that opens the fan. Indexes 1 to 3 map to the cases in
        // onButtonClicked below, so the array order must match that switch.
        int[] drawable = {R.drawable.icon_expand_function, R.drawable.icon_upload_file,R.drawable.icon_clear_list, R.drawable.icon_search_device};
        ButtonData buttonData;
        //设置扇形区域的宽度
        for (int i = 0; i < drawable.length; i++) {
            if (i == 0) {
                buttonData = ButtonData.buildIconButton(mActivity, drawable[i], 15);
            } else if (i == 3) {
                buttonData = ButtonData.buildIconButton(mActivity, drawable[i], 5);
            } else {
                buttonData = ButtonData.buildIconButton(mActivity, drawable[i], 10);
            }
            buttonData.setBackgroundColorId(mActivity, R.color.blue_light);
            buttonDatas.add(buttonData);
        }
        // Brings the floating button to the top of the drawing order so the list rows do not cover
        // it.
        btn_expand.bringToFront();
        btn_expand.setButtonDatas(buttonDatas);
        //为按钮设置监听
        btn_expand.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Index 0 is the main button itself and falls through to default, so it only
                // expands or collapses the fan.
                switch (index) {
                    case 1://选择上传文件
                        selectFile();
                        break;
                    case 2://清空列表
                        clearList();
                        break;
                    case 3://启动設置設備的功能
                        searchDevice();
                        break;
                    default:break;
                }
            }
            @Override
            public void onExpand() {}//展开
            @Override
            public void onCollapse() {}//收起
        });
    }

    private void selectFile() {
        // Refused while an upload is in progress, because the next upload would overwrite the
        // static upload name and path in FFmpegUtils.
        if (FFmpegUtils.isSendingFile) {
            ToastUtils.showShort(R.string.tip_operating);
        } else {
            // The selection result returns to onActivityResult with CHOOSE_REQUEST. Camera and
            // compression output go to the cache directory, which uploadSuccess and uploadFailed
            // clear afterwards. Because cropping is enabled, still images also get a cut path, and
            // onActivityResult uses that path for them.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .minSelectNum(0)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(false)
                    .previewVideo(false)
                    //是否可以拍照
                    .isCamera(true)
                    .isZoomAnim(true)
                    //压缩
                    .sizeMultiplier(0.5f)
                    .setOutputCameraPath(mActivity.getCacheDir().toString())
                    .compressSavePath(mActivity.getCacheDir().toString())
                    //是否裁剪
                    .enableCrop(true)
                    //圆形裁剪
                    .circleDimmedLayer(true)
                    //不显示裁剪的网格
                    .showCropFrame(false)
                    .showCropGrid(false)
                     .compress(false)
                    .glideOverride(160, 160)
                    .isGif(true)
                    .withAspectRatio(1, 1)
                    //自由裁剪
                    .freeStyleCropEnabled(true)
                    //预览每个列表项
                    .previewEggs(false)
                    //裁剪操作可放大缩小
                    .scaleEnabled(true)
                    .rotateEnabled(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }
    private void clearList() {
        // Allowed only when the socket is idle and no upload is running.
        if (FFmpegUtils.isSocketFinish && !FFmpegUtils.isSendingFile) {
            DialogUtils.showDialog(mActivity, getString(R.string.dialog_clear_play_list), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checked again inside the confirmation because the socket may have become
                    // busy while the dialog was open. The reply empties the list in
                    // clearListSuccess.
                    if (FFmpegUtils.isSocketFinish) {
                        mTitle.setText(R.string.list_emptying);
                        FFmpegUtils.isSocketFinish = false;
                        SocketHelper.getInstance().clearList();

                    }
                }
            });
        } else {
            ToastUtils.showShort(R.string.tip_operating);
        }
    }
    //打开搜索设备的界面
    private void searchDevice() {
        if (!FFmpegUtils.isSendingFile && FFmpegUtils.isSocketFinish) {
            startActivity(new Intent(mActivity, NetSearchActivity.class));
        } else {
            ToastUtils.showShort(R.string.tip_operating);
        }
    }
    private void toggleSwitch() {
        // A tap while a command is still pending is ignored without feedback. Otherwise the icon
        // and isOpen flip at once, before the device replies.
        if (FFmpegUtils.isSocketFinish) {
            FFmpegUtils.isSocketFinish = false;
            if (isOpen) {
                mTitle.setText(R.string.device_close);
                isOpen = false;//关机
                mSwitch.setImageResource(R.drawable.switch_off);
                SocketHelper.getInstance().closeDevice();//写入Socket通道

            } else {
                mTitle.setText(R.string.device_open);
                isOpen = true;//开机
                mSwitch.setImageResource(R.drawable.switch_on);
                SocketHelper.getInstance().openDevice();
            }
        }
    }
    /**
     * Same sequence as refreshList: mark the socket busy and request the file list, which arrives
     * in readListSuccess.
     */
    private void readVideoList() {
        mTitle.setText(R.string.list_refreshing);
        FFmpegUtils.isSocketFinish = false;
        //写入刷新命令
        SocketHelper.getInstance().getFileList();
    }
    /**
     * The adapter receives the same list instance as mData, which is why later updates use clear,
     * add and remove rather than reassignment.
     */
    private void initRecyclerView() {
        mData = new ArrayList<>();
        mAdapter = new CollectAdapter(mRecyclerView,mData, R.layout.item_collect);

        //RecycleView创建
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//布局管理器
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mActivity, R.color.gray2)));//添加分割线

        // 添加点击监听。
        mRecyclerView.setSwipeItemClickListener(this);
        // 设置菜单点击监听和菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        //设置移动监听器
        mRecyclerView.setOnItemMoveListener(getItemMoveListener());
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);

        // A long press starts a drag. onItemMove swaps rows while dragging, and
        // mOnItemStateChangedListener uploads the new order when the row is released.
        mRecyclerView.setLongPressDragEnabled(true); // 长按拖拽，默认关闭。

        mRecyclerView.setItemViewSwipeEnabled(false); // 侧滑删除，默认关闭。

        mRecyclerView.setAdapter(mAdapter);

    }
    //菜单点击监听，点击Item上的菜单后回调

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only a right-side menu is built in mSwipeMenuCreator. menuPosition follows the order
            // in which its items were added there: 0 play, 1 edit, 2 delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                switch (menuPosition) {
                    //展示
                    case 0:
                        playVideo();
                        break;
                    //编辑
                    case 1:
                        editVideoRepeat(adapterPosition);
                        break;
                    //删除
                    case 2:
                        deleteVideo(adapterPosition);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    // 菜单创建器
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each button is 50 dp wide, converted to pixels, and as tall as the row.
            int width = SizeUtils.dp2px(50);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem playItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColorResource(R.color.theme_color)
                    .setImage(R.drawable.icon_play)// 图标
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setWidth(width)
                    .setHeight(height);
            // The order of these three addMenuItem calls sets the menu positions read in
            // mMenuItemClickListener, so reordering them changes which action a button runs.
            swipeRightMenu.addMenuItem(playItem);

            SwipeMenuItem editItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColorResource(R.color.gray)
                    .setImage(R.drawable.icon_edit_gray)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColorResource(R.color.red_light)
                    .setImage(R.drawable.icon_delete)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    //拖拽条目后触发的方法，左右滑动删除等操作
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only the return to idle, meaning a drag has been released, matters here.
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    if (isDragList) {
                        // The reordered list is always written locally. If an upload is already
                        // running, isDragList stays true, so the next time a row goes idle the
                        // list is written and the upload is tried again.
                        FFmpegUtils.outPlayList(mData);//刷新本地的播放列表
                        if (!FFmpegUtils.isSendingFile) {
                            //改变播放列表
                            FFmpegUtils.isSendingFile = true;
                            SocketHelper.getInstance().upLoadPlayList();
                            isDragList = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 条目的拖拽监听器
     */
    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                //不同类型的Item不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeaderView的数量。
                int fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();

                // As the drag crosses rows this is called once per step, swapping only the two
                // rows involved. Moving a row from 0 to 3 therefore performs the swaps 0↔1, 1↔2
                // and 2↔3.
                Collections.swap(mData, fromPosition, toPosition);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                isDragList = true;//拖拽过以后为true
                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
            }
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeaderView的数量。
                int adapterPosition = srcHolder.getAdapterPosition();
                // The row is removed only from the local list and adapter. No socket command is
                // sent from here.
                int position = adapterPosition - mRecyclerView.getHeaderItemCount();
                // HeaderView不允许删除。
                if (mRecyclerView.getHeaderItemCount() > 0 && adapterPosition == 0) {
                    Toast.makeText(mActivity, "HeaderView被删除。", Toast.LENGTH_SHORT).show();
                    return;
                }

                mData.remove(position);
                mAdapter.notifyItemRemoved(position);

                Toast.makeText(mActivity, "现在的第" + position + "条被删除。", Toast.LENGTH_SHORT).show();
            }
        };
    }


    /**
     * 注册网络状态切换的广播接收器
     */
    private void registerReceiver() {
        // Listens for the connectivity change broadcast with WifiChangedReceiver. The registration
        // is paired with the unregister call in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mWifiReceiver = new WifiChangedReceiver();
        mActivity.registerReceiver(mWifiReceiver, filter);
    }
    private void gotoSetting() {
        // Settings open only when the socket is idle and no upload is running, just as clearing
        // the list requires.
        if (FFmpegUtils.isSocketFinish && !FFmpegUtils.isSendingFile) {
            startActivity(new Intent(mActivity, CollectSettingActivity.class));
        } else {
            ToastUtils.showShort(R.string.tip_operating);
        }
    }
    @Override
    public void onRefresh() {
        // While a command is pending, the pull gesture is cancelled at once because no list
        // request will be sent.
        if (FFmpegUtils.isSocketFinish) {
            WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // Passes the current Wi-Fi SSID to DeviceVersionInfoUtil before the list is requested.
            // The spinner is stopped later in readListSuccess or connectFailed.
            if (info != null) {
                DeviceVersionInfoUtil.resetIPandResolution(info.getSSID());
            }
            //從服務器端讀取數據然後展示在列表中
            readVideoList();

            Log.d(TAG, "refresh the list");
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void connectFailed() {
        mTitle.setText(R.string.connect_failed);
        FFmpegUtils.isSendingFile = false;
        FFmpegUtils.isSocketFinish = true;
        mProgress.setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshing(false);//关闭刷新
        refreshLayout.setEnabled(true);//打开刷新
        mData.clear();
        mAdapter.notifyDataSetChanged();//刷新完毕
        isOpen = false;
        mSwitch.setImageResource(R.drawable.switch_off);
    }

    @Override
    public void openDevice() {//打开设备
        mTitle.setText(R.string.open_device);
    }

    @Override
    public void closeDevice() {//关闭设备
        mTitle.setText(R.string.close_device);
    }

    @Override
    public void readListSuccess(List<ListItem> list) {//读取列表成功
        mTitle.setText(R.string.list_update_success);
        refreshLayout.setRefreshing(false);//关闭刷新
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();//刷新完毕
        SocketHelper.getInstance().readStatus();
    }

    @Override
    public void deleteSuccess() {//删除文件成功
        mTitle.setText(R.string.delete_video_successed);
        mData.remove(FFmpegUtils.Util_listSelectedIndex);
        //刷新列表
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearListSuccess() {
        mTitle.setText(R.string.clear_success);
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void playerSuccess() {
        mTitle.setText(R.string.start_playing);
    }

    @Override
    public void readStatusSuccess() {
        // Only a reported value of 1 counts as on. Any other value shows the switch as off.
        isOpen = FFmpegUtils.is_device_on == 1 ? true : false;
        if (isOpen) {
            mSwitch.setImageResource(R.drawable.switch_on);
        } else {
            mSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void uploadSuccess(ListItem listItem) {//上传成功的action
        mProgress.setVisibility(View.INVISIBLE);
        mData.add(listItem);
        mAdapter.notifyDataSetChanged();
        mTitle.setText(R.string.upload_successed);
        //进行Cache的清理
        PictureFileUtils.deleteCacheDirFile(mActivity);
        FileUtil.deleteCacheDirFile(mActivity);
    }

    @Override
    public void uploadFailed() {//上传失败的action
        mProgress.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.upload_failed);
        //进行Cache的清理
        PictureFileUtils.deleteCacheDirFile(mActivity);
        FileUtil.deleteCacheDirFile(mActivity);
    }

    @Override
    public void transCodeFailed() {//转码失败
        // Clears the upload flag that dealWithResource set, so that selecting another file is
        // allowed again.
        FFmpegUtils.isSendingFile = false;
        mProgress.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.transcode_Failed);
    }

    @Override
    public void transCodeOver() {//转码结束
        // Second stage of an upload: once FFmpeg has finished, the output is sent over the socket,
        // and the result arrives in uploadSuccess or uploadFailed.
        mTitle.setText(R.string.uploading);//Socket的方式进行文件传输
        SocketHelper.getInstance().upLoadVideo();
    }

    @Override
    public void uploadListSuccess() {//上传列表成功
        mTitle.setText(R.string.update_complete);
        mProgress.setVisibility(View.INVISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateProgress(float progress) {//更新进度条
        // The value is rounded to one decimal and then truncated to an int. For example, 42.67
        // becomes 42.7 and shows 42, while 42.96 becomes 43.0 and shows 43.
        float pr = Math.round(progress * 10) / 10f;
        mProgress.setProgress((int)pr);
    }

    @Override
    public void refreshList() {//刷新列表
        //重新进行数据的读取
        mTitle.setText(R.string.list_refreshing);
        FFmpegUtils.isSocketFinish = false;
        SocketHelper.getInstance().getFileList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the receiver registration made in initData.
        mActivity.unregisterReceiver(mWifiReceiver);
    }
    /**
     * 添加一个Fragment后这里和Activity相同需要重写该方法
     * 然后在Fragment中实现
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with CHOOSE_REQUEST is handled. maxSelectNum is 1, so only the
        // first entry is read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Log.d(TAG, "onActivityResult: " + selectList.get(0).getPath());
                    String imgType = selectList.get(0).getPictureType();
                    imgType = imgType.toLowerCase(Locale.US);
                    // These still-image types went through the cropper, so their cropped path is
                    // used. Anything else, including video and image/gif, uses the original path.
                    if ("image/png".equals(imgType) || "image/jpg".equals(imgType) || "image/bmp".equals(imgType) || "image/jpeg".equals(imgType)) {
                        showFileNameDialog(selectList.get(0).getCutPath());
                    } else {
                        showFileNameDialog(selectList.get(0).getPath());
                    }
                    break;
            }
        }
    }
    /**
     * Asks for an upload name, pre-filled by FFmpegUtils.autoFileName with the cursor at the end.
     * The input filters block spaces and special characters.
     */
    private void showFileNameDialog(String oripath) {
        //当前的activiy添加dialog，dialog设计为圆角
        View view = View.inflate(mActivity, R.layout.dialog_file_name, null);
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.please_input_file_name);
        customDialog.setView(view);
        customDialog.builder().showDialog();
        EditText filename = view.findViewById(R.id.filename);
        filename.setText(FFmpegUtils.autoFileName(oripath));
        Selection.setSelection(filename.getText(), filename.getText().length());// 将光标移至文字末尾
        FFmpegUtils.setEditTextInhibitInputSpace(filename);
        FFmpegUtils.setEditTextInhibitInputSpeChat(filename);//禁止输入特殊字符和空格
        File originFile = new File(oripath);
        // If the file is missing, the dialog is still shown but has no positive-button handler,
        // and only the toast reports the problem.
        if (originFile != null && originFile.exists()) {
            customDialog.setOnPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FFmpegUtils.Util_UploadFileName = filename.getText().toString();
                    // The name is first stored in the static field and then checked, so an empty
                    // name is rejected with a toast.
                    if (FFmpegUtils.Util_UploadFileName == null || "".equals(FFmpegUtils.Util_UploadFileName.trim())) {
                        ToastUtils.showShort(R.string.file_name_empty);
                    } else if (oripath.indexOf(" ") >= 0) {
                        ToastUtils.showShort(R.string.path_not_space);
                        Log.d("FFmpegUtils", "getUploadPath: 文件路径含有空格");
                    } else {
                        boolean isRepeat = false;
                        // The typed name with .mp4 appended is compared against every row name.
                        // For example, typing clip is rejected when a row named clip.mp4 exists.
                        for (int i = 0; i < mData.size(); i++) {
                            String name = mData.get(i).getItemName();
                            if (name.equals(FFmpegUtils.Util_UploadFileName + ".mp4")) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            ToastUtils.showShort(R.string.file_name_repeat);
                        } else {
                            // The original path is kept in FFmpegUtils for the later upload stages
                            // before the transcode starts.
                            FFmpegUtils.Util_UploadFileOriPath = oripath;
                            dealWithResource(oripath);
                        }
                    }
                }
            });
        } else {
            ToastUtils.showShort(R.string.file_not_exists);
        }
    }
    private void dealWithResource(String filepath) {
        File file = new File(filepath);
        // The type is chosen by substring matches on the lowercased name, with the image check
        // first. A name such as a.jpg.mp4 therefore takes the image branch.
        String name = file.getName().toLowerCase(Locale.US);
        if (name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".bmp")) {
            /**
             * 图片格式的处理
             */
            FFmpegUtils.transCodeVideo(filepath, false);//图片处理
        } else if (name.contains(".gif") || name.contains(".mp4") || name.contains(".avi") || name.contains(".mkv") || name.contains(".rmvb") || name.contains(".wmv") || name.contains(".mov") || name.contains(".flv")) {
            // Passes true for GIF and video sources, where the image branch passes false.
            FFmpegUtils.transCodeVideo(filepath, true);//视频处理
        } else {
            ToastUtils.showShort(R.string.file_not_format);
            return;
        }
        // The busy state and progress ring are set only after a transcode has started. Starting at
        // 1 makes the ring visible with a non-empty arc. isSendingFile stays true until
        // transCodeFailed or connectFailed clear it, and until then it blocks file selection, list
        // clearing and settings.
        mTitle.setText(R.string.trans_coding);
        FFmpegUtils.isSendingFile = true;
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(1);
    }

    private void playVideo() {
        //展示
        if (FFmpegUtils.isSocketFinish) {
            FFmpegUtils.isSocketFinish = false;
            // Sends the pause state as it was before the flip below, then inverts it, so
            // successive taps alternate the value sent.
            SocketHelper.getInstance().pausePlay(FFmpegUtils.isPause);
            FFmpegUtils.isPause = !FFmpegUtils.isPause ? true : false;
        }
    }


    /**
     * 对列表当中的列表项进行次数的控制
     *
     * @param position
     */
    private void editVideoRepeat(final int position) {
        // Reuses the file-name dialog layout, switched to signed numeric input, to enter a play
        // count.
        View editView = View.inflate(mActivity, R.layout.dialog_file_name, null);
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.please_input_repeat);
        customDialog.setView(editView);
        customDialog.builder().showDialog();
        final EditText filetime = editView.findViewById(R.id.filename);
        filetime.setHint(R.string.play_count);
        filetime.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
        customDialog.setOnPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String times = filetime.getText().toString();
                try {
                    // Only validates the input. Empty or non-numeric text becomes "1"; otherwise
                    // the text is stored exactly as typed, so "007" stays "007" and "-3" stays
                    // "-3".
                    Integer.parseInt(times);
                } catch (NumberFormatException e) {
                    times = "1";
                }
                mData.get(position).setItemTime(times);
                // The play list is always rewritten. It is uploaded only when no transfer is
                // running, and unlike the drag path this does not set isSendingFile.
                FFmpegUtils.outPlayList(mData);//更新播放列表
                if (!FFmpegUtils.isSendingFile) {
                    SocketHelper.getInstance().upLoadPlayList();
                }
            }
        });
    }

    private void deleteVideo(final int position) {
        // After confirmation, and only if the socket is idle, the row index is stored for
        // deleteSuccess and the delete command is sent.
        DialogUtils.showDialog(mActivity, getString(R.string.whether_delete_file), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FFmpegUtils.isSocketFinish) {
                    mTitle.setText(R.string.file_deleting);
                    FFmpegUtils.Util_listSelectedIndex = position;
                    //删除远程服务器上视频文件
                    FFmpegUtils.isSocketFinish = false;
                    SocketHelper.getInstance().deleteFile();
                }
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Ignored while a command is pending. Otherwise the row is highlighted, its index stored
        // in Util_listSelectedIndex and the device told to start the video.
        if (FFmpegUtils.isSocketFinish) {
            mAdapter.setSelect(position);
            mAdapter.notifyDataSetChanged();
            FFmpegUtils.Util_listSelectedIndex = position;
            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().startVideo();
        }
    }

}
