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
        // Each kind runs one step of the load sequence on the activity. This class does not order
        // the steps; that is left to whoever posts them. Unknown kinds finish back to the playlist
        // manager.
        switch (kind) {
            case 0:
                LoadXtreamActivity.updateVodsCountView(target);
                return;
            case 1:
                LoadXtreamActivity.updateLiveCountView(target);
                return;
            case 2:
                LoadXtreamActivity.updatePlaylistAfterLoad(target);
                return;
            case 3:
                LoadXtreamActivity.finishRequestSequence(target);
                return;
            case 4:
                LoadXtreamActivity.updateSeriesCountView(target);
                return;
            case 5:
                LoadXtreamActivity.clearFavoritesTables(target);
                return;
            default:
                LoadXtreamActivity.finishToPlaylistsManager(target);
                return;
        }
    }
}
