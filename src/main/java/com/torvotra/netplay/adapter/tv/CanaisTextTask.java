/*
 * Wraps a deferred call on a CanaisAdapterTV so it can be posted as a Runnable: the constructor
 * captures the holder and two strings, and run() later forwards them to checkFavoriteStatus when
 * the type is 0 or to checkFavoriteStatus2 for any other value.
 */
package com.torvotra.netplay.adapter.tv;

public final class CanaisTextTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final CanaisAdapterTV adapter;
    public final String text;
    public final String otherText;
    public final CanaisAdapterTV.MViewHolder holder;

    public CanaisTextTask(CanaisAdapterTV canaisAdapterTV, String text, String otherText, CanaisAdapterTV.MViewHolder mViewHolder, int type) {
        this.switching_field = type;
        this.adapter = canaisAdapterTV;
        this.text = text;
        this.otherText = otherText;
        this.holder = mViewHolder;
    }

    @Override
    public final void run() {
        // Any type other than 0, negative values included, goes to the second method.
        switch (this.switching_field) {
            case 0:
                this.adapter.checkFavoriteStatus(this.holder, this.text, this.otherText);
                return;
            default:
                this.adapter.checkFavoriteStatus2(this.holder, this.text, this.otherText);
                return;
        }
    }
}
