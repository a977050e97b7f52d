/*
 * Defers a favorite action for a series row, keeping the holder, position and view captured at
 * construction. Mode 0 runs the favorite check and any other mode runs the toggle, both through
 * static methods of the series view holder.
 */
package com.torvotra.netplay.adapter;

// Runs the series holder action selected by mode for a position and view.
public final class SeriesViewRunnable implements Runnable {
  public final int mode;
  public final SeriesAdapter.SeriesViewHolder holder;
  public final int position;
  public final android.view.View view;

  public SeriesViewRunnable(SeriesAdapter.SeriesViewHolder viewHolder, int position, android.view.View view, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
    this.position = position;
    this.view = view;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> {
        // Values are copied to locals and passed as they were when the runnable was built, even if
        // the row has since moved.
        int position = this.position;
        android.view.View view = this.view;
        SeriesAdapter.SeriesViewHolder.checkFavoriteOnClick(holder, position, view);
      }
      default -> {
        int position = this.position;
        android.view.View view = this.view;
        SeriesAdapter.SeriesViewHolder.toggleFavorite(holder, position, view);
      }
    }
  }
}
