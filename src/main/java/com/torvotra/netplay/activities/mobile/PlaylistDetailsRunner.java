/*
 * Shared by a playlist load task and the movie details screen. Kind 0 refreshes the UI through
 * PlaylistLoadTask and any other kind through DetailsMovieActivity, with target cast to match.
 */
package com.torvotra.netplay.activities.mobile;

public final class PlaylistDetailsRunner implements Runnable {
    public final int kind;
    public final Object target;

    public PlaylistDetailsRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistLoadTask.updateUi((PlaylistLoadTask) target);
                return;
            default:
                DetailsMovieActivity.runUiUpdate((DetailsMovieActivity) target);
                return;
        }
    }
}
