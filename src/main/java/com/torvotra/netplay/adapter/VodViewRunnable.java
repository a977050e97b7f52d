/*
 * Defers a favorite action for a VOD row with the holder, position and view fixed at construction.
 * Mode 0 checks the favorite state at that position, and any other mode toggles it, both as
 * instance calls on the holder.
 */
package com.torvotra.netplay.adapter;

// Runs the VOD holder action selected by mode for a position and view.
public final class VodViewRunnable implements Runnable {
  public final int mode;
  public final VodAdapter.VodViewHolder holder;
  public final int position;
  public final android.view.View view;

  public VodViewRunnable(VodAdapter.VodViewHolder viewHolder, int position, android.view.View view, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
    this.position = position;
    this.view = view;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> {
        // The position is not revalidated here; it is the one captured when the runnable was
        // created.
        int position = this.position;
        android.view.View view = this.view;
        holder.checkFavoriteAt(position, view);
      }
      default -> {
        int position = this.position;
        android.view.View view = this.view;
        holder.toggleFavorite(position, view);
      }
    }
  }
}
