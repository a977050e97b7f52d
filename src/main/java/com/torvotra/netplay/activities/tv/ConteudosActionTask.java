/*
 * A Runnable that performs one argument-free update on a ConteudosActivity. kind picks one of nine
 * steps: loading, empty, content and error views, an adapter refresh, first-item focus, or
 * finishing a load.
 */
package com.torvotra.netplay.activities.tv;

public final class ConteudosActionTask implements Runnable {
    public final int kind;
    public final ConteudosActivity activity;

    public ConteudosActionTask(ConteudosActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Values 0 through 7 each name one step. 8 or any other value, including negatives, runs
        // finishLoading, so an unlisted kind still calls that method rather than failing.
        switch (this.kind) {
            case 0:
                ConteudosActivity.showLoadingView(this.activity);
                return;
            case 1:
                ConteudosActivity.hideLoadingView(this.activity);
                return;
            case 2:
                ConteudosActivity.showEmptyView(this.activity);
                return;
            case 3:
                ConteudosActivity.hideEmptyView(this.activity);
                return;
            case 4:
                ConteudosActivity.showContentView(this.activity);
                return;
            case 5:
                ConteudosActivity.refreshAdapter(this.activity);
                return;
            case 6:
                ConteudosActivity.focusFirstItem(this.activity);
                return;
            case 7:
                ConteudosActivity.showErrorView(this.activity);
                return;
            default:
                ConteudosActivity.finishLoading(this.activity);
                return;
        }
    }
}
