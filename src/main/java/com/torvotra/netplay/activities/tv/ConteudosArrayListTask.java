/*
 * A deferred call that hands a list to ConteudosActivity for display as favorites, history or
 * search results, depending on kind.
 */
package com.torvotra.netplay.activities.tv;

import java.util.ArrayList;

public final class ConteudosArrayListTask implements Runnable {
    public final int kind;
    public final ConteudosActivity activity;
    /**
     * A raw ArrayList, passed on without a cast; its elements must be whatever the chosen show
     * method expects.
     */
    public final ArrayList list;

    public ConteudosArrayListTask(ConteudosActivity activity, ArrayList list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // Kind 0 shows favorites and 1 shows history; every other value reaches showSearchResults
        // with the same list.
        switch (this.kind) {
            case 0:
                ConteudosActivity.showFavorites(this.activity, this.list);
                return;
            case 1:
                ConteudosActivity.showHistory(this.activity, this.list);
                return;
            default:
                ConteudosActivity.showSearchResults(this.activity, this.list);
                return;
        }
    }
}
