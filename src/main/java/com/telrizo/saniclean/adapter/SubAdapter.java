/*
 * Supplies a fixed number of items to a vlayout DelegateAdapter, each inflated from the item
 * layout and placed by the LayoutHelper given at construction. Every item gets its own copy of one
 * stored set of layout params: full width and 300 pixels high unless the caller passes its own.
 * Each item's title shows the offsetTotal value the delegate adapter passes in. The nested holder
 * keeps static counts of how many holders were created and how many are still alive.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrizo.saniclean.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 辅助适配器
 *
 */
public class SubAdapter extends DelegateAdapter.Adapter<SubAdapter.MainViewHolder> {
    private Context mContext;

    private LayoutHelper mLayoutHelper;

    private VirtualLayoutManager.LayoutParams mLayoutParams;

    private int mCount = 0;

    public SubAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // Default params match the parent's width and use a fixed height of 300 pixels.
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }

    public SubAdapter(Context context, LayoutHelper layoutHelper, int count, int extra) {
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }

    public SubAdapter(Context context, LayoutHelper layoutHelper, int count,
                      @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mCount = count;
        mLayoutParams = layoutParams;
    }

    /**
     * 返回Adapter对应的LayoutHelper，用于分栏/占位/吸边/吸底等能力
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
        return new MainViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // A fresh copy is set on each bind so no two item views share, and alter, the single
        // params object held in mLayoutParams.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));

    }

    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(Integer.toString(offsetTotal));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at construction; nothing here changes it.
        return mCount;
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {

        /**
         * Static, so it is shared by every holder of every SubAdapter: it counts constructions and
         * never decreases.
         */
        public static int createdTimes = 0;
        // 当前仍然存活没有被jvm回收掉的对象个数
        public static final AtomicInteger existing = new AtomicInteger();

        public MainViewHolder(View itemView) {
            super(itemView);
            ++createdTimes;
            existing.incrementAndGet();
        }

        @Override
        protected void finalize() throws Throwable {
            // 当viewholder对象被回收的时候，existing会减1
            existing.decrementAndGet();
            super.finalize();
        }
    }
}
