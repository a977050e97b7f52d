package com.torvotra.netplay.adapter;

// Passes a flag to the series holder action selected by mode.
public final class SeriesFlagRunnable implements Runnable {
  public final int mode;
  public final SeriesAdapter.SeriesViewHolder holder;
  public final boolean flag;

  public SeriesFlagRunnable(SeriesAdapter.SeriesViewHolder viewHolder, boolean flag, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
    this.flag = flag;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> holder.updateFavState(flag);
      default -> holder.hideFavPanel(flag);
    }
  }
}
