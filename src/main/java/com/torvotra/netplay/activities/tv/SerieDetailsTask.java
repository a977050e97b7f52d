/*
 * A Runnable that changes one part of a DetailsSerieActivityTV view: showing or hiding loading, or
 * showing episodes or seasons, as kind selects.
 */
package com.torvotra.netplay.activities.tv;

public final class SerieDetailsTask implements Runnable {
    public final int kind;
    public final DetailsSerieActivityTV activity;

    public SerieDetailsTask(DetailsSerieActivityTV activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 2 shows episodes. 3 or any other unlisted value, including negatives, shows
        // seasons.
        switch (this.kind) {
            case 0:
                DetailsSerieActivityTV.showLoading(this.activity);
                return;
            case 1:
                DetailsSerieActivityTV.hideLoading(this.activity);
                return;
            case 2:
                DetailsSerieActivityTV.showEpisodes(this.activity);
                return;
            default:
                DetailsSerieActivityTV.showSeasons(this.activity);
                return;
        }
    }
}
