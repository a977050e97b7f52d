package com.torvotra.netplay.adapter;

// Passes a flag to the VOD holder action selected by mode.
public final class VodFlagRunnable implements Runnable {
  public final int mode;
  public final VodAdapter.VodViewHolder holder;
  public final boolean flag;

  public VodFlagRunnable(VodAdapter.VodViewHolder viewHolder, boolean flag, int mode) {
    this.mode = mode;
    this.holder = viewHolder;
    this.flag = flag;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> holder.updateFavIndicators(flag);
      default -> holder.applyFavState(flag);
    }
  }
}
