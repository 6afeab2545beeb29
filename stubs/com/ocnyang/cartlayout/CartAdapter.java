/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ocnyang.cartlayout.bean.ICartItem;
import com.ocnyang.cartlayout.listener.OnCheckChangeListener;
import com.ocnyang.cartlayout.viewholder.CartViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a flat cart list: group (shop) rows, each followed by its child
 * (goods) rows, and stand-alone normal rows. The view type of a row is its item type. Taps on a
 * row's check box update the item and are reported to the {@link OnCheckChangeListener}, which
 * (as {@link com.ocnyang.cartlayout.listener.CartOnCheckChangeListener}) keeps group and children
 * in step and asks for new totals.
 */
public abstract class CartAdapter<VH extends CartViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<ICartItem> mData;
    protected OnCheckChangeListener onCheckChangeListener;

    public CartAdapter(Context context, List<ICartItem> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<ICartItem>() : data;
    }

    protected abstract VH getNormalViewHolder(View itemView);

    protected abstract VH getGroupViewHolder(View itemView);

    protected abstract VH getChildViewHolder(View itemView);

    @LayoutRes
    protected abstract int getNormalItemLayout();

    @LayoutRes
    protected abstract int getGroupItemLayout();

    @LayoutRes
    protected abstract int getChildItemLayout();

    /** Sets the listener and lets it calculate the totals of the current list at once. */
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
        if (listener != null) {
            listener.onCalculateChanged(null);
        }
    }

    public List<ICartItem> getData() {
        return mData;
    }

    /** Checks or unchecks every row. */
    public void checkedAll(boolean checked) {
        for (ICartItem item : mData) {
            item.setChecked(checked);
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    /**
     * Removes the checked child and normal rows, then the group rows left without children. A
     * remaining group is checked exactly when all its remaining children are.
     */
    public void removeChecked() {
        List<ICartItem> kept = new ArrayList<ICartItem>();
        for (ICartItem item : mData) {
            if (item.getItemType() != ICartItem.TYPE_GROUP && item.isChecked()) {
                continue;
            }
            kept.add(item);
        }
        List<ICartItem> result = new ArrayList<ICartItem>();
        for (int i = 0; i < kept.size(); i++) {
            ICartItem item = kept.get(i);
            if (item.getItemType() == ICartItem.TYPE_GROUP) {
                boolean hasChild = false;
                boolean allChecked = true;
                for (int j = i + 1; j < kept.size() && kept.get(j).getItemType() == ICartItem.TYPE_CHILD; j++) {
                    hasChild = true;
                    allChecked &= kept.get(j).isChecked();
                }
                if (!hasChild) {
                    continue;
                }
                item.setChecked(allChecked);
            }
            result.add(item);
        }
        mData.clear();
        mData.addAll(result);
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final VH holder;
        if (viewType == ICartItem.TYPE_GROUP) {
            holder = getGroupViewHolder(inflater.inflate(getGroupItemLayout(), parent, false));
        } else if (viewType == ICartItem.TYPE_CHILD) {
            holder = getChildViewHolder(inflater.inflate(getChildItemLayout(), parent, false));
        } else {
            holder = getNormalViewHolder(inflater.inflate(getNormalItemLayout(), parent, false));
        }
        if (holder.mCheckBox != null) {
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= mData.size()) {
                        return;
                    }
                    boolean checked = ((CheckBox) v).isChecked();
                    mData.get(position).setChecked(checked);
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckedChanged(position, checked);
                    }
                }
            });
        }
        return holder;
    }

    /** Binds the item to the holder (check box state); subclasses call this first, then fill the row. */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindData(mData.get(position));
    }
}
