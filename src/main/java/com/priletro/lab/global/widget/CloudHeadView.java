/*
 * Shows a three-tab header for devices, materials and tasks, inflated from a layout into this
 * view. Tabs are identified by index 0, 1 and 2, and the icon list, the title list and both
 * drawable arrays all keep that same order. A tap only reports the tab index to OnCheckListener.
 * The highlight changes only when the owner calls setSelectType, and setControlInfo fills each
 * tab's counters as two numbers joined by a slash.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.ControlInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudHeadView extends RelativeLayout implements View.OnClickListener {

    private TextView mOnlineDevice, mAvailableMaterial, mUndoneTask;
    /**
     * init fills this list in device, material, task order, which must match mIcons, mNormalImages
     * and mCheckedImages, since setSelectType indexes all four in parallel.
     */
    private List<TextView> mTitles = new ArrayList<>();
    private List<ImageView> mIcons = new ArrayList<>();
    private OnCheckListener onCheckListener;
    private int[] mNormalImages = new int[]{R.drawable.device_unchecked, R.drawable.material_unchecked, R.drawable.task_unchecked};
    private int[] mCheckedImages = new int[]{R.drawable.device_checked, R.drawable.material_checked, R.drawable.task_checked};

    public CloudHeadView(Context context) {
        super(context);
        init();
    }

    public CloudHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnCheckListener{
        void onSwitchType(int type);
    }

    public OnCheckListener getOnCheckListener() {
        return onCheckListener;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    private void init() {
        // Attaching the layout to this view makes its children descendants of it, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cloud_head, this);
        mOnlineDevice = findViewById(R.id.online_device);
        mAvailableMaterial = findViewById(R.id.available_material);
        mUndoneTask = findViewById(R.id.undone_task);
        mIcons.add(findViewById(R.id.iv_device));
        mIcons.add(findViewById(R.id.iv_material));
        mIcons.add(findViewById(R.id.iv_task));

        mTitles.add(findViewById(R.id.tv_device));
        mTitles.add(findViewById(R.id.tv_material));
        mTitles.add(findViewById(R.id.tv_task));

        findViewById(R.id.layout_device).setOnClickListener(this);
        findViewById(R.id.layout_material).setOnClickListener(this);
        findViewById(R.id.layout_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, and the view never changes its own highlight here.
        if (onCheckListener != null) {
            switch (v.getId()) {
                case R.id.layout_device:
                    onCheckListener.onSwitchType(0);
                    break;
                case R.id.layout_material:
                    onCheckListener.onSwitchType(1);
                    break;
                case R.id.layout_task:
                    onCheckListener.onSwitchType(2);
                    break;
            }
        }
    }

    /**
     * Highlights the tab whose index equals type and greys out the rest. For example, type 1 shows
     * the checked material icon and leaves the other two unchecked. A type outside 0 to 2 leaves
     * all three unselected.
     */
    public void setSelectType(int type){
        for (int i = 0; i < mTitles.size(); i++) {
            if (type == i) {
                //选中状态
                mIcons.get(i).setImageResource(mCheckedImages[i]);
                mTitles.get(i).setTextColor(Color.rgb(0,130,254));
            } else {
                mIcons.get(i).setImageResource(mNormalImages[i]);
                mTitles.get(i).setTextColor(Color.rgb(153,153,153));
            }
        }
    }

    /**
     * For example, 3 online out of 5 devices shows "3/5". A null info leaves the previous texts
     * unchanged.
     */
    public void setControlInfo(ControlInfo controlInfo){
        if (controlInfo != null) {
            mOnlineDevice.setText(controlInfo.getOnlineDevice() + "/" + controlInfo.getDeviceCount());
            mAvailableMaterial.setText(controlInfo.getCheckMaterialCount() + "/" + controlInfo.getMaterialCount());
            mUndoneTask.setText(controlInfo.getUnCompleteTaskCount() + "/" + controlInfo.getTaskCount());
        }
    }
}
