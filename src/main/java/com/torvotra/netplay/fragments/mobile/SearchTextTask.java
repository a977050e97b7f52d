/*
 * Holds a piece of search text until run is called, then gives it to one of two SearchFragment$7
 * handlers.
 */
package com.torvotra.netplay.fragments.mobile;

// Applies the search text through the handler chosen by selector.
public final class SearchTextTask implements Runnable {
    /**
     * 1 applies the text through the delayed handler, and any other value, including 0, applies it
     * at once.
     */
    public final int selector;

    public final SearchFragment$7 owner;
    public final CharSequence text;

    public SearchTextTask(SearchFragment$7 owner, CharSequence text, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1:
                SearchFragment$7.applySearchTextDelayed(owner, text);
                break;
            default:
                SearchFragment$7.applySearchText(owner, text);
                break;
        }
    }
}
