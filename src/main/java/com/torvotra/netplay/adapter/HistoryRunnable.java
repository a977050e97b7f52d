/*
 * Defers one of two actions on a history view holder: mode 0 opens movie details, and any other
 * mode opens series details.
 */
package com.torvotra.netplay.adapter;

// Runs the history holder action selected by mode.
public final class HistoryRunnable implements Runnable {
  public final int mode;
  public final HistoryAdapter.VodViewHolder holder;

  public HistoryRunnable(HistoryAdapter.VodViewHolder viewHolder, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> holder.openMovieDetails();
      default -> holder.openSeriesDetails();
    }
  }
}
