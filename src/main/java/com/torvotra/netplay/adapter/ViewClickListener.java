/*
 * Handles a click whose target and argument types depend on mode, so one class serves VOD holders,
 * series holders and the server adapter.
 */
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
    // Modes 0 and 1 cast the argument to a View and pass it with the clicked view in opposite
    // orders; other modes need a ServerAdapter target and a ServerModel argument, or throw
    // ClassCastException.
    switch (mode) {
      case 0 -> ((VodAdapter.VodViewHolder) target).onFavButtonClick(view, (android.view.View) argument);
      case 1 -> ((SeriesAdapter.SeriesViewHolder) target).handleSecondaryClick((android.view.View) argument, view);
      default -> ((ServerAdapter) target).handleClick((ServerModel) argument, view);
    }
  }
}
