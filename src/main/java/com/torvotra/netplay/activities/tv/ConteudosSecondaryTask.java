/*
 * Lets a ConteudosSearchWatcher package its search-screen view changes as Runnables that all share
 * one class, with each instance fixed to one step at construction.
 */
package com.torvotra.netplay.activities.tv;

/**
 * Runs one argument-free step on a ConteudosSearchWatcher target, chosen by kind. Renumbering the
 * cases changes what existing callers run.
 */
public final class ConteudosSecondaryTask implements Runnable {
    public final int kind;
    /**
     * Passed as an argument to static methods of its own class, not called on directly.
     */
    public final ConteudosSearchWatcher target;

    public ConteudosSecondaryTask(ConteudosSearchWatcher target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 and 1 toggle progress and 2 and 3 the no-results view. 4 to 6 clear, show or restore
        // the list, and 7 focuses the search field. 8 or any other value resets the search.
        switch (this.kind) {
            case 0:
                ConteudosSearchWatcher.showSearchProgress(this.target);
                return;
            case 1:
                ConteudosSearchWatcher.hideSearchProgress(this.target);
                return;
            case 2:
                ConteudosSearchWatcher.showNoResults(this.target);
                return;
            case 3:
                ConteudosSearchWatcher.hideNoResults(this.target);
                return;
            case 4:
                ConteudosSearchWatcher.clearResults(this.target);
                return;
            case 5:
                ConteudosSearchWatcher.showResults(this.target);
                return;
            case 6:
                ConteudosSearchWatcher.restoreList(this.target);
                return;
            case 7:
                ConteudosSearchWatcher.focusSearchField(this.target);
                return;
            default:
                ConteudosSearchWatcher.resetSearch(this.target);
                return;
        }
    }
}
