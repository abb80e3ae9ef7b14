/*
 * Binds each Device to a row showing its serial number, note, online state and expiry date, and
 * forwards row actions to an optional OnClickListener. bindConvert rewrites every view on each
 * bind. It also reinstalls click handlers that capture the bound position and Device, so callbacks
 * report the position as it was at the last bind. The check icon and a tap on an online row both
 * change the Device's checked flag directly, so selection state lives in the list items rather
 * than in the adapter.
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

/**
 * 设备列表Adapter
 */
public class DeviceAdapter extends BaseRecyclerAdapter {

    /**
     * Optional receiver of row events. While it is null, the handlers still update the row and the
     * Device but report nothing.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DeviceAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(final RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        final Device device = (Device) item;
        // A blank serial number or note falls back to a dash placeholder, so a reused row never
        // keeps text from an earlier item.
        if (!TextUtils.isEmpty(device.getDeviceSn())) {
            holder.setText(R.id.device_name, device.getDeviceSn());
        } else {
            holder.setText(R.id.device_name, "——");
        }
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            holder.setText(R.id.remark, cxt.getString(R.string.note_desc) + device.getDeviceName());
        } else {
            holder.setText(R.id.remark, cxt.getString(R.string.note_desc) + "——");
        }
        TextView deviceStatus = holder.getView(R.id.device_status);
        // Only status 1 counts as online and uses the theme colour. Every other value, including 0
        // or an unknown code, shows offline in red.
        if (device.getStatus() == 1) {
            deviceStatus.setTextColor(cxt.getResources().getColor(R.color.theme_color));
            deviceStatus.setText(cxt.getString(R.string.online));
        } else {
            deviceStatus.setTextColor(cxt.getResources().getColor(R.color.text_red));
            deviceStatus.setText(cxt.getString(R.string.offline));
        }
        TextView endDate = holder.getView(R.id.end_date);
        // An end time of zero or below means no expiry is known, and a dash is shown in gray.
        // Otherwise the date is shown, and it turns red once it lies before the current time; an
        // end time one millisecond in the past is already red.
        if (device.getEndTime() > 0) {
            endDate.setText(cxt.getString(R.string.expire_date_desc) + TimeUtils.millis2DateString(device.getEndTime()));
            if (device.getEndTime() < System.currentTimeMillis()) {
                endDate.setTextColor(cxt.getResources().getColor(R.color.text_red));
            } else {
                endDate.setTextColor(cxt.getResources().getColor(R.color.text_gray));
            }
        } else {
            endDate.setText(cxt.getString(R.string.expire_date_desc) + "——");
            endDate.setTextColor(cxt.getResources().getColor(R.color.text_gray));
        }
        final ImageView checkImage = holder.getView(R.id.check);
        checkImage.setImageResource(device.isChecked() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) view;
                // The icon is set to the opposite of the current flag before the flag is flipped,
                // so the picture and the stored state agree. The listener then receives the new
                // value.
                imageView.setImageResource(device.isChecked() ? R.drawable.icon_unchecked : R.drawable.icon_checked);
                device.setChecked(!device.isChecked());
                if (onClickListener != null) {
                    onClickListener.OnCheckClick(position, device.isChecked());
                }
            }
        });
        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an offline row does nothing. For an online row the tap always selects
                // the Device, never deselects it, before telling the listener.
                if (device.getStatus() == 1) {
                    checkImage.setImageResource(R.drawable.icon_checked);
                    device.setChecked(true);
                    if (onClickListener != null) {
                        onClickListener.OnItemListener(position, view);
                    }
                }
            }
        });
        holder.getView(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnLongClick(position, view);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnMoreClick(position, view);
                }
            }
        });
    }

    public interface OnClickListener {
        void OnMoreClick(int position, View view);

        void OnItemListener(int position, View view);

        void OnCheckClick(int position, boolean isChecked);

        void OnLongClick(int position, View view);
    }
}
