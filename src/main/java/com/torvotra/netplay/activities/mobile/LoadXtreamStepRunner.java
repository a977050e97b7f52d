/*
 * Runs one step of the Xtream loading sequence on the captured activity, chosen by kind. A step
 * can refresh a count view, update the playlist, finish the request sequence, clear favourites, or
 * leave for the playlists manager. Each step runs whenever it is posted, so the poster decides the
 * order.
 */
package com.torvotra.netplay.activities.mobile;

public final class LoadXtreamStepRunner implements Runnable {
    public final int kind;
    public final LoadXtreamActivity target;

    public LoadXtreamStepRunner(LoadXtreamActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.updateVodsCountView();
                return;
            case 1:
                target.updateLiveCountView();
                return;
            case 2:
                target.updatePlaylistAfterLoad();
                return;
            case 3:
                target.finishRequestSequence();
                return;
            case 4:
                target.updateSeriesCountView();
                return;
            case 5:
                target.clearFavoritesTables();
                return;
            // Kind 6 and any unmatched value finish to the playlists manager.
            default:
                target.finishToPlaylistsManager();
                return;
        }
    }
}
