/*
 * Binds a list to a RecyclerView. onCreateViewHolder inflates the layout a subclass names for the
 * view type. onBindViewHolder hands the item at each position to the subclass's convert() and
 * attaches click and long-click handlers that report the row's current position to one optional
 * listener. VH caches each child view it finds by id, so a recycled row does not search its view
 * tree again.
 */
package com.jalrera.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses give the item layout and fill each item in
 * convert().
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    /**
     * Held by reference, not copied, so later changes the caller makes to this list are what the
     * next bind reads; null is allowed and counts as zero items.
     */
    private List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public QuickAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * Called once per new holder; unless a subclass overrides getItemViewType, the type passed in
     * is 0.
     */
    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        convert(holder, mDatas.get(position), position);
        // A new pair of listeners is set on every bind, replacing the pair left by the row's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // moved after an insert or removal reports its current index; NO_POSITION is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemLongClick(v, pos);
                    // Returning true consumes the long press so no plain click follows it; with no
                    // listener set, false leaves the press to the view.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = mViews.get(id);
            // A found view is cached, so later calls for the same id skip findViewById; an id that
            // is not found is cached as null and searched for again on each call.
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        /**
         * The id must name a TextView (or a subclass) in the item layout, otherwise the cast
         * throws ClassCastException; an id not in the layout throws NullPointerException.
         */
        public void setText(int id, String value) {
            ((TextView) getView(id)).setText(value);
        }
    }
}
