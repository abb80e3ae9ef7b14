/*
 * Binds Device items into a single-selection RecyclerView list through BaseRecyclerAdapter's
 * bindConvert hook. Each row shows the serial, name, online state and expiry, with a dash where a
 * value is missing. The check mark comes from mCheckedPosition rather than from the item, so it
 * moves only when the owner calls setCheckedPosition after receiving OnCheckClick.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;

import java.util.List;

public class SelectDeviceAdapter extends BaseRecyclerAdapter {
    private OnClickCallBack mOnClickCallBack;

    /**
     * Index of the one row drawn as checked; -1 matches no position, so no row is checked until
     * setCheckedPosition is called.
     */
    private int mCheckedPosition = -1;

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.mOnClickCallBack = onClickCallBack;
    }

    public SelectDeviceAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object object, boolean isScrolling) {
        final Device device = (Device)object;

        //序列号
        if (!TextUtils.isEmpty(device.getDeviceSn())) {
            holder.setText(R.id.device_name, device.getDeviceSn());
        } else {
            holder.setText(R.id.device_name, "——");
        }

        //名称
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            holder.setText(R.id.remark, cxt.getString(R.string.note_desc) + device.getDeviceName());
        } else {
            holder.setText(R.id.remark, cxt.getString(R.string.note_desc) + "——");
        }

        //设备状态(1:在线 其他:离线)
        TextView deviceStatus = holder.getView(R.id.device_status);
        // Only status 1 counts as online; any other value, including 0, is shown as offline in
        // red.
        if (device.getStatus() == 1) {
            deviceStatus.setTextColor(cxt.getResources().getColor(R.color.theme_color));
            deviceStatus.setText(cxt.getString(R.string.online));
        } else {
            deviceStatus.setTextColor(cxt.getResources().getColor(R.color.text_red));
            deviceStatus.setText(cxt.getString(R.string.offline));
        }

        //结束日期
        final TextView tvEndDate = holder.getView(R.id.end_date);
        // An end time of 0 or less is treated as unset and shown as a dash; otherwise it is
        // compared with the current clock, and an end time already passed is drawn red.
        if (device.getEndTime() > 0){
            tvEndDate.setText(cxt.getString(R.string.expire_date_desc) + TimeUtils.millis2DateString(device.getEndTime()));
            if (device.getEndTime() < System.currentTimeMillis()) {
                tvEndDate.setTextColor(cxt.getResources().getColor(R.color.text_red));
            } else {
                tvEndDate.setTextColor(cxt.getResources().getColor(R.color.text_gray));
            }
        } else {
            tvEndDate.setText(cxt.getString(R.string.expire_date_desc) + "——");
            tvEndDate.setTextColor(cxt.getResources().getColor(R.color.text_gray));
        }

        final ImageView checkImage = holder.getView(R.id.check);
        // The mark depends only on the bound position, so a recycled row gets the right state on
        // rebind.
        checkImage.setImageResource(position == mCheckedPosition ? R.drawable.icon_checked : R.drawable.icon_unchecked);

        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallBack != null) {
                    // Passes the item's own checked flag, which this adapter never changes.
                    mOnClickCallBack.OnCheckClick(position, device.isChecked());
                }
            }
        });
    }

    /**
     * Replaces the single checked position and rebinds every row so the previous mark is cleared;
     * passing -1 clears all marks.
     */
    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 回调函数
     */
    public interface OnClickCallBack {
        /**
         * 设备选择
         *
         * @param position
         * @param isChecked
         */
        void OnCheckClick(int position, boolean isChecked);
    }
}
