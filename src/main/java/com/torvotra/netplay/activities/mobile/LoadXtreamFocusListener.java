/*
 * Routes focus changes on LoadXtreamActivity views to one of three activity methods chosen by
 * mode: 0 the playlists view, 1 the edit view, and any other value the continue view. Each method
 * receives the view and whether it gained or lost focus.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class LoadXtreamFocusListener implements View.OnFocusChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final LoadXtreamActivity activity;

    public LoadXtreamFocusListener(LoadXtreamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                this.activity.onPlaylistsFocusChanged(view, hasFocus);
                return;
            case 1:
                this.activity.onEditFocusChanged(view, hasFocus);
                return;
            default:
                this.activity.onContinueFocusChanged(view, hasFocus);
                return;
        }
    }
}
