/*
 * Answers a long press by casting the stored holder to the adapter type chosen by mode and
 * returning that holder's result, which tells Android whether the press was consumed.
 */
package com.torvotra.netplay.adapter;

import androidx.recyclerview.widget.RecyclerView;

// Routes a long click to the holder action selected by mode.
public final class LongClickHandler implements android.view.View.OnLongClickListener {
  public final int mode;
  public final RecyclerView.ViewHolder holder;
  public final android.view.View target;

  public LongClickHandler(RecyclerView.ViewHolder holder, android.view.View target, int mode) {
    this.mode = mode;
    this.holder = holder;
    this.target = target;
  }

  @Override
  public final boolean onLongClick(android.view.View view) {
    // Mode 0 expects a CanaisAdapter holder, 1 a VOD holder, and any other value a series holder;
    // a holder of another type throws ClassCastException. The view argument order also differs by
    // mode.
    switch (mode) {
      case 0 -> {
        return ((CanaisAdapter.MViewHolder) holder).onFavLongClick(target, view);
      }
      case 1 -> {
        return ((VodAdapter.VodViewHolder) holder).onFavLongClick(view, target);
      }
      default -> {
        return ((SeriesAdapter.SeriesViewHolder) holder).handleLongClick(view, target);
      }
    }
  }
}
