/*
 * Binds DevicePackage items to rows with a name and a creation date, and hands taps on the row or
 * its more icon to an optional OnClickListener. Each bind rewrites both texts and reinstalls both
 * handlers with the position captured at that moment.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 设备套餐列表Adapter
 */
public class DevicePackageAdapter extends BaseRecyclerAdapter {

    /**
     * Optional. When it is null, taps on the row and the more icon are ignored.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DevicePackageAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(final RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        DevicePackage devicePackage = (DevicePackage) item;
        if (!TextUtils.isEmpty(devicePackage.getName())) {
            holder.setText(R.id.name, devicePackage.getName());
        } else {
            // An empty name falls back to a dash placeholder, so a reused row does not show a
            // previous package's name.
            holder.setText(R.id.name, "——");
        }
        TextView createDate = holder.getView(R.id.date);
        // getCtime is treated as seconds and multiplied by 1000L to get milliseconds in long
        // arithmetic; for example, 1500 becomes 1500000. A result of zero or less shows the dash
        // instead of a date.
        long date = devicePackage.getCtime() * 1000L;
        if (date > 0) {
            // The date pattern comes from the date_format string resource, so the resource decides
            // how the date looks. A new SimpleDateFormat is built on every bind.
            createDate.setText(cxt.getString(R.string.create_date_desc) + TimeUtils.millis2String(date, new SimpleDateFormat(cxt.getString(R.string.date_format))));
            createDate.setTextColor(cxt.getResources().getColor(R.color.text_gray));
        } else {
            createDate.setText(cxt.getString(R.string.create_date_desc) + "——");
        }
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnOperateClick(position, view);
                }
            }
        });
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.OnItemListener(position, v);
                }
            }
        });
    }

    public interface OnClickListener {
        void OnItemListener(int position, View view);

        void OnOperateClick(int position, View view);
    }
}
