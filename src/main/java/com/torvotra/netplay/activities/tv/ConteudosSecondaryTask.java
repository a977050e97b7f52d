package com.torvotra.netplay.activities.tv;

/**
 * Runs one argument-free step on a ConteudosActivity$2 target, chosen by kind. Renumbering the
 * cases changes what existing callers run.
 */
public final class ConteudosSecondaryTask implements Runnable {
    public final int kind;
    public final ConteudosActivity$2 target;

    public ConteudosSecondaryTask(ConteudosActivity$2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 7 are explicit. Kind 8 and any unmatched value, negatives included, call
        // resetSearch.
        switch (this.kind) {
            case 0:
                ConteudosActivity$2.showSearchProgress(this.target);
                return;
            case 1:
                ConteudosActivity$2.hideSearchProgress(this.target);
                return;
            case 2:
                ConteudosActivity$2.showNoResults(this.target);
                return;
            case 3:
                ConteudosActivity$2.hideNoResults(this.target);
                return;
            case 4:
                ConteudosActivity$2.clearResults(this.target);
                return;
            case 5:
                ConteudosActivity$2.showResults(this.target);
                return;
            case 6:
                ConteudosActivity$2.restoreList(this.target);
                return;
            case 7:
                ConteudosActivity$2.focusSearchField(this.target);
                return;
            default:
                ConteudosActivity$2.resetSearch(this.target);
                return;
        }
    }
}
