// Replaces MRefreshView's adapter base (com.monke.mrefreshview): maps RecyclerView.Adapter's methods
// onto the lower-case-named ones the app's adapters implement.
package com.monke.mrefreshview.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Each RecyclerView.Adapter method is final and forwards unchanged to its lower-case counterpart,
 * so subclasses implement only those four.
 */
public abstract class MRefreshRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getItemcount();

    public abstract int getItemViewtype(int position);

    public abstract RecyclerView.ViewHolder onCreateViewholder(ViewGroup parent, int viewType);

    public abstract void onBindViewholder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final int getItemCount() {
        return getItemcount();
    }

    @Override
    public final int getItemViewType(int position) {
        return getItemViewtype(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewholder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewholder(holder, position);
    }
}
