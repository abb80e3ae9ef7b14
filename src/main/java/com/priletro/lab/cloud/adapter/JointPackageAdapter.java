/*
 * Shows an ordered list of Devices with a 1-based index, serial number and note, and lets the user
 * move entries up or down. The move buttons only ask the listener for a move. onItemMove is what
 * reorders the base adapter's lists and animates the change. A delayed full refresh follows, so
 * the positions captured by every row's handlers match the new order again.
 */
package com.priletro.lab.cloud.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.Collections;
import java.util.List;

public class JointPackageAdapter extends BaseRecyclerAdapter {

    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public JointPackageAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        Device device = (Device) item;
        // The index is position plus one, so the first row shows 1.
        holder.setText(R.id.index, String.valueOf(position + 1));
        if (!TextUtils.isEmpty(device.getDeviceSn())) {
            holder.setText(R.id.number, device.getDeviceSn());
        } else {
            holder.setText(R.id.number, "--");
        }
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            holder.setText(R.id.remark, device.getDeviceName());
        } else {
            holder.setText(R.id.remark, "--");
        }
        holder.getView(R.id.move_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first row cannot move up and the last row cannot move down. These checks
                // keep the requested target within 0 to getItemCount() - 1.
                if (onClickListener != null && position > 0) {
                    onClickListener.movePosition(position, position - 1);
                }
            }
        });
        holder.getView(R.id.move_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null && position < getItemCount() - 1) {
                    onClickListener.movePosition(position, position + 1);
                }
            }
        });
        holder.getView(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnOperate(position, view);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Moves the element at fromPosition to toPosition by swapping neighbours one step at a time,
     * which shifts each element in between by one place. From 1 to 3 it runs swap(1,2) then
     * swap(2,3), so the item ends at 3 and the old items at 2 and 3 move to 1 and 2. From 3 to 1
     * it runs swap(2,3) then swap(1,2). Equal positions swap nothing, and both indices must be
     * valid for lists.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = 0; i < toPosition - fromPosition; i++) {
                Collections.swap(lists, fromPosition + i, fromPosition + i + 1);
            }
        }
        if (fromPosition > toPosition) {
            for (int i = 0; i < fromPosition - toPosition; i++) {
                Collections.swap(lists, fromPosition - 1 - i, fromPosition - i);
            }
        }
        //item交换位置
        notifyItemMoved(fromPosition, toPosition);
        //延迟整体刷新，使各item绑定的位置与数据重新对应
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);
    }

    public interface OnClickListener {
        void OnOperate(int position, View view);

        void movePosition(int oldPosition, int newPosition);
    }
}
