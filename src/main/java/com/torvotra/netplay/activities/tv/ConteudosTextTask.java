package com.torvotra.netplay.activities.tv;

/**
 * Filters one content type of a ConteudosActivity$2 target by the stored text.
 */
public final class ConteudosTextTask implements Runnable {
    public final int kind;
    public final ConteudosActivity$2 target;
    public final CharSequence text;

    public ConteudosTextTask(ConteudosActivity$2 target, CharSequence text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 filters series.
        switch (this.kind) {
            case 0:
                ConteudosActivity$2.filterLiveStreams(this.target, this.text);
                return;
            case 1:
                ConteudosActivity$2.filterVods(this.target, this.text);
                return;
            default:
                ConteudosActivity$2.filterSeries(this.target, this.text);
                return;
        }
    }
}
