/*
 * Binds a playlist holding PlayInfo or Material items into editable rows. Each row shows a name, a
 * size and a repeat count, with buttons to lower or raise the count, to move the row up or down,
 * and a long press for further actions. Count changes are written straight into the list item and
 * the row text, then reported through updateRepeat. Moves are only requested through movePosition,
 * and the reordering of the list itself is done by onItemMove.
 */
package com.priletro.lab.cloud.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.model.PlayInfo;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.ClearCacheUtil;

import java.util.Collections;
import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter {
    private OnClickCallBack mOnClickCallBack;
    /**
     * Working copy of a repeat count shared by all rows' handlers; each handler reloads it from
     * lists before changing it, so no value carries from one click to the next.
     */
    private int times;

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.mOnClickCallBack = onClickCallBack;
    }

    public VideoAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(final RecyclerViewHolder holder, final int position, Object object, boolean isScrolling) {
        // Any object that is not a PlayInfo is cast to Material, so the list must hold only these
        // two types.
        if (object instanceof PlayInfo) {
            PlayInfo video = (PlayInfo) object;
            //序号
            holder.getView(R.id.index).setVisibility(View.GONE);

            //名称
            if (!TextUtils.isEmpty(video.getName())) {
                holder.setText(R.id.name, video.getName());
            }

            //文件大小
            if (!TextUtils.isEmpty(video.getContentLength())) {
                holder.setText(R.id.size, video.getContentLength());
            }

            //循环次数
            holder.setText(R.id.repeat, String.valueOf(video.getTimes()));

            holder.getView(R.id.less).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read from the list item rather than the bound object, and
                    // lowering stops at 0, so a count never goes negative; with no callback set,
                    // nothing changes.
                    times = ((PlayInfo) lists.get(position)).getTimes();
                    if (mOnClickCallBack != null && times>0) {
                        ((PlayInfo) lists.get(position)).setTimes(--times);
                        holder.setText(R.id.repeat, "" + times);
                        mOnClickCallBack.updateRepeat(position, times);
                    }
                }
            });

            holder.getView(R.id.plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raising has no upper bound; for example, a count of 3 becomes 4 in the item,
                    // the label and the callback.
                    if (mOnClickCallBack != null) {
                        times = ((PlayInfo) lists.get(position)).getTimes();
                        ((PlayInfo) lists.get(position)).setTimes(++times);
                        holder.setText(R.id.repeat, String.valueOf(times));
                        mOnClickCallBack.updateRepeat(position, times);
                    }
                }
            });
        } else {
            Material video = (Material) object;
            //序号
            holder.setText(R.id.index, String.valueOf(position + 1));

            //名称
            if (!TextUtils.isEmpty(video.getName())) {
                holder.setText(R.id.name, video.getName());
            }

            //文件大小
            holder.setText(R.id.size, ClearCacheUtil.getFormatSize(video.getContentLength()));

            //循环次数
            holder.setText(R.id.repeat, String.valueOf(video.getCounts()));

            holder.getView(R.id.less).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    times = ((Material) lists.get(position)).getCounts();
                    if (mOnClickCallBack != null && times>0) {
                        ((Material) lists.get(position)).setCounts(--times);
                        holder.setText(R.id.repeat, "" + times);
                        mOnClickCallBack.updateRepeat(position, times);
                    }
                }
            });

            holder.getView(R.id.plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCallBack != null) {
                        times = ((Material) lists.get(position)).getCounts();
                        ((Material) lists.get(position)).setCounts(++times);
                        holder.setText(R.id.repeat, String.valueOf(times));
                        mOnClickCallBack.updateRepeat(position, times);
                    }
                }
            });
        }

        holder.getView(R.id.move_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves are bounded: the first row cannot move up, and the last row, checked
                // against getItemCount, cannot move down.
                if (mOnClickCallBack != null && position>0) {
                    mOnClickCallBack.movePosition(position, position-1);
                }
            }
        });

        holder.getView(R.id.move_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallBack != null && position<getItemCount()-1) {
                    mOnClickCallBack.movePosition(position, position+1);
                }
            }
        });

        holder.getView(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.videoOperate(position,v);
                }
                // Returning false leaves the long press unconsumed, so other handling of the event
                // can still run.
                return false;
            }
        });
    }

    /**
     * Moves the item at fromPosition to toPosition by swapping it with each neighbour in turn,
     * shifting the rows between them by one place. For example, moving 1 to 3 swaps 1 with 2 and
     * then 2 with 3, so the item ends at 3 while the old items at 2 and 3 shift to 1 and 2.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        //交换数据
        if (fromPosition < toPosition) {
            for (int i = 0; i < toPosition - fromPosition; i++) {
                Collections.swap(lists, fromPosition + i, fromPosition + 1 + i);
            }
        }
        if (fromPosition > toPosition) {
            for (int i = 0; i < fromPosition - toPosition; i++) {
                Collections.swap(lists, fromPosition - 1 - i, fromPosition - i);
            }
        }
        // notifyItemMoved animates the single move. The full refresh 300 ms later rebinds every
        // row so the positions captured by the click handlers and the Material index numbers match
        // the new order.
        notifyItemMoved(fromPosition, toPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);
    }

    /**
     * 回调函数
     */
    public interface OnClickCallBack {
        /**
         * 更新循环次数
         *
         * @param position
         * @param counts
         */
        void updateRepeat(int position, int counts);

        void movePosition(int position, int targetPosition);

        void videoOperate(int position,View view);
    }
}
