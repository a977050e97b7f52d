/*
 * Lets search filtering for live streams, VODs or series run later as a Runnable, using text
 * captured at construction.
 */
package com.torvotra.netplay.activities.tv;

/**
 * Filters one content type of a ConteudosSearchWatcher target by the stored text.
 */
public final class ConteudosTextTask implements Runnable {
    public final int kind;
    public final ConteudosSearchWatcher target;
    /**
     * Stored by reference without copying. A mutable CharSequence changed before run is filtered
     * with its changed content.
     */
    public final CharSequence text;

    public ConteudosTextTask(ConteudosSearchWatcher target, CharSequence text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        // Kind 0 filters live streams and 1 filters VODs; all other values filter series.
        switch (this.kind) {
            case 0:
                ConteudosSearchWatcher.filterLiveStreams(this.target, this.text);
                return;
            case 1:
                ConteudosSearchWatcher.filterVods(this.target, this.text);
                return;
            default:
                ConteudosSearchWatcher.filterSeries(this.target, this.text);
                return;
        }
    }
}
