/*
 * Long-click listener that casts the stored holder to the view holder class chosen by the type
 * value and returns that holder's result, which tells Android whether the long click was consumed.
 * Type 0 targets CanaisAdapterTV, type 1 SeriesAdapterTV and any other VodAdapterTV.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MultiLongClickListener implements View.OnLongClickListener {
    // Selects which handler onLongClick() calls
    public final int switching_field;
    public final RecyclerView.ViewHolder holder;
    public final View boundView;

    public MultiLongClickListener(RecyclerView.ViewHolder holder, View view, int type) {
        this.switching_field = type;
        this.holder = holder;
        this.boundView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.switching_field) {
            case 0:
                return ((CanaisAdapterTV.MViewHolder) this.holder).handleFavLongPress(this.boundView, view);
            case 1:
                // The series handler takes the clicked view first and the captured view second,
                // the reverse of the other two calls.
                return ((SeriesAdapterTV.SeriesViewHolder) this.holder).handleLongPressFavorite(view, this.boundView);
            default:
                return ((VodAdapterTV.VodViewHolder) this.holder).handleLongClick(this.boundView, view);
        }
    }
}
