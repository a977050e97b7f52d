package com.torvotra.netplay.adapter.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The handler's result is returned to the framework unchanged, so true consumes the long click.
 * The type must match the holder's class.
 */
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
                return CanaisAdapterTV.MViewHolder.handleLongClick((CanaisAdapterTV.MViewHolder) this.holder, this.boundView, view);
            case 1:
                return SeriesAdapterTV.SeriesViewHolder.handleLongClick((SeriesAdapterTV.SeriesViewHolder) this.holder, this.boundView, view);
            // Any type other than 0 or 1 assumes a VodAdapterTV holder.
            default:
                return VodAdapterTV.VodViewHolder.handleLongClick((VodAdapterTV.VodViewHolder) this.holder, this.boundView, view);
        }
    }
}
