package com.torvotra.netplay.adapter;

// Runs the history holder action selected by mode for the given index.
public final class HistoryIndexRunnable implements Runnable {
  public final int mode;
  public final HistoryAdapter.VodViewHolder holder;
  public final int index;

  public HistoryIndexRunnable(HistoryAdapter.VodViewHolder viewHolder, int index, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
    this.index = index;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> holder.startMoviePlayback(index);
      default -> holder.startSeriesPlayback(index);
    }
  }
}
