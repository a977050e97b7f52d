/*
 * Turns one of thirteen PlayerActivity actions into a Runnable so it can be posted to a Handler or
 * the UI thread. caseId 0 to 11 map to: release, pause, resume, hide controls, show controls,
 * progress update, seek forward, seek back, fullscreen toggle, retry, start the playback timer and
 * stop it. Any other value dismisses the overlay.
 */
package com.torvotra.netplay;

public final class PlayerActionRunnable implements Runnable {
    public final int caseId;
    public final PlayerActivity activity;

    public PlayerActionRunnable(PlayerActivity playerActivity, int i) {
        this.caseId = i;
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                PlayerActivity.releasePlayer(this.activity);
                return;
            case 1:
                PlayerActivity.pausePlayback(this.activity);
                return;
            case 2:
                PlayerActivity.resumePlayback(this.activity);
                return;
            case 3:
                PlayerActivity.hideControls(this.activity);
                return;
            case 4:
                PlayerActivity.showControls(this.activity);
                return;
            case 5:
                PlayerActivity.updateProgress(this.activity);
                return;
            case 6:
                PlayerActivity.seekForward(this.activity);
                return;
            case 7:
                PlayerActivity.seekBackward(this.activity);
                return;
            case 8:
                PlayerActivity.toggleFullscreen(this.activity);
                return;
            case 9:
                PlayerActivity.onRetryClick(this.activity);
                return;
            case 10:
                PlayerActivity.startPlaybackTimer(this.activity);
                return;
            case 11:
                PlayerActivity.stopPlaybackTimer(this.activity);
                return;
            // Any caseId outside 0 to 11, including negative values, ends here.
            default:
                PlayerActivity.dismissOverlay(this.activity);
                return;
        }
    }
}
