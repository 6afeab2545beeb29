/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.ocnyang.cartlayout.CartAdapter;
import com.ocnyang.cartlayout.bean.ICartItem;

import java.util.List;

/**
 * Keeps groups and children in step when a check box is toggled: a group passes its state to
 * the child rows that follow it; a child's group is checked exactly when all its children are.
 * Then the changed rows are redrawn and {@link #onCalculateChanged(ICartItem)} is called.
 */
public abstract class CartOnCheckChangeListener implements OnCheckChangeListener {

    protected final RecyclerView recyclerView;
    protected final CartAdapter<?> adapter;

    public CartOnCheckChangeListener(RecyclerView recyclerView, CartAdapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(int position, boolean isChecked) {
        List<ICartItem> data = adapter.getData();
        if (position < 0 || position >= data.size()) {
            return;
        }
        ICartItem item = data.get(position);
        if (item.getItemType() == ICartItem.TYPE_GROUP) {
            int end = position + 1;
            while (end < data.size() && data.get(end).getItemType() == ICartItem.TYPE_CHILD) {
                data.get(end).setChecked(isChecked);
                end++;
            }
            redraw(position, end - position);
        } else if (item.getItemType() == ICartItem.TYPE_CHILD) {
            int group = position;
            while (group >= 0 && data.get(group).getItemType() == ICartItem.TYPE_CHILD) {
                group--;
            }
            if (group >= 0 && data.get(group).getItemType() == ICartItem.TYPE_GROUP) {
                boolean allChecked = true;
                for (int i = group + 1; i < data.size() && data.get(i).getItemType() == ICartItem.TYPE_CHILD; i++) {
                    allChecked &= data.get(i).isChecked();
                }
                data.get(group).setChecked(allChecked);
                redraw(group, 1);
            }
            redraw(position, 1);
        } else {
            redraw(position, 1);
        }
        onCalculateChanged(item);
    }

    private void redraw(final int start, final int count) {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRangeChanged(start, count);
                }
            });
        } else {
            adapter.notifyItemRangeChanged(start, count);
        }
    }

    @Override
    public abstract void onCalculateChanged(ICartItem cartItemBean);
}
