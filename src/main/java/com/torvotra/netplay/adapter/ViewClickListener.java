package com.torvotra.netplay.adapter;

import com.torvotra.netplay.models.ServerModel;

// Routes a click to the action selected by mode, with a target and an argument.
public final class ViewClickListener implements android.view.View.OnClickListener {
  public final int mode;
  public final Object target;
  public final Object argument;

  public ViewClickListener(int mode, Object target, Object argument) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (mode) {
      case 0 -> VodAdapter.VodViewHolder.handleSecondaryClick((VodAdapter.VodViewHolder) target, (android.view.View) argument, view);
      case 1 -> SeriesAdapter.SeriesViewHolder.handleSecondaryClick((SeriesAdapter.SeriesViewHolder) target, (android.view.View) argument, view);
      default -> ServerAdapter.handleClick((ServerAdapter) target, (ServerModel) argument, view);
    }
  }
}
