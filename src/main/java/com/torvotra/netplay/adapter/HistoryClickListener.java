package com.torvotra.netplay.adapter;

// Routes a click to the history holder action selected by mode.
public final class HistoryClickListener implements android.view.View.OnClickListener {
  public final int mode;
  public final HistoryAdapter.VodViewHolder holder;

  public HistoryClickListener(HistoryAdapter.VodViewHolder viewHolder, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (mode) {
      case 0 -> holder.onActionClick(view);
      default -> holder.toggleFavIndicator(view);
    }
  }
}
