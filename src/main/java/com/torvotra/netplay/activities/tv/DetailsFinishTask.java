/*
 * Ends a loading state on a movie details screen. It either hides loading or shows a load error
 * through a DetailsMovieLoadTask, or hides the loading view of a DetailsMovieActivityTV.
 */
package com.torvotra.netplay.activities.tv;

/**
 * The target type depends on kind: 0 and 1 need a DetailsMovieLoadTask, anything else a
 * DetailsMovieActivityTV.
 */
public final class DetailsFinishTask implements Runnable {
    public final int kind;
    public final Object target;

    public DetailsFinishTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 1 is the only branch that reports an error; every other branch hides a loading
        // state.
        switch (this.kind) {
            case 0:
                DetailsMovieLoadTask.hideLoading((DetailsMovieLoadTask) this.target);
                return;
            case 1:
                DetailsMovieLoadTask.showLoadError((DetailsMovieLoadTask) this.target);
                return;
            default:
                DetailsMovieActivityTV.hideLoadingView((DetailsMovieActivityTV) this.target);
                return;
        }
    }
}
